package com.zalvomex.base.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A confirm popup whose confirm button, on the right, has its own text and is blue.
 */
public class CustomRightBluePopup extends BasePopup {

    private final TextView confirmButton;
    private CustomPopup.OnConfirmClickListener confirmListener;

    public CustomRightBluePopup(Context context, String confirm, String title, String content) {
        super(context);
        addText(title, 18);
        addText(content, 15);
        confirmButton = (TextView) addButtons(new String[]{context.getString(android.R.string.cancel), confirm},
                new Runnable[]{null, () -> {
                    if (confirmListener != null) confirmListener.onConfirm();
                }}).getChildAt(1);
    }

    @Override
    public void attach(Dialog dialog, boolean darkMode) {
        super.attach(dialog, darkMode);
        confirmButton.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
    }

    public void setOnConfirmClickListener(CustomPopup.OnConfirmClickListener listener) {
        confirmListener = listener;
    }
}
