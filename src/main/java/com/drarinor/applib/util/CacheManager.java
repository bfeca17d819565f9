/*
 * Builds cache folder paths under external storage, inside a folder named after the last segment
 * of the app package, and creates those folders on demand. It also reads asset files into strings,
 * empties a directory and copies single files. The path getters only compose strings. The ensure
 * methods call them and then create each level with mkdir, parent first, because mkdir makes a
 * single level. The folder names are public mutable fields on the shared instance, so changing one
 * alters every path built afterwards.
 */
package com.drarinor.applib.util;

import android.text.TextUtils;

import com.drarinor.applib.global.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CacheManager {

	private static final String TAG = CacheManager.class.getSimpleName();

	/**
	 * volatile is needed for the double-checked locking below, so that another thread never sees a
	 * partly constructed instance.
	 */
	private static volatile CacheManager instance = null;

	/**
	 * Starts empty and is filled lazily by getAppName. Assigning it beforehand overrides the
	 * package-derived name.
	 */
	public String appDirName = "";
	public String imageCacheName = "image_catch";
	public String htmlCacheName = "html_catch";
	public String txtCacheName = "txt_catch";

	/**
	 * After creation, callers take the unlocked path. The lock only guards first creation, so two
	 * threads cannot both construct an instance.
	 */
	public static CacheManager getInstance() {
		if(instance == null) {
			synchronized (CacheManager.class) {
				if(instance == null)
					instance = new CacheManager();
			}
		}
		return instance;
	}

	private String getAppName() {
		if(TextUtils.isEmpty(appDirName)){
			final String packageName = AppConfig.getContext().getPackageName();
			// For example, package "com.example.reader" gives "reader". A package with no dot
			// gives the whole name, because lastIndexOf returns -1 and adding 1 gives 0.
			appDirName = packageName.substring(packageName.lastIndexOf(".") + 1);
		}		
		return appDirName;
	}

	private String getExternalRootPath() {
		return android.os.Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * Every cache path is built on this result, so setting appDirName changes all of them at once.
	 */
	private String getAppRootPath() {
		final CacheManager manager = new CacheManager();
		return manager.getInstance().getExternalRootPath() + File.separator + getAppName() + File.separator;
	}

	public String getImageCachePath() {
		return getAppRootPath() + imageCacheName + File.separator;
	}

	public String getHtmlCachePath() {
		return getAppRootPath() + htmlCacheName + File.separator;
	}

	public String getTxtCachePath() {
		return getAppRootPath() + txtCacheName + File.separator;
	}

	/**
	 * Creates the app root, the image folder and its splash subfolder, one level at a time. It
	 * returns the splash path with a trailing slash. mkdir results are not checked, so the path is
	 * returned either way.
	 */
	public String ensureSplashDir() {
		final String appRootCatch = getAppRootPath();
		final String imageCatch = getImageCachePath();
		File file = new File(appRootCatch);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(imageCatch);
		if (!file.exists()) {
			file.mkdir();
		}

		file = new File(imageCatch + "splash/");
		if (!file.exists()) {
			file.mkdir();
		}

		return imageCatch + "splash/";
	}

	/**
	 * Same two-level creation as ensureImageDir, but for the text folder.
	 */
	public String ensureTxtDir() {
		final String appRootCatch = getAppRootPath();
		final String txtCatch = getTxtCachePath();
		File file = new File(appRootCatch);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(txtCatch);
		if (!file.exists()) {
			file.mkdir();
		}

		return txtCatch;
	}

	public String ensureImageDir() {
		final String appRootCatch = getAppRootPath();
		final String imageCatch = getImageCachePath();
		File file = new File(appRootCatch);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(imageCatch);
		if (!file.exists()) {
			file.mkdir();
		}

		return imageCatch;
	}

	/**
	 * Same two-level creation, for the html folder.
	 */
	public String ensureHtmlDir() {
		final String appRootCatch = getAppRootPath();
		final String htmlCatch = getHtmlCachePath();
		File file = new File(appRootCatch);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(htmlCatch);
		if (!file.exists()) {
			file.mkdir();
		}

		return htmlCatch;
	}

	/**
	 * 根据文件名称在asset目录下读一个文件
	 * 
	 * @param code
	 *            字符编码，为空时使用默认编码
	 */
	public String readAssetFile(String fileName, String code) {
		// Reads the whole asset into memory in 1 KB chunks and then decodes it. A null or empty
		// code uses the platform default charset. Any IOException is logged and "" is returned, so
		// an empty asset and a failure look the same to callers.
		InputStream is = null;
		ByteArrayOutputStream bo = null;
		try {
			is = AppConfig.getContext().getAssets().open(fileName);
			bo = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len = -1;
			while ((len = is.read(buff)) != -1) {
				bo.write(buff, 0, len);
			}
			byte[] content = bo.toByteArray();
			if (code == null || code.length() == 0)
				return new String(content);

			// An unknown charset name throws UnsupportedEncodingException. That is an IOException,
			// so it also ends in the catch and the empty result.
			return new String(content, code);
		} catch (IOException e) {
			AppLogger.logError("", "在Assets文件下，不能打开文件名为[" + fileName + "]的文件", e);
		} finally {
			// The finally block runs on both returns inside the try as well as on failure, so both
			// streams are closed on every path.
			if (bo != null) {
				try {
					bo.flush();
					bo.close();
				} catch (IOException e) {
					AppLogger.logThrowable("", e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					AppLogger.logThrowable("", e);
				}
			}
		}

		return "";
	}

	/**
	 * Decodes with the platform default charset.
	 */
	public String readAssetFile(String fileName) {
		return readAssetFile(fileName, null);
	}

	/**
	 * 清空文件夹
	 * 
	 * @param dir
	 */
	public void clearDirectory(File dir) {
		// Deletes only the direct entries and keeps dir itself. File.delete fails on a non-empty
		// subdirectory, so nested folders that hold files remain.
		if(dir != null && dir.exists() && dir.isDirectory()){
			File[] files = dir.listFiles();
			for (File item : files) {
				item.delete();
			}
		}
	}

	/**
	 * 复制单个文件
	 *
	 * @param sourecpath String 原文件路径 如：c:/fqf.txt
	 * @param newPath String 复制后路径 如：f:/fqf.txt
	 * @param reCover 目标文件已存在时是否先删除
	 * @return boolean
	 */
	public static boolean copyFile(String sourecpath, String newPath, boolean reCover) {
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean success = false;
		// Returns false without copying when the source is missing or not a regular file, when the
		// target exists and reCover is false, or when the parent folders cannot be made.
		File sourceFile = new File(sourecpath);
		if (!sourceFile.exists()) {
			AppLogger.error(TAG, "源文件：" + sourecpath + "不存在！");
			return success;
		}
		if (!sourceFile.isFile()) {
			AppLogger.error(TAG, "复制文件失败，源文件：" + sourecpath + "不是一个文件！");
			return success;
		}
		File targetFile = new File(newPath);
		if (targetFile.exists()) {
			if (reCover) {
				File file = new File(newPath);
				file.delete();
			} else {
				return success;
			}
		} else {
			// Parent folders are made only when the target is absent, since an existing target
			// implies its parent exists.
			if (targetFile.getParentFile().exists() == false) {
				if (targetFile.getParentFile().mkdirs() == false)
					return success;
			}
		}

		// 复制文件
		int byteread = 0; // 读取的字节数
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];

			while ((byteread = in.read(buffer)) != -1) {
				out.write(buffer, 0, byteread);
			}
			// success is set only after the loop finishes, so any open, read or write exception
			// leaves the result false.
			success = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
