package b.c.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase app, a Google service that is not served here. It hands out the
 * components the app asks for (remote config, crash reports), each made once.
 */
public final class c_2 {
    private static final c_2 DEFAULT = new c_2();

    public final Components g = new Components();

    /** The default app. */
    public static c_2 b() {
        return DEFAULT;
    }

    /** Checks that the app was not deleted; this one never is. */
    public void a() {
    }

    public static final class Components {
        private final Map<Class<?>, Object> made = new HashMap<>();

        public synchronized <T> T a(Class<T> type) {
            Object component = made.get(type);
            if (component == null) {
                try {
                    component = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                made.put(type, component);
            }
            return type.cast(component);
        }
    }
}
