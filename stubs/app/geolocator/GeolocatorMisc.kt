// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: the small pieces the
// merged LocationHandler names (the undeclared-permission error).
package app.permissionerrors

/** The manifest declares no location permission. */
class UndeclaredPermissionException : Exception("No location permissions are declared in the manifest.")
