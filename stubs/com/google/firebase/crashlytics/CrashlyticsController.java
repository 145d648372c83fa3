package com.google.firebase.crashlytics;

/** Stand-in for the Firebase Crashlytics controller: owns the worker that runs reports. */
public final class CrashlyticsController {
    public final CrashlyticsWorker worker = new CrashlyticsWorker();
}
