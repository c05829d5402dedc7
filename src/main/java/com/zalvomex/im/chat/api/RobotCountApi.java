package com.zalvomex.im.chat.api;

import unnamed.HttpRequest;

/**
 * The number of robots in a group; the answer's data is the count as text.
 */
public class RobotCountApi implements HttpRequest.Api {

    private String groupId;

    @Override
    public String getApi() {
        return "group/robot/count";
    }

    public RobotCountApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
