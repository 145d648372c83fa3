package b.c.b.m;

import b.c.b.m.e.k.u;

/** Stand-in for Firebase Crashlytics (not served here): reports go to the log. */
public final class d_2 {
    public final Core a = new Core();

    public static final class Core {
        public final u g = new u();
    }
}
