package com.zalvomex.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A group's notices (another module's screen; only its start is here).
 */
public class GroupNoticeListActivity extends Activity {

    public static void start(Context context, String chatId, int role) {
        context.startActivity(new Intent(context, GroupNoticeListActivity.class).putExtra("chatId", chatId).putExtra("role", role));
    }
}
