package com.zalvomex.base.http;

/**
 * The server's answer: a code (200 is success), a message and the payload.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
