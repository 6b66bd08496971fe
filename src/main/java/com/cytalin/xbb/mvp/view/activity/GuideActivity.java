/*
 * Runs the first-run guide, a ViewPager of three full-screen pages. Each page is an ImageView with
 * its own background color from PAGES and the logo centered on it, and a page Indicator follows
 * the current position. The start button appears only on the last page. Tapping it stores the
 * install flag in SharedPreferences and replaces the whole task with MainActivity, so Back cannot
 * return to the guide.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.widget.Indicator;

/**
 * 引导页：首次安装时由SplashActivity启动，最后一页点击进入首页，并记下first_install
 */
public class GuideActivity extends BaseActivity {
    //每页的背景色
    private static final int[] PAGES = {R.color.scr_guide_1, R.color.scr_guide_2, R.color.scr_guide_3};

    @Override
    public void initWindow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // Returns no presenter, since the guide makes no requests of its own.
        return null;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        ViewPager vpGuide = findViewById(R.id.vp_guide);
        Indicator indicator = findViewById(R.id.indicator);
        View tvStart = findViewById(R.id.tv_start);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes from PAGES, so adding a color there adds a page. The
                // indicator count and the last-page test below read the same length.
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are built in code rather than inflated. The pager asks for them as they
                // come near the screen and hands them back to destroyItem when they leave.
                ImageView page = new ImageView(container.getContext());
                page.setBackgroundResource(PAGES[position]);
                page.setImageResource(R.mipmap.logo);
                page.setScaleType(ImageView.ScaleType.CENTER);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicator.setNum(PAGES.length);
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The new index is set before invalidate, so the redraw shows the selected page.
                indicator.setIndex(position);
                indicator.invalidate();
                // With three pages, the button becomes visible only at position 2 and is hidden
                // again if the user swipes back to 0 or 1.
                tvStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        tvStart.setOnClickListener(v -> toMain());
    }

    private void toMain() {
        // Written before leaving, so the flag is stored even though this activity is finished
        // right after.
        SPUtils.getInstance().put("first_install", Constant.Installed.INSTALLED);
        Intent intent = new Intent(this, MainActivity.class);
        // 清空任务栈，返回键不会再回到引导页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void canceledRequest() {
    }
}
