package com.talvalio.common.range;

/**
 * 证件（驾驶证）审核状态
 */
public enum CertificateStatus {
    NOT_ADD("0"), VERIFYING("1"), VERIFIED("2"), VERIFY_FAILED("3");

    private final String number;

    CertificateStatus(String number) {
        this.number = number;
    }

    public static CertificateStatus getCertificateStatusByNumberStr(String number) {
        for (CertificateStatus status : values()) {
            if (status.number.equals(number)) {
                return status;
            }
        }
        return NOT_ADD;
    }
}
