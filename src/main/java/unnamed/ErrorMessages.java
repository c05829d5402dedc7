package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.zalvomex.im.chat.R;

/**
 * The text shown for a failed operation: the server's message, or a generic one with the code.
 */
public class ErrorMessages {

    private static final ErrorMessages INSTANCE = new ErrorMessages();

    public static ErrorMessages getInstance() {
        return INSTANCE;
    }

    public String getMessage(int code, String msg) {
        return TextUtils.isEmpty(msg) ? Utils.getApp().getString(R.string.error_with_code, code) : msg;
    }
}
