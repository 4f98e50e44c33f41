/*
 * Milestone entry that adds a milestone sequence to the shared remote record fields, stores it
 * under plist key "d1", and exports CSV date columns, gendered milestone title and notes.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.report.Reportable
import app.db.DbQueryUtil
import app.util.AppUtils
import app.plist.ValueReader

class DevelopmentalRecord(babyGuid: String?, deviceGuid: String?) : RemoteRecord(babyGuid, deviceGuid),
    Reportable {
    @JvmField var sequence: Int = 0

    override fun csvColumns(context: Context, gender: Gender): List<String> {
        return (DbQueryUtil.readCollection(date) + listOf(AppUtils.applyGenderVariants( Milestone.findMilestoneById(sequence).title, gender), notes ?: "") )
    }

    override fun toPlist(): HashMap<String, Any> {
        return super.toPlist().apply { put("d1", sequence) }
    }

    override fun updateFromPlist(reader: ValueReader, keepItem: Boolean): Boolean {
        return super.updateFromPlist(reader, false).apply {
            // The superclass always gets keepItem false, and sequence is updated only when that
            // update reports success.
            if (this) reader.readNumber("d1")?.toInt()?.let { sequence = it }
        }
    }

}
