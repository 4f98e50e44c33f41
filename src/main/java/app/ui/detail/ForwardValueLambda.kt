/*
 * Passes the stored stool color, not the received argument, to the owning form updater, whatever
 * the kind value.
 */
package app.ui.detail

import app.baby.feeding.StoolColor

internal class ForwardValueLambda(
    private val owner: FormStateUpdater,
    private val value: StoolColor,
    private val kind: Int,
) : Function1<StoolColor, Unit> {
    override fun invoke(it: StoolColor) {
        when (kind) {
            0 -> owner.invoke(value)
            else -> owner.invoke(value)
        }
    }
}
