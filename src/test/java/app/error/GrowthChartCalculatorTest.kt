package app.error

import app.profile.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class GrowthChartCalculatorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val date = LocalDate.of(2024, 6, 1)

    @Test fun whoPercentileComesFromTheLmsOfTheChildsSexAndAge() {
        val calc = GrowthChartCalculator(app)
        // WHO median weight of a 6-month-old boy is 7.934 kg; a girl of that weight is above hers.
        assertEquals(0.5, calc.calculateWeight(true, 6, 0, date, 7.934)!!, 0.001)
        assertEquals(0.753, calc.calculateWeight(false, 6, 0, date, 7.934)!!, 0.001)
        // Two standard deviations under the 12-month length median (75.7488 cm, S 0.03137).
        assertEquals(0.0228, calc.calculateHeight(true, 12, 0, date, 75.7488 * (1 - 2 * 0.03137))!!, 0.001)
        assertNull(calc.calculateHeadCircumference(true, 3, 0, date, null))
    }

    @Test fun cdcChartsHaveNoHeadCurvePastTwoYears() {
        PreferenceStore.getPreferences(app).edit().putBoolean("pref_is_cdc_growth_charts", true).commit()
        val calc = GrowthChartCalculator(app)
        assertEquals(0.0, calc.calculateHeadCircumference(true, 30, 0, date, 50.0)!!, 0.0)
    }
}
