package com.zalvomex.im.chat.bean;

/**
 * One sticker of a package, as the server sends it.
 */
public class StickersBean {

    public String id;
    public String name;
    public String url;
}
