/*
 * Read-only version info: version is the text form, and the int versionCode is the form suited to
 * numeric comparison.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 最新版本信息
 */
public class VersionBean implements Serializable {
    private String version;
    private int versionCode;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
