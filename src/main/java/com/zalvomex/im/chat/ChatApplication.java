package com.zalvomex.im.chat;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Starts what the libraries that the code calls need: blankj's Utils holds the app.
 */
public class ChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
