/*
 * Shows the launch logo and, after two seconds, opens the main screen or the guide screen
 * depending on the stored install flag.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;

public class SplashActivity extends FragmentActivity {
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView iv_launch = findViewById(R.id.iv_launch);
        // Glide loads the logo drawable into the image view.
        Glide.with(this).load(R.drawable.launch_logo).into(iv_launch);
        startIntent();
    }

    private void startIntent() {
        // Only a stored first_install of 1 goes straight to MainActivity. Any other value,
        // including a missing key, goes to GuideActivity. Both paths wait 2000 ms and finish this
        // screen.
        if (SPUtils.getInstance().getInt("first_install") == Constant.Installed.INSTALLED) {
            handler.postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }, 2000);
        } else {
            handler.postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, so no screen
        // opens if this one is destroyed before the 2000 ms delay ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
