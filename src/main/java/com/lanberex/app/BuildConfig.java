package com.lanberex.app;

/**
 * 构建配置类
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lanberex.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.5";
    public static final int VERSION_CODE = 7;
    
    public static final String BASE_URL = "https://app-backend.example/";
}
