/*
 * Drives the menu, the icon grid and the banner screen under Robolectric against a local AdServer
 * that answers from stubs/ads.tsv and counts taps under "link type" keys. Each test points
 * MenuTall.urlServer at it and clears both static ad lists, so no screen reuses an earlier test's
 * list. open clicks a menu button, checks the started intent and builds that screen from it.
 * finishTasks must follow any step that starts an AsyncTask before its outcome is checked.
 */
package com.renronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.lovelyart.MenuTall;
import com.cs.lovelyart.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	/**
	 * Started once and shared by all tests, so tap counts add up across them; each count checked
	 * is for a link and type tapped in one test only.
	 */
	static AdServer server;
	/**
	 * Points at a port no server is expected to answer, so each load there gets null from
	 * JSONParser.
	 */
	static final String NO_SERVER = "http://127.0.0.1:1/";
	static final int FRAMES_BLUE = 0xFF1976D2; // stubs/image/icon/frames.png

	@Before
	public void startAtTheStandIn() throws Exception {
		// Port 0 lets the system pick a free port, which url reads back.
		if (server == null)
			server = new AdServer(0, Paths.get("stubs", "ads.tsv"));
		// README's start: -Dads.server points the app at a stand-in started by hand
		MenuTall.urlServer = System.getProperty("ads.server", url(server));
		LoadInforAds.adsList = null;
		LoadBanerAds.adsList = null;
	}

	@Test
	public void menuMeasuresTheScreenAndOpensBothScreensFilled() throws Exception {
		MenuTall menu = startMenu();
		assertEquals(menu.getResources().getDisplayMetrics().widthPixels, MenuTall.witdhScreen);
		assertEquals(menu.getResources().getDisplayMetrics().heightPixels, MenuTall.heightScreen);
		assertShown(open(menu, "MORE APPS", AllProductsActivity.class), 2);
		assertShown(open(menu, "BANNERS", AllBanerActivity.class), 2);
	}

	@Test
	public void iconGridLoadsItselfAndSkipsThisApp() throws Exception {
		GridView lv = assertShown(openLoadingItself("MORE APPS", AllProductsActivity.class), 2);
		ViewGroup cell = (ViewGroup) lv.getAdapter().getView(1, null, lv);
		assertEquals("Color Splash", ((TextView) cell.findViewById(R.id.text_name)).getText());
	}

	@Test
	public void gridCellShowsTheServedIconOfItsLatestAd() throws Exception {
		GridView lv = open(startMenu(), "MORE APPS", AllProductsActivity.class)
				.findViewById(R.id.grid);
		View cell = lv.getChildAt(0);
		ImageView icon = cell.findViewById(R.id.icon);
		assertEquals(FRAMES_BLUE, shownColour(icon));
		// the cell is given an image not loaded yet, then recycled for the first ad again
		LazyAdapter adapter = (LazyAdapter) lv.getAdapter();
		// Makes the splash url the view's latest and starts its download. Rebinding the cell to ad
		// 0 must then leave ad 0's picture, which holds because ImageLoader sets a bitmap only for
		// the view's latest url.
		adapter.imageLoader.DisplayImage(url(server) + "image/baner/splash.png", icon);
		adapter.getView(0, cell, lv);
		assertEquals(FRAMES_BLUE, shownColour(icon));
	}

	@Test
	public void tapOnIconOpensStoreAndIsCounted() throws Exception {
		Activity grid = open(startMenu(), "MORE APPS", AllProductsActivity.class);
		GridView lv = grid.findViewById(R.id.grid);
		lv.performItemClick(null, 0, 0);
		// Lets the POST from UpdateThongKe reach the server before the count is read.
		finishTasks();
		assertStore(grid, "com.example.frames");
		assertEquals(Integer.valueOf(1), server.taps.get("com.example.frames 1"));

		// From here startActivity fails for intents no activity resolves, so the store can't open:
		// the screen shows a toast and the tap is not counted.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		lv.performItemClick(null, 1, 1);
		finishTasks();
		assertEquals("Can't open Google Play", ShadowToast.getTextOfLatestToast());
		assertNull(server.taps.get("com.example.splash 1"));
	}

	@Test
	public void bottomBarRatesGoesBackAndExits() {
		MenuTall menu = startMenu();
		Activity grid = open(menu, "MORE APPS", AllProductsActivity.class);
		click(grid, "RATE");
		assertStore(grid, "com.cs.lovelyart");
		click(grid, "Back");
		assertTrue(grid.isFinishing());
		grid = open(menu, "MORE APPS", AllProductsActivity.class);
		click(grid, "Exit");
		assertTrue(grid.isFinishing());
	}

	@Test
	public void bannersLoadThemselvesAndBackArrowFinishes() throws Exception {
		Activity banners = openLoadingItself("BANNERS", AllBanerActivity.class);
		assertShown(banners, 2);
		assertEquals("com.example.frames", LoadBanerAds.adsList.get(0).get(LoadBanerAds.tag_link));
		// The title bar is the third child of frameRoot, and its second child is the back arrow.
		ViewGroup title = (ViewGroup) ((ViewGroup) banners.findViewById(R.id.frameRoot)).getChildAt(2);
		title.getChildAt(1).performClick();
		assertTrue(banners.isFinishing());
	}

	@Test
	public void tapOnBannerOpensStoreAndIsCounted() throws Exception {
		Activity banners = open(startMenu(), "BANNERS", AllBanerActivity.class);
		((GridView) banners.findViewById(R.id.grid)).performItemClick(null, 1, 1);
		finishTasks();
		assertStore(banners, "com.example.splash");
		assertEquals(Integer.valueOf(1), server.taps.get("com.example.splash 2"));
	}

	@Test
	public void serverFaultsLeaveTheSpinner() throws Exception {
		// Every load fails, so onPostExecute returns early and the spinner stays.
		MenuTall.urlServer = NO_SERVER;
		Activity grid = open(startMenu(), "MORE APPS", AllProductsActivity.class);
		finishTasks();
		assertSpinner(grid);

		// An empty data file makes AdServer answer success 0, which shows the Load Error toast.
		AdServer empty = new AdServer(0, Files.createTempFile("ads", ".tsv"));
		MenuTall.urlServer = url(empty);
		Activity banners = open(startMenu(), "BANNERS", AllBanerActivity.class);
		finishTasks();
		assertEquals("Load Error", ShadowToast.getTextOfLatestToast());
		assertSpinner(banners);
		empty.server.stop(0);

		// An image body isn't JSON, so the parse fails and null comes back.
		assertNull(new JSONParser().makeHttpRequest(url(server) + "image/icon/frames.png",
				"GET", new ArrayList<NameValuePair>()));
	}

	private static String url(AdServer server) {
		return "http://127.0.0.1:" + server.server.getAddress().getPort() + "/";
	}

	private static MenuTall startMenu() {
		MenuTall menu = Robolectric.setupActivity(MenuTall.class);
		finishTasks();
		return menu;
	}

	private static <T extends Activity> T open(MenuTall menu, String button, Class<T> screen) {
		click(menu, button);
		// Robolectric records the intent instead of launching it, so the screen is built from it
		// here.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// the menu's loads found no server; the screen then loads its list itself
	private static <T extends Activity> T openLoadingItself(String button, Class<T> screen) {
		// The menu's loads fail against NO_SERVER and leave the lists empty; the shared server's
		// url is restored before the screen opens, so its own load succeeds.
		MenuTall.urlServer = NO_SERVER;
		MenuTall menu = startMenu();
		MenuTall.urlServer = url(server);
		T opened = open(menu, button, screen);
		finishTasks();
		return opened;
	}

	private static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text,
				View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first match; if no view has that text, an exception fails the test.
		found.get(0).performClick();
	}

	// waits for the AsyncTasks started so far, then runs what they posted
	private static void finishTasks() {
		// AsyncTask's serial executor runs tasks one at a time in order, so this marker completes
		// only after every task queued before it; the 10 second wait bounds a hang.
		FutureTask<Void> drained = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		try {
			drained.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Idling then runs each onPostExecute and whatever the tasks posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// lets the image downloads land: half a second at least, until the icon shows one
	private static int shownColour(ImageView icon) throws InterruptedException {
		// Each round sleeps 10 ms: at least 50 rounds, then it stops once a drawable is set, 500
		// at most; a picture set in round 5 still waits until round 50.
		for (int i = 0; i < 500 && (i < 50 || icon.getDrawable() == null); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10);
	}

	private static GridView assertShown(Activity screen, int ads) {
		GridView lv = screen.findViewById(R.id.grid);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.frame_loading).getVisibility());
		assertEquals(ads, lv.getAdapter().getCount());
		return lv;
	}

	private static void assertSpinner(Activity screen) {
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.grid).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.frame_loading).getVisibility());
	}

	private static void assertStore(Activity screen, String link) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Store intents carry the store's details page for the package given as link.
		assertEquals("https://play.google.com/store/apps/details?id=" + link,
				intent.getDataString());
	}
}
