package unnamed;

import com.zalvomex.imsdk.db.greendao.ConversationEntity;

/**
 * Tells the conversation's observers (the "conversationChanged" channel) that it changed.
 */
public class ConversationEvents {

    public static final String CHANGED = "conversationChanged";

    public static void notifyChanged(ConversationEntity entity) {
        LiveDataBus.get().getChannel(CHANGED).postValue(entity);
    }
}
