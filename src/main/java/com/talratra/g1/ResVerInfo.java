package com.talratra.g1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The content of v.json: the resources' base version, every file's record, and the files that are
 * local (in the package or the cache).
 */
public class ResVerInfo {
    private int baseVersion;
    private HashMap<String, ResItem> versions = new HashMap<>();
    private List<String> locales = new ArrayList<>();

    public int getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(int baseVersion) {
        this.baseVersion = baseVersion;
    }

    public HashMap<String, ResItem> getVersions() {
        return versions;
    }

    public void setVersions(HashMap<String, ResItem> versions) {
        this.versions = versions;
    }

    public List<String> getLocales() {
        return locales;
    }

    public void setLocales(List<String> locales) {
        this.locales = locales;
    }
}
