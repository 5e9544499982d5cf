/*
 * Immutable pair of a package name and the path of its local package file, both fixed in the
 * constructor.
 */
package com.selrarel.media.Bean;

/**
 * 已下载到本地的安装包：包名和文件路径
 */
public class APKInfo {
    private final String packageName;
    private final String filePath;

    public APKInfo(String packageName, String filePath) {
        this.packageName = packageName;
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }
}
