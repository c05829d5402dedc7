/*
 * Wraps start-up settings in a nested ConfigInfo holding one int count; getConfigInfo returns null
 * until the field is filled in.
 */
package com.zalvomex.base.racing.models;

/**
 * Settings the server hands out at start.
 */
public class BootInfo {

    private ConfigInfo configInfo;

    public static class ConfigInfo {
        private int onlyAllowAdminViewGroupPersonCount;

        public int getOnlyAllowAdminViewGroupPersonCount() {
            return onlyAllowAdminViewGroupPersonCount;
        }
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }
}
