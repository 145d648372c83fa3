package com.google.firebase.remoteconfig;

import android.util.Log;

import java.util.Map;

/** Stand-in (Firebase Remote Config): the step that activates the fetched values. */
public final class ActivateStep implements Task.Step {
    public ActivateStep(FirebaseRemoteConfig config, int kind) {
    }

    @Override
    public Object then(Object fetched) {
        Log.d("RemoteConfig", "Activated " + ((Map<?, ?>) fetched).size() + " values");
        return true;
    }
}
