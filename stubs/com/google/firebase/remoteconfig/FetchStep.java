package com.google.firebase.remoteconfig;

import android.util.Log;

import java.util.Collections;

/** Stand-in for the Firebase Remote Config fetch: with no server, it completes with no values. */
public final class FetchStep implements Task.Step {
    private final long minimumFetchInterval;

    public FetchStep(ConfigFetchHandler handler, long minimumFetchInterval) {
        this.minimumFetchInterval = minimumFetchInterval;
    }

    @Override
    public Object then(Object cached) {
        Log.d("RemoteConfig", "Fetched no values (minimum interval " + minimumFetchInterval + " s)");
        return Collections.emptyMap();
    }
}
