/*
 * Supplies LazyRow content of five items in a fixed order: four colored badges, then
 * ItemRowContent.
 */
package app.timer.ui

import androidx.compose.foundation.lazy.LazyListScope

val LAZY_ROW_CONTENT : LazyListScope.() -> Unit =  {
    item(content = ColoredBadgeItemA.instance)
    item(content = ColoredBadgeItemB.instance)
    item(content = ColoredBadgeItemC.instance)
    item(content = ColoredBadgeItemD.instance)
    item(content = ItemRowContent)
}
