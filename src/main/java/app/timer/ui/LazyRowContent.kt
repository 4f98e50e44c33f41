package app.timer.ui

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Five items in fixed order with no keys, so each item is identified by its position.
 */
val LAZY_ROW_CONTENT : LazyListScope.() -> Unit =  {
    item { NavigationKeys.key() }
    item { NavigationKeys.secondKey() }
    item { NavigationKeys.thirdKey() }
    item { NavigationKeys.fourthKey() }
    item { NavigationKeys.fifthKey() }
}
