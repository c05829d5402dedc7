package unnamed;

import android.util.Pair;

import com.zalvomex.imsdk.netty.model.MsgBean;

/**
 * Helpers for file messages.
 */
public class FileMsgHelper {

    /**
     * The chat and the peer user of a message: its sender, or for one's own message in a single
     * chat the chat's user.
     */
    public static Pair<String, String> getPeerInfo(MsgBean msg, boolean singleChat) {
        return new Pair<>(msg.getChatId(), msg.isMeSend() && singleChat ? msg.getChatId() : msg.getFromUid());
    }
}
