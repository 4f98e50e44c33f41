/*
 * Supplies do-nothing () -> Unit callbacks, shared as four instances built with kinds 0 to 3.
 */
package app.settings.backup

// No-op lambdas.
internal class EmptyAction(private val kind: Int) : () -> Unit {
    override fun invoke() {}

    companion object {
        val ZERO = EmptyAction(0)
        val ONE = EmptyAction(1)
        val TWO = EmptyAction(2)
        val THREE = EmptyAction(3)
    }
}
