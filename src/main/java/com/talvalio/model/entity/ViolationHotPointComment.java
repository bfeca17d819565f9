/*
 * Holds one comment entry in memory only; it has no ORMLite annotations, so it is not mapped to a
 * table by itself. Every field is a String that starts as empty text, including the counts, and
 * getCommentCountInt is the only accessor that turns one of them into a number.
 */
package com.talvalio.model.entity;

import com.drarinor.applib.util.NumberUtil;

public class ViolationHotPointComment {


    /**
     * Because of the empty-string defaults, getters return "" rather than null unless a setter has
     * stored null.
     */
    private String id = "";
    private String headImgUrl = "";
    private String commentator = "";
    private String commentTime = "";
    private String comment = "";
    private String commentCount = "";
    private String hpId = "";
    private String commentReplyURL = "";
    private String commentReplyCount = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(String commentator) {
        this.commentator = commentator;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Delegates to NumberUtil.toInt and passes 0 as the fallback argument; commentReplyCount has
     * no matching numeric accessor and stays text.
     */
    public int getCommentCountInt() {
        return NumberUtil.toInt(commentCount, 0);
    }


    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getHpId() {
        return hpId;
    }

    public void setHpId(String hpId) {
        this.hpId = hpId;
    }

    public String getCommentReplyURL() {
        return commentReplyURL;
    }

    public void setCommentReplyURL(String commentReplyURL) {
        this.commentReplyURL = commentReplyURL;
    }

    public String getCommentReplyCount() {
        return commentReplyCount;
    }

    public void setCommentReplyCount(String commentReplyCount) {
        this.commentReplyCount = commentReplyCount;
    }

    /**
     * commentURL and the later commentFloor are declared among the methods but act like the fields
     * above: empty by default, with plain get and set.
     */
    private String commentURL = "";

    public String getCommentURL() {
        return commentURL;
    }

    public void setCommentURL(String commentURL) {
        this.commentURL = commentURL;
    }


    public String getCommentFloor() {
        return commentFloor;
    }

    public void setCommentFloor(String commentFloor) {
        this.commentFloor = commentFloor;
    }

    private String commentFloor = "";

    /**
     * Prints all eleven fields, each quoted as text, in declaration order except that commentURL
     * and commentFloor come last.
     */
    @Override
    public String toString() {
        return "ViolationHotPointComment{" +
                "id='" + id + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", commentator='" + commentator + '\'' +
                ", commentTime='" + commentTime + '\'' +
                ", comment='" + comment + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", hpId='" + hpId + '\'' +
                ", commentReplyURL='" + commentReplyURL + '\'' +
                ", commentReplyCount='" + commentReplyCount + '\'' +
                ", commentURL='" + commentURL + '\'' +
                ", commentFloor='" + commentFloor + '\'' +
                '}';
    }
}
