/*
 * Adds the four legend entries to a lazy list as four separate items, in the order annotation,
 * nappy change, feeding, sleep.
 */
package app.baby.ui3

import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.LegendRowContent() {
    item {
        LegendItemOne()
    }
    item {
        LegendItemTwo()
    }
    item {
        LegendItemThree()
    }
    item {
        LegendItemFour()
    }
}
