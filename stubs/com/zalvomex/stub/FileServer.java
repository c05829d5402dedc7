package com.zalvomex.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.Function;

/**
 * STAND-IN (part of {@link ImServer}): serves the state's files on a port of its own, honouring
 * Range; ImServer redirects /files/... here. The answers are written by hand because the JDK's
 * HttpServer sends header names as "Content-length", and Aria looks up "Content-Length" in the
 * JDK client's case-sensitive header map.
 */
class FileServer {

    private final ServerSocket socket;
    private final Function<String, byte[]> files;

    FileServer(Function<String, byte[]> files) throws IOException {
        this.files = files;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepter = new Thread(this::acceptAll, "stub-files");
        accepter.setDaemon(true);
        accepter.start();
    }

    String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void acceptAll() {
        while (true) {
            try {
                Socket client = socket.accept();
                new Thread(() -> serve(client)).start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    /** One GET per connection: the file at the path, or the asked Range of it; then close. */
    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String path = in.readLine().split(" ")[1];
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range:")) range = line.substring(6).trim();
            }
            byte[] bytes = files.apply(path);
            String head = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n";
            int start = 0;
            int length = 0;
            if (bytes != null) {
                int end = bytes.length - 1;
                head = "HTTP/1.1 200 OK\r\n";
                if (range != null && range.startsWith("bytes=")) {
                    String[] parts = range.substring(6).split("-", -1);
                    start = Integer.parseInt(parts[0]);
                    if (parts.length > 1 && !parts[1].isEmpty()) end = Math.min(end, Integer.parseInt(parts[1]));
                    head = "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + end + "/" + bytes.length + "\r\n";
                }
                length = Math.max(0, end - start + 1);
                head += "Accept-Ranges: bytes\r\nContent-Type: application/octet-stream\r\nContent-Length: " + length + "\r\n";
            }
            OutputStream out = c.getOutputStream();
            out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (length > 0) out.write(bytes, start, length);
        } catch (IOException e) {
            // the client went away
        }
    }
}
