/*
 * A delete confirmation with a prompt and cancel and delete buttons; the delete button passes the
 * flag fixed at construction to the listener.
 */
package com.zalvomex.im.chat.pop;

import android.content.Context;

import com.zalvomex.base.view.custom.BasePopup;
import com.zalvomex.im.chat.R;

/**
 * Asks before messages are deleted; the confirm hands back the forceRemoveMsg it was made with.
 */
public class MessageDeleteConfirmPopup extends BasePopup {

    public interface OnConfirmClickListener {
        void onConfirm(boolean forceRemoveMsg);
    }

    private OnConfirmClickListener confirmListener;

    public MessageDeleteConfirmPopup(Context context, boolean forceRemoveMsg) {
        super(context);
        addText(context.getString(R.string.chat_delete_confirm), 16);
        addButtons(new String[]{context.getString(android.R.string.cancel), context.getString(R.string.chat_delete)},
                new Runnable[]{null, () -> {
                    // forceRemoveMsg is captured from the constructor, so the listener always
                    // receives the value the popup was created with; with no listener set, delete
                    // does nothing beyond what BasePopup does.
                    if (confirmListener != null) confirmListener.onConfirm(forceRemoveMsg);
                }});
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }
}
