package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yikubao.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnobex.official.activity.EKBMainActivity;
import com.ralnobex.official.activity.NewSkuStockInActivity;
import com.ralnobex.official.activity.OldSkuStockInActivity;
import com.ralnobex.official.activity.ReturnSkuStockInActivity;
import com.ralnobex.official.activity.SkuListSearchActivity;
import com.ralnobex.official.activity.SkuTagsSelectActivity;
import com.ralnobex.official.activity.StockPositonSelectActivity;
import com.ralnobex.official.http.request.ApiClient;
import com.ralnobex.official.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Jobs 7 to 13 and 25: new SKU, old SKU and return stock-in, SKU list, tag pickers, scanner, pictures, location. */
public class StockInJobsTest extends AppTestCase {

	@Before
	public void signInAndLocate() {
		System.setProperty("ekb.location", "浙江省杭州市,西湖区文三路");
		signIn();
	}

	@After
	public void clearLocation() {
		System.clearProperty("ekb.location");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newSkuFullFormSavesSkuAndStocksInItsCount() throws Exception {
		tag("纯棉", 10, 1);
		tag("A区3排", 20, 1);
		EKBMainActivity main = open(EKBMainActivity.class);
		click(main, R.id.layout_stock_in);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_stock_in).performClick();
		NewSkuStockInActivity sku = open(NewSkuStockInActivity.class, shadowOf(app).getNextStartedActivity());
		assertEquals("浙江省杭州市西湖区文三路", text(sku, R.id.textViewShowSkuLocation));

		enter(sku, R.id.ll_goods_name, "衬衫");
		assertEquals("衬衫", text(sku, R.id.textViewShowSkuName));
		enter(sku, R.id.ll_stock_in_count, "8");
		enter(sku, R.id.ll_reference_price, "12.5");
		enter(sku, R.id.ll_remark_information, "夏款");
		tickAndOk(sku, R.id.ll_goods_label_title, SkuTagsSelectActivity.class, 0);
		tickAndOk(sku, R.id.ll_lib_site_label_title, StockPositonSelectActivity.class, 0);
		assertEquals("纯棉", ((TextView) ((ViewGroup) sku.findViewById(R.id.ll_goods_label)).getChildAt(0)).getText());
		assertEquals("A区3排", ((TextView) ((ViewGroup) sku.findViewById(R.id.ll_lib_site_label_show)).getChildAt(0)).getText());
		click(sku, R.id.ll_sku_barcode);
		scanFor(sku, "6901234567892");
		assertEquals("6901234567892", text(sku, R.id.textViewShowBarcode));
		pickPicture(sku, R.id.iv_sku_pic1, picture("a.png", 60, 30));

		click(sku, R.id.layout_stockin);
		assertEquals(string(R.string.stockin_success), toast());
		assertTrue(sku.isFinishing());
		JsonObject saved = sku("6901234567892");
		assertEquals("衬衫001", saved.get("skuCode").getAsString());
		assertEquals(8, saved.get("quantity").getAsInt());
		assertEquals(12.5, saved.get("salePrice").getAsDouble(), 0);
		assertEquals("夏款", saved.get("remark").getAsString());
		assertEquals("浙江省杭州市西湖区文三路", saved.get("defaultLocation").getAsString());
		assertEquals("纯棉", saved.getAsJsonArray("tags10").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals("A区3排", saved.getAsJsonArray("tags20").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(60, ImageIO.read(new URL(saved.getAsJsonArray("imgUrls").get(0).getAsString())).getWidth());
	}

	@Test
	public void newSkuRefusesUsedNameAndSubmitWithoutNameOrCount() {
		seedSku("衬衫", "111", 3);
		NewSkuStockInActivity sku = open(NewSkuStockInActivity.class);
		enter(sku, R.id.ll_goods_name, "衬衫");
		assertEquals(string(R.string.perfix_has_already_skus), toast());
		assertEquals("", text(sku, R.id.textViewShowSkuName));
		enter(sku, R.id.ll_stock_in_count, "2");
		click(sku, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());

		NewSkuStockInActivity other = open(NewSkuStockInActivity.class);
		enter(other, R.id.ll_goods_name, "裤子");
		assertEquals("裤子", text(other, R.id.textViewShowSkuName));
		click(other, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());
		assertFalse(other.isFinishing());
		// a name whose prefix has no SKU yet is taken as it is
		NewSkuStockInActivity again = open(NewSkuStockInActivity.class);
		enter(again, R.id.ll_goods_name, "裤子");
		assertEquals("裤子", text(again, R.id.textViewShowSkuName));
		assertEquals(0, call("ekb.sku.query", "{\"keywords\":\"裤子\"}").getAsJsonArray("skus").size());
	}

	@Test
	public void oldSkuFoundByScanIsStockedIn() throws Exception {
		seedSku("衬衫", "6901234567892", 3);
		EKBMainActivity main = open(EKBMainActivity.class);
		click(main, R.id.layout_stock_in);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_old_stock_in).performClick();
		OldSkuStockInActivity old = open(OldSkuStockInActivity.class, shadowOf(app).getNextStartedActivity());
		click(old, R.id.buttonRightAction);
		scanFor(old, "6901234567892");
		assertEquals(string(R.string.scan_search_success), toast());
		assertEquals("衬衫001", text(old, R.id.textViewShowSkuName));
		enter(old, R.id.ll_stock_in_count, "5");
		enter(old, R.id.ll_reference_price, "20");
		assertEquals("20", text(old, R.id.textViewShowSalePrice));
		click(old, R.id.layout_stockin);
		assertEquals(string(R.string.stockin_success), toast());
		assertTrue(old.isFinishing());
		JsonObject saved = sku("6901234567892");
		assertEquals(8, saved.get("quantity").getAsInt());
		assertEquals(0, saved.get("returnQty").getAsInt());
	}

	@Test
	public void returnSkuPickedFromListIsStockedInAsReturn() {
		seedSku("衬衫", "111", 3);
		EKBMainActivity main = open(EKBMainActivity.class);
		click(main, R.id.layout_goods_return);
		ReturnSkuStockInActivity ret = open(ReturnSkuStockInActivity.class, shadowOf(app).getNextStartedActivity());
		click(ret, R.id.ll_goods_name);
		SkuListSearchActivity list = follow(ret, SkuListSearchActivity.class);
		((ListView) list.findViewById(R.id.listViewSkuSearch)).performItemClick(null, 0, 0);
		back(ret, list);
		assertEquals("衬衫001", text(ret, R.id.textViewShowSkuName));
		enter(ret, R.id.ll_stock_in_count, "2");
		click(ret, R.id.layout_stockin);
		assertEquals(string(R.string.stockin_success), toast());
		JsonObject saved = sku("111");
		assertEquals(5, saved.get("quantity").getAsInt());
		assertEquals(2, saved.get("returnQty").getAsInt());
	}

	@Test
	public void skuListPagesNewestFirstSearchesAndReturnsTappedSku() {
		for (int i = 1; i <= 12; i++) {
			seedSku(String.format("T%02d", i), "b" + i, 0);
		}
		SkuListSearchActivity list = open(SkuListSearchActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listViewSkuSearch);
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("T12001", code(rows, 0));
		assertNull(toast());
		rows.setSelection(9);
		idle(100);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, 0);
		idle();
		assertEquals(12, rows.getAdapter().getCount());
		assertEquals("T01001", code(rows, 11));
		assertEquals(string(R.string.no_more), toast());

		type(list, R.id.editTextSearch, "T1");
		click(list, R.id.buttonSearch);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("T12001", code(rows, 0));
		rows.performItemClick(null, 2, 2);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(shadowOf(list).getResultIntent().getStringExtra("return_data").contains("\"skuCode\":\"T10001\""));
	}

	@Test
	public void tagPickersListTickAtMostFiveAddDisableAndReturnTicked() {
		List<Class<? extends Activity>> pickers = Arrays.asList( SkuTagsSelectActivity.class, StockPositonSelectActivity.class);
		int[] rowsOpening = { R.id.ll_goods_label_title, R.id.ll_lib_site_label_title };
		int[] shownIn = { R.id.ll_goods_label, R.id.ll_lib_site_label_show };
		for (int p = 0; p < 2; p++) {
			int type = p == 0 ? 10 : 20;
			for (int i = 0; i < 5; i++) {
				tag("签" + type + i, type, 1);
			}
			tag("停用" + type, type, 0);
			tag("他类" + type, 30, 1);
			NewSkuStockInActivity sku = open(NewSkuStockInActivity.class);
			click(sku, rowsOpening[p]);
			Activity picker = follow(sku, pickers.get(p));
			ListView rows = (ListView) picker.findViewById(R.id.listview_common);
			assertEquals(5, rows.getAdapter().getCount());
			click(picker, R.id.button_action_ok);
			assertEquals(string(R.string.no_select_item), toast());
			enter(picker, R.id.buttonRightAction, "");
			assertEquals(string(R.string.scan_can_not_be_empty), toast());
			enter(picker, R.id.buttonRightAction, "新" + type);
			assertEquals(6, rows.getAdapter().getCount());
			for (int i = 0; i < 6; i++) {
				rows.performItemClick(null, i, i);
			}
			assertEquals(string(R.string.no_more_than_5), toast());
			// disabling a ticked tag frees its tick
			rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfrim).performClick();
			idle();
			assertEquals(5, rows.getAdapter().getCount());
			assertEquals(5, call("ekb.sku.taglist", "{\"type\":" + type + ",\"status\":1}").getAsJsonArray("tags").size());
			rows.performItemClick(null, 4, 4);
			click(picker, R.id.button_action_ok);
			back(sku, picker);
			ViewGroup shown = (ViewGroup) sku.findViewById(shownIn[p]);
			assertEquals("type " + type, 5, shown.getChildCount());
			assertEquals("签" + type + "1", ((TextView) shown.getChildAt(0)).getText());
			assertEquals("新" + type, ((TextView) shown.getChildAt(4)).getText());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void picturesFillSlotsLeftToRightAndFilledSlotAsksBeforeDeleting() throws Exception {
		String a = picture("a.png", 60, 30), b = picture("b.png", 30, 60), c = picture("c.png", 40, 40);
		NewSkuStockInActivity sku = open(NewSkuStockInActivity.class);
		click(sku, R.id.iv_sku_pic2);
		click(sku, R.id.iv_sku_pic3);
		assertNull(shadowOf(app).getNextStartedActivity());
		pickPicture(sku, R.id.iv_sku_pic1, a);
		assertEquals("1", toast());
		pickPicture(sku, R.id.iv_sku_pic2, b);
		click(sku, R.id.iv_sku_pic1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.delete_prompt), ((TextView) ask.findViewById(R.id.tv_titile)).getText());
		ask.findViewById(R.id.tv_cancel).performClick();
		pickPicture(sku, R.id.iv_sku_pic3, c);
		assertEquals("3", toast());
		click(sku, R.id.iv_sku_pic1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfrim).performClick();
		idle();
		click(sku, R.id.iv_sku_pic3);
		assertEquals(MultiImageSelectorActivity.class.getName(), nextStarted());

		enter(sku, R.id.ll_goods_name, "图");
		enter(sku, R.id.ll_stock_in_count, "1");
		click(sku, R.id.layout_stockin);
		JsonArray urls = sku("图").getAsJsonArray("imgUrls");
		assertEquals(2, urls.size());
		assertEquals(30, ImageIO.read(new URL(urls.get(0).getAsString())).getWidth());
		assertEquals(40, ImageIO.read(new URL(urls.get(1).getAsString())).getWidth());
	}

	@Test
	public void locationServiceStartsClientAndBroadcastsEachFix() {
		final List<Intent> fixes = new ArrayList<Intent>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				fixes.add(intent);
			}
		}, new IntentFilter(LocationService.ACTION_LOCATION));
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		idle();
		assertEquals(1, fixes.size());
		service.destroy();
	}

	// ---- helpers ----

	private <T extends Activity> void tickAndOk(Activity from, int row, Class<T> picker, int position) {
		click(from, row);
		T screen = follow(from, picker);
		((ListView) screen.findViewById(R.id.listview_common)).performItemClick(null, position, position);
		click(screen, R.id.button_action_ok);
		back(from, screen);
	}

	/** Writes a picture of the given size into the device's pictures folder. */
	private static String picture(String name, int width, int height) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	private void pickPicture(Activity from, int slot, String path) {
		click(from, slot);
		MultiImageSelectorActivity picker = follow(from, MultiImageSelectorActivity.class);
		ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (path.endsWith("/" + list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		back(from, picker);
	}

	private static String code(ListView rows, int position) {
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_ware_sku_code)).getText().toString();
	}

	/** A call to the backend stand-in through the app's own client and session. */
	private static JsonObject call(String code, String json) {
		JsonObject reply = JsonParser.parseString(ApiClient.postRequest(json, code)).getAsJsonObject();
		assertTrue(reply.toString(), reply.get("success").getAsBoolean());
		return reply;
	}

	private static JsonObject sku(String keyword) {
		return call("ekb.sku.query", "{\"keywords\":\"" + keyword + "\"}").getAsJsonArray("skus").get(0).getAsJsonObject();
	}

	private static void tag(String name, int type, int status) {
		call("ekb.sku.tagsave", "{\"tag\":{\"name\":\"" + name + "\",\"type\":" + type + ",\"status\":" + status + "}}");
	}

	private static void seedSku(String name, String barcode, int count) {
		int prefix = call("ekb.sku.prefixsave", "{\"skuPrefix\":{\"name\":\"" + name + "\"}}").getAsJsonObject("skuPrefix").get("skuPrefixId").getAsInt();
		int id = call("ekb.sku.save", "{\"sku\":{\"skuPrefixId\":" + prefix + ",\"barCode\":\"" + barcode + "\"}}").getAsJsonObject("sku").get("skuId").getAsInt();
		if (count > 0) {
			call("ekb.stockin.add", "{\"skuId\":" + id + ",\"type\":10,\"quantity\":" + count + "}");
		}
	}
}
