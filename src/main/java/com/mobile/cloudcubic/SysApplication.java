/*
 * Keeps a process-wide list of open activities behind a lazily created singleton, so pages can be
 * finished by exact class or all at once. getmList drops finishing or destroyed entries, and
 * addActivity goes through it, so the list is pruned on every add.
 */
package com.mobile.cloudcubic;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 打开的页面栈：addActivity 记录，removeActivity 按类关闭，exit 全部关闭
 */
public class SysApplication {

    private static SysApplication instance;
    private List<Activity> mList = new LinkedList<Activity>();

    private SysApplication() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public List<Activity> getmList() {
        // 去掉已结束的页面
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).isFinishing() || mList.get(i).isDestroyed()) {
                mList.remove(i);
            }
        }
        return mList;
    }

    public void addActivity(Activity activity) {
        getmList().add(activity);
    }

    /**
     * 关闭该类的所有页面
     */
    public void removeActivity(Class<?> cls) {
        // Walking backwards keeps the remaining indices valid while entries are removed; matching
        // is by exact class, so subclasses stay open.
        for (int i = mList.size() - 1; i >= 0; i--) {
            Activity activity = mList.get(i);
            if (activity.getClass().equals(cls)) {
                mList.remove(i);
                activity.finish();
            }
        }
    }

    /**
     * 关闭全部页面
     */
    public void exit() {
        for (Activity activity : mList) {
            activity.finish();
        }
        mList.clear();
    }
}
