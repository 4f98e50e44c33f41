/*
 * Lays out one child's summary card. A top row holds the child's first name and a checkbox whose
 * tap goes to the supplied callback. When an immunization record is given, a block below it shows
 * the last vaccines and their date. The class is itself a composable lambda over ColumnScope, so a
 * caller can pass an instance wherever such content is expected.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.baby.ui.ChildUiState
import app.immunization.ImmunizationRecordUiState
import app.scope.AppCheckbox
import app.scope.AppText
import app.scope.TypographyLocal
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * uiState may be null, and then the card shows only the name row. onClick is forwarded unchanged
 * to the checkbox.
 */
internal class SummaryCardContent(
    private val uiState: ImmunizationRecordUiState?,
    private val item: ChildUiState,
    private val onClick: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    
    /**
     * The outer column has a fixed 220dp height and uses SpaceBetween, so the name row sits at the
     * top and the record block takes the space under it.
     */
    @Composable
    override fun invoke(
        scope: ColumnScope
    ): Unit = Column(
        modifier = Modifier
            .padding(16.dp)
            .height(220.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the name take all the width the checkbox leaves. Keeping it to a
            // single ellipsized line stops a long name from pushing the checkbox off the row.
            AppText(
                text = item.firstName,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TypographyLocal.current.bodyText
            )
            AppCheckbox(
                onClick = onClick,
                modifier = Modifier.height(48.dp),
                checked = false,
                description = null
            ) {
            }
        }
        // fillMaxSize takes the height left under the name row. Center then places the three texts
        // in the middle of that space, above 16dp of bottom padding.
        uiState?.let { state ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = stringResource(id = R.string.last_vaccine_title),
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    style = TypographyLocal.current.titleText
                )
                // Vaccine names may wrap to four lines before they are cut with an ellipsis.
                AppText(
                    text = state.typeNames,
                    modifier = Modifier.padding(top = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = TypographyLocal.current.bodyText
                )
                // The date uses the default locale's medium localized style, so its wording and
                // field order change with the locale.
                AppText(
                    text = state.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = 1,
                    style = TypographyLocal.current.captionText
                )
            }
        }
    }
}
