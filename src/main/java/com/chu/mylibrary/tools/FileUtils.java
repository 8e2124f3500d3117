package com.chu.mylibrary.tools;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file at path; true when it is gone afterwards.
     */
    public static boolean delete_File(String path) {
        File file = new File(path);
        // A missing file counts as deleted. Otherwise the result is true only when delete
        // succeeds, so a directory with contents gives false.
        return !file.exists() || file.delete();
    }
}
