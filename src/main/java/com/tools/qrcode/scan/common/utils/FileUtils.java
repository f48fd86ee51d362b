package com.tools.qrcode.scan.common.utils;

import java.io.File;
import java.util.List;

/**
 * Deletes files by path; a null path or a missing file is skipped.
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        // Returns false for a null path, a missing file or a failed delete.
        return path != null && new File(path).delete();
    }

    public static void deleteFileList(List<String> paths) {
        // Results are dropped. A null list throws NullPointerException.
        for (String path : paths) {
            deleteFile(path);
        }
    }
}
