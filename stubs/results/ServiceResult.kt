// Stand-in for a result type of a library, not identified, whose calls R8 merged into
// io.flutter.plugins.firebase.messaging.BackgroundExecutorTask; no registry serves it under this name.
package results

class ServiceResult
