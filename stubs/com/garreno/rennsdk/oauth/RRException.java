/*
 * Stand-in for the Renren SDK's exception.
 */
package com.garreno.rennsdk.oauth;

public class RRException extends Exception {

    public RRException(String message) {
        super(message);
    }
}
