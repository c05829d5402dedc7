package com.zalvomex.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A group's QR code (another module's screen; only its start is here).
 */
public class QrCodeActivity extends Activity {

    public static void start(Context context, String chatId, String groupName, String avatar) {
        context.startActivity(new Intent(context, QrCodeActivity.class).putExtra("chatId", chatId)
                .putExtra("groupName", groupName).putExtra("avatar", avatar));
    }
}
