package b.c.b.m.e.k;

/** Stand-in for a Firebase Crashlytics worker job that runs a report. */
public final class i implements Runnable {
    private final Runnable report;

    public i(h worker, Runnable report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.run();
    }
}
