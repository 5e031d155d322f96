/*
 * Plain holder for one installed application's details, with no logic. It keeps the platform
 * ApplicationInfo alongside separately stored name, package name, version code, icon and size, and
 * nothing here keeps those copies in sync with it. apkSize is a long that reads 0 when unset, with
 * no unit fixed by this class. The two boolean flags are independent, so both, either or neither
 * may be true.
 */
package com.oa8000.base.model.file;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * 已安装的应用（本地文件选择中的安装包）
 */
public class AppInfo {

    private ApplicationInfo applicationInfo;
    private int versionCode;
    /**
     * Holding a Drawable keeps the icon in memory for as long as this object is reachable.
     */
    private Drawable icon;
    private String apkName;
    private String apkPackageName;
    private long apkSize;
    private boolean isUserApp;
    private boolean isRom;

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public boolean isUserApp() {
        return isUserApp;
    }

    public void setIsUserApp(boolean isUserApp) {
        this.isUserApp = isUserApp;
    }

    public boolean isRom() {
        return isRom;
    }

    public void setIsRom(boolean isRom) {
        this.isRom = isRom;
    }
}
