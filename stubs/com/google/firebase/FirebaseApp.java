package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase app, a Google service that is not served here. It hands out the
 * components the app asks for (remote config, crash reports), each made once.
 */
public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public final Components components = new Components();

    /** The default app. */
    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /** Checks that the app was not deleted; this one never is. */
    public void checkNotDeleted() {
    }

    public static final class Components {
        private final Map<Class<?>, Object> made = new HashMap<>();

        public synchronized <T> T get(Class<T> type) {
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
