// Stand-in for the Mapbox Maps SDK's scale-bar settings (named app.style.builder.Style by StyleBuilder), which no
// registry here serves: the settings value StyleBuilder builds. Nothing draws it.
package app.style.builder

import animation.Easing

data class Style(
  val enabled: Boolean,
  val gravity: Int,
  val paddingLeft: Float,
  val paddingTop: Float,
  val paddingRight: Float,
  val paddingBottom: Float,
  val textColor: Int,
  val strokeColor: Int,
  val backgroundColor: Int,
  val shadowDx: Float,
  val shadowDy: Float,
  val shadowRadius: Float,
  val iconPadding: Float,
  val cornerRadius: Float,
  val showShadow: Boolean,
  val animation: Easing,
  val timeoutMillis: Long,
  val autoHide: Boolean,
  val alpha: Float,
  val dismissible: Boolean,
)
