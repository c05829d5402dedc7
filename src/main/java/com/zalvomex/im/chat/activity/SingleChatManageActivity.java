/*
 * Builds, but does not start, the Intent that opens single-chat management for one chat, so the
 * caller chooses how to launch it.
 */
package com.zalvomex.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Single-chat management, a screen of another module: only the Intent that starts it.
 */
public class SingleChatManageActivity extends Activity {

    public static Intent newIntent(Context context, String chatId, String chatName, String chatAvatar,
                                   boolean isSecretChat, boolean isFileHelper) {
        // Each argument is put as an extra keyed by its own parameter name, with the two flags
        // stored as booleans.
        return new Intent(context, SingleChatManageActivity.class).putExtra("chatId", chatId)
                .putExtra("chatName", chatName).putExtra("chatAvatar", chatAvatar)
                .putExtra("isSecretChat", isSecretChat).putExtra("isFileHelper", isFileHelper);
    }
}
