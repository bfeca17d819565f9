/*
 * Builds cache folder paths from the external storage root, the last segment of the package name
 * and a subfolder, and creates those folders on demand one level at a time. It also reads whole
 * asset files as text, empties a folder and copies single files. FileManager creates a new
 * CachePaths for each call, and the folder name is taken from AppConfig's context the first time
 * it is needed.
 */
package com.drarinor.chinapost.biz.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.drarinor.applib.global.AppConfig;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CachePaths {
	private static final String logTag=CachePaths.class.getSimpleName();
	/**
	 * An instance field, so the object it caches belongs to one CachePaths object and is not
	 * shared across them.
	 */
	private CachePaths instance=null;
	public String appFolderName="";
	/**图片缓存路径*/
	public String imageCacheDirName="image_catch";
	/**HTML缓存路径*/
	public String htmlCacheDirName="html_catch";
	/**TXT缓存路径*/
	public String txtCacheDirName="txt_catch";
	
	public CachePaths getInstance(){
		if(instance==null){
			instance=new CachePaths();
		}
		return instance;
	}
	
	private String getAppDirName(){
		if(TextUtils.isEmpty(appFolderName)){
			Context context=AppConfig.getContext();
			String pkgName=context.getPackageName();
			// For the package com.example.demo this yields demo; the value is kept in
			// appFolderName after the first call.
			appFolderName=pkgName.substring(pkgName.lastIndexOf(".")+1);
		}
		return appFolderName;
	}
	
	/**获取外部存储路径*/
	private String getExternalStorageRoot(){
		return  Environment.getExternalStorageDirectory()+"/";
	}
	/**获取app的根目录*/
	private String getAppRootPath(){
		// The storage root already ends with a slash and a separator is added again, giving for
		// example /sdcard//demo/; java.io.File treats the doubled slash as one.
		return new CachePaths().getInstance().getExternalStorageRoot()+File.separator+  getAppDirName()+File.separator;
	}
	public String getImageCacheDir(){
		return getAppRootPath()+imageCacheDirName+File.separator;
	}
	
	public String getTxtCacheDir(){
		return getAppRootPath()+txtCacheDirName+File.separator;
	}
	
	public String getTxtDirectory(){
		return getAppRootPath()+txtCacheDirName+File.separator;
	}
	
	public String ensureSplashDir(){
		String appRootDir=getAppRootPath();
		String imgRootCacheDir=getImageCacheDir();
		
		File file=new File(appRootDir);
		if(!file.exists()){
			// mkdir only creates the last level, so the parent folders are made first; its return
			// value is not checked, so the path is returned even if creation failed.
			file.mkdir();
		}
		
		file=new File(imgRootCacheDir);
		if(!file.exists()){
			file.mkdir();
		}
		
		file=new File(imgRootCacheDir+"splash/");
		if(!file.exists()){
			file.mkdir();
		}
		return imgRootCacheDir+"splash/";
		
	}
	
	public String ensureTxtDir(){
		String appRootDir=getAppRootPath();
		String imgRootCacheDir=getTxtDirectory();
		File file=new File(appRootDir);
		if(!file.exists()){
			file.mkdir();
		}
		
		file=new File(imgRootCacheDir);
		if(!file.exists()){
			file.mkdir();
		}
		return imgRootCacheDir;
	}
	
	/**确保图片缓存路径存在*/
	public String ensureImageDir(){
		String appRootDir=getAppRootPath();
		String imgRootCacheDir=getImageCacheDir();
		
		File file=new File(appRootDir);
		if(!file.exists()){
			file.mkdir();
		}
		
		file=new File(imgRootCacheDir);
		if(!file.exists()){
			file.mkdir();
		}
		return imgRootCacheDir;
	}
	
	public String ensureHtmlDir(){
		String appRootDir=getAppRootPath();
		// Uses the txt folder, so HTML content saved through this path shares txt_catch with the
		// text files.
		String imgRootCacheDir=getTxtCacheDir();
		File file=new File(appRootDir);
		if(!file.exists()){
			file.mkdir();
		}
		
		file=new File(imgRootCacheDir);
		if(!file.exists()){
			file.mkdir();
		}
		return imgRootCacheDir;
	}
	public String readAssetText(String fileName,String coding) {
		InputStream in = null;
		ByteArrayOutputStream output = null;
		String content="";

		try {
			in = AppContext.getInstance().getAssets().open(fileName);

			output = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int size = 0;

			while ((size = in.read(buffer)) != -1) {
				output.write(buffer, 0, size);
			}
			byte[] contenByte=output.toByteArray();
			// A null or empty coding decodes with the platform default charset; an unknown charset
			// name throws an IOException subclass, which is logged and leaves the result empty.
			if(coding==null||coding.length()==0){
				 content=new String(contenByte);
			}else{
				 content=new String(contenByte,coding);
			}
			
		} catch (IOException e) {
			AppLogger.logError("", "在Assets文件下，不能打开文件名为[" + fileName + "]的文件", e);

		} finally {
			if (output != null) {
				try {
					output.flush();
					output.close();
				} catch (IOException e) {
					AppLogger.logThrowable("",e);
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					AppLogger.logThrowable("",e);
				}
			}
		}

		// An empty string is returned both for an empty asset and for any read failure.
		return content;
	}
	
	public String readAssetTextDefault(String fileName){
		return readAssetText(fileName, null);
	}
	
	/**清空文件夹*/
	public void clearDirectory(File directory){
		if(directory==null){
			return;
		}
		if(directory.exists()&&directory.isDirectory()){
			// Only direct children are deleted; File.delete fails on a non-empty subfolder, so
			// nested content stays.
			File[] allFiles=directory.listFiles();
			for (File file : allFiles) {
				file.delete();
			}
		}
	}
	
	public static boolean copyFile(String fromFile,String toFile,boolean rewrite){
		boolean result=false;
		FileOutputStream fosto=null;
		FileInputStream fosfrom=null;
		File from=new File(fromFile);
		// Returns false without copying if the source is missing or not a regular file, if the
		// target exists and rewrite is false, or if the target's parent folder cannot be created.
		if(!from.exists()){
			AppLogger.error(logTag, "源文件："+fromFile+"不存在！");
			return result;
		}else if(!from.isFile()){
			AppLogger.error(logTag, "复制文件失败，源文件："+fromFile+"不是一个文件！");
			return result;
		}
		File to=new File(toFile);
		if(to.exists()){
			if(rewrite){
				to=new File(toFile);
				to.delete();
			}else{
				return result;
			}
		}else{
			if(!to.getParentFile().exists()){
				if(!to.getParentFile().mkdirs()){
					return result;
				}
			}
		}
		
		try {
			fosfrom= new FileInputStream(from);
			fosto=	new FileOutputStream(to);
			byte[] bt = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) != -1) {  
				fosto.write(bt, 0, c);
			}
			// True is set only after the whole source has been written; close failures in finally
			// are printed and do not change the result.
			result=true;
			return result;
		} catch (FileNotFoundException e) {
			return result;
		} catch (IOException e) {
			return result;
		}finally{
			try {
				if(fosto!=null){
					fosto.close();
				}
				if(fosfrom!=null){
					fosfrom.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
