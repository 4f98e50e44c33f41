package app.util

import android.content.Context
import app.timepicker.Weight
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Conversions and formatters as the volume, temperature and growth screens call them: amounts are
 * stored metric and shown in the unit the user chose.
 */
@RunWith(RobolectricTestRunner::class)
class UnitFormattingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val savedLocale = Locale.getDefault()

    @Before
    fun english() = Locale.setDefault(Locale.US)

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    private fun metric(key: String, value: Boolean) =
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit()

    @Test
    fun volumesFollowTheVolumeSetting() {
        metric("pref_is_metric_volume", false)
        // A typed "4" oz is stored as millilitres and shown again as "4 oz".
        val stored = AppUtils.parseVolume(context, "4")
        assertEquals(118.294, stored, 0.001)
        assertEquals("4 oz", AppUtils.formatVolume(stored, context, true))
        assertEquals("4.2", AppUtils.formatAmount(125.0, context, false))

        metric("pref_is_metric_volume", true)
        assertEquals(125.0, AppUtils.mlToFlOz(125.0, context), 0.0)
        assertEquals("126 ml", AppUtils.formatVolume(125.6, context, true))
    }

    @Test
    fun emptyAndNullInputs() {
        metric("pref_is_metric_volume", true)
        // Empty or unreadable text stores nothing; a missing amount or temperature shows nothing.
        assertEquals(0.0, AppUtils.parseVolume(context, ""), 0.0)
        assertEquals(0.0, AppUtils.parseVolume(context, "abc"), 0.0)
        assertEquals("", AppUtils.formatAmount(null, context, true))
        assertEquals("", AppUtils.formatTemperature(null, context))
        assertEquals(null, (null as Double?).formatDuration(TotalsKind.TOTALS))
    }

    @Test
    fun temperaturesAreStoredInCelsius() {
        metric("pref_is_metric_temperature", false)
        assertEquals("98.6 °F", AppUtils.formatTemperature(37.0, context))
        assertEquals(37.0, AppUtils.toMetricTemperature(98.6, context), 1e-9)
        metric("pref_is_metric_temperature", true)
        assertEquals("37.5 °C", AppUtils.formatTemperature(37.46, context))
    }

    @Test
    fun growthValuesFollowTheirOwnSettings() {
        metric("pref_is_metric_weight", false)
        metric("pref_is_metric_height", true)
        assertEquals(7.71617, AppUtils.kgToLb(3.5, context), 1e-5)
        assertEquals(50.0, AppUtils.cmToInches(50.0, context), 0.0)
        assertEquals("50 cm", AppUtils.formatHeight(50.0, context))
        // The growth editor turns a stored 3.5 kg into ounces (x 35.274) and then pounds and ounces.
        val (lb, oz) = AppUtils.poundsAndOunces(3.5 * 35.274)
        assertEquals(Weight(7, 11), Weight(lb, oz))
        assertEquals(Pair(1, 0), AppUtils.poundsAndOunces(15.6))
    }

    @Test
    fun durationsInWordsAndOnTheClock() {
        val totals = AppUtils.formatDuration(3_900.0, TotalsKind.TOTALS)
        assertEquals("common_time_x_hours_x_minutes", totals.resName)
        assertEquals(listOf<Any>(1L, 5L), totals.args.toList())
        assertEquals("common_time_x_seconds", AppUtils.formatDuration(42, TotalsKind.TOTALS).resName)
        assertEquals("1:05:07", AppUtils.formatDuration(3_907L, TotalsKind.TIMER).toString())
        assertEquals("05:07", AppUtils.formatDuration(307.9, TotalsKind.TIMER).toString())
    }
}
