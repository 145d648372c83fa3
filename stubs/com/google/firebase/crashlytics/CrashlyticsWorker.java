package com.google.firebase.crashlytics;

/** Stand-in for the Firebase Crashlytics worker: runs each job it is given, at once. */
public final class CrashlyticsWorker {
    public void submit(Runnable job) {
        job.run();
    }
}
