package app.baby.records

import android.content.Context
import app.collection.CollectionUtils
import app.collection.listOfAll
import app.db.DbQueryUtil
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.report.Reportable

class ImmunizationRecord(
    childGuid: String?,
    deviceGuid: String?
) : RemoteRecord(childGuid, deviceGuid), Reportable {

    @JvmField var typeId: Int? = null

    override fun csvColumns(context: Context, gender: Gender): List<String> {
        val items = DbQueryUtil.loadOwnedItems(date)

        val matchingType = NamedEntry.immunizationTypes.firstOrNull { it.id == typeId }
        // An unknown or null typeId adds an empty term.
        val typeName = matchingType?.name ?: ""

        return CollectionUtils.concatToList(
            items,
            listOfAll(typeName, notes.orEmpty())
        )
    }

    override fun toPlist(): HashMap<String, Any> {
        val result = super.toPlist()
        result["c4"] = isPrimaryRecord
        val safeId = typeId
        // c1 is written only when typeId is set; reading it back then gives null.
        if (safeId != null) {
            result["c1"] = safeId
        }
        return result
    }

    override fun updateFromPlist(values: ValueReader, force: Boolean): Boolean {
        // The base record is updated with the given force flag, and the fields below are read
        // only when it reports a change; otherwise c4 and c1 are left untouched.
        val updated = super.updateFromPlist(values, force)
        if (updated) {
            // A missing c4 resets isPrimaryRecord to false and a missing c1 clears typeId, so absent keys
            // are not ignored.
            isPrimaryRecord = values.readBoolean("c4") ?: false
            typeId = values.readInt("c1")
        }
        return updated
    }
}
