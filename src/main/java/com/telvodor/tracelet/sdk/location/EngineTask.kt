package com.telvodor.tracelet.sdk.location

import B1.C_2
import B1.G_2
import B1.x_2

import O.E_2
import O.V0_2

import S7.l_2

import Y.m_2

import android.util.Pair

import f0.S_2
import f0.V_2

import g0.a_2

import java.io.IOException
import java.io.Serializable

import kotlin.jvm.internal.q_2

import l1.X_2

import m1.e_2

// mode selects which of the bundled tasks run() performs.
class EngineTask : Runnable {
    val target: Any?
    val payload: Any?
    val extra: Any?
    val context: Any?
    val callback: Any?
    val flag: Boolean
    /**
     * 0 runs dispatchLocations and 1 runs the S_2 branch. Any other value runs the X_2 branch.
     */
    val mode: Int

    /**
     * Nothing is type-checked here. run() casts per mode, so mismatched arguments throw only when
     * run() executes.
     */
    constructor(
        target: Any?,
        payload: Any?,
        extra: Any?,
        context: Any?,
        callback: Serializable?,
        flag: Boolean,
        mode: Int
    ) {
        this.mode = mode
        this.target = target
        this.payload = payload
        this.extra = extra
        this.context = context
        this.callback = callback
        this.flag = flag
    }

    /**
     * Always mode 0. The list goes to payload, the engine to extra and the options to context.
     */
    constructor(
        owner: q_2,
        location: ArrayList<*>,
        engine: LocationEngine,
        force: Boolean,
        options: MutableMap<String?, Any?>,
        cb: l_2
    ) {
        this.mode = 0
        this.target = owner
        this.payload = location
        this.extra = engine
        this.flag = force
        this.context = options
        this.callback = cb
    }

    public override fun run() {
        when (mode) {
            0 -> {
                LocationEngine.dispatchLocations(
                    target as q_2,
                    payload as ArrayList<*>,
                    extra as LocationEngine,
                    flag,
                    context as Map<String?, Any?>,
                    callback as l_2
                )
                return
            }

            1 -> {
                val deletedLocation = target as S_2
                val ownerClient = deletedLocation.e()
                val task = extra as E_2
                // This is an identity check. When e() returns another object, the task does
                // nothing.
                if (task === ownerClient) {
                    val taskId = payload as m_2
                    // w must be assigned before f reads it. S() runs only after f.
                    deletedLocation.w = taskId.d(task, true)
                    val scheduler = context as a_2
                    // !! throws if h returns null.
                    val handle = scheduler.h(a_2.O)
                    (handle as V_2?)!!.f(deletedLocation.w, callback as V0_2?, flag)
                    deletedLocation.S()
                }
                return
            }

            else -> {
                val self = target as X_2
                val eventTarget: e_2 = self.b.h
                // pair.first must be a non-null Int, or the cast throws.
                val pair = payload as Pair<*, *>
                eventTarget.e(pair.first as Int, pair.second as G_2?, extra as x_2, context as C_2, callback as IOException?, flag)
                return
            }
        }
    }
}
