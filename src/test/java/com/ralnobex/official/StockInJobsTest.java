/*
 * Runs the stock-in screens end to end against the backend server, with a location supplied
 * through a system property and a user signed in before each test. Tests build data with the base
 * class's sku and tag helpers, then walk the screens through taps, typed entries, scans and picked
 * pictures. Afterwards they read the saved SKU back with skus() and check its code, counts, price,
 * tags and image URLs. Tests that decode picked PNGs run in native graphics mode, so the pictures
 * become real bitmaps. Two helpers at the end hold a long press on a list row and read a row's SKU
 * code.
 */
package com.ralnobex.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yikubao.R;
import com.ralnobex.official.activity.CaptureActivity;
import com.ralnobex.official.activity.EKBMainActivity;
import com.ralnobex.official.activity.NewSkuStockInActivity;
import com.ralnobex.official.activity.OldSkuStockInActivity;
import com.ralnobex.official.activity.ReturnSkuStockInActivity;
import com.ralnobex.official.activity.SkuListSearchActivity;
import com.ralnobex.official.activity.SkuTagsSelectActivity;
import com.ralnobex.official.activity.StockPositonSelectActivity;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.sku.SaveRequest;
import com.ralnobex.official.http.object.sku.SaveResponse;
import com.ralnobex.official.http.object.sku.TaglistRequest;
import com.ralnobex.official.http.object.sku.TaglistResponse;
import com.ralnobex.official.service.LocationService;
import com.ralnobex.official.widget.listview.checked.ItemSkuTagsCheckObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** New SKU, old SKU and return stock-in, SKU list, tag pickers, scanner, pictures, location. */
public class StockInJobsTest extends AppTestCase {

	@Before
	public void signInAndLocate() {
		// A system property is JVM-wide, so it is set before each test and cleared after it to
		// keep the value out of other test classes run in the same JVM.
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
		// Type 10 feeds the goods-label picker and type 20 the stock-position picker; the last
		// argument 1 marks the tag enabled, while 0 marks it disabled, as the picker test shows.
		tag("纯棉", 10, 1);
		tag("A区3排", 20, 1);
		EKBMainActivity main = open(EKBMainActivity.class);
		click(main, R.id.layout_stock_in);
		// The stock-in tap opens a choice dialog; its new-SKU entry starts the new SKU screen,
		// which is then built from that started intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_stock_in).performClick();
		NewSkuStockInActivity sku = open(NewSkuStockInActivity.class, shadowOf(app).getNextStartedActivity());
		// The shown location is the property value with its comma dropped, so its two parts are
		// joined.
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
		// The barcode row hands the job to the scanner, and the screen must show the code that
		// comes back.
		scanFor(sku, "6901234567892");
		assertEquals("6901234567892", text(sku, R.id.textViewShowBarcode));
		// The 60×30 picture goes into the first slot; after saving, a width of 60 read from the
		// stored image shows that the first URL serves this picture.
		pickPicture(sku, R.id.iv_sku_pic1, picture("a.png", 60, 30));

		click(sku, R.id.layout_stockin);
		assertEquals(string(R.string.stockin_success), toast());
		assertTrue(sku.isFinishing());
		ISku saved = skus("6901234567892").get(0);
		// The saved code is the typed name plus 001, the first number for that name prefix.
		assertEquals("衬衫001", saved.getSkuCode());
		assertEquals(8, (int) saved.getQuantity());
		assertEquals(12.5, saved.getSalePrice().doubleValue(), 0);
		assertEquals("夏款", saved.getRemark());
		assertEquals("浙江省杭州市西湖区文三路", saved.getDefaultLocation());
		assertEquals("纯棉", saved.getTags10().get(0).getName());
		assertEquals("A区3排", saved.getTags20().get(0).getName());
		// The image URL is fetched over HTTP from the backend and decoded by ImageIO to read its
		// width.
		assertEquals(60, ImageIO.read(new URL(saved.getImgUrls()[0])).getWidth());
	}

	@Test
	public void newSkuClosedBeforeTheLocationFixStopsLocating() {
		// shown and closed before the looper hands over the fix
		leave(Robolectric.buildActivity(NewSkuStockInActivity.class));
	}

	@Test
	public void newSkuRefusesUsedNameAndSubmitWithoutNameOrCount() {
		// An existing SKU with the same name prefix makes the name entry refused, and the name
		// field stays empty.
		sku("衬衫", 3, "3.5", "111", null);
		NewSkuStockInActivity sku = open(NewSkuStockInActivity.class);
		enter(sku, R.id.ll_goods_name, "衬衫");
		assertEquals(string(R.string.perfix_has_already_skus), toast());
		assertEquals("", text(sku, R.id.textViewShowSkuName));
		enter(sku, R.id.ll_stock_in_count, "2");
		// A count with no name is refused with the missing-fields toast.
		click(sku, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());

		NewSkuStockInActivity other = open(NewSkuStockInActivity.class);
		enter(other, R.id.ll_goods_name, "裤子");
		assertEquals("裤子", text(other, R.id.textViewShowSkuName));
		// A name with no count is refused in the same way, and the screen stays open.
		click(other, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());
		assertFalse(other.isFinishing());
		// a name whose prefix has no SKU yet is taken as it is
		NewSkuStockInActivity again = open(NewSkuStockInActivity.class);
		enter(again, R.id.ll_goods_name, "裤子");
		assertEquals("裤子", text(again, R.id.textViewShowSkuName));
		// Neither refused submission saved anything, so no SKU carries this name.
		assertEquals(0, skus("裤子").size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newSkuRefusesBadNumbersAndAfterRefusedStockInRetriesWithPictureAndTagsOnce() throws Exception {
		tag("纯棉", 10, 1);
		tag("A区3排", 20, 1);
		NewSkuStockInActivity sku = open(NewSkuStockInActivity.class);
		enter(sku, R.id.ll_goods_name, "衬衫");
		tickAndOk(sku, R.id.ll_goods_label_title, SkuTagsSelectActivity.class, 0);
		tickAndOk(sku, R.id.ll_lib_site_label_title, StockPositonSelectActivity.class, 0);
		pickPicture(sku, R.id.iv_sku_pic1, picture("a.png", 60, 30));
		// A fractional count is refused, and then count 0 with a non-numeric price is refused too;
		// the empty result from skus confirms that nothing was saved.
		enter(sku, R.id.ll_stock_in_count, "2.5");
		click(sku, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());
		enter(sku, R.id.ll_stock_in_count, "0");
		enter(sku, R.id.ll_reference_price, "十二");
		click(sku, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());
		assertEquals(0, skus("衬衫").size());

		// the SKU is saved, but the server refuses to stock in 0 and says so
		enter(sku, R.id.ll_reference_price, "12");
		click(sku, R.id.layout_stockin);
		assertEquals("入库数量必须大于0", toast());
		assertFalse(sku.isFinishing());
		enter(sku, R.id.ll_stock_in_count, "2");
		click(sku, R.id.layout_stockin);
		assertEquals(string(R.string.stockin_success), toast());
		// The retry must not send the picture or the tags again: one image URL and one tag of each
		// kind, goods tag first and then position.
		ISku saved = skus("衬衫002").get(0);
		assertEquals(2, (int) saved.getQuantity());
		assertEquals(1, saved.getImgUrls().length);
		assertEquals(Arrays.asList("纯棉", "A区3排"), saved.getTags().stream().map(t -> t.getName()).toList());
	}

	@Test
	public void oldSkuFoundByScanIsStockedIn() throws Exception {
		sku("衬衫", 3, "3.5", "6901234567892", null);
		EKBMainActivity main = open(EKBMainActivity.class);
		click(main, R.id.layout_stock_in);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_old_stock_in).performClick();
		OldSkuStockInActivity old = open(OldSkuStockInActivity.class, shadowOf(app).getNextStartedActivity());
		// On this screen the right action button opens the scanner, and the scanned barcode is
		// used to look the SKU up.
		click(old, R.id.buttonRightAction);
		scanFor(old, "6901234567892");
		assertEquals(string(R.string.scan_search_success), toast());
		assertEquals("衬衫001", text(old, R.id.textViewShowSkuName));
		// A count with a unit suffix is not a plain integer, so it is refused.
		enter(old, R.id.ll_stock_in_count, "5件");
		click(old, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());
		enter(old, R.id.ll_stock_in_count, "5");
		enter(old, R.id.ll_reference_price, "20");
		assertEquals("20", text(old, R.id.textViewShowSalePrice));
		click(old, R.id.layout_stockin);
		assertEquals(string(R.string.stockin_success), toast());
		assertTrue(old.isFinishing());
		ISku saved = skus("6901234567892").get(0);
		// Stock was 3 and 5 came in, giving 8; as a normal stock-in it leaves the return count at
		// 0.
		assertEquals(8, (int) saved.getQuantity());
		assertEquals(0, (int) saved.getReturnQty());
	}

	@Test
	public void scanScreenScansAgainAfterTheAppComesBackToIt() throws Exception {
		ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class).setup();
		// The scanner screen goes through a full pause, stop, restart and resume before scanning,
		// so it must start scanning again after coming back.
		screen.pause().stop().restart().start().resume();
		idle();
		scan(screen.get(), "6901234567892");
		assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
		// The code comes back with RESULT_OK under the return_data extra, the key that the calling
		// screens read.
		assertEquals("6901234567892", shadowOf(screen.get()).getResultIntent().getStringExtra("return_data"));
	}

	@Test
	public void returnSkuPickedFromListIsStockedInAsReturn() {
		sku("衬衫", 3, "3.5", "111", null);
		EKBMainActivity main = open(EKBMainActivity.class);
		click(main, R.id.layout_goods_return);
		ReturnSkuStockInActivity ret = open(ReturnSkuStockInActivity.class, shadowOf(app).getNextStartedActivity());
		click(ret, R.id.ll_goods_name);
		SkuListSearchActivity list = follow(ret, SkuListSearchActivity.class);
		((ListView) list.findViewById(R.id.listViewSkuSearch)).performItemClick(null, 0, 0);
		back(ret, list);
		assertEquals("衬衫001", text(ret, R.id.textViewShowSkuName));
		// 1.5 is refused like any other non-integer count.
		enter(ret, R.id.ll_stock_in_count, "1.5");
		click(ret, R.id.layout_stockin);
		assertEquals(string(R.string.new_stockin_para_less), toast());
		enter(ret, R.id.ll_stock_in_count, "2");
		click(ret, R.id.layout_stockin);
		assertEquals(string(R.string.stockin_success), toast());
		ISku saved = skus("111").get(0);
		// Stock 3 plus 2 returned gives 5, and the return count records the 2.
		assertEquals(5, (int) saved.getQuantity());
		assertEquals(2, (int) saved.getReturnQty());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void oldAndReturnStockInShowOnlyTheLoadedSkusTagsAndPictures() throws Exception {
		// The first SKU gets one tag of each kind and is then saved again with two Base64 copies
		// of one PNG, so it has two pictures; the second SKU has neither tags nor pictures.
		ISku tagged = sku("衬衫", 3, "3.5", "111", Arrays.asList(tag("纯棉", 10, 1), tag("A区3排", 20, 1)));
		String png = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(picture("a.png", 60, 30))));
		tagged.setImgBase64s(Arrays.asList(png, png));
		SaveRequest save = new SaveRequest();
		save.setSku(tagged);
		// Posting the SaveRequest directly stores the pictures without going through any screen.
		post(save, SaveResponse.class);
		sku("裤子", 3, "3.5", "222", null);
		// Both screens must behave the same way, so the checks run once for each screen class.
		for (Class<? extends Activity> type : Arrays.asList(OldSkuStockInActivity.class, ReturnSkuStockInActivity.class)) {
			Activity screen = open(type);
			ImageView second = (ImageView) screen.findViewById(R.id.iv_sku_pic2);
			click(screen, R.id.buttonRightAction);
			scanFor(screen, "111");
			// Pictures load off the main thread, so the loop polls up to 100 times 50 ms apart,
			// about 5 s in all, draining the looper each time until the second slot holds a
			// drawable.
			for (int i = 0; i < 100 && second.getDrawable() == null; i++) {
				Thread.sleep(50);
				idle();
			}
			assertNotNull(second.getDrawable());
			assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_lib_site_label_show)).getChildCount());
			click(screen, R.id.buttonRightAction);
			// Scanning the SKU without tags next must clear every tag row and both picture slots
			// left from the first SKU.
			scanFor(screen, "222");
			assertEquals("裤子001", text(screen, R.id.textViewShowSkuName));
			assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ll_goods_label)).getChildCount());
			assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ll_lib_site_label_show)).getChildCount());
			assertNull(((ImageView) screen.findViewById(R.id.iv_sku_pic1)).getDrawable());
			assertNull(second.getDrawable());
		}
	}

	@Test
	public void skuListPagesNewestFirstSearchesAndReturnsTappedSku() {
		// Makes twelve SKUs, T01 to T12, with no stock; the first page holds ten rows, newest
		// first, so T12001 leads.
		for (int i = 1; i <= 12; i++) {
			sku(String.format("T%02d", i), 0, "3.5", "b" + i, null);
		}
		SkuListSearchActivity list = open(SkuListSearchActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listViewSkuSearch);
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("T12001", code(rows, 0));
		// No end-of-list toast is expected while the first page came back full.
		assertNull(toast());
		// Selecting row 9 and then reporting an idle scroll state starts the next page load, which
		// brings the last two rows (12 in all) and the end-of-list toast.
		rows.setSelection(9);
		idle(100);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(12, rows.getAdapter().getCount());
		assertEquals("T01001", code(rows, 11));
		assertEquals(string(R.string.no_more), toast());

		// Searching for T1 matches T10, T11 and T12, newest first, so tapping position 2 returns
		// T10001.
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
		// The same checks run for the goods-tag picker with type 10 and for the position picker
		// with type 20.
		List<Class<? extends Activity>> pickers = Arrays.asList( SkuTagsSelectActivity.class, StockPositonSelectActivity.class);
		int[] rowsOpening = { R.id.ll_goods_label_title, R.id.ll_lib_site_label_title };
		int[] shownIn = { R.id.ll_goods_label, R.id.ll_lib_site_label_show };
		for (int p = 0; p < 2; p++) {
			int type = p == 0 ? 10 : 20;
			for (int i = 0; i < 5; i++) {
				// Each picker gets five enabled tags of its type, one disabled tag and one tag of
				// type 30, and it must list only the five.
				tag("签" + type + i, type, 1);
			}
			tag("停用" + type, type, 0);
			tag("他类" + type, 30, 1);
			NewSkuStockInActivity sku = open(NewSkuStockInActivity.class);
			click(sku, rowsOpening[p]);
			Activity picker = follow(sku, pickers.get(p));
			ListView rows = (ListView) picker.findViewById(R.id.listview_common);
			assertEquals(5, rows.getAdapter().getCount());
			// Pressing OK with nothing ticked is refused.
			click(picker, R.id.button_action_ok);
			assertEquals(string(R.string.no_select_item), toast());
			// The picker's right action takes a typed name: an empty name is refused, and a new
			// name adds a sixth row.
			enter(picker, R.id.buttonRightAction, "");
			assertEquals(string(R.string.scan_can_not_be_empty), toast());
			enter(picker, R.id.buttonRightAction, "新" + type);
			assertEquals(6, rows.getAdapter().getCount());
			// Tapping all six rows ticks the first five; the sixth tap is refused with the limit
			// toast.
			for (int i = 0; i < 6; i++) {
				rows.performItemClick(null, i, i);
			}
			assertEquals(string(R.string.no_more_than_5), toast());
			// a long press on a ticked row leaves it ticked; disabling a ticked tag frees its tick
			longPress(rows, 0);
			assertTrue(((ItemSkuTagsCheckObject) rows.getAdapter().getItem(0)).isChecked());
			// Confirming the dialog opened by the long press disables the tag in row 0: the list
			// drops to five rows and the server reports five enabled tags of this type.
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfrim).performClick();
			idle();
			assertEquals(5, rows.getAdapter().getCount());
			TaglistRequest enabled = new TaglistRequest();
			enabled.setType((short) type);
			enabled.setStatus((short) 1);
			assertEquals(5, post(enabled, TaglistResponse.class).getTags().size());
			// Disabling row 0 freed its tick, leaving four ticked, so row 4 (the new tag) can be
			// ticked as the fifth.
			rows.performItemClick(null, 4, 4);
			click(picker, R.id.button_action_ok);
			back(sku, picker);
			ViewGroup shown = (ViewGroup) sku.findViewById(shownIn[p]);
			// Tags are shown in list order, so the tag numbered 1 comes first and the new tag
			// comes last.
			assertEquals("type " + type, 5, shown.getChildCount());
			assertEquals("签" + type + "1", ((TextView) shown.getChildAt(0)).getText());
			assertEquals("新" + type, ((TextView) shown.getChildAt(4)).getText());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void picturesFillSlotsLeftToRightAndFilledSlotAsksBeforeDeleting() throws Exception {
		// The three pictures have widths of 60, 30 and 40, so each one can be told apart after
		// upload.
		String a = picture("a.png", 60, 30), b = picture("b.png", 30, 60), c = picture("c.png", 40, 40);
		NewSkuStockInActivity sku = open(NewSkuStockInActivity.class);
		// Slots 2 and 3 do nothing while slot 1 is empty, because pictures must fill slots from
		// the left.
		click(sku, R.id.iv_sku_pic2);
		click(sku, R.id.iv_sku_pic3);
		assertNull(shadowOf(app).getNextStartedActivity());
		pickPicture(sku, R.id.iv_sku_pic1, a);
		assertEquals("1", toast());
		pickPicture(sku, R.id.iv_sku_pic2, b);
		// Tapping a filled slot asks before deleting, and cancel keeps the picture.
		click(sku, R.id.iv_sku_pic1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.delete_prompt), ((TextView) ask.findViewById(R.id.tv_titile)).getText());
		ask.findViewById(R.id.tv_cancel).performClick();
		pickPicture(sku, R.id.iv_sku_pic3, c);
		assertEquals("3", toast());
		// Confirming the delete of slot 1 moves b and c one slot left, so slot 3 is empty again
		// and opens the image picker.
		click(sku, R.id.iv_sku_pic1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfrim).performClick();
		idle();
		click(sku, R.id.iv_sku_pic3);
		assertEquals(MultiImageSelectorActivity.class.getName(), nextStarted());

		enter(sku, R.id.ll_goods_name, "图");
		enter(sku, R.id.ll_stock_in_count, "1");
		click(sku, R.id.layout_stockin);
		// Only the two remaining pictures are uploaded, in slot order: b at 30 wide, then c at 40
		// wide.
		String[] urls = skus("图").get(0).getImgUrls();
		assertEquals(2, urls.length);
		assertEquals(30, ImageIO.read(new URL(urls[0])).getWidth());
		assertEquals(40, ImageIO.read(new URL(urls[1])).getWidth());
	}

	@Test
	public void appStartsLocationServiceWhichBroadcastsEachFix() {
		final List<Intent> fixes = new ArrayList<Intent>();
		// A local broadcast receiver collects each intent sent with ACTION_LOCATION.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				fixes.add(intent);
			}
		}, new IntentFilter(LocationService.ACTION_LOCATION));
		// The application started LocationService when it launched, so the next started service is
		// its intent; the service is then built from that intent and started by hand.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
		idle();
		// Exactly one fix is broadcast, carrying the property's location with its comma dropped.
		assertEquals(1, fixes.size());
		assertEquals("浙江省杭州市西湖区文三路", fixes.get(0).getStringExtra(LocationService.EXTRA_LOCATION));
		service.destroy();
	}

	// ---- helpers ----

	/** Holds a finger on the row past the long-press time, then lifts it, as a person does. */
	private static void longPress(ListView rows, int position) {
		// the screen in front has the window focus, which the list needs to take a long press
		((ShadowViewRootImpl) Shadow.extract(rows.getRootView().getParent())).callWindowFocusChanged(true);
		// Idling lets the focus change settle before the touch arrives.
		idle();
		// Child views are indexed from the first visible row, so the position is offset by it.
		View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger stays down 200 ms past the system long-press timeout, so the long press fires
		// before the up event.
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String code(ListView rows, int position) {
		// Builds a fresh row view from the adapter, so the code can be read even for a row that is
		// not on screen.
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_ware_sku_code)).getText().toString();
	}
}
