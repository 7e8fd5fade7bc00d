package com.telvodor.tracelet.sdk.motion

/**
 * The SDK's motion coordinator, which fuses speed- and accelerometer-based moving/stationary states. Only its
 * name is used so far: LocationService's motion callbacks (app.livelocation2.DispatchLambda kind 6) are handed one.
 */
class SmartMotionCoordinator
