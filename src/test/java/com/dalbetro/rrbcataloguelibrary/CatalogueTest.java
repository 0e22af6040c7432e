/*
 * Drives the catalogue's home screen in Robolectric against the CatalogueServer that
 * CatalogueFixture starts for the class. Each test gets a fresh database through resetDatabase or
 * openDatabase, may store server data with RemoteDataFetcher, and then launches through
 * launchAfterSync so the start runs no sync of its own. Rows are read by building adapter views
 * directly, and a panel's place by the left margin of its layout params. Slides are timed on the
 * main looper, so a check on a panel's place must follow settle, and list contents from a
 * background refresh must be waited for with waitUntil or waitHolding.
 */
package com.dalbetro.rrbcataloguelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetro.rrbcataloguelibrary.util.Constants;
import com.dalbetro.rrbcataloguelibrary.util.DatabaseHelper;
import com.dalbetro.rrbcataloguelibrary.util.RemoteDataFetcher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends CatalogueFixture {

	@Test
	public void firstStartCopiesTheDatabaseAndShowsTheServersCategories() throws Exception {
		// Only the helper is dropped, with no createDataBase, so copying the asset is left to the
		// activity's own start, which is what this test checks.
		resetDatabase();
		RRBCatalogueActivity activity = launchAfterSync();

		assertEquals("Sample Pump Co.", activity.categories_header.getText().toString());
		// Four rows are the Local row plus three categories; the copied asset holds no categories
		// (the fetcher's offline test reads 0 after a sync that stored nothing), so the three
		// after Local come from the server.
		waitUntil(() -> activity.categoryAdapter.getCount() == 4);
		View local = row(activity.categoryAdapter, 0);
		assertEquals("Local", text(local, R.id.header_title));
		assertEquals("Sales & Service Contacts", text(local, R.id.title));
		View first = row(activity.categoryAdapter, 1);
		assertEquals("Categories", text(first, R.id.header_title));
		assertEquals("End Suction Pumps", text(first, R.id.title));
		assertEquals("Submersible Pumps", text(row(activity.categoryAdapter, 2), R.id.title));
		assertEquals("Vertical Multistage Pumps", text(row(activity.categoryAdapter, 3), R.id.title));
	}

	@Test
	public void salesAndServiceRowOpensTheHeaderLink() throws Exception {
		openDatabase();
		RRBCatalogueActivity activity = launchAfterSync();

		// Row 0 is the Local row, and its tap leaves the catalogue with an ACTION_VIEW intent
		// instead of sliding a panel.
		row(activity.categoryAdapter, 0).performClick();

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Constants.headerLink, view.getDataString());
	}

	@Test
	public void categoryTapSlidesInItsSubcategoriesWithProductCounts() throws Exception {
		DatabaseHelper helper = openDatabase();
		settings(server);
		// Products are fetched only for 101, which is why the counts shown later differ: Close
		// Coupled shows 2 and its neighbour 0.
		RemoteDataFetcher.fetchSaveCategories(app(), helper);
		RemoteDataFetcher.fetchSaveProducts(app(), 101, helper);
		RRBCatalogueActivity activity = launchAfterSync();

		row(activity.categoryAdapter, 1).performClick();

		assertEquals("End Suction Pumps", activity.subcategory_header.getText().toString());
		// None is stored yet: the list shows what the get_category refresh stores, swapped in on
		// the main thread with the notify and not before.
		waitHolding(() -> activity.handler.hasMessages(0, "update subcat"));
		assertEquals(0, activity.subcategoryAdapter.getCount());
		// waitUntil idles the main looper on each poll, which delivers the queued message and
		// fills the adapter.
		waitUntil(() -> activity.subcategoryAdapter.getCount() == 2);
		View closeCoupled = row(activity.subcategoryAdapter, 0);
		assertEquals("Close Coupled", text(closeCoupled, R.id.title));
		assertEquals("2", text(closeCoupled, R.id.count_text));
		assertEquals("0", text(row(activity.subcategoryAdapter, 1), R.id.count_text));
		// The margin is read only after settle, because it keeps changing while the slide runs.
		settle();
		assertTrue(margin(activity.subcategoryLayout) < 0);
	}

	@Test
	public void subcategoryTapSlidesInItsProductsWithTheirImages() throws Exception {
		DatabaseHelper helper = openDatabase();
		settings(server);
		RemoteDataFetcher.fetchSaveCategories(app(), helper);
		RemoteDataFetcher.fetchSaveSubCategories(app(), 10, helper);
		// Subcategories of category 10 are stored beforehand so row 0 of the subcategory list
		// exists right after the slide, but no products are stored, so the products list starts
		// empty.
		RRBCatalogueActivity activity = launchAfterSync();
		row(activity.categoryAdapter, 1).performClick();
		settle();

		row(activity.subcategoryAdapter, 0).performClick();

		assertEquals("Close Coupled", activity.products_header.getText().toString());
		waitHolding(() -> activity.handler.hasMessages(0, "update products"));
		assertEquals(0, activity.productsAdapter.getCount());
		waitUntil(() -> activity.productsAdapter.getCount() == 2);
		View withImage = row(activity.productsAdapter, 0);
		assertEquals("CC-100 Close Coupled Pump", text(withImage, R.id.title));
		ImageView icon = withImage.findViewById(R.id.product_icon);
		// startsWith leaves room for anything the image loader adds after the URL; the server
		// builds that URL from baseUrl, images/ and the file name.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon).startsWith(server.baseUrl() + "images/pump-blue.png"));
		ImageView placeholder = row(activity.productsAdapter, 1).findViewById(R.id.product_icon);
		// The second product carries no image, and its row shows the placeholder resource instead.
		assertEquals(R.drawable.placeholder, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
		settle();
		assertTrue(margin(activity.productsLayout) < 0);
	}

	@Test
	public void searchListsMatchesByGroupAndCancelBringsTheCategoriesBack() throws Exception {
		RRBCatalogueActivity activity = launchSynced();

		// A touch, not a click, is what switches the screen into search mode here.
		activity.searchText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, activity.categorylistView.getVisibility());
		assertEquals(View.VISIBLE, activity.searchlistView.getVisibility());
		assertEquals(View.VISIBLE, activity.cancel_search.getVisibility());

		activity.searchText.setText("Multistage");
		// Four matches across three groups: one category, one subcategory and two products; only
		// rows 0 to 2 are checked for their group header.
		assertEquals(4, activity.searchAdapter.getCount());
		View category = row(activity.searchAdapter, 0);
		assertEquals("Categories", text(category, R.id.header_title));
		assertEquals("Vertical Multistage Pumps", text(category, R.id.title));
		View subcategory = row(activity.searchAdapter, 1);
		assertEquals("SubCategories", text(subcategory, R.id.header_title));
		assertEquals("Stainless Steel Multistage", text(subcategory, R.id.title));
		View product = row(activity.searchAdapter, 2);
		assertEquals("Products", text(product, R.id.header_title));
		assertEquals("VM-15 Vertical Multistage", text(product, R.id.title));

		// Row 3, the second matching product, opens the product screen with its ID in the "id"
		// extra.
		row(activity.searchAdapter, 3).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2002, open.getIntExtra("id", 0));

		activity.cancel_search.performClick();
		assertEquals("", activity.searchText.getText().toString());
		assertEquals(View.VISIBLE, activity.categorylistView.getVisibility());
		assertEquals(View.GONE, activity.searchlistView.getVisibility());
		assertEquals(View.GONE, activity.cancel_search.getVisibility());
	}

	@Test
	public void panelsSlideAndBackClosesProductsThenSubcategoriesThenLeaves() throws Exception {
		RRBCatalogueActivity activity = launchSynced();
		// The left margin of a panel slid aside: with a screen_width of 320 this is (int) 275.2,
		// so 275.
		int peek = (int) (Constants.screen_width * 0.86);
		row(activity.categoryAdapter, 1).performClick();
		settle();
		assertTrue(margin(activity.subcategoryLayout) < 0);

		// A click on the slide control moves the open subcategory panel out to the peek margin.
		activity.subcategoriesSlide.performClick();
		settle();
		assertEquals(peek, margin(activity.subcategoryLayout));

		View edge = activity.findViewById(R.id.subcat_touch_view);
		// Drags on the edge view from 5 px inside the right edge to x 40, which brings the panel
		// back over the screen.
		drag(edge, Constants.screen_width - 5, 40);
		settle();
		assertTrue(margin(activity.subcategoryLayout) < 0);

		row(activity.subcategoryAdapter, 0).performClick();
		settle();
		assertTrue(margin(activity.productsLayout) < 0);

		// Back closes the innermost open panel first; the subcategory panel beneath stays where it
		// is.
		activity.onBackPressed();
		settle();
		assertEquals(peek, margin(activity.productsLayout));
		assertTrue(margin(activity.subcategoryLayout) < 0);

		activity.onBackPressed();
		settle();
		assertEquals(peek, margin(activity.subcategoryLayout));
		assertTrue(!activity.isFinishing());

		// With no panel left open, back finishes the activity; this check needs no settle.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** The catalogue synced with the stand-in, launched as a sync has just run. */
	private RRBCatalogueActivity launchSynced() throws Exception {
		DatabaseHelper helper = openDatabase();
		settings(server);
		RemoteDataFetcher.fullDataFetch(app(), helper);
		return launchAfterSync();
	}

	/**
	 * A sync in the last minutes: the start begins none of its own, whose threads would outlive
	 * the test (its own sync is the fetcher's test).
	 */
	private RRBCatalogueActivity launchAfterSync() {
		// commit, not apply, writes the preference before launch, so the activity reads a sync
		// time from this moment and begins none.
		app().getSharedPreferences("RRBCatalogue", Context.MODE_PRIVATE).edit()
				.putLong("full_fetch_time", System.currentTimeMillis()).commit();
		return launch(server);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static View row(BaseAdapter adapter, int pos) {
		// A null convertView makes each call inflate a new row, and these adapters need no parent
		// for it.
		return adapter.getView(pos, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int margin(LinearLayout panel) {
		// The panels sit in a RelativeLayout, hence the cast; in these tests a negative left
		// margin marks an open panel.
		return ((RelativeLayout.LayoutParams) panel.getLayoutParams()).leftMargin;
	}

	private static void drag(View view, int from, int to) {
		// Event times 0, 10 and 20 ms keep the gesture short, and all three share y 200 so only x
		// changes.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 200, 0));
	}

	/** Lets the 300 ms slides run to their end. */
	private static void settle() {
		// idleFor advances the looper's clock by 500 ms and runs what falls due, leaving room
		// beyond the slide's length.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
