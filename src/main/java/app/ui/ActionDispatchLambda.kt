/*
 * Runs one UI action chosen by the integer kind, using the two captured references target and
 * argument. Their types depend on the kind, and invoke recovers them by casting. The actions are:
 * unregistering a preference listener, recoloring the window bars, navigation (plain, tab-style,
 * by guid or by enum ordinal), a save broadcast with a delayed callback, background work followed
 * by a nav-controller call, paywall-gated navigation, callback forwarding, an edit-state update
 * and an email chooser. Any kind without its own branch, such as 0 or 9, falls through to the
 * email chooser. References of the wrong type fail with ClassCastException when invoke runs, not
 * when the object is built.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.work.impl.WorkDatabase
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.baby.ui.AlertDialogViewModel
import app.baby.ui.ChildEditViewModel
import app.baby.ui.ChildListViewModel
import app.baby.ui.ChildSyncCoroutine
import app.baby.ui.ChildUiState
import app.baby.ui.RecordViewModel
import app.billing.AccountType
import app.billing2.PaywallExitListener
import app.billing2.PaywallViewModel
import app.diary.edit.DiaryEditViewModel
import app.diary.edit.DiaryEntryEditState
import app.diary.edit.DiaryEntryEditState2
import app.diary.edit.DiarySaveTask
import app.diary.edit.SummaryItem
import app.compose.content.FormActionHandler
import app.baby.viewmodel.ListItem as ConflictNotifier
import app.baby.viewmodel.EntryType as ItemKind
import app.timepicker.Weight as FormAction
import app.model.OptionItem
import app.model.RecordItem
import app.navigation2.Accounts
import app.navigation2.Routes
import app.destinations.Destination
import app.screen.QueryBuilderBase
import app.destinations.Destination as Route
import app.destinations.Destination as UiRoute
import app.ui.home.FeedbackEmailLauncher
import java.util.UUID
import kotlin.jvm.internal.Lambda
import y.*

/** Zero-argument function over two captured references; [kind] selects the body. */
class ActionDispatchLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Kind 15 calls the callback with the item. The other constructors fix their kind the same
     * way: 18 for records, 11 for the save broadcast.
     */
    constructor(callback: (OptionItem) -> Unit, item: OptionItem) : this(15, callback, item)

    constructor(callback: (RecordItem) -> Unit, item: RecordItem) : this(18, callback, item)

    constructor(context: Context, onSaved: () -> Any?) : this(11, context, onSaved)

    // Function-typed targets such as (OptionItem) -> Unit arrive as Any? and can only be cast
    // unchecked.
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Every kind ends with Unit (the library kinds that returned a value are in
        // LibraryDispatchLambda).
        when (kind) {
            4 -> (target as SharedPreferences).unregisterOnSharedPreferenceChangeListener(argument as PaywallExitListener)
            8 -> { // sync status/nav bar colors to the scheme
                val scheme = argument as y.h0_2
                // The status bar takes the scheme's background. The navigation bar takes the color
                // y.j0_2.f returns for the scheme and 3.dp. Both are converted to ARGB ints for
                // the Window API.
                val statusColor = scheme.background.toArgb()
                val window = target as Window
                window.statusBarColor = statusColor
                window.navigationBarColor = y.j0_2.f(scheme, 3.dp).toArgb()
            }
            10 -> {
                val route = (argument as Route).route()
                val navController = target as androidx.navigation.NavHostController
                // Tab-style navigation: pop back to the graph's start destination while saving the
                // popped entries' state, avoid a second copy of the route on top, and restore any
                // state saved earlier for it.
                val builder: androidx.navigation.NavOptionsBuilder.() -> Unit = { popUpTo(navController.graph.findStartDestination().id) { saveState = true }; launchSingleTop = true; restoreState = true }
                navController.navigate(route, androidx.navigation.navOptions(builder))
            }
            11 -> { // broadcast the top-bar save event, then run the callback after a delay
                val intent = Intent("top-bar-save")
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(target as Context).sendBroadcast(intent)
                // Looper.myLooper() is null on a thread without a looper; in that case the
                // broadcast is still sent but the callback never runs.
                val looper = Looper.myLooper()
                if (looper != null) {
                    val handler = Handler(looper)
                    // The callback runs 500 ms after the broadcast, on the same looper, and its
                    // result is discarded.
                    handler.postDelayed({ (argument as () -> Any?)() }, 500L)
                }
            }
            12 -> {
                val viewModel = target as ChildEditViewModel
                // The view model's viewModelScope is cancelled when the view model is cleared. It
                // is passed to N5.A_2.w together with Dispatchers.IO and a ChildSyncCoroutine
                // bound to the view model, and o() on the nav controller is called as soon as w
                // returns.
                N5.A_2.w(viewModel.viewModelScope, kotlinx.coroutines.Dispatchers.IO, null, ChildSyncCoroutine(viewModel, null), 2)
                (argument as androidx.navigation.NavHostController).o()
            }
            13 -> { // open a child by guid
                val template = QueryBuilderBase.childDetail
                val guid = (argument as ChildUiState).guid
                // The guid fills the "guid" key of the shared childDetail template, which yields
                // one route per child.
                val route = template.buildQueryString(mapOf(Pair("guid", guid)))
                (target as androidx.navigation.NavHostController).navigate(route)
            }
            14 -> { // add child: paywall gate or navigate
                val type = AccountType.ADD_CHILD
                // Typing the ChildListViewModel as PaywallViewModel requires it to be a subtype.
                // When canAccess(ADD_CHILD) is false, the dialog is shown and no navigation
                // happens.
                val viewModel: PaywallViewModel = target as ChildListViewModel
                if (!viewModel.canAccess(type)) {
                    viewModel.showDialog()
                } else {
                    (argument as androidx.navigation.NavHostController).navigate("add_child")
                }
            }
            15 -> (target as (OptionItem) -> Unit).invoke(argument as OptionItem)
            16 -> { // pass the entered text on, then close the dialog
                val dialog = argument as AlertDialogViewModel
                // A null or non-String text value throws here, before the callback runs and before
                // the dialog closes.
                val value = dialog.textInput.value as String
                (target as (String) -> Unit).invoke(value)
                // The dialog closes only after the callback returns; if the callback throws, it
                // stays open.
                dialog.closeDialog()
            }
            17 -> {
                // Unlike kind 10, this navigates with no options at all.
                val route = (argument as UiRoute).route()
                (target as androidx.navigation.NavHostController).navigate(route)
            }
            18 -> (target as (RecordItem) -> Unit).invoke(argument as RecordItem)
            19 -> (target as FormActionHandler).invoke(argument as FormAction)
            20 -> {
                val viewModel = target as RecordViewModel
                // Same sequence as kind 12, with RecordViewModel and DiarySaveTask in place of the
                // child types.
                N5.A_2.w(viewModel.viewModelScope, kotlinx.coroutines.Dispatchers.IO, null, DiarySaveTask(viewModel, null), 2)
                (argument as androidx.navigation.NavHostController).o()
            }
            21 -> { // write the item's values into the edit state
                val item = target as SummaryItem
                if (!item.readOnly) {
                    val state = (argument as RecordViewModel).state
                    // Retry loop: read the current state, build a copy of it carrying item.title
                    // and item.value, and repeat with a fresh read until state.j returns true for
                    // that read value and its copy.
                    var value: Any?
                    do {
                        value = state.value
                    } while (!state.j(
                            value,
                            DiaryEntryEditState.copyWith(
                                value as DiaryEntryEditState, null, item.title, null, null, null, item.value, null, 759,
                            ),
                        )
                    )
                }
            }
            22 -> { // add diary entry: paywall gate or navigate
                val type = AccountType.ADD_RECORD
                // Same gate as kind 14, checking ADD_RECORD on the DiaryEditViewModel and
                // navigating to "diary_entry_add" when allowed.
                val viewModel: PaywallViewModel = target as DiaryEditViewModel
                if (!viewModel.canAccess(type)) {
                    viewModel.showDialog()
                } else {
                    (argument as androidx.navigation.NavHostController).navigate("diary_entry_add")
                }
            }
            23 -> { // open an entry by guid
                // Same guid substitution as kind 13, using the Routes.entryDetail template.
                val template = Routes.entryDetail
                val guid = (argument as DiaryEntryEditState2).guid
                val route = template.buildQueryString(mapOf(Pair("guid", guid)))
                (target as androidx.navigation.NavHostController).navigate(route)
            }
            26 -> { // navigate to the route matching the item's kind
                // Routes follow the enum ordinal, so reordering the enum's constants changes where
                // each one leads. For example, ordinals 2 and 5 both go to sharedRoute, and an
                // ordinal above 6 throws NoWhenBranchMatchedException.
                val destination: Destination = when ((argument as ConflictNotifier).type.ordinal) {
                    0 -> Accounts.firstRoute
                    1 -> Accounts.secondRoute
                    2, 5, 6 -> Accounts.sharedRoute
                    3 -> Accounts.fourthRoute
                    4 -> Accounts.fifthRoute
                    else -> throw NoWhenBranchMatchedException()
                }
                val route = destination.route()
                (target as androidx.navigation.NavHostController).navigate(route)
            }
            27 -> {
                (target as (Any?) -> Unit).invoke(false) // the home's RatingActionHandler
                val context = argument as Context
                // runBlocking holds the calling thread until FeedbackEmailLauncher.launch
                // completes, and the handler was already called with false before this step.
                kotlinx.coroutines.runBlocking { FeedbackEmailLauncher(context).launch() }
            }
            28 -> { // navigate to the route matching the kind
                // Same ordinal table as kind 26, read from the kind directly instead of from an
                // item; the two tables have to be changed together.
                val destination: Destination = when ((argument as ItemKind).ordinal) {
                    0 -> Accounts.firstRoute
                    1 -> Accounts.secondRoute
                    2, 5, 6 -> Accounts.sharedRoute
                    3 -> Accounts.fourthRoute
                    4 -> Accounts.fifthRoute
                    else -> throw NoWhenBranchMatchedException()
                }
                val route = destination.route()
                (target as androidx.navigation.NavHostController).navigate(route)
            }
            else -> { // compose an email chooser (target = subject, argument = context) and start it
                val intent = Intent(Intent.ACTION_SEND)
                Log.d("EMAIL", "")
                // The subject comes from target; a non-String target throws here.
                intent.putExtra(Intent.EXTRA_SUBJECT, target as String)
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.type = "message/rfc822"
                val chooser = Intent.createChooser(intent, "Choose an Email client : ")
                (argument as Context).startActivity(chooser)
            }
        }
        return Unit
    }
}
