// Stand-in for the Mapbox Maps SDK's scale-bar unit setting (named animation.Easing by StyleBuilder), which no registry
// here serves: only the default that StyleBuilder names.
package animation

enum class Easing { DEFAULT }
