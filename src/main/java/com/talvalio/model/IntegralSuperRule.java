/*
 * Pairs a name with a nullable Integer sort value, both public.
 */
package com.talvalio.model;

public class IntegralSuperRule {

    public String name;
    public Integer sort;

}
