/*
 * Launches MainActivity as the launcher does and checks that it fills Constants' static settings,
 * starts RRBCatalogueActivity and finishes, so only the catalogue is left running.
 */
package com.zenvebex.gouldcatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbetro.rrbcataloguelibrary.RRBCatalogueActivity;
import com.dalbetro.rrbcataloguelibrary.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchSetsTheSettingsOpensTheCatalogueAndFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

		// The catalogue reads these statics later: the home screen's title matches company and its
		// Local row matches headerText.
		assertEquals("YOUR_APP_ID", Constants.app_id);
		assertEquals("com.zenvebex.gouldcatalog", Constants.packageName);
		assertEquals("Sample Pump Co.", Constants.company);
		assertEquals("Sales & Service Contacts", Constants.headerText);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RRBCatalogueActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
