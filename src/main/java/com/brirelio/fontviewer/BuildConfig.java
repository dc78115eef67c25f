package com.brirelio.fontviewer;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.brirelio.fontviewer";
}
