package unnamed;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * Runtime permissions, asked through blankj's PermissionUtils.
 */
public class PermissionHelper {

    public interface Callback {
        void onGranted(List<String> granted);

        default void onDenied(List<String> deniedForever, List<String> denied) {
        }
    }

    public static void requestRecordAudio(Callback callback) {
        request(callback, Manifest.permission.RECORD_AUDIO);
    }

    private static void request(Callback callback, String... permissions) {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                callback.onGranted(granted);
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                callback.onDenied(deniedForever, denied);
            }
        }).request();
    }
}
