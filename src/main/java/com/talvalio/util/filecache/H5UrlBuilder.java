package com.talvalio.util.filecache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import com.drarinor.applib.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class H5UrlBuilder {
    private static final String TAG = "FileHander";

    /**
     * 将Bitmap保存到图片缓存目录
     * @param mBitmap 要保存的Bitmap对象
     * @param path 存在本地的图片文件名
     */
    @SuppressLint("NewApi")
    public static void saveBitmap(Bitmap mBitmap, String path)
    {
        String dir = AssetTextReader.prepareImageDir();

        // path is relative to the image cache dir, and any existing file is replaced.
        File file = new File(dir, path);

        FileOutputStream out = null;
        try {
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            out = new FileOutputStream(file);
            if(null != mBitmap)
            {
                // setHasAlpha is only available from API 12.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    mBitmap.setHasAlpha(true);
                }
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
        } catch (IOException e)
        {
            AppLogger.logThrowable("", e);

        } finally {
            try {
                if(null != out)
                {
                    out.close();
                }
            } catch (IOException e)
            {
                AppLogger.logThrowable("", e);
            }
        }
    }


    /**
     * load image into ImageView.
     * @param imageSrv 需要显示的ImageView对象
     * @param mPath 图片在本地的路径
     * @return 是否加载成功
     */
    public static boolean loadImageIntoView(ImageView imageSrv, String mPath)
    {
        String dir = AssetTextReader.prepareImageDir();
        String mBitpath = dir + mPath;

        File file = new File(mBitpath);
        boolean isExistFile = file.exists();
        if(isExistFile)
        {
            try {
                // true means the file existed and nothing threw. decodeFile returns null for
                // undecodable data, and that null is set on the view.
                imageSrv.setImageBitmap(BitmapFactory.decodeFile(mBitpath, new BitmapFactory.Options()));
                return true;
            } catch (Exception e)
            {
                AppLogger.logThrowable("",e);
            }

        }
        return false;
    }


    /**
     * get the existing html file path.
     * @param fileName 需要获取的页面文件名
     * @return the new path of h5 files
     */
    public static String getExistingFilePath(String fileName)
    {
        // if exist, html dir + fileName
        // else return an empty String
        String returnStr = new String();

        String storedir = AssetTextReader.prepareHtmlDir();
        File file = new File(storedir, fileName);

        if (file.exists()) {
            returnStr = storedir + fileName;
        }
        return returnStr;
    }


    /**
     * 1. get the app h5 root dir.
     * 2. create the dir if not exist.
     * @return the dir root dir of html pages
     */
    public static String buildUrl(String pageUrl)
    {
        return "file://" + getHtmlDir() + pageUrl;
    }

    public static String getHtmlDir()
    {
        return AssetTextReader.prepareHtmlDir();
    }


    /**
     * delete the file or folder.
     * @param path the path to delete. never null.
     */
    public static void deletePath(String path)
    {
        File file = new File(path);
        if (file.exists()) {
            deleteRecursively(file);
        }
    }


    /**
     * delete the file and folder under the file.
     * @param fileOrDirectory the file or folder to delete
     */
    private static void deleteRecursively(File fileOrDirectory)
    {
        if(fileOrDirectory.isFile())
        {
            fileOrDirectory.delete();
        }else if(fileOrDirectory.isDirectory()){
            // Children are deleted first because File.delete cannot remove a non-empty directory.
            // A null listing, from an I/O error, falls through to a direct delete attempt.
            File[] listSubDir = fileOrDirectory.listFiles();
            if(listSubDir == null || listSubDir.length == 0)
            {
                fileOrDirectory.delete();
                return;
            } else {
                for(File file : listSubDir) {
                    deleteRecursively(file);
                }
                fileOrDirectory.delete();
            }
        }

    }

    /**
     * 判断文件是否存在
     * @param path 文件名
     * @return 文件是否存在
     */
    public static boolean htmlFileExists(String path)
    {
        boolean fileExist = false;

        String htmldir = AssetTextReader.prepareHtmlDir();
        File file = new File(htmldir, path);
        if (file.exists()) {
            fileExist = true;
        }
        return fileExist;
    }


    /**
     * 判断文件是否存在
     * @param path 文件名
     * @return 文件是否存在
     */
    public static boolean imageFileExists(String path)
    {
        boolean fileExist = false;

        String dir = AssetTextReader.prepareImageDir();
        File file = new File(dir, path);
        if (file.exists()) {
            fileExist = true;
        }
        return fileExist;
    }


    /**
     * load image and return its Bitmap object
     * @param path 图片路径
     * @return 加载出来的Bitmap对象
     */
    public static Bitmap loadImageBitmap(String path)
    {
        Bitmap bm = null;

        String dir = AssetTextReader.prepareImageDir();
        File file = new File(dir, path);

        try {
            if (file.exists()) {
                // dir already ends with a separator, so this doubled slash resolves to the same
                // file as `file`.
                bm = BitmapFactory.decodeFile(dir + "/" + path);
            }
        } catch (Exception e)
        {
            AppLogger.logError(TAG ,"An Error occur when get bitmap for native" ,e);
        }

        return bm;
    }


    /**
     * Save cached text into local file.
     * @param path cached filename
     * @param content the content to write.
     */
    public static void saveTextFile(String path, String content)
    {
        String dir = AssetTextReader.prepareTxtDir();
        FileOutputStream outputStream;

        try {
            // Overwrites any existing file. getBytes uses the platform charset, which is UTF-8 on
            // Android and matches readCacheText. A null content throws, and the error is logged
            // here.
            outputStream = new FileOutputStream(dir + path);
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (Exception e)
        {
            AppLogger.logError(TAG ,"An Error occur when save txt " ,e);
        }
    }

}
