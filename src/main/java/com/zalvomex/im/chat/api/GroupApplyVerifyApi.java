/*
 * Request body for deciding join requests: one agree-or-refuse flag and one deciding user apply to
 * every listed request, each named by its group id and request id. The setters return this, so a
 * call can be chained. Result describes one request after the decision; its beStatus is a string,
 * unlike the int status of GroupApplyListApi records.
 */
package com.zalvomex.im.chat.api;

import java.util.List;

import unnamed.HttpRequest;

/**
 * Agrees to or refuses join requests.
 */
public class GroupApplyVerifyApi implements HttpRequest.Api {

    private boolean verfiyStatus;
    private String verfiyUserId;
    /**
     * Several requests can be decided in one call; each MemReq is built from a GroupApplyListApi
     * record's groupId and memreqUuid.
     */
    private List<MemReq> memreqParams;

    @Override
    public String getApi() {
        return "group/apply/verify";
    }

    public GroupApplyVerifyApi setVerfiyStatus(boolean verfiyStatus) {
        this.verfiyStatus = verfiyStatus;
        return this;
    }

    public GroupApplyVerifyApi setVerfiyUserId(String verfiyUserId) {
        this.verfiyUserId = verfiyUserId;
        return this;
    }

    public GroupApplyVerifyApi setMemreqParams(List<MemReq> memreqParams) {
        this.memreqParams = memreqParams;
        return this;
    }

    public static class MemReq {
        private final String groupId;
        private final String memreqUuid;

        public MemReq(String groupId, String memreqUuid) {
            this.groupId = groupId;
            this.memreqUuid = memreqUuid;
        }
    }

    /** The outcome for one request: whether it was done, and its status now. */
    public static class Result {
        private String beStatus;
        private String memreqUuid;
        private boolean result;

        public String getBeStatus() {
            return beStatus;
        }

        public void setBeStatus(String beStatus) {
            this.beStatus = beStatus;
        }

        public String getMemreqUuid() {
            return memreqUuid;
        }

        public void setMemreqUuid(String memreqUuid) {
            this.memreqUuid = memreqUuid;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
