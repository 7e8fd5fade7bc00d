package app.coroutine.flow;

import E7.q_2;

import K7.i_2;

import R.p_2;

import S7.l_2;

import kotlin.jvm.functions.Function2;

/**
 * Runs the action on the collector passed as the first argument and finishes without suspending.
 */
public final class InvokeSuspendLambda extends i_2 implements Function2 {

    public final l_2 action;

    public Object item;

    public InvokeSuspendLambda(l_2 handleFunction, I7.e_2 continuation) {
        super(2, continuation);
        this.action = handleFunction;
    }

    @Override // K7.i_2
    public final I7.e_2 create(Object obj, I7.e_2 continuation) {
        // Each call builds a fresh instance, so item belongs to one run only.
        InvokeSuspendLambda invokeSuspendLambda = new InvokeSuspendLambda(this.action, continuation);
        invokeSuspendLambda.item = obj;
        return invokeSuspendLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        InvokeSuspendLambda invokeSuspendLambda = (InvokeSuspendLambda) create((R0.b_2) obj, (I7.e_2) obj2);
        q_2 unit = q_2.a;
        // The result of invokeSuspend is dropped; invoke always returns unit.
        invokeSuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override // K7.i_2
    public final Object invokeSuspend(Object obj) {
        J7.a_2 coroutineSingletons = J7.a_2.COROUTINE_SUSPENDED;
        p_2.E(obj);
        R0.b_2 flowCollector = (R0.b_2) this.item;
        // The action is called once per run; item is cast to R0.b_2 without a check.
        this.action.invoke(flowCollector);
        return q_2.a;
    }
}
