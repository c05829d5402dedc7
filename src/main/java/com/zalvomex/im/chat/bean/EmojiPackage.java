package com.zalvomex.im.chat.bean;

import java.util.List;

/**
 * A tab of the emoji panel: its name and emoji cells; isSelect marks the shown tab.
 */
public class EmojiPackage {

    public String id;
    public String name;
    public List<EmojiBean> emojis;
    public boolean isSelect;
}
