/*
 * Holds feature switches as static flags that update rewrites from a config object. The
 * file-helper flag defaults to on when its key is absent, the others to off. A bus event fires
 * only when the file-helper value actually changes.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Feature switches from the last sync. A change of the file-helper flag posts "showFileHelper".
 */
public class FeatureFlags {

    public static boolean isFileHelperEnabled = true;
    public static boolean translateEnabled;
    public static boolean envelopeEnabled;

    static void update(JsonObject config) {
        boolean fileHelper = !config.has("isFileHelperEnabled") || config.get("isFileHelperEnabled").getAsBoolean();
        translateEnabled = config.has("translateEnabled") && config.get("translateEnabled").getAsBoolean();
        envelopeEnabled = config.has("envelopeEnabled") && config.get("envelopeEnabled").getAsBoolean();
        // Repeated syncs with the same value post nothing; true then a config with false posts
        // false once.
        if (fileHelper != isFileHelperEnabled) {
            isFileHelperEnabled = fileHelper;
            AppEventBus.get().with("showFileHelper").postValue(fileHelper);
        }
    }
}
