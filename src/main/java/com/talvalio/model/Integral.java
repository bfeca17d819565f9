/*
 * Holds a points total and its tip text, both starting empty.
 */
package com.talvalio.model;

public class Integral {

    public String totalIntegral = "";//积分总数
    public String totalIntegralTip = "";//积分提示(已连续签到12天, 领取210积分)


}
