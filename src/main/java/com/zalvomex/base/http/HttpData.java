package com.zalvomex.base.http;

/**
 * The payload of a server's answer (HttpRequest has checked its code).
 */
public class HttpData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
