package com.zalvomex.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A group's robots (another module's screen; only its start is here).
 */
public class GroupRobotListActivity extends Activity {

    public static void start(Context context, String chatId) {
        context.startActivity(new Intent(context, GroupRobotListActivity.class).putExtra("chatId", chatId));
    }
}
