/*
 * Wraps a one-argument action as a two-argument suspend lambda that applies it to a
 * MutablePreferences object. Each invoke makes a fresh copy through create, stores the preferences
 * in that copy's item, and runs invokeSuspend on it at once; the copy calls the action and
 * finishes without suspending.
 */
package app.coroutine.flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

public final class InvokeSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function1 action;

    /**
     * Null on the constructed instance; set only on copies made by create.
     */
    public Object item;

    public InvokeSuspendLambda(Function1 handleFunction, Continuation continuation) {
        // Arity 2 counts the one argument plus the continuation.
        super(2, continuation);
        this.action = handleFunction;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        InvokeSuspendLambda invokeSuspendLambda = new InvokeSuspendLambda(this.action, continuation);
        invokeSuspendLambda.item = obj;
        return invokeSuspendLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts throw ClassCastException unless given a MutablePreferences and a Continuation.
        InvokeSuspendLambda invokeSuspendLambda = (InvokeSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        invokeSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown before the action runs.
        ResultKt.throwOnFailure(obj);
        MutablePreferences flowCollector = (MutablePreferences) this.item;
        // The action is called once per run; item is cast to MutablePreferences without a check.
        this.action.invoke(flowCollector);
        return Unit.INSTANCE;
    }
}
