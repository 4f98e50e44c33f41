/*
 * Click action that navigates the held controller to the entry route, putting the entry's guid in
 * the "guid" query parameter; both kind branches build the same route.
 */
package app.screens3

import app.intent.EntryUiState
import androidx.navigation.NavController
import app.navigation2.Screen

class GuidNavigationAction(val navigator: NavController, val entry: EntryUiState, val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> navigator.navigate(Screen.entryRoute.buildQueryString(mapOf("guid" to entry.guid)))
            else -> navigator.navigate(Screen.entryRoute.buildQueryString(mapOf("guid" to entry.guid)))
        }
    }
}
