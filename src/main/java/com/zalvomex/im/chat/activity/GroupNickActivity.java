package com.zalvomex.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Editing one's nickname in a group (another module's screen; only its start is here).
 */
public class GroupNickActivity extends Activity {

    public static void start(Context context, String chatId, String nickname, boolean isEditOther) {
        context.startActivity(new Intent(context, GroupNickActivity.class).putExtra("chatId", chatId)
                .putExtra("nickname", nickname).putExtra("isEditOther", isEditOther));
    }
}
