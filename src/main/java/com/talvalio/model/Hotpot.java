/*
 * A location with its display name, a reason and an occurrence count, ordered by count for
 * ranking.
 */
package com.talvalio.model;

public class Hotpot implements Comparable<Object>{
	public Hotpot(String locationName, String location, String reason,
			int count) {
		super();
		LoctionName = locationName;
		Loction = location;
		Reason = reason;
		this.count = count;
	}
	
	public Hotpot(){}
	
	private String LoctionName;
	private String Loction;
	private String Reason;
	private int count;
	
	public String getLoctionName() {
		return LoctionName;
	}
	public void setLoctionName(String locationName) {
		LoctionName = locationName;
	}
	public String getLoction() {
		return Loction;
	}
	public void setLoction(String location) {
		Loction = location;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * 按次数降序排序
	 */
	@Override
	public int compareTo(Object arg0) {
		// Casts the argument to Hotpot, so comparing with any other type throws
		// ClassCastException. It returns 1 when the other count is larger, so sorting puts higher
		// counts first: counts 3, 9, 5 sort to 9, 5, 3. Equal counts return 0 and keep their
		// relative order under a stable sort.
		Hotpot temp=(Hotpot)arg0;
		if(temp.count>this.count){
			return 1;
		}else if(temp.count<this.count){
			return -1;
		}else {
			return 0;
		}
	}

}
