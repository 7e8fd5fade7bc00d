// Stand-in for the Mapbox Maps SDK (com.mapbox.maps), which no registry here serves.
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;

public interface AsyncOperationResultCallback {
  void run(Expected expected);
}
