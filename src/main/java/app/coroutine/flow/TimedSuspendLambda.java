/*
 * Writes a fixed Long under a fixed preferences key, as a two-argument suspend lambda over a
 * MutablePreferences object. invoke clones the lambda through create with the preferences in item,
 * then runs invokeSuspend at once, which does the write and returns without suspending.
 */
package app.coroutine.flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

public final class TimedSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Key and value below are shared unchanged by every copy create makes.
     */
    public final Preferences.Key client;

    public Object item;

    /**
     * Passed to set as is; no null check happens here.
     */
    public final Long timeout;

    public TimedSuspendLambda(Preferences.Key client, Long timeout, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.timeout = timeout;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        TimedSuspendLambda timedSuspendLambda = new TimedSuspendLambda(this.client, this.timeout, continuation);
        // Only the copy holds the preferences; the original's item is left alone.
        timedSuspendLambda.item = obj;
        return timedSuspendLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        TimedSuspendLambda timedSuspendLambda = (TimedSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        timedSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown before any write.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.item).set(this.client, this.timeout);
        return Unit.INSTANCE;
    }
}
