/*
 * Click adapter that sends true to the task when procedure is 0, and false for any other value.
 */
package app.sleeptimer

class ToggleCallback(
    private val task: (Boolean) -> Unit, private val procedure: Int,
) : () -> Unit {
    override fun invoke() {
        when (procedure) {
            0 -> task.invoke(true)
            else -> task.invoke(false)
        }
    }

}
