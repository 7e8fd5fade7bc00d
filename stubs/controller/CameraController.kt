// Stand-in for the camera controller that the merged SwitchSupplier (case 5) wraps in a session.CameraAdapter, named
// controller.CameraController there. Its library (by its names a camera one) could not be identified among those
// served here.
package controller

class CameraController
