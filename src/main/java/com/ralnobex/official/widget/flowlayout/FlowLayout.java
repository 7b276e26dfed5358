/*
 * Places visible children in rows from left to right. The gap between items and between rows is
 * SPACING_DP converted to pixels. onMeasure and onLayout apply the same wrap test, so the measured
 * size fits the positions given. GONE children take no space in either.
 */
package com.ralnobex.official.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View(标签)从左到右排列，一行放不下时换到下一行
 */
public class FlowLayout extends ViewGroup {

	/** 标签之间的间距(dp) */
	private static final int SPACING_DP = 5;

	private int spacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, truncated to 8 px.
		spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// 可用宽度，UNSPECIFIED时不换行
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int usedHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Example, 300 px available with 8 px spacing and children 120, 100 and 90 wide: the
			// line grows to 120, then 228, then 228 + 8 + 90 = 326 > 300, so the third child
			// starts a new line. The lineWidth > 0 test puts a child wider than the line on a row
			// by itself instead of wrapping it again.
			if (lineWidth > 0 && lineWidth + spacing + childWidth > maxLineWidth) {
				// 换行
				usedWidth = Math.max(usedWidth, lineWidth);
				// Row spacing is added only when a new row begins, so the last row contributes
				// just its own height.
				usedHeight += lineHeight + spacing;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// The last row is never closed inside the loop, so it is counted here. With no visible
		// children, both sizes end as padding only.
		usedWidth = Math.max(usedWidth, lineWidth);
		usedHeight += lineHeight;

		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = usedHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize returns the exact size under EXACTLY, the content size capped at the limit
		// under AT_MOST, and the content size under UNSPECIFIED.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// left already includes the spacing after the previous child. The left >
			// getPaddingLeft() test keeps the first child of each row from wrapping.
			if (left > getPaddingLeft() && left + childWidth > maxRight) {
				// 换行
				left = getPaddingLeft();
				top += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(left, top, left + childWidth, top + childHeight);
			left += childWidth + spacing;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

}
