package b.c.b.v;

import b.c.b.v.m.j;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config (not served here): its fetch handler and the executor its
 * activation runs on.
 */
public final class d_2 {
    public final j f = new j();
    public final Executor b = Runnable::run;
}
