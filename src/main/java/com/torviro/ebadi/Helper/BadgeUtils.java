package com.torviro.ebadi.Helper;

import android.content.Context;
import android.content.Intent;

import com.torviro.ebadi.MainScreenActivity;

/**
 * Launcher badge of unread notifications.
 */
public class BadgeUtils {

    /**
     * Sends the launcher badge-count broadcast with count 0 for the app's launcher activity.
     */
    public static void clearBadge(Context context) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", MainScreenActivity.class.getName());
        context.sendBroadcast(intent);
        System.out.println("badge cleared");
    }
}
