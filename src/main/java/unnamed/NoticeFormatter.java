package unnamed;

import com.zalvomex.imsdk.db.greendao.GroupEntity;

/**
 * A group notice as its one-row preview shows it: line breaks become spaces.
 */
public class NoticeFormatter {

    public static String format(GroupEntity.GroupNotice notice) {
        return notice.getContent().trim().replaceAll("\\s*\\n\\s*", " ");
    }
}
