/*
 * Holds one diaper change, a type code plus optional stool and diaper details, and moves it
 * between report CSV columns and the sync plist map. toPlist and updateFromPlist share the keys c1
 * and ch0 to ch8, so a map written by one reads back through the other.
 */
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
     * Starts as the wet code, so a record always has a type and c1 is always written.
     */
    @JvmField var type = DiaperType.WET.code
    @JvmField var color: Int? = null
    @JvmField var texture: Int? = null
    @JvmField var rash: Int? = null
    @JvmField var skinAppearance: Int? = null
    @JvmField var tags: String? = null
    @JvmField var diaperBrand: Int? = null
    @JvmField var diaperSize: String? = null
    @JvmField var diaperSizeDetail: String? = null
    @JvmField var recommendationID: String? = null

    /** The textures named in tags, the labels that the editor joins with spaces. */
    fun getStyleTags(): List<StoolTexture> =
        tags?.split(" ")?.mapNotNull { tag -> StoolTexture.values().firstOrNull { it.label == tag } } ?: emptyList()


    override fun csvColumns(context: Context, gender: Gender): List<Any> {
        val resources = context.resources
        // The type code goes through DiaperType.fromCode to a string resource.
        val description = resources.getString(DiaperType.fromCode(type).nameRes)
        // The consistency text comes from texture. A null texture, or one that matches no
        // StoolConsistency code, gives an empty string.
        val consistencyRes = texture?.let { code ->
            StoolConsistency.values().firstOrNull { it.code == code }
        }?.textRes()
        val consistencyText = if (consistencyRes == null) "" else context.resources.getString(consistencyRes)
        
        // NONE gives an empty column; any other color gives the text Diaper Color followed by its
        // colorCode.
        val colorChipText = StoolColor.fromCode(color).let {
            if (it === StoolColor.NONE) "" else "Diaper Color ${it.colorCode}"
        }

        // This column is filled from rash, not texture, and NONE gives an empty string.
        val textureText = DiaperRash.fromCode(rash).let {
            if (it === DiaperRash.NONE) "" else context.resources.getString(it.textRes())
        }

        // Five columns follow the date columns: type, consistency, color, rash and notes, each an
        // empty string when absent.
        return DbQueryUtil.readCollection(date) + listOf(
                description, consistencyText, colorChipText,
                textureText, notes ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        val document = super.toPlist()
        document["c1"] = type
        color?.let { document["ch0"] = it }
        texture?.let { document["ch1"] = it }
        rash?.let { document["ch2"] = it }
        skinAppearance?.let { document["ch3"] = it }
        tags?.let { document["ch4"] = it }
        diaperBrand?.let { document["ch5"] = it }
        diaperSize?.let { document["ch6"] = it }
        diaperSizeDetail?.let { document["ch7"] = it }
        recommendationID?.let { document["ch8"] = it }
        return document
    }

    override fun updateFromPlist(reader: ValueReader, isCreating: Boolean): Boolean {
        val updated = super.updateFromPlist(reader, isCreating)
        if (updated) {
            // A missing c1 keeps the current type, while every other field is reassigned from its
            // key on each accepted update.
            reader.readInt("c1")?.let { type = it }
            color = reader.readInt("ch0")
            texture = reader.readInt("ch1")
            rash = reader.readInt("ch2")
            skinAppearance = reader.readInt("ch3")
            tags = reader.readString("ch4")
            diaperBrand = reader.readInt("ch5")
            diaperSize = reader.readString("ch6")
            diaperSizeDetail = reader.readString("ch7")
            recommendationID = reader.readString("ch8")
        }
        return updated
    }
}
