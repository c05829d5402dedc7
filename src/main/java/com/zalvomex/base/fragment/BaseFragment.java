/*
 * Inflates the layout without attaching it to the container, then wraps that root in VB, which is
 * resolved from the subclass's type argument. Setup hooks run only once the view exists, so
 * initListener can rely on views that initView prepared.
 */
package com.zalvomex.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.base.ViewBindings;

/**
 * A fragment over the layout {@link #getLayoutId()}, bound to VB; its view is set up by
 * {@link #initView()} and then {@link #initListener()}.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    public VB binding;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // The binding wraps the already inflated root through VB's static bind, so getLayoutId has
        // to name the layout VB was generated from.
        binding = ViewBindings.bind(getClass(), root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public String getStringRes(int res) {
        return getString(res);
    }
}
