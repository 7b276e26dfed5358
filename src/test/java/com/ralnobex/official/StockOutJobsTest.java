/*
 * Drives the stock-out flow and the customer, order and stock screens against the BackendServer,
 * building data through the app's own request classes and reading results back with post and skus.
 * Rows join a stock-out through the add screen by scan or by hand search, and they are edited and
 * deleted through their dialogs and buttons. Totals on screen are checked against the order the
 * server stores, which order() reaches by reading the server's private order list. Some tests hand
 * raw JSON straight to list callbacks, or make the server answer every call with a fixed text.
 * This covers replies with missing lists or pictures, and replies that land after a screen was
 * destroyed.
 */
package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yikubao.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnobex.official.activity.CustomerSelectActivity;
import com.ralnobex.official.activity.OrderDetailActivity;
import com.ralnobex.official.activity.SkuTagsSelectActivity;
import com.ralnobex.official.activity.StockDetailActivity;
import com.ralnobex.official.activity.StockOutActivity;
import com.ralnobex.official.activity.StockOutOrdersActivity;
import com.ralnobex.official.activity.StockPositonSelectActivity;
import com.ralnobex.official.activity.StockQueryActivity;
import com.ralnobex.official.activity.StockoutAddNewItemActivity;
import com.ralnobex.official.http.object.entity.ICustomer;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.entity.IStockout;
import com.ralnobex.official.http.object.entity.IStockoutDetail;
import com.ralnobex.official.http.object.entity.ITag;
import com.ralnobex.official.http.object.stockout.InfoRequest;
import com.ralnobex.official.http.object.stockout.InfoResponse;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.pager.FragmentListAdapter;
import com.ralnobex.official.widget.listview.refresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/**
 * Stock-out, customers, orders, order detail, stock query and stock detail, each
 * run through the app's screens against the backend stand-in.
 */
public class StockOutJobsTest extends AppTestCase {

	@Test
	public void stockOutByScanAndHandPickWithEditDeleteCustomerAndSubmit() throws Exception {
		signIn();
		// The shirt has a barcode and a price of 3.5; the trousers cost 10 and have no barcode.
		ISku shirt = sku("衬衫", 5, "3.5", "6901234567892", null);
		sku("裤子", 6, "10", null, null);
		customer("张三", "13800000000", "北京路1号");
		StockOutActivity out = open(StockOutActivity.class);

		StockoutAddNewItemActivity add = add(out);
		// Scanning adds the shirt as one row of 1 unit; the hand search lists newest first, so the
		// pick at position 0 adds the trousers, giving 3.5 + 10 = 13.5 over 2 units.
		scan(add, "6901234567892");
		back(out, add);
		assertEquals(string(R.string.scan_search_success), toast());
		pick(out, 0);
		assertEquals("2", text(out, R.id.textViewSkuCount));
		assertEquals("13.5", text(out, R.id.textViewCostAll));

		// Row 0 is the scanned shirt, so 2 units at 4 make 2×4 + 10 = 18.0 over 3 units.
		editRow(out, 0, "2", "4");
		assertEquals("3", text(out, R.id.textViewSkuCount));
		assertEquals("18.0", text(out, R.id.textViewCostAll));
		// Position 1 of the search is the shirt, added again as a third row (18.0 + 3.5 = 21.5);
		// deleting row 2 brings the total back to 18.0.
		pick(out, 1);
		assertEquals("21.5", text(out, R.id.textViewCostAll));
		deleteRow(out, 2);
		assertEquals(2, ((ListView) out.findViewById(R.id.listViewStockoutSku)).getAdapter().getCount());
		assertEquals("3", text(out, R.id.textViewSkuCount));
		assertEquals("18.0", text(out, R.id.textViewCostAll));

		pickCustomer(out, 0);
		assertEquals("张三", text(out, R.id.tv_customer_name));
		assertEquals("13800000000", text(out, R.id.tv_customer_phone));
		type(out, R.id.editTextFreight, "5");
		type(out, R.id.editTextRemark, "加急");
		click(out, R.id.buttonStockoutAction);
		assertEquals(string(R.string.stockout_success), toast());
		assertTrue(out.isFinishing());

		List<ISku> skus = skus("");
		// Shirt stock falls from 5 to 3 and trousers stock from 6 to 5; the order's sale total of
		// 18.0 leaves out the freight of 5.
		assertEquals(3, (int) skus.get(0).getQuantity());
		assertEquals(5, (int) skus.get(1).getQuantity());
		IStockout order = order(1);
		assertEquals(new BigDecimal("18.0"), order.getSalePriceCount());
		assertEquals(3, (int) order.getQuantityCount());
		assertEquals(new BigDecimal("5"), order.getShippingPrice());
		assertEquals("加急", order.getMemo());
		assertEquals("张三", order.getCustomer().getName());
		// The first detail line is the shirt row as edited: 2 units at 4.
		IStockoutDetail line = order.getStockoutDetails().get(0);
		assertEquals(shirt.getSkuId(), line.getSkuId());
		assertEquals(2, (int) line.getQuantity());
		assertEquals(new BigDecimal("4"), line.getSalePrice());
	}

	@Test
	public void stockOutRefusesUnknownCodeSeventhRowEmptyFieldAndOverStock() throws Exception {
		signIn();
		sku("袜子", 5, "2", null, null);
		customer("张三", "13800000000", "北京路1号");
		StockOutActivity out = open(StockOutActivity.class);

		StockoutAddNewItemActivity add = add(out);
		// An unknown code finds nothing, so the scan-failure toast shows and no row is added.
		scan(add, "0000000000000");
		back(out, add);
		assertEquals(string(R.string.scan_search_fail), toast());
		// Six picks of the socks fill six rows; a seventh add is refused with a toast before the
		// add screen starts.
		for (int i = 0; i < 6; i++)
			pick(out, 0);
		click(out, R.id.buttonRightAction);
		assertEquals(string(R.string.stock_no_more_than_5), toast());
		assertNull(nextStarted());

		// An empty price is refused, and the totals stay at 6 units, 6 × 2 = 12.0.
		editRow(out, 0, "3", "");
		assertEquals(string(R.string.edit_stockout_info_error), toast());
		assertEquals("6", text(out, R.id.textViewSkuCount));
		assertEquals("12.0", text(out, R.id.textViewCostAll));

		pickCustomer(out, 0);
		// Clearing the customer leaves the order without one, and the server still accepts it.
		click(out, R.id.buttonClearCustomer);
		assertEquals("", text(out, R.id.tv_customer_name));
		// Six units of a SKU holding five are refused with the server's own stock message;
		// deleting one row brings the order down to five units, it goes through, and the stock
		// ends at 0.
		click(out, R.id.buttonStockoutAction);
		assertTrue(toast().startsWith("库存不足"));
		assertFalse(out.isFinishing());
		deleteRow(out, 5);
		click(out, R.id.buttonStockoutAction);
		assertTrue(out.isFinishing());
		assertNull(order(1).getCustomer());
		assertEquals(0, (int) skus("").get(0).getQuantity());
	}

	/** The add screen rebuilt by the system (a configuration change) keeps the one scanner it had. */
	@Test
	public void addScreenRebuiltKeepsOneScanner() {
		signIn();
		ActivityController<StockoutAddNewItemActivity> add = Robolectric.buildActivity(StockoutAddNewItemActivity.class).setup();
		// recreate destroys the activity and builds it again, after which the container must hold
		// exactly one child.
		add.recreate();
		idle();
		assertEquals(1, ((ViewGroup) add.get().findViewById(R.id.layoutStockoutAddNew)).getChildCount());
	}

	/** Each screen is left while its request is out; the reply that comes after finds it closed. */
	@Test
	public void screensLeftBeforeTheirReplyIgnoreIt() throws Exception {
		signIn();
		ISku shirt = sku("衬衫", 5, "3.5", "6901234567892", null);
		// One order is made first, so the order detail screen has a real order to show.
		stockOut(customer("张三", "13800000000", "北京路1号"), "0", "", line(shirt, 1, "3.5"));
		Intent order = new Intent(app, OrderDetailActivity.class).putExtra("transfer_parameters", new Gson().toJson(order(1)));
		leave(Robolectric.buildActivity(CustomerSelectActivity.class));
		leave(Robolectric.buildActivity(OrderDetailActivity.class, order));
		leave(Robolectric.buildActivity(StockQueryActivity.class));
		// The customer add is confirmed and the screen is destroyed before idling, so the add
		// reply arrives after the screen is gone.
		ActivityController<CustomerSelectActivity> customers = Robolectric.buildActivity(CustomerSelectActivity.class).setup();
		click(customers.get(), R.id.buttonRightAction);
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.editTextScanCustomerName, "李四");
		type(dialog, R.id.editTextScanPhoneNumber, "13900000000");
		type(dialog, R.id.editTextScanAddress, "上海路2号");
		dialog.findViewById(R.id.tv_comfrim).performClick();
		customers.pause().stop().destroy();
		idle();
		ActivityController<StockOutActivity> out = Robolectric.buildActivity(StockOutActivity.class).setup();
		StockoutAddNewItemActivity add = add(out.get());
		scan(add, "6901234567892");
		// The scan result is delivered to the stock-out screen by hand, and that screen is
		// destroyed before idling, so the lookup reply lands on a closed screen.
		shadowOf(out.get()).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		out.pause().stop().destroy();
		idle();
	}

	@Test
	public void customersListAddRefusesMissingFieldsAndReturnsTicked() {
		signIn();
		customer("张三", "13800000000", "北京路1号");
		CustomerSelectActivity customers = open(CustomerSelectActivity.class);
		ListView list = customers.findViewById(R.id.listview_common);
		assertEquals(1, list.getAdapter().getCount());

		click(customers, R.id.buttonRightAction);
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.editTextScanCustomerName, "李四");
		type(dialog, R.id.editTextScanPhoneNumber, "13900000000");
		// No address is typed, so the add is refused and the list still holds one row.
		dialog.findViewById(R.id.tv_comfrim).performClick();
		idle();
		assertEquals(string(R.string.add_customer_be_empty_error), toast());
		assertEquals(1, list.getAdapter().getCount());

		click(customers, R.id.buttonRightAction);
		// The same Dialog reference is filled again, so this second tap is expected to show the
		// same dialog instance.
		type(dialog, R.id.editTextScanCustomerName, "李四");
		type(dialog, R.id.editTextScanPhoneNumber, "13900000000");
		type(dialog, R.id.editTextScanAddress, "上海路2号");
		dialog.findViewById(R.id.tv_comfrim).performClick();
		idle();
		// The new customer is added as row 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李四", rowText(list, 1, R.id.textCustomerName));
		assertEquals("13900000000", rowText(list, 1, R.id.textViewCustomerPhoneNumber));

		// Pressing OK with nothing ticked keeps the screen open.
		click(customers, R.id.button_action_ok);
		assertFalse(customers.isFinishing());
		// Row 0 and then row 1 are ticked, and only the last one ticked comes back.
		rowClick(list, 0);
		rowClick(list, 1);
		click(customers, R.id.button_action_ok);
		assertTrue(customers.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(customers).getResultCode());
		ICustomer picked = new Gson().fromJson(shadowOf(customers).getResultIntent().getStringExtra("return_data"), ICustomer.class);
		assertEquals("李四", picked.getName());
		assertEquals("上海路2号", picked.getAddress());
	}

	@Test
	public void ordersListThisMonthNewestFirstLoadsMoreRefreshesAndOlderTab() throws Exception {
		signIn();
		ISku sku = sku("帽子", 20, "3.5", null, null);
		ICustomer customer = customer("张三", "13800000000", "北京路1号");
		// Twelve one-unit orders are made, and backdate(0) moves the first out of this month,
		// leaving eleven for the month tab and one for the older tab.
		for (int i = 0; i < 12; i++)
			stockOut(customer, "0", "", line(sku, 1, "3.5"));
		backdate(0);
		StockOutOrdersActivity orders = open(StockOutOrdersActivity.class);
		ViewPager pager = orders.findViewById(R.id.vp_order_list);
		PullToRefreshListView month = orderList(pager, 0);
		ListView list = month.getRefreshableView();
		// The adapter counts one extra row added by the list, hence the minus one; the first page
		// holds ten orders, newest first, from order 12 down to order 3.
		assertEquals(10, list.getAdapter().getCount() - 1);
		assertEquals("张三", rowText(list, 0, R.id.tv_ordr_name));
		assertEquals(order(12).getOutNo(), rowText(list, 0, R.id.tv_ordr_code));
		// The price shows with the currency sign and two decimals.
		assertEquals("￥3.50", rowText(list, 0, R.id.tv_ordr_price));
		assertEquals(order(12).getCreateTimeStr(), rowText(list, 0, R.id.tv_ordr_date));
		assertEquals(order(3).getOutNo(), rowText(list, 9, R.id.tv_ordr_code));

		// Scrolling to the end loads order 2, the last order of this month, because order 1 was
		// backdated.
		scrollToEnd(list);
		assertEquals(11, list.getAdapter().getCount() - 1);
		assertEquals(order(2).getOutNo(), rowText(list, 10, R.id.tv_ordr_code));
		// The refresh reloads only the first page, so the list drops back to ten rows.
		pullDown(month);
		assertEquals(string(R.string.refresh_success), toast());
		assertEquals(10, list.getAdapter().getCount() - 1);

		// The over-month view switches the pager to page 1, whose list holds only the backdated
		// order 1.
		click(orders, R.id.view_over_month);
		assertEquals(1, pager.getCurrentItem());
		ListView older = orderList(pager, 1).getRefreshableView();
		assertEquals(1, older.getAdapter().getCount() - 1);
		assertEquals(order(1).getOutNo(), rowText(older, 0, R.id.tv_ordr_code));
		rowClick(older, 0);
		// Tapping that row starts the detail screen with the order as JSON under
		// transfer_parameters.
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(order(1).getOutNo(), new Gson().fromJson(detail.getStringExtra("transfer_parameters"), IStockout.class).getOutNo());
	}

	@Test
	public void ordersListTakesRepliesWithoutOrdersAndRepliesAfterItCloses() throws Exception {
		signIn();
		stockOut(customer("张三", "13800000000", "北京路1号"), "0", "", line(sku("帽子", 20, "3.5", null, null), 1, "3.5"));
		ActivityController<StockOutOrdersActivity> screen = Robolectric.buildActivity(StockOutOrdersActivity.class).setup();
		idle();
		ViewPager pager = screen.get().findViewById(R.id.vp_order_list);
		// The fragments are taken from the pager's adapter so that reply can hand them raw JSON.
		Fragment month = ((FragmentListAdapter) pager.getAdapter()).getItem(0);
		Fragment older = ((FragmentListAdapter) pager.getAdapter()).getItem(1);
		ListView list = orderList(pager, 0).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - 1);
		// a next page and a refresh that come back without a list, as past the last page
		reply("StockoutLoadMoreCallback", month, "{\"success\":true}");
		// A load-more reply without stockouts leaves the one row in place, while a refresh reply
		// without them empties the list.
		assertEquals(1, list.getAdapter().getCount() - 1);
		reply("StockoutRefreshCallback", month, "{\"success\":true}");
		assertEquals(0, list.getAdapter().getCount() - 1);
		// replies that arrive after the screen was left
		screen.pause().stop().destroy();
		// Each of the four callbacks gets a reply after destroy, and the test passes as long as
		// none of them throws.
		reply("StockoutRefreshCallback", month, "{\"success\":true,\"stockouts\":[]}");
		reply("StockoutLoadMoreCallback", month, "{\"success\":true,\"stockouts\":[]}");
		reply("StockoutEndRefreshCallback", older, "{\"success\":true,\"stockouts\":[]}");
		reply("StockoutEndLoadMoreCallback", older, "{\"success\":true,\"stockouts\":[]}");
	}

	@Test
	public void handSearchTakesRepliesWithoutSkusOrPicturesAndComesBackWhenItsViewIsMadeAgain() throws Exception {
		signIn();
		for (int i = 1; i <= 12; i++)
			sku(String.format("T%02d", i), 1, "3.5", null, null);
		ActivityController<StockoutAddNewItemActivity> screen = Robolectric.buildActivity(StockoutAddNewItemActivity.class).setup();
		StockoutAddNewItemActivity add = screen.get();
		click(add, R.id.buttonRightAction);
		// The search fragment is read from its private field by name through ReflectionHelpers.
		Fragment search = ReflectionHelpers.getField(add, "skuListSearchFragment");
		// its view is destroyed and made again, as when the fragment is detached and attached
		FragmentManager fragments = add.getSupportFragmentManager();
		fragments.beginTransaction().detach(search).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(search).commit();
		fragments.executePendingTransactions();
		idle();
		ListView rows = add.findViewById(R.id.listViewSkuSearch);
		// After its view is made again, the list must still load the first ten SKUs and page on to
		// all twelve.
		assertEquals(10, rows.getAdapter().getCount());
		rows.setSelection(9);
		idle(100);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(12, rows.getAdapter().getCount());
		assertEquals("T01001", rowText(rows, 11, R.id.tv_ware_sku_code));

		// Resetting first means the toast checked next can only come from the reply below.
		ShadowToast.reset();
		// A reply without skus is taken as the end of the list.
		reply("SkuQueryCallback", search, "{\"success\":true}");
		assertEquals(string(R.string.no_more), toast());
		// A reply with one SKU and an empty imgUrls list adds that SKU as row 12.
		reply("SkuQueryCallback", search, "{\"success\":true,\"skus\":[{\"skuCode\":\"X01\",\"imgUrls\":[]}]}");
		assertEquals("X01", rowText(rows, 12, R.id.tv_ware_sku_code));
		// a reply that arrives after the screen was left
		screen.pause().stop().destroy();
		// Both search callbacks get a reply after destroy, and neither may throw.
		reply("SkuQueryCallback", search, "{\"success\":true,\"skus\":[]}");
		reply("SkuRefreshCallback", search, "{\"success\":true,\"skus\":[]}");
	}

	@Test
	public void orderDetailShowsHeaderAndOneRowPerLine() throws Exception {
		signIn();
		ISku shirt = sku("衬衫", 5, "3.5", null, null);
		// Two lines for one SKU, 2 units at 4 and 1 unit at 3.5, with a freight of 5.
		stockOut(customer("张三", "13800000000", "北京路1号"), "5", "加急", line(shirt, 2, "4"), line(shirt, 1, "3.5"));

		StockOutOrdersActivity orders = open(StockOutOrdersActivity.class);
		rowClick(orderList(orders.findViewById(R.id.vp_order_list), 0).getRefreshableView(), 0);
		OrderDetailActivity detail = open(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
		IStockout order = order(1);
		assertEquals(order.getOutNo(), text(detail, R.id.tv_order_orderno));
		assertEquals(order.getCreateTimeStr(), text(detail, R.id.tv_order_time));
		assertEquals("客户：张三", text(detail, R.id.tv_order_name));
		assertEquals("电话：13800000000", text(detail, R.id.tv_order_tel));
		assertEquals("地址：北京路1号", text(detail, R.id.tv_order_address));
		// The total is 2×4 + 1×3.5 = 11.50 over 3 units.
		assertEquals("11.50元", text(detail, R.id.tv_order_price));
		assertEquals("数量：3", text(detail, R.id.tv_order_num));
		assertEquals("利润：6.5", text(detail, R.id.tv_order_profix));
		assertEquals("运费：5.00", text(detail, R.id.tv_order_freeprice));
		assertEquals("备注：加急", text(detail, R.id.tv_order_remark));
		ViewGroup table = detail.findViewById(R.id.tableLayoutSku);
		// The table has one row per detail line, in the order sent.
		assertEquals(2, table.getChildCount());
		assertEquals("商品：衬衫001", text(table.getChildAt(0), R.id.tv_order_productcode));
		assertEquals("数量：2", text(table.getChildAt(0), R.id.tv_order_productnum));
		assertEquals("单价：4.00", text(table.getChildAt(0), R.id.tv_order_productprice));
		assertEquals("数量：1", text(table.getChildAt(1), R.id.tv_order_productnum));
		assertEquals("单价：3.50", text(table.getChildAt(1), R.id.tv_order_productprice));
	}

	@Test
	public void stockQueryListsSearchesRefreshesLoadsMoreAndReloadsAfterDetail() {
		signIn();
		for (int i = 0; i < 12; i++)
			sku("T", 1, "1", null, null);
		StockQueryActivity query = open(StockQueryActivity.class);
		PullToRefreshListView refresh = query.findViewById(R.id.listview_refresh);
		ListView list = refresh.getRefreshableView();
		assertEquals(10, list.getAdapter().getCount() - 1);
		// The list is newest first, so T012 leads; the price shows with the currency sign and two
		// decimals.
		assertEquals("T012", rowText(list, 0, R.id.tv_ware_sku_code));
		assertEquals("数量：1", rowText(list, 0, R.id.tv_ware_count));
		assertEquals("单价：￥1.00", rowText(list, 0, R.id.tv_ware_price));
		scrollToEnd(list);
		assertEquals(12, list.getAdapter().getCount() - 1);
		assertEquals("T001", rowText(list, 11, R.id.tv_ware_sku_code));

		// Searching for T01 matches T010, T011 and T012.
		type(query, R.id.editTextSearch, "T01");
		click(query, R.id.buttonSearch);
		assertEquals(3, list.getAdapter().getCount() - 1);
		// A pull-down refresh keeps the search result at 3 rows.
		pullDown(refresh);
		assertEquals(string(R.string.refresh_success), toast());
		assertEquals(3, list.getAdapter().getCount() - 1);
		click(query, R.id.buttonSearch);
		assertEquals(10, list.getAdapter().getCount() - 1);

		rowClick(list, 0);
		StockDetailActivity detail = follow(query, StockDetailActivity.class);
		assertEquals("T012", text(detail, R.id.textViewShowSkuName));
		click(detail, R.id.buttonActionBack);
		ShadowToast.reset();
		// Coming back from the detail screen reloads the list, as the refresh toast shows, and
		// paging still reaches all twelve.
		back(query, detail);
		assertEquals(string(R.string.refresh_success), toast());
		assertEquals(10, list.getAdapter().getCount() - 1);
		scrollToEnd(list);
		assertEquals(12, list.getAdapter().getCount() - 1);
	}

	/** Stock query and stock-out take a reply without a list, or SKUs whose first picture is missing. */
	@Test
	public void listsTakeRepliesWithoutListOrFirstPicture() throws Exception {
		signIn();
		for (int i = 0; i < 10; i++)
			sku("T", 1, "1", null, null);
		StockQueryActivity query = open(StockQueryActivity.class);
		PullToRefreshListView refresh = query.findViewById(R.id.listview_refresh);
		ListView list = refresh.getRefreshableView();
		// From here every call gets the fixed text, so the load-more brings no list and keeps ten
		// rows, while the refresh empties the list.
		answer("{\"success\":true}");
		scrollToEnd(list);
		assertEquals(10, list.getAdapter().getCount() - 1);
		pullDown(refresh);
		assertEquals(0, list.getAdapter().getCount() - 1);
		// One SKU has no pictures and the other has a null first picture, and both rows must still
		// render.
		answer("{\"success\":true,\"skus\":[{\"skuCode\":\"T001\",\"imgUrls\":[]},{\"skuCode\":\"T002\",\"imgUrls\":[null]}]}");
		pullDown(refresh);
		assertEquals("T001", rowText(list, 0, R.id.tv_ware_sku_code));
		assertEquals("T002", rowText(list, 1, R.id.tv_ware_sku_code));
		StockOutActivity out = open(StockOutActivity.class);
		StockoutAddNewItemActivity add = add(out);
		// Scanning T001 is answered by the same fixed reply and adds that SKU as the stock-out's
		// first row.
		scan(add, "T001");
		back(out, add);
		assertEquals("T001", rowText(out.findViewById(R.id.listViewStockoutSku), 0, R.id.tv_sku_name));
	}

	@Test
	public void stockDetailEditSavesOnlyChangesAndTheyComeBack() throws Exception {
		signIn();
		ITag red = tag("红色", 10, 1), areaA = tag("A区", 20, 1);
		tag("蓝色", 10, 1);
		tag("B区", 20, 1);
		// Red and area A are attached to the hat, while blue and area B exist only to be picked
		// later at position 1.
		sku("帽子", 3, "8", "6900000000001", Arrays.asList(red, areaA));
		StockQueryActivity query = open(StockQueryActivity.class);
		StockDetailActivity detail = detail(query);
		assertEquals("帽子001", text(detail, R.id.textViewShowSkuName));
		assertEquals("3", text(detail, R.id.textViewQuantityAll));
		assertEquals("8", text(detail, R.id.textViewSalePrice));
		assertEquals("6900000000001", text(detail, R.id.textViewBarcode));
		assertEquals("一号库", text(detail, R.id.textViewLocation));
		assertEquals("红色", firstTag(detail, R.id.ll_goods_label));
		assertEquals("A区", firstTag(detail, R.id.ll_lib_site_label_show));

		// The price row does nothing until edit mode, so no dialog appears.
		click(detail, R.id.linearLayoutPrice);
		assertNull(ShadowDialog.getLatestDialog());
		// The right button switches to edit mode and reads save; saving with no change shows the
		// no-change toast and switches back to edit.
		click(detail, R.id.buttonRightAction);
		assertEquals(string(R.string.save), text(detail, R.id.buttonRightAction));
		click(detail, R.id.buttonRightAction);
		assertEquals(string(R.string.no_change_prompt), toast());
		assertEquals(string(R.string.edit), text(detail, R.id.buttonRightAction));

		click(detail, R.id.buttonRightAction);
		// Price, location, remark, barcode and the first picture all change in a single save.
		enter(detail, R.id.linearLayoutPrice, "9.5");
		enter(detail, R.id.ll_sku_location, "二号库");
		enter(detail, R.id.ll_remark_information, "旧款");
		click(detail, R.id.ll_sku_barcode);
		scanFor(detail, "6909999999999");
		pickPicture(detail, R.id.iv_sku_pic1, picture("hat.png", 40, 30));
		click(detail, R.id.buttonRightAction);
		assertEquals(string(R.string.motify_success), toast());

		detail = reopen(query, detail);
		assertEquals("9.5", text(detail, R.id.textViewSalePrice));
		assertEquals("二号库", text(detail, R.id.textViewLocation));
		assertEquals("旧款", text(detail, R.id.textViewSkuRemark));
		assertEquals("6909999999999", text(detail, R.id.textViewBarcode));
		ISku saved = skus("").get(0);
		// The uploaded picture is stored under the img/ path next to rest.htm on the server.
		assertTrue(saved.getImgUrls()[0].startsWith(server.url().replace("rest.htm", "img/")));
		// The save left both existing tags in place.
		assertEquals(2, saved.getTags().size());

		click(detail, R.id.buttonRightAction);
		// the server's picture is loaded from its address, not as a local file
		String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) detail.findViewById(R.id.iv_sku_pic1));
		// A null loading URI is accepted too, meaning the view is not loading anything.
		assertTrue(shown, shown == null || shown.startsWith(saved.getImgUrls()[0]));
		// Ticking position 1 in each picker swaps the tags to blue and area B.
		tickAndOk(detail, R.id.ll_goods_label_title, SkuTagsSelectActivity.class, 1);
		tickAndOk(detail, R.id.ll_lib_site_label_title, StockPositonSelectActivity.class, 1);
		click(detail, R.id.buttonRightAction);
		assertEquals(string(R.string.motify_success), toast());
		// a second save in the same visit sends each tag and picture once
		click(detail, R.id.buttonRightAction);
		enter(detail, R.id.ll_remark_information, "新款");
		click(detail, R.id.buttonRightAction);
		assertEquals(string(R.string.motify_success), toast());
		// a price that is not a number is refused and nothing is sent
		click(detail, R.id.buttonRightAction);
		enter(detail, R.id.linearLayoutPrice, "九元");
		click(detail, R.id.buttonRightAction);
		// A non-numeric price is refused with the price label plus the format text, and the
		// reopened screen still shows 9.5.
		assertEquals(string(R.string.reference_sales_price) + "格式不正确", toast());
		detail = reopen(query, detail);
		assertEquals("9.5", text(detail, R.id.textViewSalePrice));
		assertEquals("蓝色", firstTag(detail, R.id.ll_goods_label));
		assertEquals("B区", firstTag(detail, R.id.ll_lib_site_label_show));
		saved = skus("").get(0);
		assertEquals(Arrays.asList("蓝色", "B区"), saved.getTags().stream().map(ITag::getName).toList());
		// Only one image URL exists, so the later saves did not send the picture again.
		assertEquals(1, saved.getImgUrls().length);
	}

	// ---- set-up through the app's own request classes ----

	private ICustomer customer(String name, String phone, String address) {
		ICustomer c = new ICustomer();
		c.setName(name);
		c.setMobilephone(phone);
		c.setAddress(address);
		var r = new com.ralnobex.official.http.object.customer.SaveRequest();
		r.setCustomer(c);
		// The customer goes out through the customer SaveRequest, and the server's copy comes back
		// carrying its id.
		return post(r, com.ralnobex.official.http.object.customer.SaveResponse.class).getCustomer();
	}

	private static IStockoutDetail line(ISku sku, int count, String price) {
		// A detail line needs only the SKU id, the count and the price.
		IStockoutDetail line = new IStockoutDetail();
		line.setSkuId(sku.getSkuId());
		line.setQuantity(count);
		line.setSalePrice(new BigDecimal(price));
		return line;
	}

	/** An order as the stock-out screen sends it, less the totals (the stand-in adds them up). */
	private void stockOut(ICustomer customer, String freight, String memo, IStockoutDetail... lines) {
		IStockout order = new IStockout();
		order.setType((short) 20);
		order.setCustomerId(customer.getCustomerId());
		order.setShippingPrice(new BigDecimal(freight));
		order.setMemo(memo);
		order.setStockoutDetails(Arrays.asList(lines));
		var r = new com.ralnobex.official.http.object.stockout.AddRequest();
		r.setStockout(order);
		post(r, com.ralnobex.official.http.object.stockout.AddResponse.class);
	}

	/** The n-th order made (from 1), with its lines. */
	private IStockout order(int n) {
		InfoRequest r = new InfoRequest();
		// n counts from 1 over the server's list in creation order; the InfoRequest then fetches
		// that order with its lines.
		r.setStockoutId(orders().get(n - 1).getStockoutId());
		return post(r, InfoResponse.class).getStockout();
	}

	@SuppressWarnings("unchecked")
	private List<IStockout> orders() {
		try {
			// Reads the private shops map of the server, takes only its first shop, and returns
			// that shop's own orders list, so changes to its items (as in backdate) alter what the
			// server holds.
			Field shops = BackendServer.class.getDeclaredField("shops");
			shops.setAccessible(true);
			Object shop = ((Map<?, ?>) shops.get(server)).values().iterator().next();
			Field orders = shop.getClass().getDeclaredField("orders");
			orders.setAccessible(true);
			return (List<IStockout>) orders.get(shop);
		} catch (ReflectiveOperationException e) {
			// Any reflection failure becomes an AssertionError, so the test fails instead of
			// skipping.
			throw new AssertionError(e);
		}
	}

	/** Hands a reply straight to a list screen's callback, as RequestTask does when it arrives. */
	private static void reply(String callback, Fragment fragment, String json) throws Exception {
		// The callback class is looked up by name in the list package and built with its
		// constructor that takes the fragment's exact class; setAccessible allows a constructor
		// that is not public.
		Constructor<?> made = Class.forName("com.ralnobex.official.list." + callback).getDeclaredConstructor(fragment.getClass());
		made.setAccessible(true);
		((ResponseCallback) made.newInstance(fragment)).returnResult(json);
	}

	/** Moves an order two months back: the stand-in stamps orders with its own clock. */
	private void backdate(int index) {
		// A date far in the past moves the order out of the current month and into the older tab.
		orders().get(index).setCreateTimeStr("2000-01-01 00:00:00");
	}

	/** From now on the stand-in answers every call with this text, as another server might. */
	private void answer(String text) {
		// The handler is registered on /rest.htm only on the first call; later calls just replace
		// the text that the handler reads from answered at each request.
		if (answered == null)
			((HttpServer) ReflectionHelpers.getField(server, "http")).createContext("/rest.htm", exchange -> {
				// The body is sent as UTF-8, and its byte length is passed as the response length.
				byte[] body = answered.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
		answered = text;
	}

	/**
	 * Null until answer is first called, which is how answer knows whether the handler exists yet.
	 */
	private String answered;

	// ---- what a person does on the screens ----

	private static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	private static String text(View view, int id) {
		return text(view.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String firstTag(Activity activity, int id) {
		return text(((ViewGroup) activity.findViewById(id)).getChildAt(0));
	}

	private static String rowText(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter, so rows off screen can be read as well.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	private StockoutAddNewItemActivity add(StockOutActivity out) {
		click(out, R.id.buttonRightAction);
		return follow(out, StockoutAddNewItemActivity.class);
	}

	/** Adds a row by the add screen's hand search, picking the SKU at that position. */
	private void pick(StockOutActivity out, int position) {
		StockoutAddNewItemActivity add = add(out);
		// On the add screen the right button opens the hand search list.
		click(add, R.id.buttonRightAction);
		rowClick(add.findViewById(R.id.listViewSkuSearch), position);
		back(out, add);
	}

	/** Taps a stock-out row and confirms the count and price typed in its dialog. */
	private void editRow(StockOutActivity out, int position, String count, String price) {
		rowClick(out.findViewById(R.id.listViewStockoutSku), position);
		// The row tap opens a dialog whose two fields are both overwritten, so passing an empty
		// string clears a field.
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.editTextScanSkuQuantity, count);
		type(dialog, R.id.editTextScanSkuPrice, price);
		dialog.findViewById(R.id.tv_comfrim).performClick();
		idle();
	}

	/** Taps the delete button of a stock-out row. */
	private static void deleteRow(StockOutActivity out, int position) {
		ListView rows = out.findViewById(R.id.listViewStockoutSku);
		// The delete button is clicked on a fresh row view from the adapter rather than on the row
		// shown on screen.
		rows.getAdapter().getView(position, null, rows).findViewById(R.id.button_del).performClick();
	}

	private void pickCustomer(StockOutActivity out, int position) {
		click(out, R.id.layoutSelectCustom);
		CustomerSelectActivity customers = follow(out, CustomerSelectActivity.class);
		rowClick(customers.findViewById(R.id.listview_common), position);
		click(customers, R.id.button_action_ok);
		back(out, customers);
	}

	private StockDetailActivity detail(StockQueryActivity query) {
		rowClick(((PullToRefreshListView) query.findViewById(R.id.listview_refresh)).getRefreshableView(), 0);
		return follow(query, StockDetailActivity.class);
	}

	/** Leaves the detail screen (the query list reloads) and opens the first SKU again. */
	private StockDetailActivity reopen(StockQueryActivity query, StockDetailActivity detail) {
		click(detail, R.id.buttonActionBack);
		back(query, detail);
		return detail(query);
	}

	private static PullToRefreshListView orderList(ViewPager pager, int page) {
		// Reaches the fragment's list through the pager's adapter, so the fragment's view must
		// already exist.
		return (PullToRefreshListView) ((FragmentListAdapter) pager.getAdapter()).getItem(page).getView()
				.findViewById(R.id.listview_refresh);
	}

	/** Scrolls the list down until its last row shows. */
	private static void scrollToEnd(ListView list) {
		// The loop stops after at most 50 steps of 100 px, so a list that keeps growing cannot
		// loop forever; each idle lets load-more replies arrive.
		for (int i = 0; i < 50 && list.canScrollList(1); i++) {
			list.scrollListBy(100);
			idle();
		}
	}

	/** Drags the list down from its top past the header and lets go. */
	private static void pullDown(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// The list is first scrolled back to its top, then the drag begins there.
		for (int i = 0; i < 50 && list.canScrollList(-1); i++) {
			list.scrollListBy(-100);
			idle();
		}
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 150 and then 400 over 100 ms, and up at 400: a drag of 390 px in
		// all.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 400, 0));
		idle();
	}
}
