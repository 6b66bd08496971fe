/*
 * Shows a list of images full screen in a swipeable pager, with a position counter and a shared
 * progress bar. A caller passes the image list and starting position through setImgs. initView
 * then builds the ImageAdapter over that list, jumps to the start page and updates the counter as
 * pages are selected. Each page is a zoomable PhotoView that Glide fills from an address built
 * from the list entry, and a tap on any page dismisses the dialog. When the dialog starts, its
 * window is stretched to match its parent in both directions.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;
import com.cytalin.xbb.widget.CustomViewPager;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ShowImgDialog extends BaseDialogV4 {
    private static final String TAG = "ShowImgDialog";

    @BindView(R.id.cvp_img)
    CustomViewPager cvpImg;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.pb_acting)
    ProgressBar pbActing;

    /**
     * Starts empty so that initView and getCount still work if setImgs is never called; setImgs
     * replaces it with the caller's list instance rather than a copy.
     */
    List<String> imgs = new ArrayList<>();
    private ImageAdapter adapter;
    /**
     * Zero-based start page; the counter shows index + 1, so index 2 with 5 images shows 3/5.
     */
    private int index;

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_show_img;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View mRootView) {
        // With an empty list the counter keeps its layout text, because there is no page to count.
        if (imgs.size() > 0) {
            tvIndex.setText((index + 1) + "/" + imgs.size());
        }
        // The adapter shares the dialog's list instance, so the page count and the counter read
        // the same size.
        adapter = new ImageAdapter(imgs, getActivity());
        cvpImg.setPageMargin(SizeUtils.dp2px(12));
        cvpImg.setAdapter(adapter);
        // setCurrentItem comes after setAdapter because a pager without an adapter has no pages to
        // move to.
        cvpImg.setCurrentItem(index);
        // The start page's counter comes from the text set above, not from this listener, which
        // only handles later selections.
        cvpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvIndex.setText((i + 1) + "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }


    @Override
    protected void initOnStart() {
        // The window attributes are read, widened to MATCH_PARENT in both directions and written
        // back with setAttributes so that the change takes effect.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);


    }


    /**
     * Must be called before initView runs, because initView reads imgs and index only once to
     * build the adapter and the counter.
     */
    public void setImgs(List<String> imgs, int index) {
        this.imgs = imgs;
        this.index = index;
    }

    /**
     * Non-static inner class so it can reach the dialog's pbActing and dismiss().
     */
    public class ImageAdapter extends PagerAdapter {
        private List<String> imgs = new ArrayList<>();
        private Context mContext;

        public ImageAdapter(List<String> imgs, Context mContext) {
            this.imgs = imgs;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // The page count is the list size including null entries, and each null entry gets a
            // PhotoView with no image loaded.
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The shared progress bar is shown again for every page created that loads an image,
            // including neighbours the pager builds ahead.
            if (imgs.get(position) != null) {
                pbActing.setVisibility(View.VISIBLE);
            }
            PhotoView photoView = new PhotoView(mContext);
            photoView.setMaximumScale(3f);
            photoView.setZoomable(true);
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on a page closes the whole dialog, not just that page.
                    dismiss();
                }
            });
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (imgs.get(position) != null) {
                // The address is a fixed prefix followed by the list entry, so entries are path
                // fragments and not full addresses.
                Glide.with(mContext)
                        .load("http://www.imagehost.example/image" + imgs.get(position))
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {

                                // The null check covers a callback that arrives after unbind has
                                // cleared pbActing.
                                if (pbActing != null) {
                                    pbActing.setVisibility(View.GONE);
                                }
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                if (pbActing != null) {
                                    pbActing.setVisibility(View.GONE);
                                }
                                // Returning false lets Glide put the drawable into the PhotoView
                                // as usual.
                                return false;
                            }
                        })
                        .into(photoView);
            }

            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the page view itself, which is why isViewFromObject compares
            // by identity and this cast holds.
            container.removeView((View) object);
        }
    }
}
