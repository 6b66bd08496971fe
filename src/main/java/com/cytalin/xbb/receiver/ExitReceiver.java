/*
 * Finishes the activity held through the weak reference when a broadcast arrives, then clears the
 * reference, so any later broadcast finds null and does nothing.
 */
package com.cytalin.xbb.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ExitReceiver extends BroadcastReceiver {
    private WeakReference<Activity> activityRef;

    public ExitReceiver(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // get() returns null once the activity has been collected or the reference cleared.
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
        activityRef.clear();
    }
}
