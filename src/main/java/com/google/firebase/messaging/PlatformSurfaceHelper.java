/*
 * Static one-call wrappers over Android platform APIs: SurfaceControl transactions, ImageReader
 * factories, the app's notification delegate, AudioAttributes builder options, Insets and a typed
 * foreground-service start. No method keeps state, and each acts only on the objects passed in.
 * The surface methods only queue changes into the caller's transaction, so nothing changes on
 * screen until the caller applies that transaction.
 */
package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ServiceInfo;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.AudioAttributes;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceControl;

import com.telvodor.tracelet.sdk.service.LocationService;

public abstract class PlatformSurfaceHelper {
    /**
     * Like showSurface and setSurfaceLayer, this only records the change in tx and drops the
     * returned transaction, so the caller must still apply tx.
     */
    public static void hideSurface(SurfaceControl.Transaction tx, SurfaceControl surface) {
        tx.setVisibility(surface, false);
    }

    public static ImageReader createRgbaImageReader(int width, int height) {
        // maxImages 3 caps how many images can be acquired from the reader at the same time. The
        // two usage flags let the GPU both render into these buffers and sample from them.
        return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }

    public static void clearNotificationDelegate(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }

    public static void muteHapticChannels(AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }

    public static void setProxyNotificationDelegate(NotificationManager manager) {
        // ProxyNotificationTask compares the current delegate with this same package string before
        // clearing it, so the two literals must stay equal.
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static ImageReader createPrivateImageReaderWide(int width, int height) {
        // Differs from createPrivateImageReader only in maxImages: 7 here instead of 4.
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static SurfaceControl.Builder newSurfaceControlBuilder() {
        return new SurfaceControl.Builder();
    }

    public static ImageReader createPrivateImageReader(int width, int height) {
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void setSurfaceLayer(SurfaceControl.Transaction tx, SurfaceControl surface) {
        // 1000 is the z-order value; a surface with a higher layer is drawn above sibling surfaces
        // with lower layers.
        tx.setLayer(surface, 1000);
    }

    public static Insets createBottomInsets(int bottom) {
        return Insets.of(0, 0, 0, bottom);
    }

    public static void noOp() {
    }

    public static void showSurface(SurfaceControl.Transaction tx, SurfaceControl surface) {
        tx.setVisibility(surface, true);
    }

    public static Surface createSurface(SurfaceControl surface) {
        return new Surface(surface);
    }

    public static void startForegroundLocation(LocationService service, Notification notification) {
        // 7701 is the notification id. The service's manifest entry must declare the location
        // foreground type, or the platform rejects this typed call.
        service.startForeground(7701, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    public static SurfaceControl.Transaction newSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void setCapturePolicyAllowAll(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(1);
    }
}
