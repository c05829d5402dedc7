/*
 * Holds the user's fields as plain strings. The two send flags come back unparsed, exactly as
 * stored.
 */
package com.zalvomex.base.http.api;

/**
 * The logged-in user as the server describes it.
 */
public class UserInfoApi {

    public static class UserInfo {
        private String userUid;
        private String fileSendEnabled;
        private String imageSendEnabled;

        public String getUserUid() {
            return userUid;
        }

        public String getFileSendEnabled() {
            return fileSendEnabled;
        }

        public String getImageSendEnabled() {
            return imageSendEnabled;
        }
    }
}
