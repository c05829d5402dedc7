package com.zalvomex.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Editing a group's name and avatar (another module's screen; only its start is here). From an
 * Activity it starts for result 102, on which the group settings reload.
 */
public class GroupInfoActivity extends Activity {

    public static void start(Context context, String chatId, String name, String avatar) {
        Intent intent = new Intent(context, GroupInfoActivity.class).putExtra("chatId", chatId)
                .putExtra("name", name).putExtra("avatar", avatar);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 102);
        } else {
            context.startActivity(intent);
        }
    }
}
