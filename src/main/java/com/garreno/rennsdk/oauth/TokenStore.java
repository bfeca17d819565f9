package com.garreno.rennsdk.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.garreno.rennsdk.AccessToken;

/**
 * Persists token fields in the private shared-preferences file named after the app package,
 * through one editor that commits after every put or remove. Token types are stored as ints:
 * Bearer as 0 and MAC as 1.
 */
public class TokenStore
{
  private static TokenStore instance;
  private SharedPreferences.Editor editor;
  private SharedPreferences prefs;

  public TokenStore(Context context)
  {
    this.prefs = context.getSharedPreferences(context.getPackageName(), 0);
    this.editor = this.prefs.edit();
  }

  /**
   * Synchronized lazy singleton; only the first caller's context picks the preferences file.
   */
  public static synchronized TokenStore getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new TokenStore(context);
    }
    return instance;
  }

  public void putString(String key, String value)
  {
    this.editor.putString(key, value);
    this.editor.commit();
  }

  public String getString(String key)
  {
    // A missing key reads as an empty string here and as 0 in getLong.
    return this.prefs.getString(key, "");
  }

  public void putLong(String key, Long value)
  {
    this.editor.putLong(key, value.longValue());
    this.editor.commit();
  }

  public Long getLong(String key)
  {
    return Long.valueOf(this.prefs.getLong(key, 0L));
  }

  public void putTokenType(String key, AccessToken.Type type)
  {
    // Any other type, null included, writes nothing, though the commit still runs.
    if (type == AccessToken.Type.Bearer)
    {
      this.editor.putInt(key, 0);
    }
    else if (type == AccessToken.Type.MAC)
    {
      this.editor.putInt(key, 1);
    }
    this.editor.commit();
  }

  public AccessToken.Type getTokenType(String key)
  {
    // Any stored value other than 1, including a missing key, reads as Bearer.
    return this.prefs.getInt(key, 0) == 1 ? AccessToken.Type.MAC : AccessToken.Type.Bearer;
  }

  public void remove(String key)
  {
    this.editor.remove(key);
    this.editor.commit();
  }
}
