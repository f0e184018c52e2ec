/*
 * Holds the app's own JPush message permission name as a compile-time string constant.
 */
package com.example.bobo.otobike;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.bobo.otobike.permission.JPUSH_MESSAGE";
  }
}
