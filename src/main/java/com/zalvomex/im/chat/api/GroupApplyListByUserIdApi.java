package com.zalvomex.im.chat.api;

import unnamed.HttpRequest;

/**
 * One page of the join requests that a user handles: pending ones, or with beStatus true the
 * handled ones; all groups, or one.
 */
public class GroupApplyListByUserIdApi implements HttpRequest.Api {

    private String userUid;
    private boolean beStatus;
    private String groupId;
    private int pageNumber;
    private int pageSize;

    @Override
    public String getApi() {
        return "group/apply/listByUserId";
    }

    public GroupApplyListByUserIdApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GroupApplyListByUserIdApi setBeStatus(boolean beStatus) {
        this.beStatus = beStatus;
        return this;
    }

    public GroupApplyListByUserIdApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupApplyListByUserIdApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupApplyListByUserIdApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
