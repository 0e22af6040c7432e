package com.dalbetro.rrbcataloguelibrary;

import android.view.View;
import android.widget.TextView;

import catalogueserver.CatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command (mvn -q test -Dtest=AppStart): runs the app in Robolectric, the Android
 * host here, against the catalogue server stand-in, and prints what the home screen shows. It is
 * not a test, and surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		CatalogueServer server = CatalogueFixture.sampleServer();
		try {
			RRBCatalogueActivity activity = CatalogueFixture.launch(server);
			CatalogueFixture.waitUntil(() -> activity.categoryAdapter.getCount() > 1);
			System.out.println("Title: " + activity.categories_header.getText());
			for (int i = 0; i < activity.categoryAdapter.getCount(); i++) {
				View row = activity.categoryAdapter.getView(i, null, activity.categorylistView);
				TextView header = row.findViewById(R.id.header_title);
				TextView title = row.findViewById(R.id.title);
				System.out.println((header == null ? "  " : "[" + header.getText() + "] ") + title.getText());
			}
		} finally {
			server.stop();
		}
	}
}
