/*
 * Holds the command name that BehaviorRequest puts in each request's command field.
 */
package com.drarinor.cxystatistics.network;

/***
 *
 * Description：用户行为上报URL commend
 */

public class ApiCommands {
    public static final String recordBehaviorCommand = "analysis.userBehavior.product.recordUserBehavior"; //记录用户行为信息
}
