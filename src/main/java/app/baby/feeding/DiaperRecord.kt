package app.baby.feeding

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.db.DbQueryUtil
import app.report.Reportable

class DiaperRecord(childGUID: String? = null, deviceGUID: String? = null) :
    RemoteRecord(childGUID, deviceGUID), Reportable {
    /**
     * New records start as WET until a plist or setter changes the type.
     */
    @JvmField var diaperType = DiaperType.WET.code
    @JvmField var color: Int? = null
    @JvmField var amount: Int? = null
    @JvmField var texture: Int? = null
    @JvmField var mood: Int? = null
    @JvmField var note: String? = null
    @JvmField var rash: Int? = null
    @JvmField var odor: String? = null
    @JvmField var detail: String? = null
    @JvmField var comment: String? = null


    override fun csvColumns(context: Context, gender: Gender): List<Any> {
        val resources = context.resources
        val description = resources.getString(DiaperType.fromCode(diaperType).descriptionRes)
        // The consistency text comes from amount. A null amount, or one that matches no
        // StoolConsistency code, gives an empty string.
        val consistencyRes = amount?.let { code ->
            StoolConsistency.values().firstOrNull { it.code == code }
        }?.textRes()
        val consistencyText = if (consistencyRes == null) "" else context.resources.getString(consistencyRes)
        
        val colorChipText = StoolColor.fromCode(color).let {
            // NONE yields an empty cell, so the row length stays the same.
            if (it === StoolColor.NONE) "" else "Diaper Color ${it.colorCode}"
        }

        val textureText = DiaperRash.fromCode(texture).let {
            if (it === DiaperRash.NONE) "" else context.resources.getString(it.textRes())
        }

        return DbQueryUtil.readCollection(date) + listOf(
                description, consistencyText, colorChipText,
                textureText, notes ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        val document = super.toPlist()
        // The type is always written. The optional fields below are written only when non-null.
        document["c1"] = diaperType
        color?.let { document["ch0"] = it }
        amount?.let { document["ch1"] = it }
        texture?.let { document["ch2"] = it }
        mood?.let { document["ch3"] = it }
        note?.let { document["ch4"] = it }
        rash?.let { document["ch5"] = it }
        odor?.let { document["ch6"] = it }
        detail?.let { document["ch7"] = it }
        comment?.let { document["ch8"] = it }
        return document
    }

    override fun updateFromPlist(reader: ValueReader<String, Any?>, isCreating: Boolean): Boolean {
        val updated = super.updateFromPlist(reader, false)
        if (updated) {
            // A missing type keeps the current one. Any missing optional field below is cleared to
            // null.
            reader.readInt("c1")?.let { diaperType = it }
            color = reader.readInt("ch0")
            amount = reader.readInt("ch1")
            texture = reader.readInt("ch2")
            mood = reader.readInt("ch3")
            note = reader.readString("ch4")
            rash = reader.readInt("ch5")
            odor = reader.readString("ch6")
            detail = reader.readString("ch7")
            comment = reader.readString("ch8")
        }
        return updated
    }
}
