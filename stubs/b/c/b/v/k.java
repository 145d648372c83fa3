package b.c.b.v;

/** Stand-in for the remote config component (Firebase, not served here): holds the one config. */
public final class k {
    private final d_2 config = new d_2();

    public d_2 c() {
        return config;
    }
}
