/*
 * Holds shadow radius, x/y offset, colour and an elevation-overlay flag; each defaults to zero or
 * false.
 */
package ui.shadow

data class ShadowStyle(
    val radius: Float = 0f,
    val dx: Float = 0f,
    val dy: Float = 0f,
    val color: Int = 0,
    val applyElevationOverlay: Boolean = false
) {
    /**
     * Replaces the data-class default so the printed form is headed ComponentShadow and lists all
     * five fields.
     */
    override fun toString(): String =
        "ComponentShadow(radius=$radius, dx=$dx, dy=$dy, color=$color, applyElevationOverlay=$applyElevationOverlay)"
}
