package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which no registry here serves. It has only the members
 * that the catalogue calls: a session is "started" by Builder.build and "ended" by onEndSession,
 * and nothing is sent or kept.
 */
public class FlurryAgent {

	public static void onEndSession(Context context) {
	}

	public static class Builder {

		public Builder withLogEnabled(boolean enabled) {
			return this;
		}

		public Builder withCaptureUncaughtExceptions(boolean capture) {
			return this;
		}

		public Builder withContinueSessionMillis(long millis) {
			return this;
		}

		public Builder withLogLevel(int level) {
			return this;
		}

		public void build(Context context, String apiKey) {
		}
	}
}
