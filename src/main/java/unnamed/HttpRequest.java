package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends an API object to the server as a JSON POST on a background thread and hands the parsed
 * answer to the callback on the main thread, unless the owner has been destroyed by then.
 */
public class HttpRequest {

    /** A request: its path below the server address; its fields are the JSON body. */
    public interface Api {
        String getApi();
    }

    /** A refused request: the server's code and message, or -1 when it could not be reached. */
    public static class ApiException extends IOException {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The one server setting; tests and runs point it at the stand-in on this machine. */
    public static String baseUrl = "http://127.0.0.1:8090/";

    static final Gson GSON = new Gson();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void execute(LifecycleOwner owner, Api api, HttpCallback<T> callback) {
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        EXECUTOR.execute(() -> {
            try {
                T result = GSON.fromJson(send(api.getApi(), api), type);
                MAIN.post(() -> {
                    if (alive(owner)) callback.onSucceed(result);
                });
            } catch (Exception e) {
                MAIN.post(() -> {
                    if (alive(owner)) callback.onFail(e);
                });
            }
        });
    }

    private static boolean alive(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /**
     * Posts the body to the path and returns the answer; an answer whose code is not 200 throws
     * with the server's message.
     */
    public static JsonObject send(String path, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            JsonObject json = JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
            if (json.get("code").getAsInt() != 200) {
                throw new ApiException(json.get("code").getAsInt(), json.get("msg").getAsString());
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }
}
