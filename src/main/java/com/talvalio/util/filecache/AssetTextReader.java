package com.talvalio.util.filecache;

import android.os.Environment;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetTextReader {
    /**
     * This initializer runs before the static block, so the instance created there is kept rather
     * than reset to null.
     */
    private static AssetTextReader instance = null;
    public static AssetTextReader getInstance() {
        if (instance == null) {
            instance = new AssetTextReader();
        }
        return instance;
    }

    /**
     * Every construction reassigns the static rootDir, but the final paths below are fixed once at
     * class load, so later instances do not move them.
     */
    public AssetTextReader() {
        super();
        rootDir = Environment.getExternalStorageDirectory() + "/";
    }

    public static String getImageDir() {
        return imageDir;
    }

    public static String getTxtDir()
    {
        return txtDir;
    }

    public static String appDirName = "talvalio";
    public static String imageCatchDirName = "image_catch";
    public static String htmlCatchDirName = "html_catch";
    public static String txtCatchDirName = "txt_catch";

    private static String rootDir;

    // creating the instance sets rootDir, which the paths below are built from
    static {
        getInstance();
    }

    /**
     * Must stay below the static block: static initializers run in source order, so the block has
     * to set rootDir first or baseDir would begin with "null". With external storage at /sdcard,
     * baseDir is "/sdcard//talvalio/"; File collapses the doubled separator.
     */
    private static final String baseDir = rootDir + File.separator
            + appDirName + File.separator;

    private static final String imageDir = baseDir + imageCatchDirName + File.separator;

    private static final String htmlDir = baseDir + htmlCatchDirName + File.separator;

    private static final String txtDir = baseDir + txtCatchDirName + File.separator;

    /**
     * 1. get the app image root dir.
     * 2. create the dir if not exist.
     * @return the abs path of app splash image files.
     */
    public static String prepareSplashDir() {
        boolean rootDirExisit = false;
        boolean imageDirExist = false;
        boolean splashDirExist = false;

        File dirFile = new File(baseDir);
        rootDirExisit = dirFile.exists();
        if (!rootDirExisit) {
            dirFile.mkdir();
        }

        File imageDirFile = new File(imageDir);
        imageDirExist = imageDirFile.exists();
        if (!imageDirExist) {
            imageDirFile.mkdir();
        }

        File splashDirFile = new File(imageDir + "splash/");
        splashDirExist = splashDirFile.exists();
        if (!splashDirExist) {
            splashDirFile.mkdir();
        }

        return imageDir + "splash/";
    }


    /**
     * @return the abs path of app image cache files.
     */
    public static String getImageCacheDir()
    {
        return imageDir;
    }

    /**
     * 1. get the app h5 root dir.
     * 2. create the dir if not exist.
     * @return html abs dir
     */
    public static String prepareHtmlDir() {
        boolean rootDirExisit = false;
        boolean imageDirExist = false;

        File dirFile = new File(baseDir);
        rootDirExisit = dirFile.exists();
        if (!rootDirExisit) {
            dirFile.mkdir();
        }

        File imageDirFile = new File(htmlDir);
        imageDirExist = imageDirFile.exists();
        if (!imageDirExist) {
            imageDirFile.mkdir();
        }

        return htmlDir;
    }


    /**
     * 1. get the app image root dir.
     * 2. create the dir if not exist.
     * @return the abs path of app image files.
     */
    public static String prepareImageDir() {
        boolean rootDirExisit = false;
        boolean imageDirExist = false;

        File dirFile = new File(baseDir);
        rootDirExisit = dirFile.exists();
        if (!rootDirExisit) {
            dirFile.mkdir();
        }

        File imageDirFile = new File(imageDir);
        imageDirExist = imageDirFile.exists();
        if (!imageDirExist) {
            imageDirFile.mkdir();
        }

        return imageDir;
    }


    /**
     * 1. get the app txt root dir.
     * 2. create the dir if not exist.
     * @return the abs path of app txt files.
     */
    public static String prepareTxtDir() {
        boolean rootDirExisit = false;
        boolean imageDirExist = false;

        File dirFile = new File(baseDir);
        rootDirExisit = dirFile.exists();
        if (!rootDirExisit) {
            dirFile.mkdir();
        }

        File imageDirFile = new File(txtDir);
        imageDirExist = imageDirFile.exists();
        if (!imageDirExist) {
            imageDirFile.mkdir();
        }

        return txtDir;
    }


    /**
     * read text from Assets folder. default encoding is the platform charset.
     * @param assetFileName the asset file name
     * @param encoding the charset name, platform default if null or empty
     * @return the string of text in file.
     */
    public static String readAssetText(String assetFileName, String encoding) {
        InputStream in = null;
        String data = "";
        ByteArrayOutputStream out = null;
        try {
            in = MainApplication.getInstance().getAssets().open(assetFileName);

            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;

            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            byte[] result = out.toByteArray();

            if (null == encoding || encoding.length() == 0) {
                data = new String(result);
            } else {
                data = new String(result, encoding);
            }

        } catch (IOException e) {
            AppLogger.logError("", "在Assets文件下，不能打开文件名为["
                    + assetFileName + "]的文件", e);
        } finally {
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    AppLogger.logThrowable("", e);
                }
            }

            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLogger.logThrowable("", e);
                }
            }
        }

        return data;
    }


    /**
     * read text from Assets folder. default encoding is the platform charset.
     * @param assetFileName the asset file name.
     * @return the string of text in file.
     */
    public static String readAssetText(String assetFileName) {
        return readAssetText(assetFileName, null);
    }



    /**
     * delete file
     * @param path abs path of file.
     * @return if result is success
     */
    public static boolean deleteFile(String path)
    {
        // A directory that still has entries makes delete return false.
        boolean success = false;
        File file = new File(path);
        // A missing file counts as success, so repeated deletes of the same path also return true.
        if (!file.exists()) { // 不存在视为删除成功
            success = true;
        } else {
            success = file.delete();
        }
        return success;
    }


    /**
     * read text from file.
     * @return the string of text in file.
     */
    public static String readFileText(String path, String encoding) {
        InputStream in = null;
        String data = "";
        ByteArrayOutputStream out = null;

        File file = new File(path);
        // A missing file gives "", the same result as an empty file. A directory path reaches
        // FileInputStream, which throws, so that also ends as "".
        if (!file.exists()) {
            return data;
        }
        try {
            in = new FileInputStream(file);

            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;

            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            byte[] result = out.toByteArray();

            if (null == encoding || encoding.length() == 0) {
                data = new String(result);
            } else {
                data = new String(result, encoding);
            }

        } catch (IOException e) {
            AppLogger.logError("", "读取文件" + path + "失败", e);
        } finally {
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    AppLogger.logThrowable("", e);
                }
            }

            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLogger.logThrowable("", e);
                }
            }
        }

        return data;
    }


    /**
     * read cached text from the txt cache dir.
     * @param fileName filename
     * @return text string in storage.
     */
    public static String readCacheText(String fileName)
    {
        // An empty name returns before prepareTxtDir, so no directories are created for it.
        if(TextUtils.isEmpty(fileName))
            return "";

        String absPath = prepareTxtDir() + fileName;
        // Must match the encoding saveTextFile writes with.
        return readFileText(absPath, "UTF-8");
    }


    /**
     * 删除文件夹下的文件，不删除顶层文件夹。
     * @param dir 要清空的文件夹
     */
    public static void clearDirectory(File dir)
    {
        // Only direct children are removed. Subdirectories that still have entries stay, because
        // delete does nothing to a non-empty directory.
        if(dir == null || !dir.exists() || !dir.isDirectory())
        {
            return;
        }
        File[] files = dir.listFiles();
        for(File file:files)
        {
            file.delete();
        }
    }
}
