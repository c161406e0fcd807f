/*
 * Keeps the running application in a static field for global access and sets up MultiDex before
 * startup. On create it loads the client.properties asset into SdkConfig, printing any failure and
 * carrying on.
 */
package com.melsano.sdk;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InputStream;
import java.util.Properties;

import unnamed.SdkConfig;

public class PSApp extends Application {
    private static PSApp mApp;

    private static int sessionCount = 0;

    public static FirebaseCrashlytics getFirebaseCrashlytics() {
        return FirebaseCrashlytics.getInstance();
    }

    public static FirebaseAnalytics getFirebaseTracking() {
        // Uses mApp, which is set only in onCreate, so call this after the application has
        // started.
        return FirebaseAnalytics.getInstance(mApp);
    }

    public static synchronized PSApp getInstance() {
        return mApp;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        mApp = this;

        Properties properties= new Properties();
        try (InputStream in = getAssets().open("client.properties" ) ) {
            properties.load(in);
            SdkConfig.loadConfig(properties);
        } catch (Exception ex ) {
            ex.printStackTrace();
        }

        initYandexMMP();
    }

    private void initYandexMMP()
    {
    }
}
