package app.age

import android.content.Context
import app.database.Gender
import app.util.AppUtils

/**
 * A child's age on a day, as Child.ageOn counts it: key names the string resource of its wording
 * (common_age_*), years, months past the last birthday, weeks past the last month and days past
 * the last month.
 */
data class Age(
    val key: String = "common_age_not_born",
    val yearCount: Int = 0,
    val monthCount: Int = 0,
    val weekCount: Int = 0,
    val dayCount: Int = 0,
    val dateText: String = "",
    val isBorn: Boolean = false,
    val name: String = "",
    val gender: Gender = Gender.MALE,
) {
    /** Whole months since birth. */
    fun months(): Int = yearCount * 12 + monthCount

    fun totalMonths(): Int = months()

    fun days(): Int = dayCount

    /** Days past the whole months, the growth tables' day within the month. */
    val ageIndex: Int get() = dayCount

    /** The age in words, e.g. "1 yr, 2 mo old"; the string takes years, months, weeks, days. */
    fun format(context: Context): String =
        context.getString(AppUtils.getStringResourceId(context, key), yearCount, monthCount, weekCount, dayCount)
}
