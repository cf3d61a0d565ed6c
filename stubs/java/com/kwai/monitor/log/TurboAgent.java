/*
 * Stand-in for the Kwai (Kuaishou) ad-monitor SDK's TurboAgent (attribution tracker; not part of the app): it keeps
 * each reported action with its values in memory and prints it, and drops them until init.
 */
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {
    /** Every action reported, as "name value". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        System.out.println("[Kwai] init appId=" + turboConfig.appId + " channel=" + turboConfig.appChannel);
    }

    private static void record(String line) {
        if (config == null) {
            System.out.println("[Kwai] dropped, not initialised: " + line);
            return;
        }
        events.add(line);
        System.out.println("[Kwai] " + line);
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onGameCreateRole(String roleName) {
        record("onGameCreateRole " + roleName);
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole " + level);
    }

    public static void onGameWatchRewardVideo() {
        record("onGameWatchRewardVideo");
    }

    public static void onOrderSubmit(double amount) {
        record("onOrderSubmit " + amount);
    }

    public static void onPay(double amount) {
        record("onPay " + amount);
    }

    public static void onOrderPayed(double amount) {
        record("onOrderPayed " + amount);
    }

    public static void onWatchAppAd() {
        record("onWatchAppAd");
    }
}
