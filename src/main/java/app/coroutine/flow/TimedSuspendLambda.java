package app.coroutine.flow;

import E7.q_2;

import K7.i_2;

import R.p_2;

import kotlin.jvm.functions.Function2;

public final class TimedSuspendLambda extends i_2 implements Function2 {

    public final R0.e_2 client;

    public Object item;

    public final Long timeout;

    public TimedSuspendLambda(R0.e_2 client, Long timeout, I7.e_2 continuation) {
        super(2, continuation);
        this.client = client;
        this.timeout = timeout;
    }

    @Override // K7.i_2
    public final I7.e_2 create(Object obj, I7.e_2 continuation) {
        // Client and timeout carry over to every new instance; item is set per run.
        TimedSuspendLambda timedSuspendLambda = new TimedSuspendLambda(this.client, this.timeout, continuation);
        timedSuspendLambda.item = obj;
        return timedSuspendLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        TimedSuspendLambda timedSuspendLambda = (TimedSuspendLambda) create((R0.b_2) obj, (I7.e_2) obj2);
        q_2 unit = q_2.a;
        timedSuspendLambda.invokeSuspend(unit);
        // Runs the body at once and always returns unit, whatever invokeSuspend returns.
        return unit;
    }

    @Override // K7.i_2
    public final Object invokeSuspend(Object obj) {
        J7.a_2 coroutineSingletons = J7.a_2.COROUTINE_SUSPENDED;
        // timeout is a boxed Long and is passed on to e as it is, null included.
        p_2.E(obj);
        ((R0.b_2) this.item).e(this.client, this.timeout);
        return q_2.a;
    }
}
