package b.c.b.v;

import b.c.b.v.m.Task;

/** Stand-in (Firebase Remote Config): the step that hands the fetched values on to activation. */
public final class c_2 implements Task.Step {
    public static final c_2 a_5 = new c_2();

    @Override
    public Object then(Object fetched) {
        return fetched;
    }
}
