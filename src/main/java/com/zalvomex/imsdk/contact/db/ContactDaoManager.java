package com.zalvomex.imsdk.contact.db;

import com.zalvomex.imsdk.contact.model.GroupEntity;

import unnamed.ChatMessageManager;

/**
 * Reads the contact side of the local store.
 */
public class ContactDaoManager {

    private static final ContactDaoManager INSTANCE = new ContactDaoManager();

    public static ContactDaoManager getInstance() {
        return INSTANCE;
    }

    /** The group with this id in the user's store, or null. */
    public GroupEntity getGroup(String userUid, String groupId) {
        com.zalvomex.imsdk.db.greendao.GroupEntity group = ChatMessageManager.getInstance().getGroup(userUid, groupId);
        return group == null ? null : new GroupEntity(group.getGroupName());
    }
}
