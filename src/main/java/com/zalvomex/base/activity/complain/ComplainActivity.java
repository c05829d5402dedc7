package com.zalvomex.base.activity.complain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Reporting a chat (another module's screen; only its start is here).
 */
public class ComplainActivity extends Activity {

    public static void start(Context context, String chatId, String type) {
        context.startActivity(new Intent(context, ComplainActivity.class).putExtra("chatId", chatId).putExtra("type", type));
    }
}
