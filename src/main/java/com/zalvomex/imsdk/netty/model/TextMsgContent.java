package com.zalvomex.imsdk.netty.model;

/**
 * The content of a text message.
 */
public class TextMsgContent {

    /** A user mentioned in a text; two are equal when their user ids are. */
    public static class AtUser {
        private String userId;
        private String name;

        public AtUser(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AtUser && userId.equals(((AtUser) o).userId);
        }

        @Override
        public int hashCode() {
            return userId.hashCode();
        }
    }
}
