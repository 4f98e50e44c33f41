/*
 * Default value for the activity composition local; invoking it always throws.
 */
package app.screen

import android.app.Activity

object LocalActivityDefault : () -> Activity {

    override fun invoke(): Activity =
        throw IllegalStateException("CompositionLocal LocalActivity not present")
}
