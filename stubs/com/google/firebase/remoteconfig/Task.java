package com.google.firebase.remoteconfig;

import java.util.concurrent.Executor;

/**
 * Stand-in for the task chain that Firebase Remote Config builds (not served here): each step
 * runs at once on the result of the one before.
 */
public final class Task {
    public interface Step {
        Object then(Object result);
    }

    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public Task continueWith(Executor executor, Step step) {
        return new Task(step.then(result));
    }

    public Task continueWith(Step step) {
        return continueWith(Runnable::run, step);
    }
}
