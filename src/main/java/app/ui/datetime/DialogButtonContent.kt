/*
 * Draws the sleep card's button label. The string resource chosen by the record state goes through
 * AppUtils.applyGenderVariants with the child's gender, then is upper-cased and set bold in the
 * title style.
 */
package app.ui.datetime

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.baby.ui.ChildUiState
import app.sleep.SleepTimerRecordState
import app.scope.AppText
import app.scope.TypographyLocal
import app.util.AppUtils

class DialogButtonContent(val buttonData: SleepTimerRecordState, val localeState: State<ChildUiState>) {
	@Composable
	operator fun invoke(scope: RowScope) {
		val label = stringResource(this.buttonData.toggleButtonText)
		// Upper-casing comes after the gender variant is applied, so the variant step sees the
		// resource text as written.
		val text = AppUtils.applyGenderVariants(label, this.localeState.value.gender).uppercase()
		AppText(text, fontWeight = FontWeight.Bold, style = TypographyLocal.current.title)
	}
}
