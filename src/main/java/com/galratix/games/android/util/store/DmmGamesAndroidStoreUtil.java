/*
 * Derives the play device from the installer package recorded for this app, giving the text that
 * isPlayingApkCloud later checks.
 */
package com.galratix.games.android.util.store;

import android.content.Context;

/**
 * Tells where the app plays: on the device, or streamed from the APK cloud, whose installer
 * installs it there.
 */
public class DmmGamesAndroidStoreUtil {
    static final String APK_CLOUD_INSTALLER = "com.galratix.games.apkcloud";
    private static final String PLAY_DEVICE_ANDROID = "android";
    private static final String PLAY_DEVICE_APK_CLOUD = "apk_cloud";

    public static String getPlayDevice(Context context) {
        // A null installer name falls to "android"; only an exact match of APK_CLOUD_INSTALLER
        // gives "apk_cloud".
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return APK_CLOUD_INSTALLER.equals(installer) ? PLAY_DEVICE_APK_CLOUD : PLAY_DEVICE_ANDROID;
    }

    /**
     * Expects the text from getPlayDevice; null gives false.
     */
    public static boolean isPlayingApkCloud(String playDevice) {
        return PLAY_DEVICE_APK_CLOUD.equals(playDevice);
    }
}
