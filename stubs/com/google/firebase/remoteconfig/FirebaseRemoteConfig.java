package com.google.firebase.remoteconfig;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config (not served here): its fetch handler and the executor its
 * activation runs on.
 */
public final class FirebaseRemoteConfig {
    public final ConfigFetchHandler fetchHandler = new ConfigFetchHandler();
    public final Executor executor = Runnable::run;
}
