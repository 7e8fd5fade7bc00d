// Stand-in for the listener and event types of a library, not identified, whose calls R8 merged into
// io.flutter.plugins.firebase.messaging.BackgroundExecutorTask (ids 1 and 2); no registry serves them under these
// names. Only what that file names.
package events

/** Hears an event with its time and its arguments or result. */
interface BackgroundCallbacks {
  fun onMessageArgs(event: MessageEvent?, value: Long, args: MessageArgs?)

  fun onServiceResult(event: MessageEvent?, value: Long, result: results.ServiceResult?)
}

class MessageEvent

class MessageArgs
