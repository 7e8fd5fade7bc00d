// Stand-in for posthog-android's session-replay buffering, which is not served (the JVM core com.posthog:posthog has
// the events and settings, not the Android replay integration): the pieces the merged replay bodies of
// app.dispatch.TaskRunnable (types 18-21) reach, named after what those bodies do with them. Replay is an analytics
// upload: events are kept in memory or as files, and nothing is sent anywhere.
package com.posthog.internal.replay

import app.util.uuid.UuidGenerator
import com.posthog.PostHogConfig
import com.posthog.PostHogEvent
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** Replay events written one JSON file each in [directory]; [fileNames] in write order, under [lock]. */
class ReplayQueue(val directory: File, val config: PostHogConfig) {
  val lock = Any()
  val fileNames = ArrayList<String>()

  fun depth(): Int = synchronized(lock) { fileNames.size }
}

/** Replay state of the app: [active] while recording; [closed], under [lock], once it ended. */
class ReplayIntegration(val config: PostHogConfig) {
  val lock = Any()
  var closed = false
  @Volatile var active = false

  /** Hands the buffered events on to the upload, which this build has not: they stay in the buffer's queue. */
  fun flush(buffer: ReplayBuffer) {}
}

/** A replay session of [integration]; events are written to files once it started. */
class ReplaySession(val integration: ReplayIntegration) {
  @Volatile var started = false

  fun isStarted() = started
}

/** Replay events of a session: held in [pending] until [session] started, then written to [queue]. */
class ReplayBuffer(val config: PostHogConfig, val queue: ReplayQueue) {
  val pending: MutableList<PostHogEvent> = ArrayList()
  @Volatile var session: ReplaySession? = null

  /** Writes the events held in memory to the queue's files, in order, and empties [pending]. */
  fun migrateBufferToQueue() {
    val events = synchronized(pending) { pending.toList().also { pending.clear() } }
    for (event in events) {
      val name = "${UuidGenerator.generate()}.event"
      File(queue.directory, name).writer().use { queue.config.serializer.gson.toJson(event, it) }
      synchronized(queue.lock) { queue.fileNames.add(name) }
    }
  }
}

/** Lets one task run at a time: [busy], under [lock], while one runs. */
class ReplayThrottle {
  val lock = Any()
  var busy = false
}

/** Frame callbacks of a replayed screen: [onFirstFrame] follows [onFrame] once while [firstFramePending]. */
class FirstFrameGate {
  val firstFramePending = AtomicBoolean(true)

  /** Records a frame for replay: nothing is recorded in this build. */
  fun onFrame(frame: Any?) {}

  /** Records the full snapshot that opens a replay: nothing is recorded in this build. */
  fun onFirstFrame(frame: Any?) {}
}
