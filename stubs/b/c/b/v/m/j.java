package b.c.b.v.m;

import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Firebase Remote Config fetch handler (not served here): no settings saved,
 * no cached values.
 */
public final class j {
    /** Default minimum fetch interval: twelve hours, in seconds. */
    public static final long a = 12 * 60 * 60;

    public final Metadata i = new Metadata();
    public final Cache g = new Cache();
    public final Executor e = Runnable::run;

    public static final class Metadata {
        public final Bundle c = new Bundle();
    }

    public static final class Cache {
        public Task a() {
            return new Task(null);
        }
    }
}
