package unnamed;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadReceiver;

import java.util.List;

/**
 * Aria 3.8.16 has no key tag: a task's tag is stored with load(url).setExtendField(tag) and read
 * back with getStr(). This finds a task by that tag.
 */
public class AriaKeyTag {

    /** The first of the receiver's download tasks tagged so, or null (Aria's list is null when empty). */
    public static DownloadEntity getFirstDownloadEntityByKeyTag(DownloadReceiver receiver, String tag) {
        List<DownloadEntity> tasks = receiver.getTaskList();
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            if (tag.equals(tasks.get(i).getStr())) return tasks.get(i);
        }
        return null;
    }
}
