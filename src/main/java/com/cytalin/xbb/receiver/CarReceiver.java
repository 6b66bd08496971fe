/*
 * Passes one kind of broadcast on to a Handler as an empty message with what code 272. The
 * receiver does nothing when it was built without a handler, when the intent lacks a package or an
 * action, or when the package and the action do not both match.
 */
package com.cytalin.xbb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

public class CarReceiver extends BroadcastReceiver {
    private Handler handler;

    public CarReceiver() {
        this(null);
    }

    public CarReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler == null) {
            return;
        }
        // These emptiness checks come first, so the equals calls below never run on a null package
        // or action.
        if (TextUtils.isEmpty(intent.getPackage())) {
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (intent.getPackage().equals("com.cytalin.xbb") && intent.getAction().equals("com.cytalin.xbb.Car")) {
            handler.sendEmptyMessage(272);
        }
    }
}
