/*
 * Plain holder for one APK download: the address to fetch it from and the file name to save it
 * under.
 */
package com.dravonia.wadelibrary;

/**
 * APK下载信息: 下载地址与保存文件名
 */
public class DownloadApkBean {
	private String apk_url;
	private String apk_name;

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getApk_name() {
		return apk_name;
	}

	public void setApk_name(String apk_name) {
		this.apk_name = apk_name;
	}
}
