package unnamed;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Free space on the storage that holds the chats' files.
 */
public class StorageChecker {

    public static boolean hasEnoughSpace(long bytes) {
        return FileUtils.getFsAvailableSize(Utils.getApp().getFilesDir().getPath()) >= bytes;
    }
}
