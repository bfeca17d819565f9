/*
 * Looks up resource ids by name in the app's own package for ids, strings, layouts and drawables.
 * Each method returns -1 instead of 0 when getIdentifier finds nothing, and prints a stack trace
 * naming the resource rather than letting an exception reach the caller.
 */
package com.garreno.rennsdk.oauth;

import android.content.Context;

public class ResourceHelper
{
  public static int getId(Context context, String name)
  {
    int identifier = context.getResources().getIdentifier(name, "id", context.getPackageName());
    if (identifier == 0)
    {
      try
      {
        // The exception is thrown and caught on the spot only to print a trace that names the
        // missing resource; callers never see it.
        throw new RRException("no such resources [" + name + "] was found.");
      }
      catch (RRException e)
      {
        e.printStackTrace();
        // -1 becomes the not-found result, so callers must test for -1, not 0.
        identifier = -1;
      }
    }
    return identifier;
  }

  public static int getString(Context context, String name)
  {
    int identifier = context.getResources().getIdentifier(name, "string", context.getPackageName());
    if (identifier == 0)
    {
      try
      {
        throw new RRException("no such resources [" + name + "] was found.");
      }
      catch (RRException e)
      {
        e.printStackTrace();
        identifier = -1;
      }
    }
    return identifier;
  }

  public static int getLayout(Context context, String name)
  {
    int identifier = context.getResources().getIdentifier(name, "layout", context.getPackageName());
    if (identifier == 0)
    {
      try
      {
        throw new RRException("no such resources [" + name + "] was found.");
      }
      catch (RRException e)
      {
        e.printStackTrace();
        identifier = -1;
      }
    }
    return identifier;
  }

  public static int getDrawable(Context context, String name)
  {
    int identifier = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    if (identifier == 0)
    {
      try
      {
        throw new RRException("no such resources [" + name + "] was found.");
      }
      catch (RRException e)
      {
        e.printStackTrace();
        identifier = -1;
      }
    }
    return identifier;
  }
}
