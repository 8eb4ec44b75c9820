/*
 * Broadcasts one Intent per action string through an Activity or Context, either plain, sticky, or
 * carrying a boolean "isRefresh" or int "value" extra, and keeps the approval refresh action names
 * in Action. A new Intent is built for each action, so extras set for one action never carry over
 * to the next.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BRConstants {
    public final static String PACKAGE_NAME = "com.mobile.cloudcubic.";

    public static void sendBroadcastActivity(Activity mContext, String[] action) {
        // The try wraps the whole loop, so an exception on one action stops the remaining ones and
        // is only printed; a null array fails at action.length, and an empty array sends nothing.
        try {
            for (int i = 0; i < action.length; i++) {
                Intent intent = new Intent();
                intent.setAction(action[i]);
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBroadcastContext(Context mContext, String[] action) {
        try {
            for (int i = 0; i < action.length; i++) {
                Intent intent = new Intent();
                intent.setAction(action[i]);
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendStickyBroadcast keeps the last Intent for each action, so receivers registered later
     * still get it.
     */
    public static void sendStickyBroadcastActivity(Activity mContext,
                                                   String[] action) {
        try {
            for (int i = 0; i < action.length; i++) {
                Intent intent = new Intent();
                intent.setAction(action[i]);
                mContext.sendStickyBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBroadcastActivity(Activity mContext,
                                             String[] action, boolean isRefresh) {
        try {
            for (int i = 0; i < action.length; i++) {
                Intent intent = new Intent();
                intent.setAction(action[i]);
                // Every Intent gets the same flag under "isRefresh"; for actions {A, B} and true,
                // both broadcasts carry isRefresh=true.
                intent.putExtra("isRefresh", isRefresh);
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBroadcastActivity(Activity mContext,
                                             String[] action, int value) {
        try {
            for (int i = 0; i < action.length; i++) {
                Intent intent = new Intent();
                intent.setAction(action[i]);
                intent.putExtra("value", value);
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds only compile-time string constants, so they are read as BRConstants.Action.X without
     * creating an instance of this inner class.
     */
    public class Action {
        public static final String APPROVAL_REFRESHALL = "com.mobile.cloudcubic.refresh.all";
        public static final String APPROVAL_REFRESHPENDING = "com.mobile.cloudcubic.refresh.pending";
        public static final String APPROVAL_REFRESHRECEIVED = "com.mobile.cloudcubic.refresh.Received";
        public static final String APPROVAL_REFRESHISSUED = "com.mobile.cloudcubic.refresh.issued";
    }
}
