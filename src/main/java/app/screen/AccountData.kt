package app.screen

/**
 * A destination as the top bar reads it: its route, its title, whether the bar shows the child's
 * account chip and the settings button, and whether the screen may be left with back.
 */
interface AccountData {
    /** The route, without arguments. */
    val endpoint: String

    /** The title's string resource. */
    val title: Int

    /** The bar shows the current child's chip, which opens the child switcher. */
    fun getHasAccount(): Boolean

    /** The bar shows the settings button. */
    fun getIsSignedIn(): Boolean

    fun isLocked(): Boolean

    fun allowsBackPress(): Boolean
}
