/*
 * Adapts a BabyDao and Child pair into a one-argument function: invoke casts its argument to the
 * continuation and forwards all three to ChartMath.run.
 */
package app.database;

import app.coroutine.Continuation;
import app.function.Function1;
import app.util.ChartMath;

public final class SuspendLambda implements Function1 {
    public final BabyDao dao;
    public final Child db;

    public SuspendLambda(BabyDao dao, Child db) {
        this.dao = dao;
        this.db = db;
    }

    @Override
    public final Object invoke(Object o) {
        // A non-Continuation argument throws ClassCastException here.
        Continuation completion = (Continuation) o;
        BabyDao babyDao = dao;
        return ChartMath.run(babyDao, db, completion);
    }
}
