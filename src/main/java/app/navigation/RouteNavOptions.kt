package app.navigation

import androidx.navigation.NavOptions as AndroidxNavOptions
import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options in the order RouteNavigationAction passes them: launch single top, restore
 * state, the destination id to pop up to (-1: none), pop inclusive, save the popped state, and the
 * enter and exit animations (-1: none).
 */
fun NavOptions(
    singleTop: Boolean,
    restoreState: Boolean,
    popUpToId: Int,
    popUpToInclusive: Boolean,
    popUpToSaveState: Boolean,
    enterAnim: Int,
    exitAnim: Int
): AndroidxNavOptions = AndroidxNavOptions.Builder()
    .setLaunchSingleTop(singleTop)
    .setRestoreState(restoreState)
    .setPopUpTo(popUpToId, popUpToInclusive, popUpToSaveState)
    .setEnterAnim(enterAnim)
    .setExitAnim(exitAnim)
    .build()

/** The empty options builder that RouteNavigationAction 0 hands back. */
typealias NavInflater = NavOptionsBuilder
