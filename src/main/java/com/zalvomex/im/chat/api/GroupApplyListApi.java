/*
 * Holds one page of join requests, with its records and the total count. Only groupName and
 * beStatus can be set afterwards, so a row can be updated in place without reloading. Record
 * statuses are ints here, while GroupApplyVerifyApi.Result carries them as strings.
 */
package com.zalvomex.im.chat.api;

import java.util.List;

/**
 * The answer of {@link GroupApplyListByUserIdApi}: one page of join requests and their total.
 */
public class GroupApplyListApi {

    public static class Result {
        private List<RecordsBean> records;
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        /** One join request: who asked to join which group, and its status (0 pending, 1 agreed, 2 refused). */
        public static class RecordsBean {
            /**
             * Together with groupId, this id forms the pair that GroupApplyVerifyApi.MemReq sends
             * back to decide the request.
             */
            private String memreqUuid;
            private String groupId;
            private String groupName;
            private String beInviteUserId;
            private String beInviteUserName;
            private int beStatus;

            public String getMemreqUuid() {
                return memreqUuid;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getBeInviteUserId() {
                return beInviteUserId;
            }

            public String getBeInviteUserName() {
                return beInviteUserName;
            }

            public int getBeStatus() {
                return beStatus;
            }

            public void setBeStatus(int beStatus) {
                this.beStatus = beStatus;
            }
        }
    }
}
