/*
 * Sets up app-wide services when the process starts, then tracks which activities are open.
 * onCreate stores the instance in a static field so the static getters work, registers this object
 * for activity lifecycle callbacks, sets the server address, and initialises the preference
 * manager, the IM client and the WeChat app id. The lifecycle callbacks keep two pieces of state:
 * activities, which lists every activity created and not yet destroyed, and currentActivity, the
 * last resumed BaseActivity. quitApp finishes all open activities and clears currentActivity. The
 * static getters need onCreate to have run first.
 */
package com.privirel.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.im.utils.SharePreferenceManager;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** 注册流程中使用的token */
    public static String registerToken = "";
    /** 聊天界面删除的会话 */
    public static Conversation delConversation;

    /**
     * Set once in onCreate. getContext, getWechatAppid and getWechatAppSecret dereference it, so
     * they fail with a NullPointerException if called before then.
     */
    private static MyApplication application;
    private BaseActivity currentActivity;
    /**
     * Holds activities in creation order, including ones that are not BaseActivity. getActivities
     * returns this live list itself, so callers such as LoginActivity see later additions and
     * removals.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Registered before anything else so every activity created afterwards passes through the
        // callbacks below.
        registerActivityLifecycleCallbacks(this);
        // The address is read only here, at process start, so a server saved on the developer page
        // applies from the next launch.
        RuntHTTPApi.SERVER_URL = serverUrl();
        SharePreferenceManager.init(this, "jchat_cached_username");
        JMessageClient.init(this);
        WXAPIFactory.createWXAPI(this, getWechatAppid(), true).registerApp(getWechatAppid());
    }

    /**
     * 服务器地址：开发者页面(DevelopActivity)保存的地址，否则为配置的地址
     */
    private String serverUrl() {
        SharedPreferences sp = getSharedPreferences("project", MODE_PRIVATE);
        String ip = sp.getString("dev_ip", "");
        // An empty dev_ip means no developer override, and the configured resource address is
        // used.
        if (ip.equals("")) {
            return getString(R.string.server_url);
        }
        String port = sp.getString("dev_port", "");
        String project = sp.getString("dev_project", "");
        return (sp.getBoolean("dev_http", false) ? "http" : "https") + "://" + ip +
                (port.equals("") ? "" : ":" + port) +
                (project.equals("") ? "/" : "/" + project + "/");
    }

    public static MyApplication getApplication() {
        return application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static String getWechatAppid() {
        return application.getString(R.string.wechat_app_id);
    }

    public static String getWechatAppSecret() {
        return application.getString(R.string.wechat_app_secret);
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    /** 打开着的页面 */
    public List<Activity> getActivities() {
        return activities;
    }

    /** 关闭所有页面 */
    public void quitApp() {
        // Iterates over a copy because each destroyed activity is later removed from activities by
        // onActivityDestroyed. This method removes nothing itself.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added on creation, so the list also holds paused and stopped activities.
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming an activity that is not a BaseActivity leaves the previous current activity in
        // place.
        if (activity instanceof BaseActivity) {
            currentActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Cleared only when the destroyed activity is the current one, so destroying a background
        // activity keeps the current one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * These callbacks are empty; the interface requires them.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
