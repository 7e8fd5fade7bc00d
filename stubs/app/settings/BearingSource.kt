// Stand-in for the mapbox_maps_flutter plugin's puck-bearing setting (named app.settings by the merged LocationHandler),
// which no registry here serves.
package app.settings

/** Where the location puck's bearing comes from. */
enum class BearingSource { HEADING, COURSE }
