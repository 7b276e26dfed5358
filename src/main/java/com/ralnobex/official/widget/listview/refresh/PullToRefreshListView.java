/*
 * Uses a ListView as the refreshable view, adds a non-clickable footer whose text shows the load
 * state, and starts loads from scroll events as well as from pull-ups. mHasMoreData gates every
 * load: startPullUpLoad refuses while it is false. Both the start of a refresh and the end of a
 * load reset it to true, so callers must set it false again after a short page. updateFooter
 * chooses one of three states in priority order: no more data, loading, or hidden.
 */
package com.ralnobex.official.widget.listview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yikubao.R;

/**
 * 带下拉刷新的ListView。打开滚动加载(setScrollLoadEnabled)时，滚动到最后一行就加载更多，
 * 底部显示“加载中…”；setHasMoreData(false)之后不再加载，底部显示“没有更多数据”。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	private TextView mFooterView;
	private boolean mHasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView listView = getRefreshableView();
		// 底部文字放在一个容器里：文字隐藏(GONE)时底部不占高度；底部不能点击
		FrameLayout footer = new FrameLayout(context);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// 12 dp of vertical padding rounded to whole pixels, for example 24 px at density 2.0.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setVisibility(View.GONE);
		footer.addView(mFooterView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// This footer counts in getFooterViewsCount, which isReadyForPullUp and loadMoreIfAtEnd
		// subtract from the adapter count.
		listView.addFooterView(footer, null, false);
		// The list reports its scrolls to this class; setting another scroll listener on the
		// ListView would replace this one.
		listView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	/**
	 * 设置是否还有更多数据
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		updateFooter();
	}

	/**
	 * 每次应答后先认为还有更多数据（搜索、返回后重新加载也一样），页不满时调用者再设为false
	 */
	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		mHasMoreData = true;
		updateFooter();
	}

	/**
	 * 重新从第一页刷新，先认为还有更多数据
	 */
	@Override
	protected void startPullDownRefresh() {
		// The footer is reset before super notifies the listener, so a stale no-more-data text is
		// already gone when the reload begins.
		mHasMoreData = true;
		updateFooter();
		super.startPullDownRefresh();
	}

	@Override
	protected boolean startPullUpLoad() {
		if (!mHasMoreData) {
			return false;
		}
		// updateFooter runs even when super refuses, so the footer always shows the current state.
		boolean started = super.startPullUpLoad();
		updateFooter();
		return started;
	}

	private void updateFooter() {
		if (!mHasMoreData) {
			mFooterView.setText(R.string.pull_to_refresh_footer_no_more_data);
			mFooterView.setVisibility(View.VISIBLE);
		} else if (isPullLoading()) {
			mFooterView.setText(R.string.pull_to_refresh_footer_loading);
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			mFooterView.setVisibility(View.GONE);
		}
	}

	/**
	 * 没有数据、或者第一行完整显示在顶部
	 */
	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		// With no adapter, no rows, or no laid-out children to measure, pulling down is always
		// allowed.
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		// The first row must be at position 0 and its top must not be above the top padding, which
		// means it is fully visible.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/**
	 * 最后一个数据行已经显示出来
	 */
	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// A ListView with footers reports a wrapped adapter whose count includes them: 20 rows
		// plus the footer give 21, so loading is ready once position 19 is visible.
		return listView.getLastVisiblePosition() >= adapter.getCount() - 1
				- listView.getFooterViewsCount();
	}

	/**
	 * 滚动停下时已经到最后一行就加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checking also when a fling starts lets a fast flick toward the end begin loading before
		// the list comes to rest.
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			loadMoreIfAtEnd();
		}
	}

	/**
	 * 列表已经滚动过(第一行不在最上面)并且最后一行露出来时也加载更多；
	 * 只有一屏的列表要等手指滚动后(onScrollStateChanged)再加载
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (firstVisibleItem > 0) {
			loadMoreIfAtEnd();
		}
	}

	private void loadMoreIfAtEnd() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		// 只有底部(没有数据行)时不加载
		if (isScrollLoadEnabled() && adapter != null
				&& adapter.getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount()
				&& isReadyForPullUp()) {
			startPullUpLoad();
		}
	}

}
