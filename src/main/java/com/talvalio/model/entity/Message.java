/*
 * Holds one pushed message as a row of the ORMLite table Message, keyed by a message id the caller
 * supplies rather than a generated one. Besides the basic type, content, time, level and read
 * fields, it carries the push title, the business type and its name, and an optional detail link
 * with its hint text. msgObj keeps the message object as raw JSON text. Nothing here parses or
 * validates these values: each accessor reads or writes its field directly, and toString prints
 * every persisted field for logging.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 消息
 */
@DatabaseTable(tableName = "Message")
public class Message implements Serializable {

    /**
     * Fixed serial version; changing it makes copies serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 9044548832923473214L;

    /**
     * Column names used in the annotations below. Changing a value renames that column, so rows in
     * a table that was already created would no longer map onto the field.
     */
    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_MSG_TYPE = "msg_type";
    public static final String COLUMN_MSG_OBJ = "msg_obj";
    public static final String COLUMN_MSG_CONTENT = "msg_content";
    public static final String COLUMN_MSG_TIME = "msg_time";
    public static final String COLUMN_MSG_LEVEL = "msg_level";
    public static final String COLUMN_MSG_ISREAD = "msg_isRead";
    public static final String COLUMN_MSG_NEED_UPDATE = "msg_needUpdate";

    /**
     * Columns for the push display fields. They map like the others and read back as null on rows
     * where they were never set.
     */
    public static final String COLUMN_MSG_TITLE = "msg_tile"; // 推送标题
    public static final String COLUMN_MSG_BIZTYPE = "bizType"; // 推送业务类型
    public static final String COLUMN_MSG_BIZTYPE_NAME = "bizTypeName"; // 业务类型名称
    public static final String COLUMN_MSG_USE_DETAIL_LINK = "useDetailLink"; // 是否使用详情字段
    public static final String COLUMN_MSG_DETAIL_TIP = "detailTip"; // 更多文字的提示
    public static final String COLUMN_MSG_MSG_DETAIL_LINK = "msgDetailLink"; // 前往URL


    /**
     * id = true makes msgId the primary key without generating it. It must therefore be set before
     * the row is created, and a second create with the same id collides with the existing row.
     */
    @DatabaseField(columnName = COLUMN_MSG_ID, id = true)
    private String msgId; // 推送消息ID
    @DatabaseField(columnName = COLUMN_MSG_TYPE)
    private String msgType; // 消息类型
    @DatabaseField(columnName = COLUMN_MSG_OBJ)
    private String msgObj; // 消息对象的Json
    @DatabaseField(columnName = COLUMN_MSG_CONTENT)
    private String msgContent; // 消息内容
    @DatabaseField(columnName = COLUMN_MSG_TIME)
    private String msgTime; // 消息推送时间
    @DatabaseField(columnName = COLUMN_MSG_LEVEL)
    private String msgLevel; // 消息等级
    /**
     * Read state is stored as text, not as a boolean, so callers compare string values; this class
     * defines none of them.
     */
    @DatabaseField(columnName = COLUMN_MSG_ISREAD)
    private String msgIsRead; // 消息是否已读
    /**
     * This is a primitive boolean, so a message built without calling the setter stores false.
     */
    @DatabaseField(columnName = COLUMN_MSG_NEED_UPDATE)
    private boolean msgNeedUpdate; // 消息是否需要更新

    @DatabaseField(columnName = COLUMN_MSG_TITLE)
    private String msgTitle; // 推送标题
    @DatabaseField(columnName = COLUMN_MSG_BIZTYPE)
    private String msgBizType; // 推送业务类型
    @DatabaseField(columnName = COLUMN_MSG_BIZTYPE_NAME)
    private String msgBizTypeName; // 业务类型名称
    @DatabaseField(columnName = COLUMN_MSG_USE_DETAIL_LINK)
    private String msgUseDetailLink; // 是否使用详情字段
    @DatabaseField(columnName = COLUMN_MSG_DETAIL_TIP)
    private String msgDetailTip; // 更多文字的提示
    @DatabaseField(columnName = COLUMN_MSG_MSG_DETAIL_LINK)
    private String msgDetailLink; // 前往URL

    /**
     * ORMLite builds instances through this no-argument constructor when it reads rows, and then
     * fills in the annotated fields.
     */
    public Message() {
    }



    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(String msgObj) {
        this.msgObj = msgObj;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgLevel() {
        return msgLevel;
    }

    public void setMsgLevel(String msgLevel) {
        this.msgLevel = msgLevel;
    }

    public String getMsgIsRead() {
        return msgIsRead;
    }

    public void setMsgIsRead(String msgIsRead) {
        this.msgIsRead = msgIsRead;
    }

    public boolean isMsgNeedUpdate() {
        return msgNeedUpdate;
    }

    public void setMsgNeedUpdate(boolean msgNeedUpdate) {
        this.msgNeedUpdate = msgNeedUpdate;
    }

    public String getMsgBizType() {
        return msgBizType;
    }

    public void setMsgBizType(String msgBizType) {
        this.msgBizType = msgBizType;
    }

    public String getMsgBizTypeName() {
        return msgBizTypeName;
    }

    public void setMsgBizTypeName(String msgBizTypeName) {
        this.msgBizTypeName = msgBizTypeName;
    }

    public String getMsgUseDetailLink() {
        return msgUseDetailLink;
    }

    public void setMsgUseDetailLink(String msgUseDetailLink) {
        this.msgUseDetailLink = msgUseDetailLink;
    }

    public String getMsgDetailTip() {
        return msgDetailTip;
    }

    public void setMsgDetailTip(String msgDetailTip) {
        this.msgDetailTip = msgDetailTip;
    }

    public String getMsgDetailLink() {
        return msgDetailLink;
    }

    public void setMsgDetailLink(String msgDetailLink) {
        this.msgDetailLink = msgDetailLink;
    }

    @Override
    public String toString() {
        // Lists all fourteen persisted fields. msgObj and the link texts are printed in full, so
        // long JSON produces long log lines.
        return "Message{" +
                "msgId='" + msgId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgObj='" + msgObj + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", msgLevel='" + msgLevel + '\'' +
                ", msgIsRead='" + msgIsRead + '\'' +
                ", msgNeedUpdate=" + msgNeedUpdate +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgBizType='" + msgBizType + '\'' +
                ", msgBizTypeName='" + msgBizTypeName + '\'' +
                ", msgUseDetailLink='" + msgUseDetailLink + '\'' +
                ", msgDetailTip='" + msgDetailTip + '\'' +
                ", msgDetailLink='" + msgDetailLink + '\'' +
                '}';
    }
}
