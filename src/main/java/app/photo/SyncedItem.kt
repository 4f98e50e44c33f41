package app.photo

import android.graphics.BitmapFactory
import android.util.Log
import app.collection.bitmapToJpegBytes
import app.collection.decodeBitmap
import app.database.BabyDao
import app.plist.ValueReader
import app.util.AppUtils
import java.time.LocalDateTime
import java.util.UUID

/**
 * Base for items exchanged as plist maps keyed by numeric strings. toPlist and updateFromPlist
 * must use the same keys.
 */
abstract class SyncedItem {
    var serverId: Int? = null
    var name: String? = null
    var changedAt: LocalDateTime? = null
    var favorite = false
    var resendRequested = false
    var photoPending = false
    var photoUpdatedAt: LocalDateTime? = null
    var photoMissing = false
    var photoData: ByteArray? = null

    var guid: String = ""

    var createdAt: LocalDateTime? = null
    var updatedAt: LocalDateTime? = null

    init {
        // Each new instance gets a random guid, and createdAt equals updatedAt. updateFromPlist
        // replaces the guid with the server's whenever they differ.
        guid = UUID.randomUUID().toString()
        createdAt = LocalDateTime.now()
        updatedAt = createdAt
    }

    /**
     * Serialize this object to a plist-compatible map.
     * Subclasses should call super.toPlist() and add their own fields.
     */
    open fun toPlist(): HashMap<String, Any> {
        val dict = HashMap<String, Any>()

        // Ensure createdAt is set
        if (createdAt == null) {
            createdAt = LocalDateTime.now()
        }

        // Core identity
        dict["20"] = guid  // guidKey
        dict["6"] = AppUtils.toDate(createdAt!!)  // createdAt
        if (updatedAt != null) {
            dict["2"] = AppUtils.toDate(updatedAt!!)  // lastUpdated
        }

        // ID (can be null for new objects)
        if (serverId != null) {
            dict["1"] = serverId!!  // remoteId
        }

        // Basic properties
        if (name != null) {
            dict["0"] = name!!   // name
        }

        // Optional flags
        if (favorite) {
            dict["87"] = favorite  // favorite
        }

        // Photo data
        if (photoData != null) {
            // The "3", "8", "7" and "5" keys are written only while local photo data exists.
            dict["3"] = true   // hasPhoto
            if (photoUpdatedAt != null) {
                dict["8"] = AppUtils.toDate(photoUpdatedAt!!)  // photoUpdatedAt
            }

            // Calculate aspect ratio from photo data
            val bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData!!.size)
            // A square image counts as not wide.
            val isWide = bitmap.width > bitmap.height
            dict["7"] = isWide  // isWide
            dict["5"] = "jpeg"
        }

        return dict
    }

    /**
     * A null newData is a no-op. The bitmap is encoded twice: quality 20 is kept on the item and
     * quality 30 goes to the DAO.
     */
    suspend fun storePhoto(newData: ByteArray?, dao: BabyDao, scaleAndUpdate: Boolean) {
        if (newData == null) return

        val bitmap = decodeBitmap(newData)

        // save a copy for local
        this.photoData = bitmapToJpegBytes(bitmap, 20)

        val transform = bitmapToJpegBytes(bitmap, 30)

        // A null photoUpdatedAt is taken to mean no Photo row exists yet. Otherwise the existing
        // row is updated, and nothing is stored if none is found.
        if (this.photoUpdatedAt == null) {
            val photo = Photo(guid, transform)
            dao.insert(photo)
        } else {
            val image = dao.getPhotoImageBy(guid)
            image?.let {
                dao.update(image.copy(imageData = transform))
            }
        }

        // With scaleAndUpdate the item is stamped as changed now and flagged photoMissing.
        // Otherwise only photoPending is cleared.
        if (scaleAndUpdate) {
            updatedAt = LocalDateTime.now()
            this.photoUpdatedAt = this.updatedAt
            this.photoMissing = true
        } else {
            this.photoPending = false
        }
    }

    /**
     * Returns true when serverId, guid or updatedAt changed, or lastUpdated was absent. Changes to
     * name, favorite or createdAt alone return false.
     */
    open fun updateFromPlist(plist: ValueReader, newObject: Boolean): Boolean {
           var syncToLocal = false
           val remoteId = plist.getInt("1")

           // An absent or zero remoteId never clears an existing serverId.
           if (remoteId != null && remoteId != 0) {
               val serverId1 = this.serverId
               if (serverId1 == null) {
                   this.serverId = remoteId
                   syncToLocal = true
               } else if (serverId1 != remoteId) {
                   // server id is different, or now available
                   this.serverId = remoteId
                   syncToLocal = true
               }
           }

           val guid = plist.getString("20")
           if (guid != null) {
               if (this.guid.isEmpty()) {
                   this.guid = guid
                   syncToLocal = true
               } else if (this.guid != guid) {
                   this.guid = guid
                   syncToLocal = true
               }
           }

           val dict = plist.dict
           if (guid == null && remoteId == null) {
               Log.d("SERVER", "WARN: no 'guid' or 'remoteId' found in plist: $dict")
           }

           val name1 = plist.getString("0")
           if (name1 != null) {
               val oldName = this.name
               if (oldName == null || oldName != name1) {
                   this.name = name1
               }
           }

           var remoteDatetime = false
           val lastUpdated = plist.getDate("2")
           // Without a server date, updatedAt falls back to createdAt (or now), and a local sync
           // is forced.
           if (lastUpdated == null) {
               Log.d("SERVER", "WARN: No 'lastUpdated' in plist: $dict")
               this.createdAt?.let {
                   updatedAt = it
               } ?: run {
                   createdAt = LocalDateTime.now()
                   updatedAt = createdAt
               }
               syncToLocal = true

           } else if (updatedAt == null || lastUpdated.isAfter(updatedAt)){
               Log.d("SYNC", "server last updated $lastUpdated is newer than object last updated ${updatedAt}")
               remoteDatetime = true
           }

           if (remoteDatetime) {  // update from server
               this.updatedAt = lastUpdated
               syncToLocal = true
           }

           if (updatedAt == null) {
               updatedAt = lastUpdated
           }

           // favorite
           if (plist.getBoolean("87") == true) {
               this.favorite = true
           }

           val createdAt1 = plist.getDate("6")
           // A missing "6" sets createdAt to null. The next toPlist then fills it with the current
           // time.
           if (this.createdAt == null || this.createdAt != createdAt1) {
               this.createdAt = createdAt1
           }

           if (syncToLocal) {
               changedAt = LocalDateTime.now()
           }

           // photo changes
           val resend = plist.getBoolean("90") == true
           // A resend is honored only when a local photo exists. Once set, the flag stays, and
           // every later call restamps photoUpdatedAt.
           if (resend && this.photoData != null) {
               this.resendRequested = true
           }
           if (this.resendRequested) {
               Log.d("SERVER", "resend is requested, setting photoLastUpdated to current date")
               this.photoUpdatedAt = LocalDateTime.now()
           }

           val hasPhoto = plist.getBoolean("3") == true
           if (hasPhoto) {
               if (this.photoData == null) {
                   this.photoMissing = true
               } else {
                   val photoLastUpdatedOnServer = plist.getDate("8")
                   // A photo becomes pending only when the server date is strictly newer than the
                   // local one.
                   if (photoLastUpdatedOnServer != null &&
                       ((photoUpdatedAt == null ||
                               photoLastUpdatedOnServer.isAfter(photoUpdatedAt)))) {
                       photoPending = true
                       photoUpdatedAt = photoLastUpdatedOnServer
                   } else {
                       Log.d("XXX", "photoLastUpdatedOnServer $photoLastUpdatedOnServer is not newer than: " + this.photoUpdatedAt)
                   }
               }
           } else {
               // The local photo is dropped only when the server reports no photo and still sends
               // a photo date.
               if (this.photoData != null && plist.getValue("8") != null) {
                   this.photoData = null
                   this.photoUpdatedAt = plist.getDate("8")
                   this.photoMissing = false
               }
           }
           return syncToLocal
       }
}
