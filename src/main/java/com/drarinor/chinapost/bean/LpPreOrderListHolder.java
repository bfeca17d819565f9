/*
 * Keeps a list of LpPreOrder entries alongside the fields inherited from BaseSubmitOrder2.
 */
package com.drarinor.chinapost.bean;

import java.util.ArrayList;
import java.util.List;

public class LpPreOrderListHolder extends BaseSubmitOrder2 {
	List<LpPreOrder> preOrders = new ArrayList<>();

	public List<LpPreOrder> getPreOrders() {
		return preOrders;
	}

	/**
	 * Replaces the contents of the owned list instead of swapping the reference, so a list
	 * obtained earlier from getPreOrders sees the new entries.
	 */
	public void setPreOrders(List<LpPreOrder> preOrders) {
		this.preOrders.clear();
		this.preOrders.addAll(preOrders);
	}
}
