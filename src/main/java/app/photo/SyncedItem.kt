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
    @JvmField var remoteId: Int? = null
    @JvmField var serverChangeTag: String? = null
    @JvmField var lastSynced: LocalDateTime? = null
    @JvmField var isRemoved = false
    @JvmField var isResend = false
    @JvmField var isPhotoOnServerIsNewer = false
    @JvmField var photoLastUpdated: LocalDateTime? = null
    @JvmField var isPhotoStale = false
    @JvmField var imageData: ByteArray? = null

    @JvmField var guid: String = ""

    /** Sets guid; the DAOs hand over the column as read, which the schema keeps non-null. */
    fun setGuid(guid: String?) {
        this.guid = guid ?: ""
    }

    @JvmField var created: LocalDateTime? = null
    @JvmField var lastUpdated: LocalDateTime? = null

    init {
        // Each new instance gets a random guid, and created equals lastUpdated. updateFromPlist
        // replaces the guid with the server's whenever they differ.
        guid = UUID.randomUUID().toString()
        created = LocalDateTime.now()
        lastUpdated = created
    }

    /**
     * Serialize this object to a plist-compatible map.
     * Subclasses should call super.toPlist() and add their own fields.
     */
    open fun toPlist(): HashMap<String, Any> {
        val dict = HashMap<String, Any>()

        // Ensure created is set
        if (created == null) {
            created = LocalDateTime.now()
        }

        // Core identity
        dict["20"] = guid  // guidKey
        dict["6"] = AppUtils.toDate(created!!)  // created
        if (lastUpdated != null) {
            dict["2"] = AppUtils.toDate(lastUpdated!!)  // lastUpdated
        }

        // ID (can be null for new objects)
        if (remoteId != null) {
            dict["1"] = remoteId!!  // remoteId
        }

        // Basic properties
        if (serverChangeTag != null) {
            dict["0"] = serverChangeTag!!   // serverChangeTag
        }

        // Optional flags
        if (isRemoved) {
            dict["87"] = isRemoved  // isRemoved
        }

        // Photo data
        if (imageData != null) {
            // The "3", "8", "7" and "5" keys are written only while local photo data exists.
            dict["3"] = true   // hasPhoto
            if (photoLastUpdated != null) {
                dict["8"] = AppUtils.toDate(photoLastUpdated!!)  // photoLastUpdated
            }

            // Calculate aspect ratio from photo data
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData!!.size)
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
        this.imageData = bitmapToJpegBytes(bitmap, 20)

        val transform = bitmapToJpegBytes(bitmap, 30)

        // A null photoLastUpdated is taken to mean no Photo row exists yet. Otherwise the existing
        // row is updated, and nothing is stored if none is found.
        if (this.photoLastUpdated == null) {
            val photo = Photo(guid, transform)
            dao.insert(photo)
        } else {
            val image = dao.getPhotoImageBy(guid)
            image?.let {
                dao.update(image.copy(imageData = transform))
            }
        }

        // With scaleAndUpdate the item is stamped as changed now and flagged isPhotoStale.
        // Otherwise only isPhotoOnServerIsNewer is cleared.
        if (scaleAndUpdate) {
            lastUpdated = LocalDateTime.now()
            this.photoLastUpdated = this.lastUpdated
            this.isPhotoStale = true
        } else {
            this.isPhotoOnServerIsNewer = false
        }
    }

    /**
     * Returns true when remoteId, guid or lastUpdated changed, or lastUpdated was absent. Changes to
     * serverChangeTag, isRemoved or created alone return false.
     */
    open fun updateFromPlist(plist: ValueReader, newObject: Boolean): Boolean {
           var syncToLocal = false
           val remoteId = plist.getInt("1")

           // An absent or zero remoteId never clears an existing remoteId.
           if (remoteId != null && remoteId != 0) {
               val serverId1 = this.remoteId
               if (serverId1 == null) {
                   this.remoteId = remoteId
                   syncToLocal = true
               } else if (serverId1 != remoteId) {
                   // server id is different, or now available
                   this.remoteId = remoteId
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
               val oldName = this.serverChangeTag
               if (oldName == null || oldName != name1) {
                   this.serverChangeTag = name1
               }
           }

           var remoteDatetime = false
           val serverUpdated = plist.getDate("2")
           // Without a server date, lastUpdated falls back to created (or now), and a local sync
           // is forced.
           if (serverUpdated == null) {
               Log.d("SERVER", "WARN: No 'lastUpdated' in plist: $dict")
               this.created?.let {
                   this.lastUpdated = it
               } ?: run {
                   created = LocalDateTime.now()
                   this.lastUpdated = created
               }
               syncToLocal = true

           } else if (this.lastUpdated == null || serverUpdated.isAfter(this.lastUpdated)){
               Log.d("SYNC", "server last updated $serverUpdated is newer than object last updated ${this.lastUpdated}")
               remoteDatetime = true
           }

           if (remoteDatetime) {  // update from server
               this.lastUpdated = serverUpdated
               syncToLocal = true
           }

           if (this.lastUpdated == null) {
               this.lastUpdated = serverUpdated
           }

           // isRemoved
           if (plist.getBoolean("87") == true) {
               this.isRemoved = true
           }

           val createdAt1 = plist.getDate("6")
           // A missing "6" sets created to null. The next toPlist then fills it with the current
           // time.
           if (this.created == null || this.created != createdAt1) {
               this.created = createdAt1
           }

           if (syncToLocal) {
               lastSynced = LocalDateTime.now()
           }

           // photo changes
           val resend = plist.getBoolean("90") == true
           // A resend is honored only when a local photo exists. Once set, the flag stays, and
           // every later call restamps photoLastUpdated.
           if (resend && this.imageData != null) {
               this.isResend = true
           }
           if (this.isResend) {
               Log.d("SERVER", "resend is requested, setting photoLastUpdated to current date")
               this.photoLastUpdated = LocalDateTime.now()
           }

           val hasPhoto = plist.getBoolean("3") == true
           if (hasPhoto) {
               if (this.imageData == null) {
                   this.isPhotoStale = true
               } else {
                   val photoLastUpdatedOnServer = plist.getDate("8")
                   // A photo becomes pending only when the server date is strictly newer than the
                   // local one.
                   if (photoLastUpdatedOnServer != null &&
                       ((photoLastUpdated == null ||
                               photoLastUpdatedOnServer.isAfter(photoLastUpdated)))) {
                       isPhotoOnServerIsNewer = true
                       photoLastUpdated = photoLastUpdatedOnServer
                   } else {
                       Log.d("XXX", "photoLastUpdatedOnServer $photoLastUpdatedOnServer is not newer than: " + this.photoLastUpdated)
                   }
               }
           } else {
               // The local photo is dropped only when the server reports no photo and still sends
               // a photo date.
               if (this.imageData != null && plist.getValue("8") != null) {
                   this.imageData = null
                   this.photoLastUpdated = plist.getDate("8")
                   this.isPhotoStale = false
               }
           }
           return syncToLocal
       }
}
