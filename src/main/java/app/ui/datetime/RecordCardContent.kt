/*
 * Draws the sleep card: an icon, the child's first name, and one of two bodies. While a timer runs
 * it shows the elapsed time, start time and a time chip. With no timer it shows the last record's
 * duration and relative date. Below, a full-width button toggles the record through
 * RecordActionCallback case 0 and takes its label from DialogButtonContent. The chip gets
 * RecordFieldCallback cases 0 and 1, which save notes and move the start of the view model's
 * current record.
 */
package app.ui.datetime

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.baby.ui.AlertDialogViewModel
import app.baby.ui.ChildUiState
import app.sleep.LastSleepRecordState
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import app.alarm.ui.TimeTexts.elapsedTimeText
import app.alarm.ui.TimeTexts.relativeDateText
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.TypographyLocal
import app.scope.VectorImage
import androidx.compose.material3.Button as AppButton
import app.sleeptimer.timeChip
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class RecordCardContent(val cardData: SleepTimerRecordState, val secondaryData: LastSleepRecordState, val titleState: State<ChildUiState>, val viewModel: SleepViewModel) {
	@Composable
	operator fun invoke(scope: ColumnScope) {
		// SpaceBetween with a 220dp minimum height keeps the button at the bottom of the card even
		// when the info row is short.
		Column(modifier = Modifier.padding(16.dp).defaultMinSize(minHeight = 220.dp), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
			Row(modifier = Modifier.padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
				Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
					VectorImage(ImageVector.vectorResource(this@RecordCardContent.cardData.icon), stringResource(R.string.dialog_sleep_title), Modifier.size(100.dp), tint = ColorsLocal.current.primary)
				}
				// weight(1f) gives this column the width left after the 100dp icon, so a long
				// first name is cut with an ellipsis instead of squeezing the icon.
				Column(modifier = Modifier.weight(1.0f).padding(start = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.End) {
					AppText(titleState.value.firstName, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1, style = TypographyLocal.current.title)
					val timerDate = cardData.timerDate
					// A non-null timerDate selects the running-timer layout. Null falls back to
					// the last record held in secondaryData.
					if (timerDate != null) {
						elapsedTimeText(timerDate)
						// Joins the started label, ": " and the SHORT localized time. For example,
						// a timerDate at 21:05 in a 24-hour locale gives "<label>: 21:05".
						val formatString = "${stringResource(R.string.dialog_card_started)}: ${DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(timerDate)}"
						AppText(formatString, overflow = TextOverflow.Ellipsis, maxLines = 1, style = TypographyLocal.current.caption)
						val context = LocalContext.current
						// remember has no keys, so one AlertDialogViewModel is built, from the
						// application context, the first time this branch composes and is reused
						// on later recompositions.
						val alertDialogViewModel = remember { AlertDialogViewModel(context.applicationContext as Application) }
						// The first callback must receive a String (the notes) and the second a
						// LocalDateTime (a new start, dropped if it lies in the future); a value
						// of the wrong type makes the cast throw.
						timeChip(timerDate, alertDialogViewModel, RecordFieldCallback(viewModel, 0), RecordFieldCallback(viewModel, 1))
					} else {
						// The duration is always shown in this branch, while the relative date
						// below appears only when the last record has a date.
						AppText(secondaryData.duration, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1, style = TypographyLocal.current.headline)
						val lastDate = secondaryData.date
						if (lastDate != null) {
							relativeDateText(lastDate)
						}
					}
				}
			}
			AppButton(RecordActionCallback(viewModel, 0), modifier = Modifier.fillMaxWidth(), content = { DialogButtonContent(cardData, titleState)(this) })
		}
	}
}
