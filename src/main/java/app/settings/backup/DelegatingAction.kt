/*
 * Wraps an Action as a no-argument function; every containerId invokes the same action, so the id
 * changes nothing.
 */
package app.settings.backup

class DelegatingAction(
    private val containerId: Int,
    private val action: Action
): Function0<Unit> {
    override fun invoke() = when (this.containerId) {
        0 -> {
            val delegate = action
            delegate.invoke()
        }
        else -> {
            val delegate = action
            delegate.invoke()
        }
    }
}
