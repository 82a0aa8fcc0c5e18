/*
 * Plain holder pairing the name shown for a file with its absolute path; AudioAdapter reads the
 * name for each row, and both fields stay null until set.
 */
package com.pritaren.tikring.util;

/**
 * One saved audio file: its name as shown and its absolute path.
 */
public class AudioModel {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
