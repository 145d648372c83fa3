package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Date;

/** Stand-in for a Firebase Crashlytics non-fatal report: logs the throwable, its time and thread. */
public final class NonFatalReport implements Runnable {
    private final Date date;
    private final Throwable throwable;
    private final Thread thread;

    public NonFatalReport(CrashlyticsController controller, Date date, Throwable throwable, Thread thread) {
        this.date = date;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.e("CrashReport", "Non-fatal on thread " + thread.getName() + " at " + date, throwable);
    }
}
