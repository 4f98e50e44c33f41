/*
 * Formats numbers to at most two decimals, rounding half up, so 3.456 gives "3.46" and -1.5 gives
 * "−1.5".
 */
package app.format

import app.text.NumberFormatter
import java.math.RoundingMode
import java.text.DecimalFormat

class SignedRoundedDecimalFormat : NumberFormatter(
    1,
    DecimalFormat("#.##;−#.##").apply {
        roundingMode = RoundingMode.HALF_UP
    }
), DecimalFormatter
