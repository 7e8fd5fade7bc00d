// Stand-in for the holder whose session the merged SwitchSupplier (case 25) wraps in a media.MediaSession, named
// pipeline.CallbackSession there. Its library could not be identified among those served here.
package pipeline

class CallbackSession(val session: Any?)
