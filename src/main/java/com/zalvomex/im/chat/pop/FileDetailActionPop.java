/*
 * A two-button popup for a file's detail screen whose buttons call back into an ActionListener
 * that the caller sets after construction.
 */
package com.zalvomex.im.chat.pop;

import android.content.Context;

import com.zalvomex.base.view.custom.BasePopup;
import com.zalvomex.im.chat.R;

/**
 * The file detail screen's action popup: open and forward.
 */
public class FileDetailActionPop extends BasePopup {

    public interface ActionListener {
        void onOpen();

        void onForward();
    }

    private ActionListener actionListener;

    public FileDetailActionPop(Context context) {
        super(context);
        // Labels and actions pair by index, so the first button opens and the second forwards;
        // actionListener is read only when a button is pressed, so it must be set before a tap.
        addButtons(new String[]{context.getString(R.string.chat_file_detail_pop_open), context.getString(R.string.chat_file_detail_pop_forward)},
                new Runnable[]{() -> actionListener.onOpen(), () -> actionListener.onForward()});
    }

    public FileDetailActionPop setActionListener(ActionListener listener) {
        actionListener = listener;
        return this;
    }
}
