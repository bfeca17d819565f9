/*
 * Holds request parameters as named groups of string pairs and checks them against a signature.
 * parseGroups fills the groups from a JSON object whose members are objects of string values.
 * verify recomputes a digest over every group except group0 and compares it with group0's "sign"
 * entry. Groups and keys come in HashMap order, but sorting the characters before hashing makes
 * the digest the same for any order.
 */
package com.taobao.applink.params;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.taobao.applink.util.HashUtil;

public final class SignedParams
{
  public String appKey;
  public String method;
  public Map<String, Map<String, String>> groups = new HashMap();
  public String nonce;
  public long timestamp;
  public String sessionId;

  // Hashes the sorted characters of every group except "group0", together with a salt.
  private String computeSign()
  {
    StringBuilder builder = new StringBuilder();
    Iterator<String> groupIterator = this.groups.keySet().iterator();
    while (groupIterator.hasNext())
    {
      String groupName = groupIterator.next();
      if ("group0".equals(groupName))
        continue;
      builder.append(groupName);
      Map<String, String> group = this.groups.get(groupName);
      Iterator<String> keyIterator = group.keySet().iterator();
      while (keyIterator.hasNext())
      {
        String key = keyIterator.next();
        String value = group.get(key);
        builder.append(key).append(value);
      }
    }
    String sign;
    try
    {
      // Sorting the characters, so that "b2a1" becomes "12ab", makes any ordering of the same
      // groups and pairs give the same string.
      char[] chars = builder.append("SIGN_SALT_PLACEHOLDER").toString().toCharArray();
      Arrays.sort(chars);
      // If UTF-8 is unsupported, sign is null, which verify then treats as a mismatch.
      sign = HashUtil.digest(new String(chars).getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      sign = null;
    }
    return sign;
  }

  /**
   * A JSONException stops parsing where it happens. Groups already put stay, and the group being
   * read is dropped.
   */
  public final void parseGroups(JSONObject json)
  {
    try
    {
      Iterator<String> groupIterator = json.keys();
      while (groupIterator.hasNext())
      {
        Map<String, String> group = new HashMap<String, String>();
        String groupName = groupIterator.next();
        JSONObject groupJson = json.getJSONObject(groupName);
        Iterator<String> keyIterator = groupJson.keys();
        while (keyIterator.hasNext())
        {
          String key = keyIterator.next();
          String value = groupJson.getString(key);
          group.put(key, value);
        }
        this.groups.put(groupName, group);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public final boolean verify()
  {
    // No groups, no group0 or no sign entry each give false.
    boolean empty = this.groups.isEmpty();
    boolean verified = false;
    if (!empty)
    {
      String expected = computeSign();
      Map<String, String> group0 = this.groups.get("group0");
      if (group0 != null)
      {
        String sign = group0.get("sign");
        if ((sign != null) && (sign.equals(expected)))
          verified = true;
      }
    }
    return verified;
  }
}
