/*
 * An appointment kept as a synced record. count is written to the plist under c1 and read back
 * from it, and getAppointmentByGuid loads it from the type column. For the CSV row, count is
 * turned into a name that follows the date columns and comes before the notes.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.db.DbQueryUtil
import app.report.Reportable
import app.support.SharedHelpers
import java.util.HashMap

class AppointmentRecord(childGUID: String?, deviceGUID: String?) :
  RemoteRecord(childGUID, deviceGUID), Reportable {

  override fun csvColumns(context: Context, gender: Gender): List<Any?> {
    val dateColumns = DbQueryUtil.formatDateColumns(this.date)
    val items = IdNameRecord.appointmentTypes
    // When findByValue finds no entry for count, the name is an empty string, so the row keeps the
    // same number of columns.
    val surveyValue = SharedHelpers.findByValue(this.count)
    val valueName = surveyValue?.name ?: ""
    val notesText = this.notes ?: ""
    val valuesList = dateColumns + listOf(valueName, notesText)
    return valuesList
  }

  /**
   * c1 is written only when count is set.
   */
  override fun toPlist(): HashMap<String, Any> {
    val map = super.toPlist()
    val intValue = this.count
    val countValue = intValue
    if (countValue != null) {
      map["c1"] = countValue
    }
    return map
  }

  override fun updateFromPlist(document: ValueReader, isUpdate: Boolean): Boolean {
    // Super always gets false, whatever isUpdate is, and c1 is read only when super reports
    // success.
    val isValid = super.updateFromPlist(document, false)
    if (isValid) {
      val intValue = document.getInt("c1")
      // A missing c1 keeps the current count instead of clearing it.
      if (intValue != null) {
        val value = intValue
        this.count = value
      }
    }
    return isValid
  }

  /**
   * Null means unset. In that case toPlist leaves c1 out, and a NULL type column loads as null.
   */
  @JvmField var count: Int? = null
}
