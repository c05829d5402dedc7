/*
 * Asks for runtime permission groups through PermissionUtils and passes its result to a smaller
 * Callback. Storage and microphone have their own entry points. Both go through one private method
 * that adapts the library's FullCallback.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * Runtime permissions, asked through blankj's PermissionUtils: onGranted once the user has granted
 * them, onDenied otherwise.
 */
public class PermissionHelper {

    public interface Callback {
        void onGranted(@NonNull List<String> grantedList);

        /**
         * Does nothing by default, so callers that only act on a grant need not implement it.
         */
        default void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
        }
    }

    /** Storage (read and write), which Aria checks before every download. */
    public static void request(Callback callback) {
        request(callback, PermissionConstants.STORAGE);
    }

    /**
     * Uses the same flow as storage, so the same Callback contract applies.
     */
    public static void requestRecordAudio(Callback callback) {
        request(callback, PermissionConstants.MICROPHONE);
    }

    /**
     * Accepts one or more permission groups. Each result list is passed on unchanged:
     * deniedForever holds permissions the user refused permanently, denied the rest.
     */
    private static void request(Callback callback, String... permissions) {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> granted) {
                callback.onGranted(granted);
            }

            @Override
            public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                callback.onDenied(deniedForever, denied);
            }
        }).request();
    }
}
