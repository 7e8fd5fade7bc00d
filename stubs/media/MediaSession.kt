// Stand-in for the wrapper the merged SwitchSupplier (case 25) builds around a pipeline.CallbackSession's session,
// named media.MediaSession there. Its library could not be identified among those served here.
package media

class MediaSession(val session: Any?)
