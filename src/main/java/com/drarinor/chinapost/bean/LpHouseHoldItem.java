/*
 * Extends CityItem with a household code that is set once in the constructor and has no setter;
 * the other five arguments go straight to CityItem.
 */
package com.drarinor.chinapost.bean;

public class LpHouseHoldItem extends CityItem {
    private String houseHoldCode;

    public LpHouseHoldItem(String houseHoldCode, String nameItem, String nameHzpy, String postCode, String pyCode, boolean isMuni) {
        super(nameItem, nameHzpy, postCode, pyCode, isMuni);
        this.houseHoldCode = houseHoldCode;
    }

    public String getHouseHoldCode() {
        return houseHoldCode;
    }

    /**
     * Prints the household code first, then appends CityItem's own text.
     */
    @Override
    public String toString() {
        return "LpHouseHolditem{" +
                "houseHoldCode='" + houseHoldCode + '\'' + "} " + super.toString();
    }
}
