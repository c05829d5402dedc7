package unnamed;

import com.zalvomex.imsdk.db.greendao.ConversationEntity;

/**
 * Reads one conversation of the local store, by chat id.
 */
public class ConversationStore {

    private static final ConversationStore INSTANCE = new ConversationStore();

    public static ConversationStore getInstance() {
        return INSTANCE;
    }

    public ConversationEntity getConversation(String chatId) {
        return ChatMessageManager.getInstance().getConversation(chatId);
    }
}
