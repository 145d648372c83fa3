package b.c.b.m.e.k;

/** Stand-in for the Firebase Crashlytics worker: runs each job it is given, at once. */
public final class h {
    public void b(Runnable job) {
        job.run();
    }
}
