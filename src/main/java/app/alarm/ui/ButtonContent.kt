package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation2.CallbackLambda
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Content slot for a padded text button that forwards clicks to callback.
 */
class ButtonContent(
    val callback: Function1<Any?, Unit>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        val paddingModifier = Modifier.padding(start = 12.dp)
        TextButton(
            onClick =
                remember(callback) {
                    CallbackLambda(
                        callback,
                        7,
                    )
                },
            modifier = paddingModifier,
            content = ItemRepository.content,
        )
    }
}
