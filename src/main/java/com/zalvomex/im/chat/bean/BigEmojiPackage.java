package com.zalvomex.im.chat.bean;

import java.util.List;

/**
 * A sticker package of the user, as the server sends it.
 */
public class BigEmojiPackage extends EmojiPackage {

    public List<StickersBean> stickers;
}
