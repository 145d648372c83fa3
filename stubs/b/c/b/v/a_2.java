package b.c.b.v;

import android.util.Log;

import b.c.b.v.m.Task;

import java.util.Map;

/** Stand-in (Firebase Remote Config): the step that activates the fetched values. */
public final class a_2 implements Task.Step {
    public a_2(d_2 config, int kind) {
    }

    @Override
    public Object then(Object fetched) {
        Log.d("RemoteConfig", "Activated " + ((Map<?, ?>) fetched).size() + " values");
        return true;
    }
}
