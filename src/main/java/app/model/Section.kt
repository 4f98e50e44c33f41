/*
 * Reads a plist dictionary into a titled section whose rows array becomes a list of NoticeCard
 * objects.
 */
package app.model

import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary

class Section(d: ValueReader) {
    val title: String = d.getString("title") ?: "N/A"
    val rows = (d.getObject("rows") as NSArray).array.mapTo(ArrayList()) {
        NoticeCard(ValueReader(it as NSDictionary))
    }
}
