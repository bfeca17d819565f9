package com.taobao.applink.params;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.applink.util.HashUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/** AppLink's signed parameters: the sign in group0 must be the hash of the other groups' sorted characters and salt. */
public class SignedParamsTest {

    private static SignedParams parse(String sign, String itemId) throws Exception {
        SignedParams params = new SignedParams();
        params.parseGroups(new JSONObject().put("group0", new JSONObject().put("sign", sign))
                .put("group1", new JSONObject().put("itemId", itemId)));
        return params;
    }

    @Test
    public void signOfTheGroupsIsVerifiedAndAChangedValueIsNot() throws Exception {
        char[] chars = "group1itemId42SIGN_SALT_PLACEHOLDER".toCharArray();
        Arrays.sort(chars);
        String sign = HashUtil.digest(new String(chars).getBytes("UTF-8"));
        assertTrue(parse(sign, "42").verify());
        assertFalse(parse(sign, "43").verify());
        assertFalse(new SignedParams().verify());
    }
}
