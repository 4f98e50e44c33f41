package app.diaper

import app.baby.feeding.DiaperRecordWithDevice
import app.baby.feeding.StoolTexture

/** Selector 0 returns a texture's label, any other the date of a record. */
internal class RecordFieldSelector(val selectorId: Int) : Function1<Any?, Any?> {

    /**
     * Selector 0 needs a StoolTexture and any other needs a DiaperRecordWithDevice. A wrong type
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?) = when (selectorId) {
        0 -> (p1 as StoolTexture).label
        else -> (p1 as DiaperRecordWithDevice).record.date?.toLocalDate()
    }

    companion object {
        val SELECT_CODE = RecordFieldSelector(0)
        val SELECT_DATE = RecordFieldSelector(1)
    }

}
