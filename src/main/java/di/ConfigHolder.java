package di;

import app.camera.Config;

/**
 * Holds a single Config, fixed at construction.
 */
public final class ConfigHolder {

    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }

}
