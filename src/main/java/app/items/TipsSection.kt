/*
 * Builds a tips section from a property-list reader: the description falls back to an empty
 * string, and each dictionary in the "tips" array becomes a Tip that carries its position in that
 * array. The companion holds two shared lists, both empty at start.
 */
package app.items

import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.NSNull

class TipsSection(
    reader: ValueReader,
) {
    val description: String = reader.readString("desc") ?: ""
    /**
     * Construction throws if "tips" is not an array or if any of its elements is not a dictionary.
     */
    val tips: ArrayList<Tip> = (reader.readValue("tips") as NSArray).array.let { array ->
        array.mapIndexedTo(ArrayList<Tip>(array.size)) { index, node ->
            val dict = node as NSDictionary
            // Missing keys and NSNull values both show "N/A".
            Tip(
                title = dict.objectForKey("title")?.let { if (it is NSNull) null else it.toString() } ?: "N/A",
                detail = dict.objectForKey("content")?.let { if (it is NSNull) null else it.toString() } ?: "N/A",
                index = index
            )
        }
    }

    companion object {
        val shownTips: ArrayList<TipsSection> = arrayListOf()

        val pendingTips: ArrayList<TipsSection> = arrayListOf()
    }
}
