/*
 * Stand-in for the Renren SDK's access token: what a Renren sign-in gives the app.
 */
package com.garreno.rennsdk;

public class AccessToken {

    public enum Type {
        Bearer, MAC
    }

    public Type type;
    public String accessToken;
    public String refreshToken;
    public String macKey;
    public String macAlgorithm;
    public String accessScope;
    public long expiresIn;
    public long requestTime;
}
