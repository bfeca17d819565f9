package com.drarinor.chinapost.biz.net.http;

import android.os.Handler;
import android.os.Looper;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.HttpRsp;
import com.drarinor.chinapost.biz.callback.ProgressCallback;
import com.drarinor.chinapost.biz.callback.QueryCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 基于HttpURLConnection的HTTP客户端：在后台线程请求，在主线程回调结果。
 * 返回码：HTTP状态码；901 超时；902 网络不可用。
 */
public class HttpClient implements QueryCallback {

    static final String TAG = "HttpClient";
    public static final int CODE_TIMEOUT = 901;
    public static final int CODE_NET_ERROR = 902;
    private static final int TIMEOUT = 30 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 以POST方式发送JSON数据
     */
    @Override
    public void query(final String url, final String data, final ProgressCallback callback) {
        start(callback, new Request() {
            @Override
            public String contentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public void write(OutputStream out) throws IOException {
                out.write(data.getBytes("UTF-8"));
            }
        }, url);
    }

    /**
     * 以multipart/form-data方式上传文件
     *
     * @param head     文件之前的表单部分
     * @param filePath 文件路径
     * @param boundary 分隔线
     * @param tail     文件之后的结束部分
     */
    @Override
    public void queryDetailed(final String url, final String head, final String filePath, final String boundary,
                              final String tail, final ProgressCallback callback) {
        start(callback, new Request() {
            @Override
            public String contentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public void write(OutputStream out) throws IOException {
                File file = new File(filePath);
                out.write(head.getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long sent = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        sent += n;
                        postProgress(callback, file.length() > 0 ? (float) sent / file.length() : 1f);
                    }
                } finally {
                    in.close();
                }
                out.write(tail.getBytes("UTF-8"));
            }
        }, url);
    }

    private interface Request {
        String contentType();

        void write(OutputStream out) throws IOException;
    }

    private void start(final ProgressCallback callback, final Request request, final String url) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpRsp rsp = execute(url, request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(rsp);
                    }
                });
            }
        }, TAG).start();
    }

    private void postProgress(final ProgressCallback callback, final float progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });
    }

    private HttpRsp execute(String url, Request request) {
        HttpRsp rsp = new HttpRsp();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.contentType());
            OutputStream out = connection.getOutputStream();
            request.write(out);
            out.close();
            rsp.setCode(connection.getResponseCode());
            InputStream in = rsp.getCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                in.close();
                rsp.setData(body.toString("UTF-8"));
            }
        } catch (SocketTimeoutException e) {
            AppLogger.logThrowable(TAG, e);
            rsp.setCode(CODE_TIMEOUT);
        } catch (UnknownHostException | ConnectException e) {
            AppLogger.logThrowable(TAG, e);
            rsp.setCode(CODE_NET_ERROR);
        } catch (IOException e) {
            AppLogger.logThrowable(TAG, e);
            rsp.setCode(CODE_TIMEOUT);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rsp;
    }
}
