// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves.
package com.mapbox.maps;

import android.graphics.Bitmap;

public interface SnapshotResultCallback {
  void onSnapshotResult(Bitmap bitmap, String error);
}
