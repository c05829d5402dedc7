package com.zalvomex.base.view.custom;

import android.content.Context;

/**
 * A confirm popup: title, content, cancel and confirm.
 */
public class CustomPopup extends BasePopup {

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    private OnConfirmClickListener confirmListener;

    public CustomPopup(Context context, String title, String content) {
        super(context);
        addText(title, 18);
        addText(content, 15);
        addButtons(new String[]{context.getString(android.R.string.cancel), context.getString(android.R.string.ok)},
                new Runnable[]{null, () -> {
                    if (confirmListener != null) confirmListener.onConfirm();
                }});
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }
}
