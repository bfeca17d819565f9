/*
 * A titled comment about driving restrictions that can be turned into a key-value map.
 */
package com.talvalio.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarLimitComment implements Serializable {

	private static final long serialVersionUID = 2128930342520203261L;
	
	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	
	/** 标题 **/
	public String title;
	/** 内容 **/
	public String content;
	
	public Map<String, String> getMapInfo(){
		// Builds a new map on every call under the keys "title" and "content", leaving out any
		// that is null or empty, so the map has zero, one or two entries.
		Map<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(title)){
			map.put(KEY_TITLE, title);
		}
		if(!TextUtils.isEmpty(content)){
			map.put(KEY_CONTENT, content);
		}
		return map;
	}
	
}
