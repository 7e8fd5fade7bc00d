/*
 * Forwards each LiveData change to a static FlutterFirebaseMessagingPlugin callback. The callback
 * receives the plugin instance stored at construction, along with the new value cast to the type
 * its branch expects.
 */
package io.flutter.plugins.firebase.messaging;

import androidx.lifecycle.Observer;

import com.google.firebase.messaging.RemoteMessage;

/**
 * LiveData observer whose id fixes the expected value type: 0 takes RemoteMessage values, anything else
 * takes strings.
 */
public final class PluginLiveDataObserver implements Observer {
    public final int classId;
    public final FlutterFirebaseMessagingPlugin plugin;

    public PluginLiveDataObserver(FlutterFirebaseMessagingPlugin flutterFirebaseMessagingPlugin, int classId) {
        this.classId = classId;
        this.plugin = flutterFirebaseMessagingPlugin;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int id = this.classId;
        FlutterFirebaseMessagingPlugin flutterFirebaseMessagingPlugin = this.plugin;
        switch (id) {
            case 0:
                FlutterFirebaseMessagingPlugin.onMessagingValueChanged(flutterFirebaseMessagingPlugin, (RemoteMessage) obj);
                return;
            default:
                // A value of the wrong type, such as a RemoteMessage seen by a non-zero id, fails
                // the cast with ClassCastException before the plugin callback runs. A null value
                // passes either cast.
                FlutterFirebaseMessagingPlugin.onStringValueChanged(flutterFirebaseMessagingPlugin, (String) obj);
                return;
        }
    }
}
