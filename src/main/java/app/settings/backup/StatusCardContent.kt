/*
 * Draws an error card for a SymptomInput: a white 34dp error icon beside a column holding a bold
 * message and a plainer description, both white and chosen from the status.
 */
package app.settings.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.sync.SymptomInput
import app.scope.AppText
import app.scope.PainterImage
import app.scope.TypographyLocal

@Composable
fun ColumnScope.StatusCardContent(status: SymptomInput) {
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val painter = painterResource(R.drawable.ic_input_error)
        // The icon has no content description, so accessibility reads only the two texts.
        PainterImage(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(34.dp),
            tint = Color.White
        )

        // weight(1f) gives the text column all the width left after the icon, so long messages
        // wrap instead of pushing past the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Both when expressions have no else branch and cover MissingRequiredFeaturesToRunApp
            // and OtherSymptom, so a new SymptomInput value would need a matching string in each
            // before this compiles.
            AppText(
                text = stringResource(
                    when (status) {
                        SymptomInput.MissingRequiredFeaturesToRunApp -> R.string.account_status_missing_required_feature_error_message
                        SymptomInput.OtherSymptom -> R.string.account_status_error_message
                    }
                ),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.k
            )
            // The description drops the bold weight and uses a different TypographyLocal style, so
            // it reads as secondary to the message above.
            AppText(
                text = stringResource(
                    when (status) {
                        SymptomInput.MissingRequiredFeaturesToRunApp -> R.string.account_status_missing_required_feature_error_description
                        SymptomInput.OtherSymptom -> R.string.account_status_error_description
                    }
                ),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                style = TypographyLocal.current.l
            )
        }
    }
}
