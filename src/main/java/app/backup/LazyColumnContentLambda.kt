/*
 * Supplies LazyColumn content as a function object. Index 0 adds one BackupInfoItem, and any other
 * index adds one JoinHelpItemContent.
 */
package app.backup

import androidx.compose.foundation.lazy.LazyListScope

class LazyColumnContentLambda(private val switchIndex: Int) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        when (switchIndex) {
            0 -> scope.item { BackupInfoItem() }
            else -> scope.item { JoinHelpItemContent() }
        }
    }
    /**
     * Two shared instances: headerContent uses index 0 and footerContent uses index 1.
     */
    companion object {
        val headerContent: LazyColumnContentLambda = LazyColumnContentLambda(0)
        val footerContent: LazyColumnContentLambda = LazyColumnContentLambda(1)
    }
}
