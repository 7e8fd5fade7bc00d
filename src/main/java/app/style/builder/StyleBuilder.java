/*
 * Holds mutable defaults for a Style and copies all twenty fields into the Style constructor when
 * build runs. Fields can be set in any order beforehand, and each build reads their current
 * values, so one builder can produce several styles.
 */
package app.style.builder;

import animation.Easing;

public final class StyleBuilder {
    public boolean enabled = true;
    public int gravity = 8388659;
    public float paddingLeft = 4.0f;
    public float paddingTop = 4.0f;
    public float paddingRight = 4.0f;
    public float paddingBottom = 4.0f;
    public int textColor = -16777216;
    public int strokeColor = -16777216;
    public int backgroundColor = -1;
    public float shadowDx = 2.0f;
    public float shadowDy = 2.0f;
    public float shadowRadius = 8.0f;
    public float iconPadding = 2.0f;
    public float cornerRadius = 8.0f;
    public boolean showShadow = true;
    public Easing animation = Easing.DEFAULT;
    public long timeoutMillis = 15;
    public boolean autoHide = true;
    public float alpha = 0.5f;
    /**
     * Left at the Java default of false, unlike the other booleans here.
     */
    public boolean dismissible;

    public final Style build() {
        // Arguments are positional, so their order must match Style's constructor; swapping two
        // adjacent float or int fields would still compile.
        return new Style(this.enabled, this.gravity, this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom, this.textColor, this.strokeColor, this.backgroundColor, this.shadowDx, this.shadowDy, this.shadowRadius, this.iconPadding, this.cornerRadius, this.showShadow, this.animation, this.timeoutMillis, this.autoHide, this.alpha, this.dismissible);
    }
}
