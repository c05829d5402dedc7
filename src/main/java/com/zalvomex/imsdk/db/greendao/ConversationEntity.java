package com.zalvomex.imsdk.db.greendao;

/**
 * A conversation of the logged-in user with a peer (a user, a group, or a system account).
 */
public class ConversationEntity {

    private String peerUid;
    private int dialogType;

    public String getPeerUid() {
        return peerUid;
    }

    public int getDialogType() {
        return dialogType;
    }
}
