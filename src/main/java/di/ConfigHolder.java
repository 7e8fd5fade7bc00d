/*
 * Holds one CameraPipe.Config, set once in the constructor.
 */
package di;

import androidx.camera.camera2.pipe.CameraPipe.Config;

public final class ConfigHolder {

    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }

}
