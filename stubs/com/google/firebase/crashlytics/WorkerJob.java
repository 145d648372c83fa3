package com.google.firebase.crashlytics;

/** Stand-in for a Firebase Crashlytics worker job that runs a report. */
public final class WorkerJob implements Runnable {
    private final Runnable report;

    public WorkerJob(CrashlyticsWorker worker, Runnable report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.run();
    }
}
