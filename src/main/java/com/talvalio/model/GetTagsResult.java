/*
 * Holds a user id, that user's tags and a success value, all as strings. The constants hold the
 * matching key names.
 */
package com.talvalio.model;

public class GetTagsResult {
	public static final String USERID = "userid";
    public static final String USER_TAGS = "usertags";
    public static final String SUCCESS = "success";

	private String userid;
    private String usertags;
    /**
     * success is text rather than a boolean, so callers must compare its string value.
     */
    private String success;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsertags() {
		return usertags;
	}
	public void setUsertags(String usertags) {
		this.usertags = usertags;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
}
