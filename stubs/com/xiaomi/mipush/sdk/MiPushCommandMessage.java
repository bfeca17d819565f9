/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served by any registry): the answer to a command.
 */
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {
    private final List<String> commandArguments = new ArrayList<>();

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
