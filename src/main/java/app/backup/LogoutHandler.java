/*
 * Coroutine body that holds only a Context. create copies that context into a new instance, and
 * invoke runs that instance's invokeSuspend at once with Unit and returns Unit. The body never
 * suspends, so the database work runs on the calling thread.
 */
package app.backup;

import android.content.Context;
import android.content.Intent;

import com.obreno.apps.baby.model.BabyDatabase;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;


import kotlin.Unit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Clears every table of the app database, then sends the "leave-app" intent through LocalBroadcastManager.
 */
public final class LogoutHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public LogoutHandler(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LogoutHandler handler = new LogoutHandler(context, continuation);
        return handler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LogoutHandler handler =
                (LogoutHandler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit result = Unit.INSTANCE;
        handler.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume Result before any data is touched.
        kotlin.ResultKt.throwOnFailure(result);
        Context ctx = context;
        BabyDatabase db = BabyDatabase.getInstance(ctx);
        // Tables are cleared before the broadcast, so any receiver of leave-app sees an empty
        // database.
        db.clearAllTables();
        Intent intent = new Intent("leave-app");
        LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(ctx);
        broadcast.sendBroadcast(intent);
        return Unit.INSTANCE;
    }
}
