/*
 * A value wrapper around one K.d_2 transition, compared and hashed by that transition alone.
 */
package app.animation2;

public final class FadeInFadeOutAnimationItem {

    public final K.d_2 transition;

    public FadeInFadeOutAnimationItem(K.d_2 transition) {
        this.transition = transition;
    }

    /**
     * Two items are equal exactly when their transitions are equal, which matches hashCode; a null
     * transition makes both methods throw NullPointerException.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FadeInFadeOutAnimationItem) {
            FadeInFadeOutAnimationItem fadeInFadeOutAnimationItem = (FadeInFadeOutAnimationItem) obj;
            return this.transition.equals(fadeInFadeOutAnimationItem.transition);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.transition.hashCode();
    }

    @Override
    public final String toString() {
        // The key always prints as null because the item holds no key.
        return "FadeInFadeOutAnimationItem(key=null, transition=" + this.transition + ')';
    }

}
