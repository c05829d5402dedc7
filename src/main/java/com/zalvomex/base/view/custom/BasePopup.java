/*
 * Builds a vertical popup body in code: subclasses add text lines and a button row in their
 * constructor. attach then hands over the showing dialog and applies light or dark colors. The
 * stored dialog lets every button close the popup before running its action, and tint walks the
 * whole view tree as it stands at attach time.
 */
package com.zalvomex.base.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A popup's content, shown in a dialog by {@link unnamed.PopupDialogs.Builder}.
 */
public abstract class BasePopup extends LinearLayout {

    Dialog dialog;

    public BasePopup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Converts 20 dp to pixels, so at density 2.0 the padding is 40 px on each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void attach(Dialog dialog, boolean darkMode) {
        this.dialog = dialog;
        setBackgroundColor(darkMode ? Color.rgb(0x2B, 0x2B, 0x2B) : Color.WHITE);
        // Runs after the subclass has added its content, so text views added later keep their
        // default color.
        tint(this, darkMode ? Color.WHITE : Color.BLACK);
    }

    private static void tint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tint(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }

    public void dismiss() {
        // Before attach there is no dialog, and dismiss does nothing.
        if (dialog != null) dialog.dismiss();
    }

    /** A text line of the popup; empty text is not shown. */
    protected TextView addText(String text, float sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        addView(view);
        return view;
    }

    /** A row of buttons, each a text that runs its action and closes the popup. */
    protected LinearLayout addButtons(String[] labels, Runnable[] actions) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(android.view.Gravity.END);
        for (int i = 0; i < labels.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(labels[i]);
            button.setTextSize(16);
            button.setPadding(30, 30, 30, 10);
            // Copied for each iteration so each lambda keeps its own action. actions needs at
            // least as many entries as labels, and a null entry only closes the popup.
            Runnable action = actions[i];
            button.setOnClickListener(v -> {
                dismiss();
                if (action != null) action.run();
            });
            row.addView(button);
        }
        addView(row);
        return row;
    }
}
