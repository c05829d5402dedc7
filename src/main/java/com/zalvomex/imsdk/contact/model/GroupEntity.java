package com.zalvomex.imsdk.contact.model;

/**
 * A group as the contact list shows it.
 */
public class GroupEntity {

    private final String groupName;

    public GroupEntity(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
