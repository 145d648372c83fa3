package com.google.firebase.crashlytics;

/** Stand-in for Firebase Crashlytics (not served here): reports go to the log. */
public final class FirebaseCrashlytics {
    public final Core core = new Core();

    public static final class Core {
        public final CrashlyticsController controller = new CrashlyticsController();
    }
}
