/*
 * Pairs one Car with the list of its Violation records.
 */
package com.drarinor.chinapost.bean;

import java.util.ArrayList;
import java.util.List;

public class CarViolation {

    /**
     * Both fields start non-null, so the getters never return null unless a setter was given null;
     * setViolations keeps the caller's list itself.
     */
    private List<Violation> violations = new ArrayList<Violation>();

    private Car car = new Car();

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

    public  List<Violation> getViolations(){
        return violations;
    }


    public void setCar(Car car) {
        this.car = car;
    }

    public Car getCar(){
        return car;
    }

    @Override
    public String toString() {
        // The list is labelled "listViolation" here although the field is named violations.
        return "CarViolation{" +
                "listViolation=" + violations +
                ", car=" + car +
                '}';
    }
}
