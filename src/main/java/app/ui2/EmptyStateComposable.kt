/*
 * A single shared composable lambda that shows the symptom-record empty message in a full-width,
 * centred column. It uses the same outer layout as ContentColumnComposable: a leading SpacerHelper
 * spacer, a 10dp gap, then K1_2.b(). The only difference is that a single line of body text takes
 * the place of the header row. It takes no parameters, so one object serves every caller.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.SpacerHelper
import app.scope.TypographyLocal
import app.scope.K1_2

internal object EmptyStateComposable : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SpacerHelper.spacer()
            AppText(
                text = stringResource(R.string.symptom_record_empty_message),
                style = TypographyLocal.current.body
            )
            Spacer(modifier = Modifier.height(10.dp))
            K1_2.b()
        }
    }
}
