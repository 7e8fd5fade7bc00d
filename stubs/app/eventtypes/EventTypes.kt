// Stand-in for the Mapbox Maps SDK's observable event types (named app.eventtypes by the files that use them), which no
// registry here serves: only the types the event data classes name. No map raises events here.
package app.eventtypes

enum class ErrorType

enum class RenderMode

enum class SourceType

enum class StyleType

class TileId
