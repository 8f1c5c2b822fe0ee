/*
 * Mutable holder of app settings, with one plain getter and setter per field and no validation, so
 * any int or String, including null, is stored as given.
 */
package com.talratra.g1;

public class AppVars {
    private int version;

    private String entry;

    // 是否下载检测
    private boolean downloadCheck = false;

    private String newPackageUrl;
    private int miniApkVer;
    /**
     * testVersion and testApkVer start at an explicit 0, the same as the int default that version
     * and miniApkVer get; entry and newPackageUrl start as null.
     */
    private int testVersion = 0;
    private int testApkVer = 0;

    public int getTestApkVer() {
        return testApkVer;
    }

    public void setTestApkVer(int ver) {
        testApkVer = ver;
    }

    public int getTestVersion() {
        return testVersion;
    }

    public void setTestVersion(int ver) {
        testVersion = ver;
    }


    public int getMiniApkVer() {
        return miniApkVer;
    }

    public void setMiniApkVer(int ver) {
        miniApkVer = ver;
    }

    public void setNewPackageUrl(String url) {
        this.newPackageUrl = url;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int asset_ver) {
        version = asset_ver;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public boolean getDownloadCheck() {
        return downloadCheck;
    }

    public void setDownloadCheck(boolean val) {
        downloadCheck = val;
    }
}
