/*
 * Holds one received message as a row of the ORMLite table Msg, keyed by the string msgId rather
 * than a generated number. Besides title, content, time and level, it keeps two flags set by
 * callers: read and needs-update. It also holds a type, a type name, a use-detail-link flag, a
 * detail tip and a detail link. Each field has a plain getter and setter, and toString prints
 * every field.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Msg")
public class Msg implements Serializable {

    //消息ID
    public static final String COLUMN_MSG_ID = "msg_id";

    //消息对象
    public static final String COLUMN_MSG_OBJ = "msg_obj";

    //内容
    public static final String COLUMN_MSG_CONTENT = "msg_content";

    //接收时间
    public static final String COLUMN_MSG_TIME = "msg_time";

    //等级
    public static final String COLUMN_MSG_LEVEL = "msg_level";

    //是否已读
    public static final String COLUMN_MSG_IS_READ = "msg_isRead";

    //是否需要更新消息
    public static final String COLUMN_MSG_NEED_UPDATE = "msg_needUpdate";

    //标题
    public static final String COLUMN_MSG_TITLE = "msg_tile";

    //消息类型
    public static final String COLUMN_MSG_TYPE = "msgType";

    //消息类型名称
    public static final String COLUMN_MSG_TYPE_NAME = "msgTypeName";

    //是否使用详情链接
    public static final String COLUMN_MSG_USE_DETAIL_LINK = "useDetailLink";

    //消息详情提示
    public static final String COLUMN_MSG_DETAIL_TIP = "detailTip";

    //消息详情链接
    public static final String COLUMN_MSG_MSG_DETAIL_LINK = "msgDetailLink";


    /**
     * id = true makes msgId a primary key supplied by the caller, not by the database, so the
     * caller sets it before the row is written. A second row with the same msgId breaks the
     * primary key's uniqueness.
     */
    @DatabaseField(columnName = COLUMN_MSG_ID, id = true)
    private String msgId;

    @DatabaseField(columnName = COLUMN_MSG_OBJ)
    private String msgObj;

    @DatabaseField(columnName = COLUMN_MSG_CONTENT)
    private String msgContent;

    /**
     * Time, level and type are kept as free text; no format or range is checked anywhere in this
     * class.
     */
    @DatabaseField(columnName = COLUMN_MSG_TIME)
    private String msgTime;

    @DatabaseField(columnName = COLUMN_MSG_LEVEL)
    private String msgLevel;

    /**
     * Both flags are Java booleans, so a freshly built Msg is unread and not marked for update
     * until setRead or setMsgNeedUpdate says otherwise.
     */
    @DatabaseField(columnName = COLUMN_MSG_IS_READ)
    private boolean isRead;

    @DatabaseField(columnName = COLUMN_MSG_NEED_UPDATE)
    private boolean msgNeedUpdate;

    @DatabaseField(columnName = COLUMN_MSG_TITLE)
    private String msgTitle;

    @DatabaseField(columnName = COLUMN_MSG_TYPE)
    private String msgType;

    @DatabaseField(columnName = COLUMN_MSG_TYPE_NAME)
    private String msgTypeName;

    @DatabaseField(columnName = COLUMN_MSG_USE_DETAIL_LINK)
    private boolean isUseDetailLink;

    @DatabaseField(columnName = COLUMN_MSG_DETAIL_TIP)
    private String msgDetailTip;

    @DatabaseField(columnName = COLUMN_MSG_MSG_DETAIL_LINK)
    private String msgDetailLink;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public boolean isRead() {
        return isRead;
    }

    /**
     * Changes only this object; the msg_isRead column changes once the object is written back
     * through ORMLite.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isMsgNeedUpdate() {
        return msgNeedUpdate;
    }

    public void setMsgNeedUpdate(boolean msgNeedUpdate) {
        this.msgNeedUpdate = msgNeedUpdate;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgTypeName() {
        return msgTypeName;
    }

    public void setMsgTypeName(String msgTypeName) {
        this.msgTypeName = msgTypeName;
    }

    /**
     * Returns false until setUseDetailLink(true) is called. The flag is stored apart from
     * msgDetailLink, so a link can be present while the flag is off.
     */
    public boolean getUseDetailLink() {
        return isUseDetailLink;
    }

    public void setUseDetailLink(boolean useDetailLink) {
        isUseDetailLink = useDetailLink;
    }

    public String getMsgDetailTip() {
        return msgDetailTip;
    }

    public void setMsgDetailTip(String msgDetailTip) {
        this.msgDetailTip = msgDetailTip;
    }

    /**
     * Returns the link text as stored; no URL format is checked, and it is null when never set.
     */
    public String getMsgDetailLink() {
        return msgDetailLink;
    }

    public void setMsgDetailLink(String msgDetailLink) {
        this.msgDetailLink = msgDetailLink;
    }

    @Override
    public String toString() {
        return "Msg{" +
                "msgId='" + msgId + '\'' +
                ", msgObj='" + msgObj + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", msgLevel='" + msgLevel + '\'' +
                ", isRead='" + isRead + '\'' +
                ", msgNeedUpdate=" + msgNeedUpdate +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgTypeName='" + msgTypeName + '\'' +
                ", isUseDetailLink='" + isUseDetailLink + '\'' +
                ", msgDetailTip='" + msgDetailTip + '\'' +
                ", msgDetailLink='" + msgDetailLink + '\'' +
                '}';
    }
}
