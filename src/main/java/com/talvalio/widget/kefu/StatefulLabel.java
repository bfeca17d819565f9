/*
 * Holds a mutable pair of an integer state and a text, both set in the constructor and changeable
 * through setters.
 */
package com.talvalio.widget.kefu;

/**
 * 带状态的标签文字
 */

public class StatefulLabel {

	/**
	 * 带状态的标签
	 * 
	 * @param state
	 *            状态
	 * @param text
	 *            内容
	 */
	public StatefulLabel(int state, String text) {
		this.state = state;
		this.text = text;
	}

	private int state;
	private String text;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
