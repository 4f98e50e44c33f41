@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/*
 * LazyListScope's items and stickyHeader as the list builders call them, with the row content a
 * composable-lambda instance (ComposableLambdaImpl over a row lambda object) run through the
 * composer of the row.
 */

fun LazyListScope.items(
    count: Int,
    key: ((index: Int) -> Any)?,
    contentType: (index: Int) -> Any?,
    itemContent: ComposableLambda,
) = items(count, key, contentType) { index -> itemContent.invoke(this, index, currentComposer, 0) }

@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.stickyHeader(key: Any? = null, contentType: Any? = null, content: ComposableLambda) =
    stickyHeader(key, contentType) { content.invoke(this, currentComposer, 0) }
