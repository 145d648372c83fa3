package b.c.b.v.m;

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

    public Task f(Executor executor, Step step) {
        return new Task(step.then(result));
    }

    public Task l(Step step) {
        return f(Runnable::run, step);
    }

    public Task m(Executor executor, Step step) {
        return f(executor, step);
    }
}
