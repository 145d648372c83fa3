package com.google.firebase.remoteconfig;

/** Stand-in for the remote config component (Firebase, not served here): holds the one config. */
public final class RemoteConfigComponent {
    private final FirebaseRemoteConfig config = new FirebaseRemoteConfig();

    public FirebaseRemoteConfig getDefault() {
        return config;
    }
}
