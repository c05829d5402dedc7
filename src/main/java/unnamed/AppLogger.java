/*
 * Writes error messages to the Android log through one shared instance.
 */
package unnamed;

import android.util.Log;

/**
 * The app's error log.
 */
public class AppLogger {

    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void logError(String tag, String msg) {
        // Logged at error priority under the caller's tag.
        Log.e(tag, msg);
    }
}
