/*
 * Hands out one shared instance whose per-user conversation query goes straight to
 * ChatMessageManager, so callers read the same local-store conversation list.
 */
package unnamed;

import com.zalvomex.imsdk.db.greendao.ConversationEntity;

import java.util.List;

/**
 * Reads the conversations of the local store.
 */
public class ConversationDaoManager {

    private static final ConversationDaoManager INSTANCE = new ConversationDaoManager();

    public static ConversationDaoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passes the user id through unchanged, so it inherits ChatMessageManager's results for empty
     * or unknown users.
     */
    public List<ConversationEntity> getConversations(String userUid) {
        return ChatMessageManager.getInstance().getConversations(userUid);
    }
}
