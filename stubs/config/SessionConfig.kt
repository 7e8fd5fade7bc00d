// Stand-in for the session config that the merged SwitchSupplier (case 12) builds from an unlocked builder, named
// config.SessionConfig there. Its library (by its names a camera one) could not be identified among those served.
package config

class SessionConfig(val builder: Builder) {
    /** A builder starts locked; the config is made from it once it is unlocked. */
    class Builder {
        var locked = true
    }
}
