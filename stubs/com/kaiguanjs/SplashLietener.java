package com.kaiguanjs;

/**
 * Stand-in for the splash advert SDK's callback (no package registry serves the SDK). The SDK
 * calls startMySplash when the app's own screen is to open.
 */
public interface SplashLietener {
    void startMySplash(int type, String pkgName);
}
