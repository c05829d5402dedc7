package unnamed;

import com.zalvomex.imsdk.netty.model.MsgBean;

/**
 * Reads the newest message of a chat from the local store.
 */
public class MessageCache {

    private static final MessageCache INSTANCE = new MessageCache();

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    public MsgBean getMessage(String peerUid) {
        return ChatMessageManager.getInstance().getLatestMessage(peerUid);
    }
}
