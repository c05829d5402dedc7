package unnamed;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Decrypts the app's encrypted file format:
 * <pre>
 *   bytes 0-3  magic "ZXE1"
 *   bytes 4-7  CRC32 of the plain content, big-endian
 *   bytes 8-   the plain content, its byte i XOR-ed with KEY[i % KEY.length]
 * </pre>
 * The plain copy goes beside the file, into decrypted/ under the same name.
 */
public class FileDecryptor {

    static final byte[] MAGIC = "ZXE1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] KEY = "zalvomex".getBytes(StandardCharsets.US_ASCII);

    /** Writes the plain copy and returns its path; a damaged file (CRC mismatch) throws. */
    public static String decryptFile(String path) throws IOException {
        byte[] data = FileIOUtils.readFile2BytesByStream(path);
        byte[] plain = new byte[data.length - 8];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (data[8 + i] ^ KEY[i % KEY.length]);
        }
        CRC32 crc = new CRC32();
        crc.update(plain);
        if ((int) crc.getValue() != ByteBuffer.wrap(data, 4, 4).getInt()) {
            throw new IOException("damaged encrypted file: " + path);
        }
        File file = new File(path);
        File out = new File(file.getParentFile(), "decrypted/" + file.getName());
        if (!FileIOUtils.writeFileFromBytesByStream(out, plain)) {
            throw new IOException("cannot write " + out);
        }
        return out.getPath();
    }
}
