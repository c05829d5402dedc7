package com.zalvomex.base.http;

import unnamed.ToastUtil;

/**
 * Shows a failed request's error to the user.
 */
public class HttpExceptionHandler {

    public static void resolveException(Exception e) {
        ToastUtil.show(e.getMessage());
    }
}
