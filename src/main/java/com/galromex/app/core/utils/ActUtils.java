/*
 * Keeps one process-wide stack of open activities, with the newest on top. Through it, code can
 * finish the top activity, every activity of one class, or all of them, and can look up the newest
 * live instance of a class. BaseActivity pushes each activity on create and removes it on destroy.
 * The finishing methods drop the entry from the stack first and call finish only if the activity
 * is not already finishing.
 */
package com.galromex.app.core.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Description: Activity栈管理
 */
public class ActUtils {

    private static ActUtils sInstance;

    /**
     * 已打开的Activity，栈顶为最后打开的
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    private ActUtils() {
    }

    /**
     * Lazy singleton, made synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized ActUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ActUtils();
        }
        return sInstance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity appears at most once and a single remove clears
        // it.
        if (!mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * 从栈中移除Activity（不结束它）
     */
    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 结束栈顶的Activity。Entries already finishing (finished without going through this class)
     * are skipped.
     */
    public void finishActivity() {
        // Walks from the top down. E.g. with the stack [A, B, C] and C already finishing, B is
        // finished and removed, while C's entry stays until its onDestroy removes it.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (!activity.isFinishing()) {
                finishActivity(activity);
                return;
            }
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // Matches are collected first because finishActivity(Activity) removes from the stack, and
        // changing the stack while iterating over it would throw ConcurrentModificationException.
        // Classes are compared with equals, so subclasses of cls do not match.
        List<Activity> matches = new ArrayList<>();
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                matches.add(activity);
            }
        }
        for (Activity activity : matches) {
            finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // The stack is copied and cleared before any activity is finished, so later onDestroy
        // calls to removeActivity find nothing to remove.
        List<Activity> all = new ArrayList<>(mActivityStack);
        mActivityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 获取指定类名的Activity（最近打开且未结束的一个），没有则返回null
     */
    public static Activity getActivity(Class<?> cls) {
        // Searches from newest to oldest and skips finishing activities, so with two live
        // instances the one added later is returned.
        Stack<Activity> stack = getInstance().mActivityStack;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
