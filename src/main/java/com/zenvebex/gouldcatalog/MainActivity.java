package com.zenvebex.gouldcatalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.dalbetro.rrbcataloguelibrary.RRBCatalogueActivity;
import com.dalbetro.rrbcataloguelibrary.util.Constants;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crashlytics starts first so crashes in later steps get reported.
        Fabric.with(this, new Crashlytics()); // Fabric crashlytics.
        // These static fields are set before startActivity so they already hold these values when
        // RRBCatalogueActivity starts.
        Constants.baseUrl = "http://catalog.example/"; // Base url for the company App.
        Constants.app_id = "YOUR_APP_ID"; // App id for the App.
        Constants.packageName = "com.zenvebex.gouldcatalog"; // Package name for the App.
        Constants.company = "Sample Pump Co."; // Company name.
        Constants.flurryKey = "YOUR_FLURRY_API_KEY"; // Flurry key for analytics.
        Constants.headerText = "Sales & Service Contacts"; // Header text.
        Constants.headerLink = "http://catalog.example/brands/sample-pump-co/sales-service/"; // URL for the header link.
        Intent intent = new Intent(MainActivity.this, RRBCatalogueActivity.class);
        startActivity(intent);
        // Finishing removes this launcher screen from the back stack, so Back from the catalogue
        // leaves the app.
        finish();
    }
}
