package app.alarm.ui

import C.call
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * FormSections.genderOption in the compiled form ActionLambda calls it (label, changed flags,
 * composer, click, selected): draws the option in this composer's composition.
 */
fun FormSections.genderOption(labelRes: Int, changed: Int, composer: Composer?, onClick: () -> Unit, selected: Boolean) =
    composer.call { genderOption(labelRes, selected, onClick) }

/** LazyListScope.items with its content as the runtime's composable lambda, as the compiled builders pass it. */
internal fun LazyListScope.items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: ComposableLambda) =
    items(count, key, contentType, itemContent as @Composable LazyItemScope.(Int) -> Unit)

/** LazyListScope.item with its content as the runtime's composable lambda. */
internal fun LazyListScope.item(key: Any?, contentType: Any?, content: ComposableLambda) =
    item(key, contentType, content as @Composable LazyItemScope.() -> Unit)
