/*
 * Lays out a text header above a view made by the subclass, in a vertical LinearLayout, and turns
 * vertical drags into refresh or load requests. When the finger passes the touch slop, the touch
 * handling fixes a drag direction for that gesture. A downward drag then grows the header's
 * height, and on release the distance decides whether a refresh starts. mPullRefreshing and
 * mPullLoading block new drags and loads while one is running, so the caller must end each with
 * onPullDownRefreshComplete or onPullUpRefreshComplete. Subclasses supply the child view and say
 * whether it sits at its top or bottom.
 */
package com.ralnobex.official.widget.listview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yikubao.R;

/**
 * 下拉刷新控件：上面是刷新头(文字)，下面是可刷新的View。
 * 可刷新的View在顶部时向下拖动，头部随手指露出，拖过头部高度后松开就开始刷新，
 * 调用OnRefreshListener.onPullDownToRefresh；刷新结束由调用者调用onPullDownRefreshComplete。
 * 打开上拉加载(setPullLoadEnabled)时，在底部向上拖过同样的距离松开就调用onPullUpToRefresh。
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	/**
	 * 刷新和加载更多的回调
	 */
	public interface OnRefreshListener<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 头部高度(dp)，也是松开刷新需要拖动的距离 */
	private static final int HEADER_HEIGHT_DP = 60;
	/** 拖动阻力：头部露出的高度是手指移动距离的一半 */
	private static final float OFFSET_RADIO = 2.0f;

	private V mRefreshableView;
	private TextView mHeaderView;
	private OnRefreshListener<V> mRefreshListener;
	private CharSequence mLastUpdatedLabel = "";
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mDownY;
	/** 0 没有拖动，1 向下拖动(刷新)，-1 向上拖动(加载) */
	private int mDragDirection = 0;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Converts 60 dp to pixels, rounded to the nearest: at density 2.0 this gives 120 px,
		// which is both the fully open header and the distance needed to trigger.
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		// The header starts with height 0, so it stays hidden until a drag or a refresh gives it a
		// height.
		addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		updateHeaderText(R.string.pull_to_refresh_header_hint_normal);

		// This abstract call runs inside the superclass constructor, so a subclass implementation
		// runs before that subclass's own field initializers.
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 生成可刷新的View
	 */
	protected abstract V createRefreshableView(Context context);

	/**
	 * 可刷新的View是否已经在顶部(可以下拉刷新)
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 可刷新的View是否已经在底部(可以上拉加载)
	 */
	protected abstract boolean isReadyForPullUp();

	public V getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<V> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 滚动到最后一行时自动加载更多
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * 头部显示的最后更新时间
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		// Null becomes an empty string so that updateHeaderText can call length() on it; the
		// header text is redrawn at once with the hint that matches the current refresh state.
		mLastUpdatedLabel = label == null ? "" : label;
		if (mPullRefreshing) {
			updateHeaderText(R.string.pull_to_refresh_header_hint_loading);
		} else {
			updateHeaderText(R.string.pull_to_refresh_header_hint_normal);
		}
	}

	public boolean isPullLoading() {
		return mPullLoading;
	}

	/**
	 * 下拉刷新结束，收起头部
	 */
	public void onPullDownRefreshComplete() {
		mPullRefreshing = false;
		// Setting the height to 0 also collapses a header left partly open by a short or cancelled
		// drag, which is why onTouchEvent ends those paths here.
		setHeaderOffset(0);
		updateHeaderText(R.string.pull_to_refresh_header_hint_normal);
	}

	/**
	 * 加载更多结束
	 */
	public void onPullUpRefreshComplete() {
		mPullLoading = false;
	}

	/**
	 * 开始下拉刷新：头部保持展开，通知回调
	 */
	protected void startPullDownRefresh() {
		mPullRefreshing = true;
		// Keeps the header open at exactly its trigger height while refreshing, even if the finger
		// dragged further.
		setHeaderOffset(mHeaderHeight);
		updateHeaderText(R.string.pull_to_refresh_header_hint_loading);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 开始加载更多(正在刷新或加载时不重复开始)，成功开始时返回true
	 */
	protected boolean startPullUpLoad() {
		// One operation at a time: a load is refused during a refresh or another load, and the
		// false tells the caller that nothing started.
		if (mPullRefreshing || mPullLoading) {
			return false;
		}
		// The flag is set before the listener runs, so a nested call made during the callback is
		// refused.
		mPullLoading = true;
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
		return true;
	}

	private void setHeaderOffset(int offset) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// The header is revealed by changing its layout height rather than by scrolling, so the
		// view below moves down by the same amount.
		params.height = offset;
		mHeaderView.setLayoutParams(params);
	}

	private void updateHeaderText(int resId) {
		String text = getResources().getString(resId);
		// The last-updated line is added only for a non-empty label; with the default "" the
		// header shows the hint alone.
		if (mLastUpdatedLabel.length() > 0) {
			text = text + "\n" + getResources().getString(R.string.pull_to_refresh_last_update_time,
					mLastUpdatedLabel);
		}
		mHeaderView.setText(text);
	}

	/**
	 * 手指移动的距离(向下为正)对应的拖动距离
	 */
	private int dragOffset(MotionEvent ev) {
		// Halves the finger's travel: a 300 px downward move gives 150, and upward moves give
		// negative values.
		return (int) ((ev.getY() - mDownY) / OFFSET_RADIO);
	}

	/**
	 * 手指移动超过触摸阈值时决定拖动方向：顶部向下拖是刷新，打开上拉加载时底部向上拖是加载
	 */
	private void detectDrag(MotionEvent ev) {
		// The direction is chosen at most once per gesture; after that only ACTION_DOWN resets it,
		// and no drag starts while a refresh or load is running.
		if (mDragDirection == 0 && !mPullRefreshing && !mPullLoading) {
			float deltaY = ev.getY() - mDownY;
			if (deltaY > mTouchSlop && isReadyForPullDown()) {
				mDragDirection = 1;
			} else if (deltaY < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
				mDragDirection = -1;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			detectDrag(ev);
			break;
		default:
			break;
		}
		// Once a direction is known, intercepting takes the rest of the gesture from the child
		// view, so onTouchEvent receives the following moves.
		return mDragDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			detectDrag(ev);
			if (mDragDirection == 1) {
				// Moving back above the down point gives a negative offset, which is clamped to 0
				// so the header height never goes negative.
				int offset = Math.max(0, dragOffset(ev));
				setHeaderOffset(offset);
				// With a 120 px header the finger must travel 240 px before the hint changes to
				// ready.
				updateHeaderText(offset >= mHeaderHeight ? R.string.pull_to_refresh_header_hint_ready
						: R.string.pull_to_refresh_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL shares this path but never triggers anything; it can only collapse the
			// header.
			boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
			int offset = dragOffset(ev);
			int direction = mDragDirection;
			// Cleared before any refresh or load starts, so the next gesture begins with no
			// direction.
			mDragDirection = 0;
			if (direction == 1) {
				// 拖过头部高度后松开才刷新，否则收起头部
				if (released && offset >= mHeaderHeight) {
					startPullDownRefresh();
				} else {
					onPullDownRefreshComplete();
				}
			} else if (direction == -1 && released && -offset >= mHeaderHeight) {
				startPullUpLoad();
			}
			break;
		default:
			break;
		}
		// Always consumes the event, so the gesture stays with this view even when no drag
		// started.
		return true;
	}

}
