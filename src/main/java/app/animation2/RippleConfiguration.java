/*
 * Ripple settings whose color is fixed at unspecified for every instance, so any two instances
 * compare equal.
 */
package app.animation2;

import androidx.compose.ui.graphics.Color;

public final class RippleConfiguration {

    public final long color = Color.Companion.getUnspecified_0d7_KjU();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof RippleConfiguration) {
            RippleConfiguration rippleConfiguration = (RippleConfiguration) obj;
            return Color.equals_impl0(this.color, rippleConfiguration.color);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Only color feeds the hash, multiplied by 31, which keeps it consistent with equals.
        return Color.hashCode_impl(this.color) * 31;
    }

    @Override
    public final String toString() {
        // rippleAlpha always prints as null because no alpha is held.
        return "RippleConfiguration(color=" + ((Object) Color.toString_impl(this.color)) + ", rippleAlpha=" + ((Object) null) + ')';
    }
}
