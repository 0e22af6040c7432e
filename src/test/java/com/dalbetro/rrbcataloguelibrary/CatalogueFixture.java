package com.dalbetro.rrbcataloguelibrary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalbetro.rrbcataloguelibrary.util.Constants;
import com.dalbetro.rrbcataloguelibrary.util.DatabaseHelper;
import com.zenvebex.gouldcatalog.MainActivity;

import catalogueserver.CatalogueServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the catalogue server stand-in with the sample data (started for each test
 * class that extends this), a database helper for each test's new data folder, and the launch as
 * the launcher does it.
 */
public abstract class CatalogueFixture {

	protected static CatalogueServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = sampleServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	public static CatalogueServer sampleServer() throws Exception {
		return new CatalogueServer(new File("stubs/catalogue.json"));
	}

	/**
	 * DatabaseHelper keeps its first instance for good, and with it the data folder of the test
	 * that made it: each test starts without one, as a new install does.
	 */
	public static void resetDatabase() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		DatabaseHelper last = (DatabaseHelper) instance.get(null);
		if (last != null)
			last.close();
		instance.set(null, null);
	}

	/** A new install's database, copied from the asset and opened as the catalogue opens it. */
	public static DatabaseHelper openDatabase() throws Exception {
		resetDatabase();
		DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		helper.createDataBase();
		helper.openDataBase();
		return helper;
	}

	/** MainActivity as the launcher runs it, with the server setting pointed at the stand-in. */
	public static Intent settings(CatalogueServer server) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Constants.baseUrl = server.baseUrl();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The catalogue started from MainActivity's intent. */
	public static RRBCatalogueActivity launch(CatalogueServer server) {
		Intent intent = settings(server);
		RRBCatalogueActivity activity = Robolectric.buildActivity(RRBCatalogueActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs what the app's threads posted to the main thread until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		waitHolding(() -> {
			idle();
			return condition.getAsBoolean();
		});
	}

	/** Waits until the condition holds, with what the app's threads post left unrun. */
	public static void waitHolding(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
