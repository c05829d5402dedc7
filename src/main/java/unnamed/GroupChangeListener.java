package unnamed;

import com.zalvomex.imsdk.db.greendao.GroupEntity;

/**
 * Told whenever the local store's copy of a group changes.
 */
public interface GroupChangeListener {

    void onGroupChanged(GroupEntity groupEntity);
}
