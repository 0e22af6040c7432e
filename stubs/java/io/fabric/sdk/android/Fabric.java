package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK that starts crash reporting kits, which no registry here serves.
 * with() takes the kits and starts nothing: no crash is sent or kept.
 */
public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
