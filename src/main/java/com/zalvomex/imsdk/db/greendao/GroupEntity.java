/*
 * Holds a group as the logged-in user sees it. Gson fills it from the sync data or the group info
 * answer, and ChatMessageManager keeps it keyed by groupId. Only the pin-to-top and no-prompt
 * switches have setters, which that manager calls after the server accepts a change; every other
 * field changes only when a new copy replaces the object.
 */
package com.zalvomex.imsdk.db.greendao;

import java.util.List;

/**
 * A group as the logged-in user sees it: the group's settings plus the user's own role, nickname and
 * switches in it.
 */
public class GroupEntity {

    private String groupId;
    private String groupName;
    private String groupAvatar;
    private int userGroupRole;
    private String nicknameInGroup;
    /**
     * The field and its accessors keep this spelling, and Gson maps the JSON key by the field
     * name; two getters return the same value.
     */
    private boolean msgNoPromt;
    private boolean msgTop;
    private boolean privateChat;
    private boolean needVerify;
    private boolean netCall;
    private boolean messageInform;
    private boolean isShowHistory;
    private boolean showQrCode;
    private boolean activeEnabled;
    private boolean closeSearchUser;
    /**
     * memberCount is read as its own field, so it need not equal the size of groupMemberList.
     */
    private int memberCount;
    /**
     * Null when the JSON carries no notice, since Gson leaves absent fields unset.
     */
    private GroupNotice groupNotice;
    private List<GroupMember> groupMemberList;

    public static class GroupNotice {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class GroupMember {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public int getUserGroupRole() {
        return userGroupRole;
    }

    public String getNicknameInGroup() {
        return nicknameInGroup;
    }

    public boolean isMsgNoPromt() {
        return msgNoPromt;
    }

    /**
     * Same value as isMsgNoPromt.
     */
    public boolean getMsgNoPromt() {
        return msgNoPromt;
    }

    public void setMsgNoPromt(boolean msgNoPromt) {
        this.msgNoPromt = msgNoPromt;
    }

    public boolean getMsgTop() {
        return msgTop;
    }

    public void setMsgTop(boolean msgTop) {
        this.msgTop = msgTop;
    }

    public boolean isPrivateChat() {
        return privateChat;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isNetCall() {
        return netCall;
    }

    public boolean isMessageInform() {
        return messageInform;
    }

    /**
     * Accessor for isShowHistory; the is-prefixed field gets a get-prefixed getter.
     */
    public boolean getIsShowHistory() {
        return isShowHistory;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public boolean isActiveEnabled() {
        return activeEnabled;
    }

    public boolean getCloseSearchUser() {
        return closeSearchUser;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public GroupNotice getGroupNotice() {
        return groupNotice;
    }

    public List<GroupMember> getGroupMemberList() {
        return groupMemberList;
    }
}
