/*
 * Binds the group notice section: the root LinearLayout doubles as the notice container, and the
 * one text child is looked up by id when bind wraps an existing view.
 */
package com.zalvomex.im.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.im.chat.R;

/**
 * View binding of layout_group_setting_notice.xml, written as the generator would write it.
 */
public final class LayoutGroupSettingNoticeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout chatGroupNoticeLayout;
    @NonNull
    public final TextView groupNotice;

    private LayoutGroupSettingNoticeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The notice layout is the root itself, so chatGroupNoticeLayout and getRoot return the
        // same LinearLayout instance.
        chatGroupNoticeLayout = rootView;
        groupNotice = rootView.findViewById(R.id.group_notice);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGroupSettingNoticeBinding bind(@NonNull View rootView) {
        return new LayoutGroupSettingNoticeBinding((LinearLayout) rootView);
    }
}
