/*
 * Holds one brand for the indexed brand list. As a ContactItem it reports fullBrand as the full
 * name and brandName as the nick name. The nick name is what the row shows and what becomes the
 * selected brand name when the row is tapped. toString shows only the id and the full brand.
 */
package com.talvalio.ui.carmodel;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;

public class CarBrandItem implements ContactItem {

	String brandId;
	String brandName;
	String brandCode;
	String fullBrand;
	String logoUrl;

	public CarBrandItem(String brandId, String brandName, String brandCode,
			String fullBrand, String logoUrl) {
		this.brandId = brandId;
		this.brandName = brandName;
		this.brandCode = brandCode;
		this.fullBrand = fullBrand;
		this.logoUrl = logoUrl;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	@Override
	public String getItemFullName() {
		return fullBrand;
	}

	@Override
	public String getItemNickName() {
		return brandName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setFullBrand(String fullBrand) {
		this.fullBrand = fullBrand;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	@Override
	public String toString() {
		return "CarBrand [id=" + brandId + ", fullInfo=" + fullBrand + "]";
	}


}
