package com.zalvomex.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.zalvomex.base.ViewBindings;

/**
 * A screen over the view binding VB: its content is the binding's root, with a back arrow in the
 * action bar that closes the screen unless the screen sets its own click; {@link #initView()} and
 * then {@link #onEvent()} set it up.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    public VB mBinding;
    public ImageView mIvLeftBack;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ViewBindings.inflate(getClass(), getLayoutInflater());
        setContentView(mBinding.getRoot());
        mIvLeftBack = new ImageView(this);
        mIvLeftBack.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mIvLeftBack.setOnClickListener(view -> finish());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(mIvLeftBack);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        initView();
        onEvent();
    }

    public abstract void initView();

    public abstract void onEvent();

    public void click(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void showLoadingDialog(String message) {
        hideDialog();
        loadingDialog = ProgressDialog.show(this, null, message);
    }

    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void gone(View view) {
        view.setVisibility(View.GONE);
    }
}
