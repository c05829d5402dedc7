package com.zalvomex.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Managing a group's settings (another module's screen; only its start is here). From an
 * Activity it starts for result 107, on which the group settings reload.
 */
public class GroupChatManageActivity extends Activity {

    public static void start(Context context, String chatId, int role, boolean msgNoPromt, boolean privateChat, boolean needVerify,
                             boolean netCall, boolean messageInform, boolean showHistory, boolean showQrCode,
                             boolean activeEnabled) {
        Intent intent = new Intent(context, GroupChatManageActivity.class).putExtra("chatId", chatId)
                .putExtra("role", role).putExtra("msgNoPromt", msgNoPromt).putExtra("privateChat", privateChat)
                .putExtra("needVerify", needVerify).putExtra("netCall", netCall)
                .putExtra("messageInform", messageInform).putExtra("showHistory", showHistory)
                .putExtra("showQrCode", showQrCode).putExtra("activeEnabled", activeEnabled);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 107);
        } else {
            context.startActivity(intent);
        }
    }
}
