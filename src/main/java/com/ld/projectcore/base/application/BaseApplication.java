package com.ld.projectcore.base.application;

import android.app.Application;
import android.content.Context;

import com.ld.projectcore.entity.UserInfo;

import app.util.AppContextHolder;
import app.util.DensityAdapter;

/**
 * Base of the app's Application. It makes the instance and the application context reachable
 * from anywhere as soon as the base context is attached, and adapts the display density once the
 * app is created. The app answers the consent and account questions.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        AppContextHolder.appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.appContext = this;
        DensityAdapter.init();
    }

    /**
     * Whether the user has accepted the terms; the SDKs and reports start only after that.
     */
    public abstract boolean isAgree();

    public abstract boolean isGPing();

    /**
     * The logged-in account, empty when nobody is logged in.
     */
    public abstract UserInfo getUserInfo();

    /**
     * Called when the user accepts the terms; the app then runs the setup it held back.
     */
    public void onAgree() {
    }
}
