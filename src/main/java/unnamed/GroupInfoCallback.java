package unnamed;

import com.zalvomex.imsdk.db.greendao.GroupEntity;

/**
 * The answers of {@link ChatMessageManager#getGroupInfo}: the stored copy first, if any, then the
 * server's (loaded when nothing was stored, updated otherwise), or the failure.
 */
public interface GroupInfoCallback {

    void onGroupLoaded(GroupEntity groupEntity);

    void onFail(int errorCode, String errorMsg);

    void onGroupCached(GroupEntity groupEntity);

    void onGroupUpdated(GroupEntity groupEntity, int errorCode);
}
