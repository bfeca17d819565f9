/*
 * Stores a copy of a travel-permit record in its own table "LaissezPasser4Renew". It reuses every
 * @DatabaseField mapping inherited from LaissezPasser, which ORMLite reads from superclass fields.
 * The copy constructor fills it from an existing record.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "LaissezPasser4Renew")
public class LaissezPasser4Renew extends LaissezPasser implements Serializable {

	public LaissezPasser4Renew() {
		super();
	}

	/**
	 * Copies srvId and the same fifteen fields that setBean copies, but not id, so the copy gets
	 * its own generated id in this table. A null bean yields an empty copy with validStat -1.
	 */
	public LaissezPasser4Renew(LaissezPasser bean) {
		super();

		if (bean != null) {
			this.setSrvId(bean.getSrvId());
			this.setLaissezPasserNo(bean.getLaissezPasserNo());
			this.setFirstName(bean.getFirstName());
			this.setLastName(bean.getLastName());
			this.setName(bean.getName());
			this.setBirthday(bean.getBirthday());
			this.setLaissezPasserVld(bean.getLaissezPasserVld());
			this.setHouseholdName(bean.getHouseholdName());
			this.setHouseholdCode(bean.getHouseholdCode());
			this.setHouseholdId(bean.getHouseholdId());
			this.setHouseholdCityName(bean.getHouseholdCityName());
			this.setHouseholdProId(bean.getHouseholdProId());
			this.setHouseholdProName(bean.getHouseholdProName());
			this.setValidStat(bean.getValidStat());
			this.setValidFailRsn(bean.getValidFailRsn());
			this.setUpdateTime(bean.getUpdateTime());
		}
	}

	@Override
	public String toString() {
		return "LaissezPasser4Renew{} " + super.toString();
	}
}
