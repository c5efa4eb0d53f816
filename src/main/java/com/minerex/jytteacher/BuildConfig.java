package com.minerex.jytteacher;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
