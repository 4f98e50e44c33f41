/*
 * Converts a child's head, height or weight measurement into a percentile, using WHO LMS reference
 * tables or GrowthCalculator curves. The source is chosen from the CDC preference at construction,
 * but useWho is a var and can be changed later. Each method returns null for a null measurement.
 * Height and weight use WHO only up to 24 months, then fall back to GrowthCalculator curves picked
 * by age, while head circumference on the non-WHO path returns 0.0 past 24 months.
 */
package app.error

import android.content.Context
import app.growth.GrowthCalculator
import growth.GrowthChartType
import app.growth.GrowthReferenceData
import app.growth.RegularGrowthMatrix
import app.growth.GrowthCalculator.curveFor
import app.profile.PreferenceStore
import java.time.LocalDate

class GrowthChartCalculator(context: Context) {

	// WHO curves unless the CDC growth chart preference is set
	var useWho: Boolean =
		!PreferenceStore.getInstance().getBooleanPreferenceOrDefault(context, "pref_is_cdc_growth_charts", false)

	val whoReference = GrowthReferenceData()

	val cdcCalculator = GrowthCalculator()

	fun calculateHeadCircumference(isMale: Boolean, months: Int, days: Int, date: LocalDate, value: Double?): Double? {
		if (value == null) return null
		if (useWho) {
			val reference = if (isMale) RegularGrowthMatrix("WHOMaleHeadChild2", whoReference.maleHead)
				else RegularGrowthMatrix("WHOFemaleHeadChild2", whoReference.femaleHead)
			return whoReference.lmsPercentile(months, days, date, value, reference)
		}
		// no head circumference curve past 24 months on this path
		if (months > 24) return 0.0

		// On this path a zero measurement returns 0.0 without calling percentile.
		if (value != 0.0) {
			return GrowthCalculator.percentile(
				months, days, date, value,
				if (isMale) curveFor(GrowthChartType.MALE_HEAD_INFANT) else curveFor(GrowthChartType.FEMALE_HEAD_INFANT)
			)
		}
		return 0.0
	}

	fun calculateHeight(isMale: Boolean, months: Int, days: Int, date: LocalDate, value: Double?): Double? {
		if (value == null) return null
		// Height switches at exactly 24 months: months 24 with days 0 uses WHO, but months 24 with
		// days 3 falls through to the age-based curve.
		if (months <= 24 && (months != 24 || days <= 0) && useWho) {
			val reference = if (isMale) RegularGrowthMatrix("WHOMaleHeightChild2", whoReference.maleHeight)
				else RegularGrowthMatrix("WHOFemaleHeightChild2", whoReference.femaleHeight)
			return whoReference.lmsPercentile(months, days, date, value, reference)
		}
		return GrowthCalculator.percentile(months, days, date, value, GrowthCalculator.heightCurve(months, isMale))
	}

	fun calculateWeight(isMale: Boolean, months: Int, days: Int, date: LocalDate, value: Double?): Double? {
		if (value == null) return null
		// Unlike height, weight keeps WHO for any day count at 24 months; only 25 months and up
		// use the curve.
		if (months <= 24 && useWho) {
			val reference = if (isMale) RegularGrowthMatrix("WHOMaleWeightChild2", whoReference.maleWeight)
				else RegularGrowthMatrix("WHOFemaleWeightChild2", whoReference.femaleWeight)
			return whoReference.lmsPercentile(months, days, date, value, reference)
		}
		return GrowthCalculator.percentile(months, days, date, value, GrowthCalculator.weightCurve(months, isMale))
	}
}
