/*
 * Image upload fields, each starting as an empty string rather than null.
 */
package com.talvalio.model;

public class ImageEntity {
	public String image_format = "";
	public String image_type = "";
	public String image_content = "";
	public String upload_channel = "";
	public String ex_id = "";
	
	
}
