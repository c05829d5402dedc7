/*
 * Gives typed access to the views of the group settings info section. bind casts an already
 * inflated root to a LinearLayout, and the constructor looks up each child once by its id, so
 * callers read fields instead of searching the view tree again.
 */
package com.zalvomex.im.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.im.chat.R;

/**
 * View binding of layout_group_setting_info.xml, written as the generator would write it.
 */
public final class LayoutGroupSettingInfoBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View groupNameLayout;
    @NonNull
    public final View groupMemberLayout;
    @NonNull
    public final TextView groupSettingNameTv;
    @NonNull
    public final ImageView groupSettingAvatar;
    @NonNull
    public final RecyclerView chatGroupInfoRv;
    @NonNull
    public final TextView chatGroupCount;
    @NonNull
    public final View chatManageRightArrow;

    /**
     * Each lookup searches the root and its descendants once, and the fields are final, so the
     * binding always points at the views found when bind ran.
     */
    private LayoutGroupSettingInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        groupNameLayout = rootView.findViewById(R.id.group_name_layout);
        groupMemberLayout = rootView.findViewById(R.id.group_member_layout);
        groupSettingNameTv = rootView.findViewById(R.id.group_setting_name_tv);
        groupSettingAvatar = rootView.findViewById(R.id.group_setting_avatar);
        chatGroupInfoRv = rootView.findViewById(R.id.chat_group_info_rv);
        chatGroupCount = rootView.findViewById(R.id.chat_group_count);
        chatManageRightArrow = rootView.findViewById(R.id.chat_manage_right_arrow);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGroupSettingInfoBinding bind(@NonNull View rootView) {
        // Nothing is inflated here; the cast throws a ClassCastException when the layout's root is
        // not a LinearLayout.
        return new LayoutGroupSettingInfoBinding((LinearLayout) rootView);
    }
}
