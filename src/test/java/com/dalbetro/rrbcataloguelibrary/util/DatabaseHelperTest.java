/*
 * Round-trips one product through DatabaseHelper: it inserts a product with three non-empty specs
 * and four literature groups, then reads back the labelled specs, and the literature with its
 * group labels, titles and order.
 */
package com.dalbetro.rrbcataloguelibrary.util;

import static org.junit.Assert.assertEquals;

import com.dalbetro.rrbcataloguelibrary.CatalogueFixture;
import com.dalbetro.rrbcataloguelibrary.objects.Documents;
import com.dalbetro.rrbcataloguelibrary.objects.Literature;
import com.dalbetro.rrbcataloguelibrary.objects.Product;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void storedProductReadsBackWithItsSpecsAndLabelledLiterature() throws Exception {
		DatabaseHelper helper = CatalogueFixture.openDatabase();
		String[] none = {};
		// The 25 arrays follow the server's SPECS order and then the featured image, so the
		// non-empty ones are num, max_press and hp, and "false" stands for no image.
		Product product = new Product(7, "P-7", "Pump", new String[] { "P-7" }, none, none, none, none, none, none,
				new String[] { "90 psi" }, none, none, none, none, none, none, none, none, new String[] { "1", "2" },
				none, none, none, none, none, none, none, new String[] { "false" });
		product.literature = new Literature[] {
				new Literature(7, "parts", new Documents[] { new Documents("Parts", "http://docs/parts") }),
				new Literature(7, "specs", new Documents[] { new Documents("Spec", "http://docs/spec"), new Documents(null, "http://docs/none") }),
				new Literature(7, "user_manuals", new Documents[] { new Documents("Guide", "http://docs/guide") }),
				new Literature(7, "videos", new Documents[] { new Documents(null, "http://video/1"), new Documents(null, "http://video/2") }) };

		helper.insertProduct(product);

		Product stored = helper.getProduct(7);
		assertEquals(List.of("Number: P-7", "Max Pressure: 90 psi", "Horse Power: 1, 2"),
				stored.getSpecs().stream().map(spec -> spec.type + ": " + spec.content).toList());
		// Untitled videos get "Video 0" and "Video 1" by position, the untitled spec document is
		// absent, and the groups come back in an order other than their insertion.
		assertEquals(List.of("Videos |Video 0|http://video/1", "Videos |Video 1|http://video/2", "User Manuals |Guide|http://docs/guide",
				"Specifications|Spec|http://docs/spec", "Parts Lists|Parts|http://docs/parts"),
				helper.getLiterature(7).stream().map(lit -> lit.type + "|" + lit.title + "|" + lit.url).toList());
	}
}
