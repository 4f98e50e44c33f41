/*
 * Holds per-sex month-by-month L, M, S reference rows in the companion, widens each into a full
 * percentile table when an instance is built, and turns a single measurement into a percentile.
 * The six table properties are plain arrays with no shared mutable state, and nothing here reads
 * them back. lmsPercentile works from the curve object it is passed: it interpolates L, M and S
 * for a fractional age, computes the LMS z-score from them and maps that through normalCdf. No
 * call order is needed.
 */
package app.growth

import java.time.LocalDate
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow

/**
 * The WHO Child Growth Standards (2006) for 0 to 24 months: weight-for-age, length-for-age and
 * head-circumference-for-age, by sex. Each table has one row per month in the column layout that
 * [RegularGrowthMatrix] reads: month, L, M, S, then the 0.1st, 1st, 3rd, 5th, 10th, 15th, 25th,
 * 50th, 75th, 85th, 90th, 95th, 97th, 99th and 99.9th percentiles (computed from L, M and S).
 */
class GrowthReferenceData {
    /**
     * Each instance expands all six tables once at construction, giving rows of 19 columns: index
     * 0 month, 1 to 3 L, M and S, and 4 to 18 the percentile values in the order of zScores.
     */
    val maleWeight = expand(maleWeightLms)
    val femaleWeight = expand(femaleWeightLms)
    val maleHeight = expand(maleHeightLms)
    val femaleHeight = expand(femaleHeightLms)
    val maleHead = expand(maleHeadLms)
    val femaleHead = expand(femaleHeadLms)

    /**
     * The percentile (0 to 1) of [value] at [months] whole months and [days] more, with L, M and
     * S interpolated between the month's row and the next one.
     */
    fun lmsPercentile(months: Int, days: Int, date: LocalDate, value: Double, reference: GrowthCurve): Double {
        // Ages outside the tables are clamped, so months -3 reads row 0 and months 30 reads row
        // 24; at row 24 next is also 24, so nothing is interpolated past the last row.
        val row = months.coerceIn(0, 24)
        val next = min(row + 1, 24)
        // date only supplies the month length: 10 days in a 31-day month gives f of about 0.323,
        // and days past the month's length are clamped to f 1.0, which lands on the next row's
        // values.
        val f = (days / date.lengthOfMonth().toDouble()).coerceIn(0.0, 1.0)
        // Linear interpolation between the two rows. For male weight at month 0 with f 0.5, M
        // becomes 3.3464 + (4.4709 - 3.3464) * 0.5 = 3.90865.
        val l = reference.getLambda(row) + (reference.getLambda(next) - reference.getLambda(row)) * f
        val m = reference.getMedian(row) + (reference.getMedian(next) - reference.getMedian(row)) * f
        val s = reference.getSigma(row) + (reference.getSigma(next) - reference.getSigma(row)) * f
        // The power form divides by l, so an L of exactly 0 takes the log form instead. A value
        // equal to M gives z 0 in either form, so male weight 3.3464 at month 0 yields a
        // percentile of about 0.5.
        val z = if (l == 0.0) ln(value / m) / s else ((value / m).pow(l) - 1) / (l * s)
        return normalCdf(z)
    }

    /**
     * Everything the instance tables and lmsPercentile need lives here, so the raw rows exist once
     * no matter how many instances are built.
     */
    companion object {
        /**
         * One z-score per percentile column, in the same order as the percentiles in the class
         * comment; 0.0 sits at the 50th.
         */
        private val zScores = doubleArrayOf(
            -3.090232, -2.326348, -1.880794, -1.644854, -1.281552, -1.036433, -0.674490, 0.0,
            0.674490, 1.036433, 1.281552, 1.644854, 1.880794, 2.326348, 3.090232,
        )

        /**
         * lms rows must hold at least four values, since the destructuring reads the first four
         * and drops anything beyond them.
         */
        private fun expand(lms: Array<DoubleArray>): Array<DoubleArray> = Array(lms.size) { i ->
            val (month, l, m, s) = lms[i].toList()
            // Inverts the LMS transform for each z. For male length at month 0 (L 1, M 49.8842, S
            // 0.03795), z 0.674490 gives 49.8842 * (1 + 0.03795 * 0.674490), about 51.161, and z 0
            // gives M itself.
            doubleArrayOf(month, l, m, s) + DoubleArray(zScores.size) { k ->
                if (l == 0.0) m * exp(s * zScores[k]) else m * (1 + l * s * zScores[k]).pow(1 / l)
            }
        }

        /** Standard normal distribution function (Abramowitz and Stegun 7.1.26 for erf). */
        fun normalCdf(z: Double): Double {
            // The erf approximation takes a non-negative argument, so z is scaled by the square
            // root of 2 and its sign is handled on return.
            val x = kotlin.math.abs(z) / kotlin.math.sqrt(2.0)
            val t = 1 / (1 + 0.3275911 * x)
            // At x 0, t is 1 and the bracket sums to 0.999999999, so erf comes out near 1e-9 and
            // normalCdf(0) near 0.5.
            val erf = 1 - (((((1.061405429 * t - 1.453152027) * t) + 1.421413741) * t - 0.284496736) * t + 0.254829592) * t * exp(-x * x)
            // Symmetry of the normal curve: for negative z the upper tail is subtracted, so z -1
            // gives about 0.1587 and z 1 about 0.8413.
            return if (z >= 0) 0.5 * (1 + erf) else 0.5 * (1 - erf)
        }

        /** Month, L, M, S. */
        private val maleWeightLms = arrayOf(
            doubleArrayOf(0.0, 0.3487, 3.3464, 0.14602),
            doubleArrayOf(1.0, 0.2297, 4.4709, 0.13395),
            doubleArrayOf(2.0, 0.197, 5.5675, 0.12385),
            doubleArrayOf(3.0, 0.1738, 6.3762, 0.11727),
            doubleArrayOf(4.0, 0.1553, 7.0023, 0.11316),
            doubleArrayOf(5.0, 0.1395, 7.5105, 0.1108),
            doubleArrayOf(6.0, 0.1257, 7.934, 0.10958),
            doubleArrayOf(7.0, 0.1134, 8.297, 0.10902),
            doubleArrayOf(8.0, 0.1021, 8.6151, 0.10882),
            doubleArrayOf(9.0, 0.0917, 8.9014, 0.10881),
            doubleArrayOf(10.0, 0.082, 9.1649, 0.10891),
            doubleArrayOf(11.0, 0.073, 9.4122, 0.10906),
            doubleArrayOf(12.0, 0.0644, 9.6479, 0.10925),
            doubleArrayOf(13.0, 0.0563, 9.8749, 0.10949),
            doubleArrayOf(14.0, 0.0487, 10.0953, 0.10976),
            doubleArrayOf(15.0, 0.0413, 10.3108, 0.11007),
            doubleArrayOf(16.0, 0.0343, 10.5228, 0.11041),
            doubleArrayOf(17.0, 0.0275, 10.7319, 0.11079),
            doubleArrayOf(18.0, 0.0211, 10.9385, 0.11119),
            doubleArrayOf(19.0, 0.0148, 11.143, 0.11164),
            doubleArrayOf(20.0, 0.0087, 11.3462, 0.11211),
            doubleArrayOf(21.0, 0.0029, 11.5486, 0.11261),
            doubleArrayOf(22.0, -0.0028, 11.7504, 0.11314),
            doubleArrayOf(23.0, -0.0083, 11.9514, 0.11369),
            doubleArrayOf(24.0, -0.0137, 12.1515, 0.11426),
        )
        /** Month, L, M, S. */
        private val femaleWeightLms = arrayOf(
            doubleArrayOf(0.0, 0.3809, 3.2322, 0.14171),
            doubleArrayOf(1.0, 0.1714, 4.1873, 0.13724),
            doubleArrayOf(2.0, 0.0962, 5.1282, 0.13),
            doubleArrayOf(3.0, 0.0402, 5.8458, 0.12619),
            doubleArrayOf(4.0, -0.005, 6.4237, 0.12402),
            doubleArrayOf(5.0, -0.043, 6.8985, 0.12274),
            doubleArrayOf(6.0, -0.0756, 7.297, 0.12204),
            doubleArrayOf(7.0, -0.1039, 7.6422, 0.12178),
            doubleArrayOf(8.0, -0.1288, 7.9487, 0.12181),
            doubleArrayOf(9.0, -0.1507, 8.2254, 0.12199),
            doubleArrayOf(10.0, -0.17, 8.48, 0.12223),
            doubleArrayOf(11.0, -0.1872, 8.7192, 0.12247),
            doubleArrayOf(12.0, -0.2024, 8.9481, 0.12268),
            doubleArrayOf(13.0, -0.2158, 9.1699, 0.12283),
            doubleArrayOf(14.0, -0.2278, 9.387, 0.12294),
            doubleArrayOf(15.0, -0.2384, 9.6008, 0.12299),
            doubleArrayOf(16.0, -0.2478, 9.8124, 0.12303),
            doubleArrayOf(17.0, -0.2562, 10.0226, 0.12306),
            doubleArrayOf(18.0, -0.2637, 10.2315, 0.12309),
            doubleArrayOf(19.0, -0.2703, 10.4393, 0.12315),
            doubleArrayOf(20.0, -0.2762, 10.6464, 0.12323),
            doubleArrayOf(21.0, -0.2815, 10.8534, 0.12335),
            doubleArrayOf(22.0, -0.2862, 11.0608, 0.1235),
            doubleArrayOf(23.0, -0.2903, 11.2688, 0.12369),
            doubleArrayOf(24.0, -0.2941, 11.4775, 0.1239),
        )
        /** Month, L, M, S. */
        private val maleHeightLms = arrayOf(
            doubleArrayOf(0.0, 1.0, 49.8842, 0.03795),
            doubleArrayOf(1.0, 1.0, 54.7244, 0.03557),
            doubleArrayOf(2.0, 1.0, 58.4249, 0.03424),
            doubleArrayOf(3.0, 1.0, 61.4292, 0.03328),
            doubleArrayOf(4.0, 1.0, 63.886, 0.03257),
            doubleArrayOf(5.0, 1.0, 65.9026, 0.03204),
            doubleArrayOf(6.0, 1.0, 67.6236, 0.03165),
            doubleArrayOf(7.0, 1.0, 69.1645, 0.03139),
            doubleArrayOf(8.0, 1.0, 70.5994, 0.03124),
            doubleArrayOf(9.0, 1.0, 71.9687, 0.03117),
            doubleArrayOf(10.0, 1.0, 73.2812, 0.03118),
            doubleArrayOf(11.0, 1.0, 74.5388, 0.03125),
            doubleArrayOf(12.0, 1.0, 75.7488, 0.03137),
            doubleArrayOf(13.0, 1.0, 76.9186, 0.03154),
            doubleArrayOf(14.0, 1.0, 78.0497, 0.03174),
            doubleArrayOf(15.0, 1.0, 79.1458, 0.03197),
            doubleArrayOf(16.0, 1.0, 80.2113, 0.03222),
            doubleArrayOf(17.0, 1.0, 81.2487, 0.0325),
            doubleArrayOf(18.0, 1.0, 82.2587, 0.03279),
            doubleArrayOf(19.0, 1.0, 83.2418, 0.0331),
            doubleArrayOf(20.0, 1.0, 84.1996, 0.03342),
            doubleArrayOf(21.0, 1.0, 85.1348, 0.03376),
            doubleArrayOf(22.0, 1.0, 86.0477, 0.0341),
            doubleArrayOf(23.0, 1.0, 86.941, 0.03445),
            doubleArrayOf(24.0, 1.0, 87.8161, 0.03479),
        )
        /** Month, L, M, S. */
        private val femaleHeightLms = arrayOf(
            doubleArrayOf(0.0, 1.0, 49.1477, 0.0379),
            doubleArrayOf(1.0, 1.0, 53.6872, 0.0364),
            doubleArrayOf(2.0, 1.0, 57.0673, 0.03568),
            doubleArrayOf(3.0, 1.0, 59.8029, 0.0352),
            doubleArrayOf(4.0, 1.0, 62.0899, 0.03486),
            doubleArrayOf(5.0, 1.0, 64.0301, 0.03463),
            doubleArrayOf(6.0, 1.0, 65.7311, 0.03448),
            doubleArrayOf(7.0, 1.0, 67.2873, 0.03441),
            doubleArrayOf(8.0, 1.0, 68.7498, 0.0344),
            doubleArrayOf(9.0, 1.0, 70.1435, 0.03444),
            doubleArrayOf(10.0, 1.0, 71.4818, 0.03452),
            doubleArrayOf(11.0, 1.0, 72.771, 0.03464),
            doubleArrayOf(12.0, 1.0, 74.015, 0.03479),
            doubleArrayOf(13.0, 1.0, 75.2176, 0.03496),
            doubleArrayOf(14.0, 1.0, 76.3817, 0.03514),
            doubleArrayOf(15.0, 1.0, 77.5099, 0.03534),
            doubleArrayOf(16.0, 1.0, 78.6055, 0.03555),
            doubleArrayOf(17.0, 1.0, 79.671, 0.03576),
            doubleArrayOf(18.0, 1.0, 80.7079, 0.03598),
            doubleArrayOf(19.0, 1.0, 81.7182, 0.0362),
            doubleArrayOf(20.0, 1.0, 82.7036, 0.03643),
            doubleArrayOf(21.0, 1.0, 83.6654, 0.03666),
            doubleArrayOf(22.0, 1.0, 84.604, 0.03688),
            doubleArrayOf(23.0, 1.0, 85.5202, 0.03711),
            doubleArrayOf(24.0, 1.0, 86.4153, 0.03734),
        )
        /** Month, L, M, S. */
        private val maleHeadLms = arrayOf(
            doubleArrayOf(0.0, 1.0, 34.4618, 0.03686),
            doubleArrayOf(1.0, 1.0, 37.2759, 0.03133),
            doubleArrayOf(2.0, 1.0, 39.1285, 0.02997),
            doubleArrayOf(3.0, 1.0, 40.5135, 0.02918),
            doubleArrayOf(4.0, 1.0, 41.6317, 0.02868),
            doubleArrayOf(5.0, 1.0, 42.5576, 0.02837),
            doubleArrayOf(6.0, 1.0, 43.3306, 0.02817),
            doubleArrayOf(7.0, 1.0, 43.9803, 0.02804),
            doubleArrayOf(8.0, 1.0, 44.53, 0.02796),
            doubleArrayOf(9.0, 1.0, 44.9998, 0.02792),
            doubleArrayOf(10.0, 1.0, 45.4051, 0.0279),
            doubleArrayOf(11.0, 1.0, 45.7573, 0.02789),
            doubleArrayOf(12.0, 1.0, 46.0661, 0.02789),
            doubleArrayOf(13.0, 1.0, 46.3395, 0.02789),
            doubleArrayOf(14.0, 1.0, 46.5844, 0.02791),
            doubleArrayOf(15.0, 1.0, 46.806, 0.02792),
            doubleArrayOf(16.0, 1.0, 47.0088, 0.02795),
            doubleArrayOf(17.0, 1.0, 47.1962, 0.02797),
            doubleArrayOf(18.0, 1.0, 47.3711, 0.028),
            doubleArrayOf(19.0, 1.0, 47.5357, 0.02803),
            doubleArrayOf(20.0, 1.0, 47.6919, 0.02806),
            doubleArrayOf(21.0, 1.0, 47.8408, 0.0281),
            doubleArrayOf(22.0, 1.0, 47.9833, 0.02813),
            doubleArrayOf(23.0, 1.0, 48.1201, 0.02817),
            doubleArrayOf(24.0, 1.0, 48.2515, 0.02821),
        )
        /** Month, L, M, S. */
        private val femaleHeadLms = arrayOf(
            doubleArrayOf(0.0, 1.0, 33.8787, 0.03496),
            doubleArrayOf(1.0, 1.0, 36.5463, 0.0321),
            doubleArrayOf(2.0, 1.0, 38.2521, 0.03168),
            doubleArrayOf(3.0, 1.0, 39.5328, 0.0314),
            doubleArrayOf(4.0, 1.0, 40.5817, 0.03119),
            doubleArrayOf(5.0, 1.0, 41.459, 0.03102),
            doubleArrayOf(6.0, 1.0, 42.1995, 0.03087),
            doubleArrayOf(7.0, 1.0, 42.829, 0.03075),
            doubleArrayOf(8.0, 1.0, 43.3671, 0.03063),
            doubleArrayOf(9.0, 1.0, 43.83, 0.03053),
            doubleArrayOf(10.0, 1.0, 44.2319, 0.03044),
            doubleArrayOf(11.0, 1.0, 44.5844, 0.03035),
            doubleArrayOf(12.0, 1.0, 44.8965, 0.03027),
            doubleArrayOf(13.0, 1.0, 45.1752, 0.03019),
            doubleArrayOf(14.0, 1.0, 45.4265, 0.03012),
            doubleArrayOf(15.0, 1.0, 45.6551, 0.03006),
            doubleArrayOf(16.0, 1.0, 45.865, 0.02999),
            doubleArrayOf(17.0, 1.0, 46.0598, 0.02993),
            doubleArrayOf(18.0, 1.0, 46.2424, 0.02987),
            doubleArrayOf(19.0, 1.0, 46.4152, 0.02982),
            doubleArrayOf(20.0, 1.0, 46.5801, 0.02977),
            doubleArrayOf(21.0, 1.0, 46.7384, 0.02972),
            doubleArrayOf(22.0, 1.0, 46.8913, 0.02967),
            doubleArrayOf(23.0, 1.0, 47.0391, 0.02962),
            doubleArrayOf(24.0, 1.0, 47.1822, 0.02957),
        )
    }
}
