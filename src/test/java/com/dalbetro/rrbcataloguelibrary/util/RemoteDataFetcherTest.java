/*
 * Exercises RemoteDataFetcher against CatalogueServer and reads the outcome through DatabaseHelper
 * and the "RRBCatalogue" preferences: a full sync, a repeat sync answered with 304, a second
 * brand, server errors and no network. install gives each test a fresh database and the server's
 * URL before anything is fetched.
 */
package com.dalbetro.rrbcataloguelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dalbetro.rrbcataloguelibrary.CatalogueFixture;
import com.dalbetro.rrbcataloguelibrary.objects.Categories;
import com.dalbetro.rrbcataloguelibrary.objects.Products;
import com.dalbetro.rrbcataloguelibrary.objects.SubCategories;

import catalogueserver.CatalogueServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataFetcherTest extends CatalogueFixture {

	private DatabaseHelper helper;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void install() throws Exception {
		helper = openDatabase();
		settings(server);
	}

	@Test
	public void fullSyncStoresTheCatalogueAndASecondOneKeepsItOnNotModified() {
		RemoteDataFetcher.fullDataFetch(app, helper);

		assertEquals(List.of("End Suction Pumps", "Submersible Pumps", "Vertical Multistage Pumps"), helper.getCategories().stream().map(row -> row.post_title).toList());
		assertEquals(List.of("Close Coupled", "Frame Mounted"), helper.getSubCategories(10).stream().map(row -> row.post_title).toList());
		List<SubCategories> noSubcategories = helper.getSubCategories(30);
		// Category 30 has no subcategories, so the sync stores a single "All Products" row, and
		// its ID is what the products are stored under.
		assertEquals(List.of("All Products"), noSubcategories.stream().map(row -> row.post_title).toList());
		assertEquals(List.of("SB-4 Submersible Well Pump", "SP-1 Sump Pump"), helper.getProducts(noSubcategories.get(0).ID).stream().map(row -> row.post_title).toList());
		assertEquals(7, helper.getAllProducts().size());
		for (Products product : helper.getAllProducts())
			assertNotNull(helper.getProduct(product.ID));
		assertEquals(5, helper.getLiterature(1001).size());
		// Each product answer's ETag is kept under "product_etag_" plus the ID, ready to go back
		// as If-None-Match.
		assertNotNull(app.getSharedPreferences("RRBCatalogue", Context.MODE_PRIVATE).getString("product_etag_1001", null));

		// What is stored now differs from the server's: only a 200 would put its lists back.
		helper.insertCategories(new Categories[] { new Categories(10, "End Suction Pumps", "") });
		// An empty array for 101 clears that subcategory's stored products.
		helper.insertProducts(new Products[0], 101);
		RemoteDataFetcher.fullDataFetch(app, helper);

		assertEquals(List.of("End Suction Pumps"), helper.getCategories().stream().map(row -> row.post_title).toList());
		// The server's answers are unchanged, so each comes back 304 and the local edits stay;
		// 201, left untouched, still has its 2 products.
		assertEquals(0, helper.getProducts(101).size());
		assertEquals(2, helper.getProducts(201).size());
	}

	@Test
	public void secondIdFetchesBothBrandsCategories() {
		// Constants.second_id is static, so finally clears it before the next tests run.
		Constants.second_id = "SECOND_APP_ID";
		try {
			RemoteDataFetcher.fetchSaveCategories(app, helper);
		} finally {
			Constants.second_id = null;
		}

		assertEquals(List.of("End Suction Pumps", "Submersible Pumps", "Vertical Multistage Pumps", "Water Systems"),
				helper.getCategories().stream().map(row -> row.post_title).toList());
	}

	@Test
	public void serverErrorsAndAnUnreachableServerLeaveTheStoredData() throws Exception {
		RemoteDataFetcher.fetchSaveCategories(app, helper);

		// Ids the server no longer knows: it answers 404.
		RemoteDataFetcher.fetchSaveSubCategories(app, 99, helper);
		RemoteDataFetcher.fetchSaveProducts(app, 999, helper);
		RemoteDataFetcher.fetchSaveProduct(app, 9999, helper);
		// A server stopped right after starting leaves a base URL on which nothing listens, so the
		// full sync fails to connect.
		CatalogueServer gone = sampleServer();
		gone.stop();
		Constants.baseUrl = gone.baseUrl();
		RemoteDataFetcher.fullDataFetch(app, helper);

		// The three categories from the first fetch survive every failed call.
		assertEquals(3, helper.getCategories().size());
	}

	@Test
	public void noNetworkAsksAndStoresNothing() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		RemoteDataFetcher.fullDataFetch(app, helper);

		// The fresh database holds no categories, and no categories ETag was saved.
		assertEquals(0, helper.getCategories().size());
		assertNull(app.getSharedPreferences("RRBCatalogue", Context.MODE_PRIVATE).getString("categories_etag", null));
	}
}
