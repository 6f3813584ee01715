/*
 * Gives static access to the "global_shared_pref" preferences file and the values kept there: a
 * device id, a guided-review count and the app's version code. init must run first; until then
 * getSharedPreferences logs a warning and returns null, so every getter and setter throws. init
 * also records whether this is a first start, by checking for a stored version code before writing
 * the current one.
 */
package com.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import com.lib.log.Logger;

public class GlobalSpUtil {
    private static final String TAG = "GlobalSPUtil";
    private static final String SP_PREF_APP_CURRENT_VERSION = "app_current_version";

    private static final String SP_PREF_ANDROID_ID = "android_id";
    private static String androidId;


    private static final String SP_PREF_COUNT_GUIDED_REVIEW = "count_guided_review";


    private static final String SP_SHARED_NAME = "global_shared_pref";
    private static SharedPreferences sharedPreferences;
    private static Context appContext;

    private static boolean firstStart;




    /**
     * Uses the system ANDROID_ID when it is non-empty, otherwise a logged random UUID prefixed
     * with "G_"; appContext must already be set by init.
     */
    private static String generateAndroidId() {
        // 第一获取标准Id
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // 异常情况
        androidId = "G_" + UUID.randomUUID().toString();
        Logger.w(TAG, "generateAndroidId warning " +androidId);
        return androidId;
    }

    /**
     * Tries the cached field, then the stored preference, then generates and saves a new id, so
     * later calls and restarts return the same value; synchronized so concurrent first calls
     * cannot generate two ids.
     */
    public static synchronized String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // 尝试从SP获取
        androidId = getSharedPreferences().getString(SP_PREF_ANDROID_ID, null);
        if (!TextUtils.isEmpty(androidId)) {
            Logger.d(TAG, "getAndroidId2 " + androidId);
            return androidId;
        }
        androidId = generateAndroidId();
        // 保存到SP
        getSharedPreferences().edit().putString(SP_PREF_ANDROID_ID, androidId).apply();
        return androidId;
    }


    public static int getGuidedReviewCount() {
        return getSharedPreferences().getInt(SP_PREF_COUNT_GUIDED_REVIEW, 0);
    }

    public static void setGuidedReviewCount(int count) {
        getSharedPreferences().edit().putInt(SP_PREF_COUNT_GUIDED_REVIEW, count).apply();
    }


    public static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            Logger.w(TAG, "getSharedPreferences error not init");
        }
        return sharedPreferences;
    }

    public static void init(Context context, int currentVersionCode) {
        appContext = context.getApplicationContext();
        // Only the first call creates the preferences and checks first start; later calls just
        // replace appContext.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SP_SHARED_NAME, Context.MODE_PRIVATE);

            // Must run before setAppCurrentVersion, because it treats a missing version key as a
            // first start and the next line writes that key.
            initAppFirstStart();

            setAppCurrentVersion(currentVersionCode);
        }
    }

    private static void initAppFirstStart() {
        firstStart = !getSharedPreferences().contains(SP_PREF_APP_CURRENT_VERSION);
        Logger.d(TAG, "initAppFirstStart " + firstStart);
    }

    public static void setAppCurrentVersion(int currentVersion) {
        getSharedPreferences().edit().putInt(SP_PREF_APP_CURRENT_VERSION, currentVersion).apply();
    }
}
