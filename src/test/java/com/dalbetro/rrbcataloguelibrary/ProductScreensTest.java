/*
 * Checks the product screen and its tabs in Robolectric against CatalogueServer. Before each test,
 * install gives a fresh database and points the app at the server; a test then either stores a
 * product with fetchSaveProduct first, so ProductsActivity builds its tabs at once, or leaves it
 * unstored to see the loading path. Robolectric starts no tab content, so tab looks a spec up by
 * its "tab" plus label tag and builds that tab's activity from the spec's intent; each tab is then
 * driven and its back button checked to finish it.
 */
package com.dalbetro.rrbcataloguelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalbetro.rrbcataloguelibrary.util.DatabaseHelper;
import com.dalbetro.rrbcataloguelibrary.util.RemoteDataFetcher;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest extends CatalogueFixture {

	/**
	 * Replaced by openDatabase before every test, so no test sees another's stored products.
	 */
	private DatabaseHelper helper;

	@Before
	public void install() throws Exception {
		helper = openDatabase();
		settings(server);
	}

	@Test
	public void storedProductShowsItsTabsAtOnce() {
		// Stored before open, so the screen finds the product and skips loading.
		RemoteDataFetcher.fetchSaveProduct(RuntimeEnvironment.getApplication(), 1001, helper);

		ProductsActivity products = open(1001);

		assertNotNull(shadowOf(products.getTabHost()).getSpecByTag("tabInfo"));
		// No dialog at all was shown, not even the loading one.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unstoredProductShowsLoadingUntilItIsFetched() throws Exception {
		// 1003 is not stored, so the screen shows a loading dialog and fetches it.
		ProductsActivity products = open(1003);
		TabHost tabs = products.getTabHost();

		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		waitUntil(() -> shadowOf(tabs).getSpecByTag("tabInfo") != null);
		assertFalse(loading.isShowing());
		// current_product is static and holds the product the screen fetched.
		assertEquals("FM-300 Frame Mounted Pump", ProductsActivity.current_product.post_title);

		// Offline, nothing is fetched: the spinner goes and no tab is left to read a missing product.
		shadowOf((ConnectivityManager) products.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// 1002 is unstored here as well; with no active network the dialog must still close.
		ProductsActivity offline = open(1002);
		waitUntil(() -> !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertNull(shadowOf(offline.getTabHost()).getSpecByTag("tabInfo"));
	}

	@Test
	public void infoTabShowsTheProductAndTogglesItsImage() {
		RemoteDataFetcher.fetchSaveProduct(RuntimeEnvironment.getApplication(), 1001, helper);
		// Each open call builds its own activity; both read the same database.
		InfoActivity info = tab(open(1001), "Info", InfoActivity.class);

		assertEquals("CC-100 Close Coupled Pump", text(info, R.id.product_title));
		String html = shadowOf(info.content).getLastLoadData().data;
		// Passing html as the message makes a failure print the whole page; only its start is
		// fixed, with characters as numeric HTML entities and lines joined by <br/>.
		assertTrue(html, html.startsWith("Cast iron pump &#45; 3500 RPM.<br/>Efficiency up to 80&#37; at 60 &#186;F.<br/>&#8226; Rugged"));
		assertEquals(View.VISIBLE, info.featured_image.getVisibility());
		info.featured_image.performClick();
		// A tap on the featured image widens the overlay to the display's full width, and a tap on
		// the overlay sets its width back to 0.
		RelativeLayout.LayoutParams full = (RelativeLayout.LayoutParams) info.overlay_image.getLayoutParams();
		assertEquals(info.getResources().getDisplayMetrics().widthPixels, full.width);
		info.overlay_image.performClick();
		assertEquals(0, info.overlay_image.getLayoutParams().width);
		info.findViewById(R.id.back_button).performClick();
		assertTrue(info.isFinishing());

		RemoteDataFetcher.fetchSaveProduct(RuntimeEnvironment.getApplication(), 1002, helper);
		InfoActivity noImage = tab(open(1002), "Info", InfoActivity.class);
		// Product 1002 has no image, so the featured image is hidden.
		assertEquals(View.GONE, noImage.featured_image.getVisibility());
	}

	@Test
	public void literatureTabGroupsDocumentsByTypeAndOpensOrSharesThem() {
		RemoteDataFetcher.fetchSaveProduct(RuntimeEnvironment.getApplication(), 1001, helper);
		LitActivity lit = tab(open(1001), "Literature", LitActivity.class);

		// Each row is checked for its group header, null where it has none, and for its title
		// where the table gives one; the trailing spaces in two labels are part of the expected
		// text.
		assertEquals(5, lit.litAdapter.getCount());
		String[][] rows = { { "Video ", null }, { null, null }, { "Technical Brochures ", "CC Series Brochure" },
				{ "Performance Curves", "CC-100 Curves" }, { "Installation/Operation Manuals", "CC-100 Installation Manual" } };
		for (int i = 0; i < rows.length; i++) {
			View row = lit.litAdapter.getView(i, null, null);
			TextView header = row.findViewById(R.id.header_title);
			assertEquals(rows[i][0], header == null ? null : header.getText().toString());
			if (rows[i][1] != null)
				assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.title)).getText().toString());
		}

		lit.litAdapter.getView(0, null, null).performClick();
		// Only the start of the video URL is fixed.
		assertTrue(shadowOf(lit).getNextStartedActivity().getDataString().startsWith("http://catalog.example/video/cc-100-"));
		lit.litAdapter.getView(4, null, null).performClick();
		// A document opens through the Google Docs viewer, with its own URL placed after url=.
		assertEquals("https://docs.google.com/gview?embedded=true&url=http://catalog.example/docs/cc-100-manual.pdf",
				shadowOf(lit).getNextStartedActivity().getDataString());
		// Idling first lets the list build its child views, so getChildAt(0) has a row to touch.
		idle();
		View first = lit.litListView.getChildAt(0);
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding for a second lets the long-press callback fall due before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		first.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
		Intent chooser = shadowOf(lit).getNextStartedActivity();
		// The long press is the whole gesture: the document does not open as well.
		assertNull(shadowOf(lit).getNextStartedActivity());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser's EXTRA_INTENT, and its subject names the
		// company.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Literature about Sample Pump Co. Products", share.getStringExtra(Intent.EXTRA_SUBJECT));
		lit.findViewById(R.id.back_button).performClick();
		assertTrue(lit.isFinishing());
	}

	@Test
	public void specsTabListsTheNonEmptySpecs() {
		RemoteDataFetcher.fetchSaveProduct(RuntimeEnvironment.getApplication(), 1001, helper);
		SpecsActivity specs = tab(open(1001), "Specs", SpecsActivity.class);

		ListView list = specs.findViewById(R.id.specs_list);
		// Eleven of the product's specs are non-empty and only those get rows, which puts Max
		// Pressure at row 4.
		assertEquals(11, list.getAdapter().getCount());
		View pressure = list.getAdapter().getView(4, null, list);
		assertEquals("Max Pressure", ((TextView) pressure.findViewById(R.id.spec_type)).getText().toString());
		assertEquals("150 psi", ((TextView) pressure.findViewById(R.id.spec_content)).getText().toString());
		View parts = list.getAdapter().getView(1, null, list);
		// Several values of one spec are joined with ", ".
		assertEquals("100-A, 100-B", ((TextView) parts.findViewById(R.id.spec_content)).getText().toString());
		specs.findViewById(R.id.back_button).performClick();
		assertTrue(specs.isFinishing());
	}

	@Test
	public void drawingAndPressureTabsOpenAndBackCloses() {
		RemoteDataFetcher.fetchSaveProduct(RuntimeEnvironment.getApplication(), 1001, helper);
		ProductsActivity products = open(1001);
		// The Drawing tab is only checked to start.
		assertNotNull(tab(products, "Drawing", DrawingActivity.class));
		PressureActivity pressure = tab(products, "Pressure", PressureActivity.class);

		pressure.findViewById(R.id.back_button).performClick();

		assertTrue(pressure.isFinishing());
	}

	/** The product screen as a product row's tap starts it. */
	private static ProductsActivity open(int id) {
		// The product ID travels in the "id" extra, the same extra the search row's tap sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
	}

	/** Robolectric's TabHost starts no tab: this starts the one under the label from its intent. */
	private static <T extends Activity> T tab(ProductsActivity products, String label, Class<T> type) {
		// Tags are "tab" plus the label, so "Info" is found as "tabInfo".
		TabHost.TabSpec spec = shadowOf(products.getTabHost()).getSpecByTag("tab" + label);
		return Robolectric.buildActivity(type, shadowOf(spec).getContentAsIntent()).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
