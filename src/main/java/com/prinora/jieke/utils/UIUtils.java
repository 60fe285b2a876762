/*
 * Small UI helpers: the application context held by MyApplication, screen and status-bar sizes, dp
 * to pixel conversion, view inflation, activity launching and posting work to the main thread.
 * Helpers without a Context parameter need MyApplication.context to be set before they are called.
 */
package com.prinora.jieke.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.common.MyApplication;

import java.util.Arrays;
import java.util.List;

public class UIUtils {

    public static Context getContext() {
        return MyApplication.context;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name among the platform resources, and if it is absent the
        // height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // 状态栏设为标题栏的蓝色
    public static void setStatusBarColor(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.lanse));
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A non-activity context has no task to join, so NEW_TASK is needed or the platform
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getColor(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    // [宽, 高] (像素)
    public static List<Integer> getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Arrays.asList(dm.widthPixels, dm.heightPixels);
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, then 5.0,
        // then 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static View getXmlView(int layoutRes) {
        // With no parent, the root's XML layout parameters are not applied until the view is added
        // somewhere.
        return View.inflate(getContext(), layoutRes, null);
    }

    // Always posted to the main looper, even from the main thread.
    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
