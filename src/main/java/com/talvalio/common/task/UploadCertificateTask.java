/*
 * Uploads a driving-licence image for a certificate and records the outcome locally. An optional
 * non-cancelable progress dialog appears before execution. In the background, the image bytes are
 * Base64-encoded and sent to CarNetManager2, and a CertificatePo with the code, encoded image and
 * DRIVING_LICENSE type is saved as VERIFYING on code 1000 or NOT_ADD otherwise. On the main thread
 * the dialog is dismissed, and UploadCallback receives the response only if the activity is still
 * running.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.drarinor.applib.helper.ProgressDialogs;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.range.CertificateStatus;
import com.talvalio.common.range.CertificateType;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.CertificatePo;
import com.talvalio.model.manager.CertificateManager;
import com.talvalio.util.PhotoUtil;

public class UploadCertificateTask extends AsyncTask<String, Integer, BaseResponse> {
    private String fileNumber;
    private String certificateCode;
    private byte[] imageBytes;
    private String imageBase64;
    private Activity activity;
    private ProgressDialog progressDialog = null;
    private UploadCallback callback;
    /**
     * When false, no dialog is ever shown.
     */
    private boolean showProgress = false;

    private String drivingLicenseNo;

    public UploadCertificateTask(Activity activity, String fileNumber, String certificateCode, String drivingLicenseNo, byte[] imageBytes, boolean showProgress, UploadCallback callback) {
        this.fileNumber = fileNumber;
        this.certificateCode = certificateCode;
        this.imageBytes = imageBytes;
        this.activity = activity;
        this.callback = callback;
        this.showProgress = showProgress;
        this.drivingLicenseNo = drivingLicenseNo;
    }

    @Override
    protected void onPreExecute() {
        // A new task always has a null progressDialog here, so showProgress alone decides.
        if ((progressDialog == null || !progressDialog.isShowing()) && showProgress) {
            progressDialog = ProgressDialogs.showProgressDialogNotCancelable(activity, "", MainApplication.getResString(R.string.upload_certificate));
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        handleResponse(response);
    }

    @Override
    protected BaseResponse doInBackground(String... voids) {
        return uploadCertificate(voids);
    }

    /**
     * The String arguments are unused; every input comes from the constructor.
     */
    protected BaseResponse uploadCertificate(String... voids) {
        imageBase64 = PhotoUtil.bytesToBase64(imageBytes);
        BaseResponse response = CarNetManager2.uploadDrivingLicenseImage(fileNumber, certificateCode, drivingLicenseNo, imageBase64);

        CertificatePo certificate = new CertificatePo();
        certificate.setCertificateCode(certificateCode);
        certificate.setImageString(imageBase64);
        certificate.setType(CertificateType.DRIVING_LICENSE);
        // Any code other than "1000" still saves the encoded image, with NOT_ADD status.
        if (response.getCode().equals("1000")) {
            certificate.setStatus(CertificateStatus.VERIFYING);
        } else {
            certificate.setStatus(CertificateStatus.NOT_ADD);
        }
        // Saved on both outcomes, so the local record reflects the latest attempt.
        CertificateManager.saveCertificate(certificate);

        return response;
    }

    protected void handleResponse(BaseResponse response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            ProgressDialogs.dismissDialog(progressDialog);
        }
        // A finishing or null activity skips the callback, but the dialog has already been
        // dismissed above.
        if (activity != null && !activity.isFinishing()) {
            callback.onResult(response);
            super.onPostExecute(response);
        }
    }

    public interface UploadCallback {
        void onResult(BaseResponse response);
    }
}
