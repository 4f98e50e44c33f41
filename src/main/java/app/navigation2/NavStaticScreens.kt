package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import android.app.Application
import androidx.compose.ui.platform.LocalContext
import app.baby.ui.RecordViewModel
import app.timer.ui.FormComposables
import app.timer.ui.TrackingScreens
import app.timer.ui.showTrackerSummary
import app.appointment.AppointmentEditViewModel
import feeding.BottleFeedingViewModel

/**
 * Route contents of the main graph (NavGraphLambda's case 2) that are not handed the NavController:
 * shared composable lambdas, one per route.
 */
object NavStaticScreens {
    // Feeding (issue 10)
    val feedingTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val breastFeedingAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        showTrackerSummary(AppointmentEditViewModel(LocalContext.current.applicationContext as Application, null, 6))
    }
    val bottleFeedingAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TrackingScreens.trackingScreen(RecordViewModel(LocalContext.current.applicationContext as Application, null, 2))
    }
    val solidFeedingAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        FormComposables.solidFeedingRecordEditLayout(BottleFeedingViewModel(null, LocalContext.current.applicationContext as Application))
    }

    // Sleep (issue 11)
    val sleepTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val sleepTrackerAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val nightTimeSleep: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val stopSleepTimer: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }

    // Diaper and pumping (issue 12)
    val diaperTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val pumpingTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val pumpingTrackerAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }

    // Activities and mood (issue 13)
    val moodTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }

    // Health (issue 14)
    val healthTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }

    // Growth and development (issue 16)
    val developmentEditRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val developmentTrackerInfo: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val growthTrackerChart: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val growthTrackerInfo: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }

    // Home, tools, more and settings (issues 17, 18)
    val patternChart: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val backupHelp: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val restoreHelp: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val measurementUnits: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val appMembers: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
    val disclaimer: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { }
}
