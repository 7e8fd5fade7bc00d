// Stand-in for the firebase_messaging Flutter plugin's holder of a message (used by
// io.flutter.plugins.firebase.messaging.ServiceOrPluginTask), which no registry serves.
package remote

import com.google.firebase.messaging.RemoteMessage

class RemoteMessageHolder(val message: RemoteMessage?)
