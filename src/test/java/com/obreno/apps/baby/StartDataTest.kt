package com.obreno.apps.baby

import android.content.Context
import app.R
import app.baby.records.IdNameRecord
import app.baby.records.NamedItem
import app.compose.content.GrowthPercentile
import app.growth.GrowthCalculator
import app.growth.InterpolatedGrowthMatrix
import app.items.TipsSection
import app.model.Section
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import growth.GrowthChartType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/**
 * The start-up tables read from the raw files the way MainActivity.onCreate reads them (MainActivity
 * itself does not compile yet: the screens it shows need the other areas' work).
 */
@RunWith(RobolectricTestRunner::class)
class StartDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun dicts(rawId: Int) =
        (PropertyListParser.parse(context.resources.openRawResource(rawId)) as NSArray).array.map { ValueReader(it as NSDictionary) }

    @Test
    fun plistTablesFillTheirHolders() {
        NamedItem.symptoms = dicts(R.raw.symptoms).map { NamedItem(it) }
        assertEquals("Fever", NamedItem.symptoms.first { it.id == 1 }.name)
        assertTrue(NamedItem.symptoms.any { it.name == "Teething" })

        IdNameRecord.appointmentTypes = dicts(R.raw.appointment_types).map { IdNameRecord(it) }
        assertEquals("Vaccination", IdNameRecord.appointmentTypes.first { it.id == 3 }.name)

        val sections = dicts(R.raw.notices).map { Section(it) }
        val tellFriend = sections.flatMap { it.rows }.first { it.emailType == "tellFriend" }
        assertEquals("email", tellFriend.type)
        assertTrue(context.resources.openRawResource(R.raw.email_tell_a_friend).readBytes().isNotEmpty())

        val tips = PropertyListParser.parse(context.resources.openRawResource(R.raw.tips)) as NSDictionary
        val firstDay = TipsSection(ValueReader(tips["1"] as NSDictionary))
        assertEquals("Skin to skin", firstDay.tips.first().title)
    }

    @Test
    fun growthTablesAtTheirLiteralIdsGivePercentiles() {
        // The ids and ranges MainActivity uses, by GrowthChartType ordinal.
        val ids = intArrayOf(2131755016, 2131755011, 2131755018, 2131755013, 2131755017,
            2131755012, 2131755015, 2131755010, 2131755014, 2131755009)
        GrowthCalculator.curveSource = GrowthChartType.entries.map { type ->
            val rows = context.resources.openRawResource(ids[type.ordinal]).bufferedReader().readLines()
                .map { line -> line.split(",").map { it.toDouble() }.toDoubleArray() }.toTypedArray()
            val ranges = when (type.ordinal) {
                0, 1, 2, 3 -> listOf(Pair(0, 0))
                4, 5, 6, 7 -> listOf(Pair(24, 0), Pair(240, 217))
                else -> listOf(Pair(0, 0), Pair(24, 0))
            }
            InterpolatedGrowthMatrix(type.name, rows, ranges)
        }

        // Boys' weight at birth: the median is the 50th percentile, the CDC P97 about the 97th.
        val birthWeight = GrowthCalculator.weightCurve(0, true)
        assertEquals(0.5, GrowthCalculator.percentile(0, 0, LocalDate.of(2024, 1, 1), 3.530203168, birthWeight), 1e-6)
        assertEquals(0.97, GrowthCalculator.percentile(0, 0, LocalDate.of(2024, 1, 1), 4.446488308, birthWeight), 1e-4)

        // Girls' height at 5 years (60 months, mid-month): 108 cm is close to the median.
        val height = GrowthCalculator.percentile(60, 15, LocalDate.of(2024, 6, 15), 108.0, GrowthCalculator.heightCurve(60, false))
        assertTrue("percentile $height", height in 0.45..0.55)

        // The chart's P50 line at 24 months reads row 0 of the boys' 2-20 weight table.
        val p50 = GrowthPercentile("50", 8, true)
        assertEquals(12.6707633, GrowthCalculator.weightCurve(35, true).valueAt(p50, 24), 1e-6)
    }
}
