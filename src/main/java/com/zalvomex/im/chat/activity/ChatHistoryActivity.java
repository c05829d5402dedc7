/*
 * Opens the history search screen, passing the chat id, avatar and three flags as extras named
 * like the parameters.
 */
package com.zalvomex.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Searching a chat's history (another module's screen; only its start is here).
 */
public class ChatHistoryActivity extends Activity {

    public static void start(Context context, String chatId, String avatar, boolean isGroup, boolean isSecretChat, boolean closeSearchUser) {
        // Uses a plain startActivity, so no result comes back to the caller.
        context.startActivity(new Intent(context, ChatHistoryActivity.class).putExtra("chatId", chatId)
                .putExtra("avatar", avatar).putExtra("isGroup", isGroup).putExtra("isSecretChat", isSecretChat)
                .putExtra("closeSearchUser", closeSearchUser));
    }
}
