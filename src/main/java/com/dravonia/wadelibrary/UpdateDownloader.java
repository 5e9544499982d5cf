/*
 * Downloads an APK from the bean's URL on a background thread into an Update folder under external
 * storage, tracking whole-percent progress. The constructor fills the URL and save path through
 * checkUp, and run connects, checks the target name, then copies the stream in 1024-byte chunks
 * until the end of the stream or a stop request. The stop flag is static, shared by all instances.
 */
package com.dravonia.wadelibrary;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * APK更新下载器
 * 
 */
public class UpdateDownloader extends Thread{
	//停止标志
	private static AtomicBoolean stoped = new AtomicBoolean(false);
	
	private DownloadApkBean mBean;
	
	//更新通知ID
	private static final int NOTIFICATION_ID = 0;		
	//缓冲区大小
	private static final int BUFFER_SIZE = 1024;		
	//last update progress value...notify every 1%	
	private int lastProgress = -1;				
	
	private String fileUrl;
	private String basePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Wade";		
	private String savePath;
	private String apkPath;
	private File installFile;

	private boolean checkAPK;		
	
	public UpdateDownloader(DownloadApkBean bean){
		mBean = bean;
		checkUp();
	}
	
	public void checkUp(){
		fileUrl = mBean.getApk_url();
		savePath = basePath+File.separator+"Update";		
	}
	
	//停止下载线程
	public static void stopDownload(){
		stoped.set(true);
	}
	
	@Override
	public void run() {
		// Cleared at start, so a stop requested before run begins has no effect.
		stoped.set(false);
		FileOutputStream fos = null;
		InputStream is = null;
		Log.e("dltrace", "begin to download!!!!");
		try {
			URL url = new URL(fileUrl);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			// 设置更新超时时长
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// 要未压缩的原文件：手动要 gzip 时连接不会替我们解压
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			long fileTotalSize = conn.getContentLength();

			apkPath = savePath + File.separator  + mBean.getApk_name();
			installFile = new File(apkPath);
			// Canonical paths resolve "..", so a name like "../x.apk" lands outside Update and is
			// rejected before anything is written.
			if (!isInsideDir(new File(savePath), installFile)) {
				throw new IOException("Invalid apk name: " + mBean.getApk_name());
			}
			is = conn.getInputStream();		
			new File(savePath).mkdirs();
			fos = new FileOutputStream(apkPath);
			byte[] buff = new byte[BUFFER_SIZE];
			int len = 0;
			long curSize = 0;
			// The flag is tested before each read, so stopping leaves a partial file.
			while(!stoped.get()&&(len=is.read(buff))!=-1){				
				fos.write(buff, 0, len);
				curSize += len;
				if(!stoped.get()){
					// Example: 512000 of 1024000 bytes gives 50.
					int progress = (int) (curSize*100 /fileTotalSize);
					if(lastProgress != progress){						
						updateProgress(progress);
					}
					lastProgress = progress;
				}
			}			
			Log.e("dltrace", "download apk finish!!!");
		} catch (Throwable e) {			
			e.printStackTrace();
		}finally{
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private void updateProgress(int progress){
	}
	
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator keeps a sibling such as "Update2" from passing as inside
		// "Update".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	private void installApk(File installFile){
	}
}
