package b.c.b.m.e;

import android.util.Log;

/** Stand-in for the Firebase Crashlytics logger: b(message) logs the message. */
public class b_2 {
    public void b(String message) {
        Log.d("CrashReport", message);
    }
}
