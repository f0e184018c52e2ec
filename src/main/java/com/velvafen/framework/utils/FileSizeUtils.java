/*
 * Caps a cache directory's size by emptying it whenever its files together exceed a configured
 * limit.
 */
package com.velvafen.framework.utils;

import java.io.File;

public class FileSizeUtils {

    /**
     * Deletes the files in dir when together they exceed FrameworkConfig.getMaxImageFileCacheSize().
     */
    public static void autoCleanCache(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size > FrameworkConfig.getMaxImageFileCacheSize()) {
            // Every listed entry is deleted, not just enough to get under the limit.
            for (File file : files) {
                file.delete();
            }
        }
    }
}
