/*
 * OrmLite entity for the certificate table. Each row records one certificate: its type,
 * certificate code, review status, an image string and the review failure comments. The database
 * generates id on insert. Every field names its column through a COLUMN_ constant, so a column
 * name is defined in one place.
 */
package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.common.range.CertificateStatus;
import com.talvalio.common.range.CertificateType;

import java.io.Serializable;

@DatabaseTable(tableName = "certificate")
public class CertificatePo implements Serializable{

    /**
     * Fixed serialVersionUID, so Java serialization uses this value instead of computing one.
     */
    private static final long serialVersionUID = -4790365780877514219L;

    /**
     * The generated key also binds its column name explicitly through COLUMN_ID.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    private int id;
    
    //证件类型
    @DatabaseField(columnName = COLUMN_TYPE)
    private CertificateType type;
    
    //驾驶证证件号
    @DatabaseField(columnName = COLUMN_CERTIFICATE_CODE)
    private String certificateCode; 
    
    //审核状态
    @DatabaseField(columnName = COLUMN_STATUS)
    private CertificateStatus status;
    
    /**
     * The image string is persisted exactly as set; no encoding or size check happens here.
     */
    @DatabaseField(columnName = COLUMN_IMAGE_STRING)
    private String imageString;
    
    //审核失败原因
    @DatabaseField(columnName = COLUMN_COMMENTS)
    private String comments;
    
    /**
     * Column names differ from field names, e.g. certificateCode maps to certificate_code, so
     * queries must use these constants and not the field names.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CERTIFICATE_CODE = "certificate_code";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_IMAGE_STRING = "image_string";
    public static final String COLUMN_COMMENTS = "comments";
    
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CertificateType getType() {
        return type;
    }

    public void setType(CertificateType type) {
        this.type = type;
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
        // Includes the whole imageString, so the output is as long as that string.
        return "CertificatePo [id=" + id + ", type=" + type + ", certificateCode=" + certificateCode + ", status="
                + status + ", imageString=" + imageString + ", comments=" + comments + "]";
    }

}
