/*
 * Wraps one HttpURLConnection for a single request: the constructor parses the URL and creates the
 * connection object, the caller applies method, timeout and headers through applyConfig or the
 * separate setters, calls connect, then reads the status and body. Each step catches its own
 * exceptions and only logs them. Failures therefore show up as a null connection, a response code
 * of 0, an empty string or array, or a null stream rather than as thrown exceptions.
 */
package com.talvalio.http;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpConnector {
    private static final String TAG = HttpConnector.class.getSimpleName();

    /**
     * Stays null when the URL could not be parsed or opened, and every later call that uses it
     * then fails.
     */
    private HttpURLConnection connection = null;
    private URL url = null;
    private int timeout;
    private String keyVersion;
    private String version;
    private String method;


    public HttpConnector(String method, String strUrl, int timeout, String keyVersion) {
        this.method = method;
        this.timeout = timeout;
        this.keyVersion = keyVersion;

        // Read once here and sent later as the Version header by setCommonHeaders.
        this.version = AppUtils.getVersionName(MainApplication.getInstance());
        try {
            this.url = new URL(strUrl);
        } catch (MalformedURLException e) {
            AppLogger.logError(e, TAG);
        } catch (Exception e) {
            AppLogger.logError(e, TAG);
        }

        // This only creates the connection object; no network traffic happens until connect or a
        // read. If parsing failed, url is null, and the resulting exception is logged inside
        // openConnection.
        openConnection();
    }

    private void openConnection() {
        try {
            this.connection = (HttpURLConnection) this.url.openConnection();
        } catch (IOException e) {
            AppLogger.logError(e, TAG);
        } catch (Exception e) {
            AppLogger.logError(e, TAG);
        }
    }

    public void setHeader(String key, String value) {
        try {
            this.connection.setRequestProperty(key, value);
        } catch (Exception e) {
            AppLogger.logError(e, TAG);
        }
    }

    /**
     * Only IOException is caught here, so an unchecked exception reaches the caller.
     */
    public void connect() {
        try {
            this.connection.connect();
        } catch (IOException e) {
            AppLogger.logError(e, TAG);
        }
    }

    /**
     * HttpURLConnection reports -1 for a reply that is not valid HTTP, so 0 marks only a failure
     * that was caught and logged here.
     */
    public int getResponseCode() {
        int responseCode = 0;
        try {
            responseCode = this.connection.getResponseCode();
        } catch (Exception e) {
            AppLogger.logError(e, TAG);
        }
        return responseCode;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public void setRequestMethod() {
        try {
            this.connection.setRequestMethod(this.method);
        } catch (ProtocolException e) {
            AppLogger.logError(e, TAG);
        } catch (Exception e) {
            AppLogger.logError(e, TAG);
        }
    }

    public void setConnectTimeout() {
        try {
            this.connection.setConnectTimeout(this.timeout);
        } catch (Exception e) {
            AppLogger.logError(e, TAG);
        }
    }

    /**
     * Every value is fixed except Key-Version, taken from the constructor, and Version, taken from
     * the app's version name. This must run before connect, because HttpURLConnection rejects
     * request properties once connected; that rejection is only logged.
     */
    public void setCommonHeaders() {
        try {
            this.connection.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            this.connection.setRequestProperty("Accept-Language", "zh-CN");
            this.connection.setRequestProperty("Charset", "UTF-8");
            this.connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/533.4 (KHTML, like Gecko) Chrome/5.0.375.126 Safari/533.4 ChromePlus/1.4.1.0)");
            this.connection.setRequestProperty("Connection", "Keep-Alive");
            this.connection.setRequestProperty("Key-Version", this.keyVersion);
            this.connection.setRequestProperty("Version", this.version);
        } catch (Exception e) {
            AppLogger.logError(e, TAG);
        }
    }

    /**
     * Reads the body in chunks of up to 1024 bytes until read returns -1, then decodes it as
     * UTF-8; a 2500-byte body might arrive as 1024, 1024 and 452. For an error status
     * getInputStream throws IOException, so the result is an empty string.
     */
    public String readString() {
        String strContent = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] tmp = new byte[1024];
            InputStream is = this.connection.getInputStream();
            if (is != null) {
                do {
                    int len = is.read(tmp, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    baos.write(tmp, 0, len);
                } while (true);
            }
            strContent = new String(baos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            AppLogger.logError(e, TAG);
        }
        return strContent;
    }

    /**
     * Returns the bytes gathered before any IOException, which may be an empty array.
     */
    public byte[] readBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] tmp = new byte[1024];
            InputStream is = this.connection.getInputStream();
            if (is != null) {
                do {
                    int len = is.read(tmp, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    baos.write(tmp, 0, len);
                } while (true);
            }
        } catch (IOException e) {
            AppLogger.logError(e, TAG);
        }
        return baos.toByteArray();
    }

    public byte[] readErrorBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] tmp = new byte[1024];
            // getErrorStream returns null when there is no error body, and the loop is then
            // skipped, giving an empty array.
            InputStream is = this.connection.getErrorStream();
            if (is != null) {
                do {
                    int len = is.read(tmp, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    baos.write(tmp, 0, len);
                } while (true);
            }
        } catch (IOException e) {
            AppLogger.logError(e, TAG);
        }
        return baos.toByteArray();
    }

    /**
     * Null when opening the stream throws IOException.
     */
    public InputStream getInputStream() {
        InputStream is = null;
        try {
            is = this.connection.getInputStream();
        } catch (IOException e) {
            AppLogger.logError(e, TAG);
        }
        return is;
    }

    /**
     * All three steps must run before connect; a failure in one is logged and does not stop the
     * next.
     */
    public void applyConfig() {
        this.setRequestMethod();
        this.setConnectTimeout();
        this.setCommonHeaders();
    }
}
