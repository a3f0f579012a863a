package com.galratix.dmmgames.olesma;

/** Фиксированная конфигурация сборки. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String  APPLICATION_ID = "com.galratix.dmmgames.olesma";
    public static final String  BUILD_TYPE = "release";
    public static final int     VERSION_CODE = 447;
    public static final String  VERSION_NAME = "4.12.0";
}
