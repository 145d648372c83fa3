package com.google.firebase.remoteconfig;

/** Stand-in (Firebase Remote Config): the step that hands the fetched values on to activation. */
public final class HandOnStep implements Task.Step {
    public static final HandOnStep INSTANCE = new HandOnStep();

    @Override
    public Object then(Object fetched) {
        return fetched;
    }
}
