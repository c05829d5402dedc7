/*
 * Inflates the chat screen layout and looks up its bottom bar once, so callers reach the bar as a
 * field instead of searching the view tree.
 */
package com.zalvomex.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.im.chat.R;
import com.zalvomex.im.chat.view.ChatBottomBar;

/**
 * View binding of activity_chat.xml, written as the generator would write it.
 */
public final class ActivityChatBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ChatBottomBar chatBottomBar;

    private ActivityChatBinding(LinearLayout rootView) {
        this.rootView = rootView;
        chatBottomBar = rootView.findViewById(R.id.chat_bottom_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root's own layout_ attributes are not applied at inflation.
        return bind(inflater.inflate(R.layout.activity_chat, null, false));
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the view passed in is not a LinearLayout.
        return new ActivityChatBinding((LinearLayout) rootView);
    }
}
