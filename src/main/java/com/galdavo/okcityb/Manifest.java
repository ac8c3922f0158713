/*
 * Holds permission-name constants for push messaging, named under the app's own package.
 */
package com.galdavo.okcityb;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.galdavo.okcityb.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.galdavo.okcityb.permission.MIPUSH_RECEIVE";
  }
}
