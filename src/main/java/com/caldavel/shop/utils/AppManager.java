package com.caldavel.shop.utils;

import android.app.Activity;
import android.content.Context;

import com.caldavel.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, which BaseActivity adds in onCreate and removes in onDestroy.
 */
public class AppManager {
    private static AppManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every screen but MainActivity, which leaves the user on the home page.
     */
    public void goHome() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves the app by finishing every open activity.
     */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
