/*
 * Runs the view model's refresh as a suspending call.
 */
package app.screens3

import app.intent.MoodRecentViewModel

class RefreshCoroutine(private val viewModel: MoodRecentViewModel) {
    suspend fun run() {
        viewModel.refresh()
    }
}
