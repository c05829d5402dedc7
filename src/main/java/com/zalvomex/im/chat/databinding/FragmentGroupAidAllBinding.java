/*
 * Binds the join-request list fragment's layout: a pull-to-refresh layout around the list, and a
 * bottom bar with a divider, a select-all check box area and refuse and agree buttons. Both
 * inflate forms and bind reach one constructor, which finds each view once by id.
 */
package com.zalvomex.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvomex.im.chat.R;

/**
 * View binding of fragment_group_aid_all.xml, written as the generator would write it.
 */
public final class FragmentGroupAidAllBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout bottomLl;
    @NonNull
    public final LinearLayout checkboxLl;
    @NonNull
    public final View checkBox;
    @NonNull
    public final View refuseBtn;
    @NonNull
    public final View agreeBtn;

    private FragmentGroupAidAllBinding(LinearLayout rootView) {
        this.rootView = rootView;
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        rv = rootView.findViewById(R.id.rv);
        divider = rootView.findViewById(R.id.divider);
        bottomLl = rootView.findViewById(R.id.bottom_ll);
        checkboxLl = rootView.findViewById(R.id.checkbox_ll);
        // These ids are the same ids GroupApplyAdapter uses inside its rows, but the lookup runs
        // at construction, before the list has any rows, so it finds the bottom bar's own views.
        checkBox = rootView.findViewById(R.id.checkBox);
        refuseBtn = rootView.findViewById(R.id.refuse_btn);
        agreeBtn = rootView.findViewById(R.id.agree_btn);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupAidAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupAidAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens by hand after inflating, so parent is needed only when attachToParent
        // is set.
        View root = inflater.inflate(R.layout.fragment_group_aid_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupAidAllBinding bind(@NonNull View rootView) {
        return new FragmentGroupAidAllBinding((LinearLayout) rootView);
    }
}
