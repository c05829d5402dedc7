package com.zalvomex.imsdk.cache.file;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * The IM SDK's file helpers.
 */
public class FileUtil {

    public static File getFileByPath(String path) {
        return FileUtils.getFileByPath(path);
    }
}
