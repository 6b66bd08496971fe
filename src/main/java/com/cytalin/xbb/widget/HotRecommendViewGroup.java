/*
 * Lays out a list of strings as TextView chips that run left to right and wrap to a new row when
 * the next chip would exceed the available width. setData builds one TextView per string through
 * addChild, can put an image before one chip's text, and styles the chip at selectIndex as
 * selected. onMeasure stores each child's row number as its view tag and sizes the group from the
 * row count. onLayout reads those tags back to place the children, so it depends on onMeasure
 * having run first. Clicking a chip updates selectIndex, notifies the OnItemClick listener and,
 * when a normal background is set, restyles all chips.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytalin.xbb.R;

import java.util.List;

/****
 *自动换行的自定义viewGroup
 */

public class HotRecommendViewGroup extends ViewGroup{


	/**
	 * 选中的位置
	 */
	private int selectIndex = 0;
	
	/**
	 * drawable资源
	 */
	private int selectedDrawable;
	/**
	 * Resource id from hr_bg_normal. It is 0 when the attribute is absent, which gives every chip
	 * the fixed stroke background and turns off restyling on click.
	 */
	private int normalDrawable;

	private static final String TAG = "HotRecommendViewGroup";
	private Context context;
	private List<String> data;
	
	
	/**
	 * Width from the last onMeasure; minus the left and right padding, it is the limit that
	 * triggers a row wrap.
	 */
	private int width;
	/**
	 * viewgroup的上下左右的padding
	 */
	private int paddingTop;
	private int paddingBottom;
	private int paddingRight;
	private int paddingLeft;

	/**
	 * child的x方向的padding
	 */
	private int paddingX;
	
	/**
	 * child的y方向的padding
	 */
	private int paddingY;


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}


	public HotRecommendViewGroup(Context context){
		this(context, null);
	}
	
	public HotRecommendViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public HotRecommendViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init(context, attrs, defStyle);
		}
	/****
	 * 设置数据并添加子view
	 * @param data
	 * @param normalIndex 左侧带图片的位置
	 * @param selectDrawable 图片资源
	 */
	public void setData(List<String> data,int normalIndex,int selectDrawable) {
		this.data=data;
		// A null or empty list removes all chips and relayouts, so no stale chips remain.
		if (data !=null && data.size()>0) {
			addChild(normalIndex,selectDrawable);
		}else {
			removeAllViews();
			requestLayout();
		}
	}


	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context=context;
		// When an attribute is missing, the defaults (12 and 24) are raw pixels, not dp.
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.HotRecommendViewGroup);
		paddingLeft=ta.getDimensionPixelOffset(R.styleable.HotRecommendViewGroup_hr_padding_left, 12);
		paddingTop=ta.getDimensionPixelOffset(R.styleable.HotRecommendViewGroup_hr_padding_top, 24);
		paddingRight=ta.getDimensionPixelOffset(R.styleable.HotRecommendViewGroup_hr_padding_right, 12);
		paddingBottom=ta.getDimensionPixelOffset(R.styleable.HotRecommendViewGroup_hr_padding_bottom, 24);
		paddingX=ta.getDimensionPixelOffset(R.styleable.HotRecommendViewGroup_hr_padding_x, 12);
		paddingY=ta.getDimensionPixelOffset(R.styleable.HotRecommendViewGroup_hr_padding_y, 12);
		normalDrawable=ta.getResourceId(R.styleable.HotRecommendViewGroup_hr_bg_normal, 0);
		selectedDrawable=ta.getResourceId(R.styleable.HotRecommendViewGroup_hr_selected_bg, 0);
		ta.recycle();
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//以第一个子view的高度作为行高
		int largestChildHeight=0;
		int line=0;
		int left =0;
		int viewCount=0;
		// The row limit and the measured width come straight from the spec's size, whatever its
		// mode.
		width=MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
			if (i==0) {
				largestChildHeight=getChildAt(0).getMeasuredHeight();
			}
			viewCount+=1;
			left += getChildAt(i).getMeasuredWidth();
			// A row of n chips needs their widths plus (n-1)*paddingX. Example: width 300, side
			// padding 12+12, paddingX 12, chips 100, 100 and 80 give 280+24=304 > 276, so the
			// third chip starts row 1 with left = 80.
			if (left+(viewCount-1)*paddingX>width-paddingLeft-paddingRight) {
				line+=1;
				//当前子view已放到新行
				viewCount=1;
				left =getChildAt(i).getMeasuredWidth();
				
			}
			// onLayout uses this row tag to compute the child's top and to detect where rows
			// break.
			getChildAt(i).setTag(line);
		}
		// With no children, line and largestChildHeight both stay 0, so the height is just the top
		// and bottom padding.
		setMeasuredDimension(width, (line+1)*largestChildHeight+line*paddingY+paddingTop+paddingBottom);}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//计算摆放的l t r b
		int scaleleft=-1;
		for (int childi = 0; childi < getChildCount(); childi++) {
			// A value of -1 marks the start of a row, where the child goes at paddingLeft.
			// Otherwise the child follows the previous child's right edge plus paddingX.
			if (scaleleft==-1) {
				scaleleft=paddingLeft;
			}else{
				scaleleft=scaleleft+getChildAt(childi-1).getMeasuredWidth()+paddingX;
			}
			// top = row * (first child's measured height, the row height of onMeasure, + paddingY) + paddingTop.
			int scaletop=(int)getChildAt(childi).getTag()*paddingY+getChildAt(0).getMeasuredHeight()*(int)getChildAt(childi).getTag()+paddingTop;
			int scaleright=scaleleft+getChildAt(childi).getMeasuredWidth();
			int scalebottom=scaletop+getChildAt(childi).getMeasuredHeight();
			getChildAt(childi).layout(scaleleft,scaletop,scaleright,scalebottom);
			
			// The last child has nothing to compare against. For other children, a tag change
			// means the next child opens a new row.
			if(childi != getChildCount()-1){
				if ((int)getChildAt(childi).getTag() != (int)getChildAt((childi+1)).getTag()) {
					//需要换行,重设scaleleft
					scaleleft=-1;
				}
			}
			
		}
	}

	

	public void setListener(OnItemClick listener) {
		this.listener= listener;
	}

	/****
	 * 添加并布局子view
	 * 
	 * @param normalIndex
	 * @param selectDrawable
	 */
	private void addChild(int normalIndex,int selectDrawable) {
		// Clears the old chips so that repeated setData calls rebuild the list rather than append
		// to it.
		removeAllViews();
		if (data==null)return;
		for (int i = 0; i < data.size(); i++) {

			TextView tv = new TextView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//指定位置的文字左侧设置图片
			if (i==normalIndex) {
				//设置前img
				SpannableString spannableString = new SpannableString("\u3000 "+data.get(i));
				// The span covers index 0, the ideographic space, and replaces it with the image.
				// The ASCII space after it separates the image from the text.
				spannableString.setSpan(new CenterAlignImageSpan(context,selectDrawable,CenterAlignImageSpan.ALIGN_BASELINE), 0, 1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv.setText(spannableString);
			}else{
				tv.setText(data.get(i));
			}
			tv.setTextColor(context.getResources().getColor(R.color.color_8080));
			// Without a normal background every chip uses the stroke drawable, and no chip is
			// styled as selected.
			if (normalDrawable==0) {
				tv.setBackgroundResource(R.drawable.stroke_re_r4);
			}else{
				if (i == selectIndex) {
					tv.setBackgroundResource(selectedDrawable);
					tv.setTextColor(ContextCompat.getColor(context, R.color.app_color));
				}else{
					tv.setBackgroundResource(normalDrawable);
					tv.setTextColor(ContextCompat.getColor(context, R.color.color_8080));
				}
			}

			// The inner padding is 12 raw pixels on every side.
			tv.setPadding(12, 12, 12, 12);
			tv.setOnClickListener(v -> {
				if (listener != null) {
					for (int j = 0; j < getChildCount(); j++) {
						// The clicked chip is found by identity among the current children, so the
						// reported index matches its position in data.
						if (v == getChildAt(j)) {
							selectIndex = j;
							listener.onItemClick(selectIndex);
						}
					}
				}
				if (normalDrawable==0) {
					return;
				}
				// Every chip is reset to the normal look before the clicked one is marked, so only
				// one chip shows as selected.
				for (int k = 0; k < getChildCount(); k++) {
					getChildAt(k).setBackgroundResource(normalDrawable);
					((TextView)getChildAt(k)).setTextColor(ContextCompat.getColor(context, R.color.color_8080));
				}
				((TextView)v).setTextColor(ContextCompat.getColor(context, R.color.app_color));
				v.setBackgroundResource(selectedDrawable);
			});
			this.addView(tv, params);
		}
		// Triggers onMeasure, which assigns row tags to the new children.
		this.requestLayout();
	}
	
	public OnItemClick listener;
	public interface OnItemClick{
		void onItemClick(int selectIndex);
	}
}
