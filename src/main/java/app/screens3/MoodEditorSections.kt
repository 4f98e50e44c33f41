package app.screens3

import C.call
import androidx.compose.runtime.Composer
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ItemInfo
import app.intent.ScreenState
import app.plist.ValueReader
import com.dd.plist.NSDictionary

/*
 * The mood editor's sections in compiled form, as LazyItemContent calls them: each hands on to
 * the section's composable through the composer.
 */

fun dateSection(state: ScreenState, viewModel: AppointmentEditViewModel, composer: Composer, changed: Int) =
    composer.call { dateSection(state, viewModel) }

fun totalsSection(state: ScreenState, viewModel: AppointmentEditViewModel, composer: Composer, changed: Int) =
    composer.call { totalsSection(state, viewModel) }

fun detailSection(state: ScreenState, viewModel: AppointmentEditViewModel, composer: Composer, changed: Int) =
    composer.call { detailSection(state, viewModel) }

/** No mood picked yet: an item that is none of the moods, so no row is marked. */
private val noMood = ItemInfo(ValueReader(NSDictionary()))

fun optionList(selected: ItemInfo?, onSelect: ChartView, composer: Composer, changed: Int) =
    composer.call { optionList(selected ?: noMood, onSelect) }
