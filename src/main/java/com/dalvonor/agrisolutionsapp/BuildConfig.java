package com.dalvonor.agrisolutionsapp;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
