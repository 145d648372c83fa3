package com.google.firebase.crashlytics;

import android.util.Log;

/** Stand-in for the Firebase Crashlytics logger: log(message) logs the message. */
public class Logger {
    public void log(String message) {
        Log.d("CrashReport", message);
    }
}
