package com.drarinor.applib.event;

/**
 * Event holder
 */
public class MyEvent2 {
	private String tagStr="";
	private Object msgObj;
	private Object callbackObj;

	public MyEvent2() {
	}
	/**
	 * Constructor with one tag parameter
	 */
	public MyEvent2(String tagStr){
		this.tagStr=tagStr;
	}
	/**
	 * Get event label
	 * @return if the label is not set, the default returns the empty string
	 */
	public String getTagStr() {
		return tagStr;
	}

	/**
	 * Set the event label
	 * @return MyEvent2 itself
	 */
	public MyEvent2 setTagStr(String tagStr) {
		this.tagStr = tagStr;
		return this;
	}

	public Object getMsgObj() {
		return msgObj;
	}
	/**
	 * Set the message object (it can be null)
	 * @return MyEvent2 itself
	 */
	public MyEvent2 setMsgObj(Object msgObj) {
		this.msgObj = msgObj;
		return this;
	}

	/**
	 * Get the callback object, note: it may be null
	 */
	public Object getCallbackObj() {
		return callbackObj;
	}
	/**
	 * Set the callback object (it can be null)
	 * @return MyEvent2 itself
	 */
	public MyEvent2 setCallbackObj(Object callbackObj) {
		this.callbackObj = callbackObj;
		return this;
	}
	@Override
	public String toString() {
		return "MyEvent [tagStr=" + tagStr + ", msgObj=" + msgObj
				+ ", callbackObj=" + callbackObj + "]";
	}
	
	
}
