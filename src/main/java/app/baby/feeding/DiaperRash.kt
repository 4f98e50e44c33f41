package app.baby.feeding

import app.R

/** The rash level a diaper record stores in its rash column as code. */
enum class DiaperRash(val code: Int, private val text: Int) {
    NONE(0, R.string.rash_none),
    MILD(1, R.string.rash_mild),
    MODERATE(2, R.string.rash_moderate),
    SEVERE(3, R.string.rash_severe);

    fun textRes(): Int = text

    companion object {
        /** The level stored as code; NONE for null or a code that names none. */
        @JvmStatic
        fun fromCode(code: Int?): DiaperRash = values().firstOrNull { it.code == code } ?: NONE

        @JvmStatic
        fun toDiaperRash(code: Int?): DiaperRash = fromCode(code)
    }
}
