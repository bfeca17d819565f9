/*
 * Result of a driving licence lookup: a success flag, certificate code, review status, image
 * string and comments. Every field has a default: false, empty strings and
 * CertificateStatus.NOT_ADD. A fresh instance therefore reads as an unsuccessful lookup with
 * nothing added.
 */
package com.talvalio.model;

import com.talvalio.common.range.CertificateStatus;

public class GetDrivingLicenseResult {

    private boolean success = false;
    private String certificateCode = "";
    /**
     * Starts as NOT_ADD rather than null, so callers can compare the status without a null check
     * unless a setter was given null.
     */
    private CertificateStatus status = CertificateStatus.NOT_ADD;
    private String imageString = "";
    private String comments = "";
    
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public CertificateStatus getStatus() {
        return status;
    }

    public void setStatus(CertificateStatus status) {
        this.status = status;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    @Override
    public String toString() {
        return "GetDrivingLicenseResult [success=" + success + ", certificateCode=" + certificateCode + ", status="
                + status + ", imageString=" + imageString + ", comments=" + comments + "]";
    }

}
