package com.zalvomex.base.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

/**
 * A confirm popup whose confirm button, on the right, has its own text and is blue.
 */
public class CustomRightBluePopup extends CustomPopup {

    public CustomRightBluePopup(Context context, String confirm, String title, String content) {
        super(context, confirm, title, content);
    }

    @Override
    public void attach(Dialog dialog, boolean darkMode) {
        super.attach(dialog, darkMode);
        confirmButton.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
    }
}
