/*
 * Lays a title and a content line over a cancel and confirm row. The confirm listener can be set
 * after construction because the button's action reads it only when clicked.
 */
package com.zalvomex.base.view.custom;

import android.content.Context;
import android.widget.TextView;

/**
 * A confirm popup: title, content, cancel and confirm.
 */
public class CustomPopup extends BasePopup {

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    protected final TextView confirmButton;
    private OnConfirmClickListener confirmListener;

    public CustomPopup(Context context, String title, String content) {
        this(context, context.getString(android.R.string.ok), title, content);
    }

    protected CustomPopup(Context context, String confirm, String title, String content) {
        super(context);
        addText(title, 18);
        addText(content, 15);
        // Child 1 of the row is confirm, matching the label order. Cancel has a null action, so it
        // only closes the popup.
        confirmButton = (TextView) addButtons(new String[]{context.getString(android.R.string.cancel), confirm},
                new Runnable[]{null, () -> {
                    if (confirmListener != null) confirmListener.onConfirm();
                }}).getChildAt(1);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }
}
