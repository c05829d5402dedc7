package com.zalvomex.base.http;

import com.google.gson.JsonNull;

/**
 * The payload of a server's answer (HttpRequest has checked its code); JSON null reads as null.
 */
public class HttpData<T> {

    private T data;

    public T getData() {
        return data instanceof JsonNull ? null : data;
    }
}
