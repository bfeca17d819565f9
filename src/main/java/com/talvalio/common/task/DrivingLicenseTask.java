/*
 * Queries a driving-license image by license number and file number, saves a successful answer as
 * a certificate, and reports progress to a callback in three steps. Step 1 comes from onPreExecute
 * and step 2 from the worker thread as the query starts. Step 3 comes from onPostExecute and
 * carries the outcome and, on success, the certificate.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvalio.common.range.CertificateType;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.model.CertificatePo;
import com.talvalio.model.GetDrivingLicenseResult;
import com.talvalio.model.manager.CertificateManager;

public class DrivingLicenseTask extends AsyncTask<Void, Integer, GetDrivingLicenseResult> {

    /**
     * Every step calls the callback without a null check, so a non-null callback is required. Step
     * 2 arrives on the background thread, where Android views must not be touched.
     */
    public interface DrivingLicenseCallback {
        // step 1: before start, 2: querying, 3: finished
        void onStepChanged(final int step, final boolean success, final CertificatePo certificate);
    }

    private String licenseNo, fileNo;
    private DrivingLicenseCallback callback;

    public DrivingLicenseTask(String licenseNo, String fileNo, DrivingLicenseCallback callback) {
        this.licenseNo = licenseNo;
        this.fileNo = fileNo;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStepChanged(1, false, null);
        super.onPreExecute();
    }

    @Override
    protected GetDrivingLicenseResult doInBackground(Void... params) {
        return queryLicense(params);
    }

    protected GetDrivingLicenseResult queryLicense(Void... params) {
        callback.onStepChanged(2, false, null);
        // If either number is empty or null, no request is made and null is returned, which
        // onLicenseResult reports as a failed step 3.
        if (!TextUtils.isEmpty(licenseNo) && !TextUtils.isEmpty(fileNo)) {
            return CarNetManager2.getDrivingLicenseImage(licenseNo, fileNo);
        }
        return null;
    }

    @Override
    protected void onPostExecute(GetDrivingLicenseResult result) {
        onLicenseResult(result);
    }

    protected void onLicenseResult(GetDrivingLicenseResult result) {
        // A null result and a result whose isSuccess is false both end in step 3 with success
        // false and no certificate.
        if (result != null && result.isSuccess()) {
            CertificatePo certificate = new CertificatePo();
            certificate.setCertificateCode(result.getCertificateCode());
            certificate.setComments(result.getComments());
            certificate.setImageString(result.getImageString());
            certificate.setStatus(result.getStatus());
            // The type is always DRIVING_LICENSE. The certificate is saved before step 3 fires, so
            // a listener that reads CertificateManager in its callback already finds it.
            certificate.setType(CertificateType.DRIVING_LICENSE);

            CertificateManager.saveCertificate(certificate);
            callback.onStepChanged(3, true, certificate);
        } else {
            callback.onStepChanged(3, false, null);
        }
        super.onPostExecute(result);
    }
}
