package app.alarm.ui

import C.call
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * FormSections.genderOption in the compiled form ActionLambda calls it (label, changed flags,
 * composer, click, selected): draws the option in this composer's composition.
 */
fun FormSections.genderOption(labelRes: Int, changed: Int, composer: Composer?, onClick: () -> Unit, selected: Boolean) =
    composer.call { genderOption(labelRes, selected, onClick) }

/**
 * LazyListScope.items with its content as the runtime's composable lambda, as the compiled builders pass it.
 * The lambda is invoked, not cast: a cast to a composable function type checks its arity, and the runtime's
 * lambda answers to every arity.
 */
internal fun LazyListScope.items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: ComposableLambda) =
    items(count, key, contentType) { index -> itemContent(this, index, currentComposer, 0) }
