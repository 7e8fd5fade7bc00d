/*
 * Chooses a platform implementation once, at class load, and keeps it in a static field.
 */
package app.platform.compat;

import app.platform.build.BuildInfo;

import app.platform.modern.ModernPlatform;

public abstract class SdkCompat {

    public static final PlatformApi platform;

    static {
        // A null level falls to the modern implementation.
        Integer num = BuildInfo.sdkInt;
        // Below SDK level 34 the legacy implementation is used
        platform = num != null && num.intValue() < 34 ? new LegacyPlatform() : new ModernPlatform();
    }

    public SdkCompat() {}

    public SdkCompat(int i) {}
}
