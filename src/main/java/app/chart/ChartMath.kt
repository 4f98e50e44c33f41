package app.chart

import app.baby.feeding.PumpingRecord
import app.baby.records.IdNamePair

/** Calculations over records that the charts, the summaries and the record rows share. */
object ChartMath {
    /** A split pumping record holds the left and right amounts apart. */
    @JvmStatic
    fun isSplit(record: PumpingRecord): Boolean = record.leftAmount != null || record.rightAmount != null

    /** The dosage unit of the medication tables with this id, or null. */
    @JvmStatic
    fun findUnitById(unitId: Int?): IdNamePair? = IdNamePair.dosageUnits.firstOrNull { it.id == unitId }
}
