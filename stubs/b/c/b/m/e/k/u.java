package b.c.b.m.e.k;

/** Stand-in for the Firebase Crashlytics controller: owns the worker that runs reports. */
public final class u {
    public final h m = new h();
}
