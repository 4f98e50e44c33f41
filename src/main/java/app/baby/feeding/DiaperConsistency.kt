package app.baby.feeding

import app.R

/**
 * The stool consistency a diaper record shows and edits, in StoolConsistency's order; NONE is the
 * unset value and gets no button.
 */
enum class DiaperConsistency(private val label: Int) {
    NONE(R.string.consistency_none),
    LOOSE(R.string.consistency_loose),
    THICK(R.string.consistency_thick),
    HARD(R.string.consistency_hard),
    SOFT(R.string.consistency_soft);

    fun labelRes(): Int = label

    /** The code a record stores: that of the StoolConsistency of the same name. */
    val code: Int get() = StoolConsistency.valueOf(name).code
}
