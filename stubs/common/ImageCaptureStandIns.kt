// Stand-in for a Flutter camera plugin's still-capture pieces (named common.ImageCapture* by the merged class that
// calls them), which the project does not hold and no registry here serves. No camera is attached here: each capture
// runs on the given executor and ends in the callback's failure.
package common

import java.util.concurrent.ExecutorService

class ImageCaptureRequest(val outputPath: String)

interface ImageCaptureCallback {
  fun onCaptureFailed(error: Throwable)
}

class ImageCaptureController {
  fun startCapture(request: ImageCaptureRequest, executor: ExecutorService, callback: ImageCaptureCallback) {
    executor.execute { callback.onCaptureFailed(IllegalStateException("No camera to capture ${request.outputPath}")) }
  }
}
