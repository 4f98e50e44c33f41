/*
 * Models a temperature entry synced as a remote record, adding a nullable ratio and count. Both
 * travel in plists under keys t1 and t2, and the CSV export shows the ratio and the route name
 * found for count.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.db.DbQueryUtil
import app.report.Reportable
import app.util.AppUtils
import java.util.HashMap

class TemperatureRecord(childGUID: String?, deviceGUID: String?) :
  RemoteRecord(childGUID, deviceGUID), Reportable {

  override fun csvColumns(context: Context, gender: Gender): List<Any?> {
    val dateColumns = DbQueryUtil.formatDateColumns(this.date)
    val ratioText = this.ratio ?: ""
    val items = IdNameEntry.temperatureRoutes
    // An id with no matching route, or a null count, yields an empty name.
    val surveyValue = items.firstOrNull { it.id == this.count }
    val valueName = surveyValue?.name ?: ""
    val notesText = this.notes ?: ""
    return dateColumns + listOf(ratioText, valueName, notesText)
  }

  override fun toPlist(): HashMap<String, Any> {
    val map = super.toPlist()
    // Keys are written only for non-null values, so a missing key means null.
    this.ratio?.let { v ->
      map["t1"] = v
    }
    this.count?.let { intValue ->
      map["t2"] = intValue
    }
    return map
  }

  override fun updateFromPlist(document: ValueReader, isUpdate: Boolean): Boolean {
    // Fields are read only when the base accepts the document; otherwise they keep their current
    // values.
    val isValid = super.updateFromPlist(document, false)
    if (isValid) {
      val ratioValue = document.getDouble("t1")
      val countValue = document.getInt("t2")
      this.ratio = ratioValue
      this.count = countValue
    }
    return isValid
  }

  @JvmField var ratio: Double? = null

  @JvmField var count: Int? = null
}
