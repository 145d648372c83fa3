package com.google.firebase.remoteconfig;

import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Firebase Remote Config fetch handler (not served here): no settings saved,
 * no cached values.
 */
public final class ConfigFetchHandler {
    /** Default minimum fetch interval: twelve hours, in seconds. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;

    public final Metadata metadata = new Metadata();
    public final Cache cache = new Cache();
    public final Executor executor = Runnable::run;

    public static final class Metadata {
        public final Bundle settings = new Bundle();
    }

    public static final class Cache {
        public Task get() {
            return new Task(null);
        }
    }
}
