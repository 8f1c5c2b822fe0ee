package com.talratra.g1;

/**
 * One file's record in v.json: its version, size in bytes and download priority.
 */
public class ResItem {
    private int version;
    private int size;
    private int priority;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * False for null, so a file with no record on the other side counts as changed.
     */
    public boolean versionEquals(ResItem other) {
        return other != null && other.version == version;
    }
}
