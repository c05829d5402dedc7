package unnamed;

import android.text.StaticLayout;
import android.util.Pair;
import android.widget.TextView;

import com.zalvomex.imsdk.netty.model.MsgBean;

/**
 * File messages: their name and size, their address on the server, and a name display that keeps
 * the extension; and the peer of a message.
 */
public class FileMsgHelper {

    public static Pair<String, Long> getFileNameAndSize(MsgBean msg) {
        return new Pair<>(msg.getFileName(), msg.getFileSize());
    }

    /** The server path of a file message (relative, e.g. files/a.txt) as an address on the server. */
    public static String buildDownloadUrl(String filePath) {
        return HttpRequest.baseUrl + filePath;
    }

    /**
     * Shows name + suffix in at most maxLines lines of the laid-out view: a name too long for them is
     * cut short with an ellipsis, so the suffix stays visible.
     */
    public static void setTextWithSuffix(TextView view, String name, String suffix, int maxLines) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        String text = name + suffix;
        for (int end = name.length(); end > 0 && lines(view, text, width) > maxLines; end--) {
            text = name.substring(0, end - 1) + "\u2026" + suffix;
        }
        view.setText(text);
    }

    /** The lines that the view breaks the text into at that width. */
    private static int lines(TextView view, String text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width)
                .setBreakStrategy(view.getBreakStrategy()).setHyphenationFrequency(view.getHyphenationFrequency())
                .build().getLineCount();
    }

    /**
     * The chat and the peer user of a message: its sender, or for one's own message in a single
     * chat the chat's user.
     */
    public static Pair<String, String> getPeerInfo(MsgBean msg, boolean singleChat) {
        return new Pair<>(msg.getChatId(), msg.isMeSend() && singleChat ? msg.getChatId() : msg.getFromUid());
    }
}
