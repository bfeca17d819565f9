/*
 * Stores and reads certificate records through the CertificateDao singleton and keeps each
 * certificate's image outside the table. saveCertificate decodes the base64 imageString into a
 * bitmap, saves it in PhotoCache under the certificate code and blanks the field before inserting.
 * getCertificate reads the cached text back into imageString. Each certificate code is kept to a
 * single row by deleting existing matches before the insert. Status updates load the record
 * through getCertificate and blank the image again before writing it back.
 */
package com.talvalio.model.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.range.CertificateStatus;
import com.talvalio.dao.CertificateDao;
import com.talvalio.model.CertificatePo;
import com.talvalio.util.PhotoCache;
import com.talvalio.util.PhotoUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CertificateManager {
    public static final String TAG = "CertificateManager";

    /**
     * 添加一个CertificatePo，同编码的旧记录会先被删除
     *
     * @param certificate 要保存的证书
     * @return 是否保存成功
     */
    public static boolean saveCertificate(final CertificatePo certificate) {
        boolean result = false;
        // A null certificate returns false without touching the database.
        if (certificate != null) {
            try {
                CertificateDao.getInstance().runInTransaction(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        //查询条件
                        Map<String, Object> map = new HashMap<>();
                        map.put("certificate_code", certificate.getCertificateCode());
                        // Every row with the same certificate_code is deleted, not only the first,
                        // so the insert below leaves one row for the code.
                        List<CertificatePo> certificatePos = CertificateDao.getInstance().queryByFields(map, CertificatePo.class);
                        if (certificatePos != null) {
                            for (CertificatePo po : certificatePos) {
                                CertificateDao.getInstance().delete(po);
                            }
                        }
                        //对传入的对象的ImageString 单独存储，不放在表格字段中。
                        if (!TextUtils.isEmpty(certificate.getImageString())) {
                            // Decode or save failures are caught here and only logged; the
                            // transaction goes on and the record is still inserted, with an empty
                            // imageString.
                            try {
                                Bitmap mBitmap = PhotoUtil.base64ToBitmap(certificate.getImageString());
                                if (mBitmap != null) {
                                    PhotoCache.saveBitmap(mBitmap, certificate.getCertificateCode());
                                    // The bitmap is only needed to write the cache file, so it is
                                    // recycled as soon as the save returns.
                                    mBitmap.recycle();
                                }
                            } catch (Exception ex) {
                                AppLogger.logError(TAG, "An error occur when decodeBase64BmpString or savaBitmap", ex);
                            }
                            // Blanking the field keeps the image data out of the table row; this
                            // also changes the caller's object.
                            certificate.setImageString("");
                        } else {
                            AppLogger.error(TAG, "return null");
                        }

                        CertificateDao.getInstance().create(certificate);
                        return null;
                    }
                });

                // true once runInTransaction returns; only an SQLException leaves it false, and
                // other exceptions propagate.
                result = true;

            } catch (SQLException e) {
                AppLogger.logError(TAG, "Fail to add certificate by ormlite", e);
            }
        }
        return result;
    }


    /**
     * 根据证书编码查询CertificatePo，并从缓存读取图片
     *
     * @param certificateCode 证书编码
     * @return 查到的证书，没有时返回null
     */
    public static CertificatePo getCertificate(final String certificateCode) {
        CertificatePo result = null;

        try {
            //查询条件
            Map<String, Object> map = new HashMap<>();
            map.put("certificate_code", certificateCode);
            List<CertificatePo> list = CertificateDao.getInstance().queryByFields(map, CertificatePo.class);
            if (list != null && list.size() > 0) {
                result = list.get(0);

                // The image is read by the stored row's code; an empty read leaves imageString as
                // stored, which saveCertificate set to empty.
                String imageString = PhotoCache.readTextFile(result.getCertificateCode());
                if (!TextUtils.isEmpty(imageString)) {
                    result.setImageString(imageString);
                }

            }


        } catch (SQLException e) {
            AppLogger.logError(TAG, "Fail to get certificate with " + certificateCode + "by use ormlite", e);
            result = null;
        } catch (Exception e) {
            // An SQLException resets result to null, but any other exception, such as one from
            // reading the cache, keeps the row already found and returns it without its image.
            AppLogger.logError(TAG, "An error occur in getCertificate(String certificateCode)", e);
        }

        return result;
    }


    /**
     * 如果证书存在，更新其状态
     *
     * @param certificateCode 证书编号
     * @param status          状态
     */
    public static boolean updateCertificateStatusIfExsist(final String certificateCode, final CertificateStatus status) {
        boolean result = false;
        try {

            CertificateDao.getInstance().runInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    // getCertificate swallows its own errors and returns null, so a missing or
                    // unreadable certificate skips the update and the method still returns true.
                    CertificatePo temp = getCertificate(certificateCode);
                    if (temp != null) {
                        temp.setStatus(status);
                        // getCertificate loaded the cached image into imageString; blanking it
                        // before update keeps that data out of the table.
                        temp.setImageString("");
                        CertificateDao.getInstance().update(temp);
                    }
                    return null;
                }
            });
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(TAG, "An error occur when updateCertificateStatusIfExsist by ormlite", e);
            result = false;
        }

        return result;
    }



}
