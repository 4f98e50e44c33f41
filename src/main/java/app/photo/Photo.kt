/*
 * Stores one item's JPEG bytes under its guid, written by SyncedItem.storePhoto.
 */
package app.photo

import androidx.room.PrimaryKey

data class Photo(
    @PrimaryKey @JvmField val guid: String,
    @JvmField val imageData: ByteArray
)
