/*
 * Keeps a list of Violation entries alongside the fields inherited from BaseSubmitOrder2.
 */
package com.drarinor.chinapost.bean;

import java.util.ArrayList;
import java.util.List;

public class ViolationListHolder extends BaseSubmitOrder2 {
	List<Violation> violations = new ArrayList<>();

	public List<Violation> getViolations() {
		return violations;
	}

	/**
	 * Refills the owned list rather than replacing it; a null or empty argument leaves it cleared.
	 */
	public void setViolations(List<Violation> violations) {
		this.violations.clear();
		if (violations != null && violations.size() > 0) {
			this.violations.addAll(violations);
		}
	}
	
}
