package com.file.function.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.file.function.engine.site.CollectResourceEngine;
import com.file.function.engine.site.HotRecommendEngine;
import com.file.function.engine.site.Rule2Engine;
import com.file.function.engine.site.SourceEngine;
import com.file.function.search.engine.EngineDispatcher;
import com.tencent.bugly.Bugly;

/**
 * Holds the application context for getAppContext, tracks the activity in front as
 * currentActivity, registers the search engines with EngineDispatcher and initialises Bugly, whose
 * upgrade check the nav row's 软件更新 tile runs. The parsers are registered by PlayerManager.init.
 */
public class MyApplication extends Application {
    private static Context appContext;
    /**
     * The last activity created or resumed; cleared when that activity is destroyed.
     */
    public static Activity currentActivity;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        // Rule2Engine reads its DAO through getAppContext, so the context is set first.
        EngineDispatcher.register(new CollectResourceEngine());
        EngineDispatcher.register(new HotRecommendEngine());
        EngineDispatcher.register(new SourceEngine());
        EngineDispatcher.register(new Rule2Engine());
        Bugly.init(appContext, "YOUR_BUGLY_APP_ID", false);
    }
}
