/*
 * Application class that keeps its running instance in a static field, installs MultiDex on attach
 * and gives BaseApplication fixed settings: ads off, a package name and a channel id.
 */
package com.quick.shortcut;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.lib.ads.AdsConfig;

import app.base.BaseApplication;

import com.lib.log.LogUtils;
import app.startup.AppStartup;

public class MyApp extends BaseApplication {
    public static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install belongs here, before classes from secondary dex files are loaded.
        MultiDex.install(this);

    }
    @Override
    public AdsConfig getAdsConfig() {
        return new AdsConfig() {

            @Override
            public boolean isEnabled() {
                return false;
            }

        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        LogUtils.setDebug(false);
        AppStartup.init(this);
    }

    @Override
    public String getAppPackageName() {
        return "com.quick.shortcut.maker";
    }

    @Override
    public int getChannelId() {
        return 21013;
    }


}
