package livelocation

import app.livelocation2.LiveLocationV2Runtime

/**
 * The record transform of a service start: the service instance owns the session from startedAt,
 * which also counts as its first heartbeat.
 */
class ServiceStartUpdate(
    private val kind: Int,
    private val serviceInstanceId: String,
    private val startedAt: String,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = (p1 as LiveLocationV2Runtime).copy(
        serviceReady = true,
        serviceInstanceId = serviceInstanceId,
        serviceStartedAt = startedAt,
        lastServiceHeartbeatAt = startedAt,
    )
}
