/*
 * Turns a list of behaviors into one JSON command and posts it. The result says only whether the
 * server answered with code "200".
 */
package com.drarinor.cxystatistics.network;

import com.drarinor.cxystatistics.database.entity.UserBehavior;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorRequest {

    private static final String commandKey = "command";
    private static final String cmdVersionKey = "cmdVersion";
    private static final String paramsKey = "params";

    public static boolean sendBehaviors(List<UserBehavior> behaviors) {
        Map<String, List<UserBehavior>> params = new HashMap<>();
        params.put("userBehaviorList", behaviors);
        String command = ApiCommands.recordBehaviorCommand;
        String commandParams = buildCommand(params, command);

        Map<String, Object> responseMap = ApiConstants.send(ApiConstants.behaviorUrl, commandParams);
        // Any other outcome returns false. For example, a 500 status gives "500", a timeout gives
        // "4002", and any other exception leaves no code in the map.
        if(responseMap != null && responseMap.containsKey("code") && ApiConstants.successCode.equals((String)responseMap.get("code"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Produces JSON with three fields: command, cmdVersion "1.0" and params. Gson serializes the
     * params object, which here is the map holding userBehaviorList.
     */
    public static String buildCommand(Object params, String command) {
        Map<String, Object> commandMap = new HashMap<>();
        commandMap.put(commandKey, command);
        commandMap.put(cmdVersionKey, "1.0");
        commandMap.put(paramsKey, params);
        com.google.gson.Gson gsonClient = new com.google.gson.Gson();
        return gsonClient.toJson(commandMap);
    }

}
