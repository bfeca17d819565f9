package com.talvalio.common.range;

/**
 * 证件类型
 */
public enum CertificateType {
    DRIVING_LICENSE
}
