/*
 * Saves and loads bitmaps and text files in the cache folders from CachePaths and creates those
 * folders on every call, so even the existence checks may create empty directories. Failures are
 * logged and come back as false, null or an empty string instead of exceptions.
 */
package com.drarinor.chinapost.biz.util.storage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import com.drarinor.applib.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**管理文件的存取*/
public class FileManager {
	private static final String logTag=FileManager.class.getSimpleName();
	
	@SuppressLint("NewApi")
	public void saveBitmap(Bitmap b,String strFileName){
		FileOutputStream fos=null;
		try {
			String pathFolder=new CachePaths().ensureImageDir();
			File file=new File(pathFolder,strFileName);
			// An existing file is replaced; if b is null, an empty file is left in its place.
			if(file.exists()){
				file.delete();
			}
			
			file.createNewFile();
			fos=new FileOutputStream(file);
			if(b!=null){
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1){
					b.setHasAlpha(true);
				}
				// Quality 100 is the highest JPEG quality setting.
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			fos.flush();
			
		} catch (IOException e) {
			AppLogger.logThrowable("", e);
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					AppLogger.logThrowable("", e);
				}
			}
		}
	}
	
	public boolean loadBitmapInto(ImageView imageView,String strFileName){
		boolean isOK=false;
		String realtiveFolder=new CachePaths().ensureImageDir();
		String imageFilePath=realtiveFolder+strFileName;
		File file=new File(imageFilePath);
		if(file.exists()){
			Bitmap b;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// decodeFile returns null instead of throwing when the file cannot be decoded, so
				// true only means the file existed, and the view may then be cleared.
				b=BitmapFactory.decodeFile(imageFilePath, options);
				imageView.setImageBitmap(b);
				isOK=true;
			} catch (Exception e) {
				isOK=false;
				AppLogger.logThrowable("", e);
			}
		}
		return isOK;
	}
	public String getTxtFilePath(String fileName){
		String result=new String();
		String realtiveFolder=new CachePaths().ensureTxtDir();
		File file=new File(realtiveFolder,fileName);
		if(file.exists()){
			// Returns the full path only when the file exists, otherwise an empty string.
			result=realtiveFolder+fileName;
		}
		return result;
	}
	public String getTxtDirectory(){
		
		return new CachePaths().ensureTxtDir();
	}
	
	public void deleteFile(String path){
		File file=new File(path);
		if(file.exists()){
			deleteRecursively(file);
		}
	}
	
	private void deleteRecursively(File file){
		
		if(file.isFile()){
			file.delete();
		}else if(file.isDirectory()){
			File[] subFiles=file.listFiles();
			// Children are removed before their folder because File.delete fails on a non-empty
			// directory.
			if(subFiles==null||subFiles.length==0){
				file.delete();
			}else {
				for (File subFile : subFiles) {
					deleteRecursively(subFile);
				}
				file.delete();
			}
		}
	}
	
	public boolean hasTxtFile(String fileName){
		String realtiveFolder=new CachePaths().ensureTxtDir();
		File file=new File(realtiveFolder,fileName);
		return file.exists();
	}
	
	public boolean hasImageFile(String fileName){
		String realtiveFolder=new CachePaths().ensureImageDir();
		File file=new File(realtiveFolder,fileName);
		return file.exists();
	}
	
	public Bitmap loadBitmap(String fileName){
		String realtiveFolder=new CachePaths().ensureImageDir();
		File file=new File(realtiveFolder,fileName);
		Bitmap bitmap=null;
		try {
			if(file.exists()){
				// Null is returned when the file is missing or cannot be decoded.
				bitmap=BitmapFactory.decodeFile(realtiveFolder+"/"+fileName);
			}
		} catch (Exception e) {
			AppLogger.logError(logTag, "An Error occur when get bitmap for native", e);
		}
		return bitmap;
	}
	public void saveTxt(String relativeFilePath,String content){
		String htmlCacheDir=new CachePaths().ensureHtmlDir();
		try {
			// Folders inside relativeFilePath must already exist; content is encoded with the
			// platform default charset and written into txt_catch through ensureHtmlDir.
			FileOutputStream out=new FileOutputStream(htmlCacheDir+relativeFilePath);
			out.write(content.getBytes());
			out.close();
		} catch (Exception e) {
			AppLogger.logError(logTag, "An Error occur when save txt ", e);
		}
	}
}
