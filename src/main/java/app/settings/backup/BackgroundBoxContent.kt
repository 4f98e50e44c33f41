/*
 * Draws the paywall from the view model's uiState and redraws whenever that state changes.
 * Choosing a plan goes one way only: a tap on a row or its radio calls selectPlan, the view model
 * emits a new selected plan, and the next composition marks the matching row. The purchase button
 * hands whatever plan uiState holds at that moment to the purchase processor, and restore is left
 * entirely to the view model.
 */
package app.settings.backup

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.backup.DataSyncViewModel
import app.billing.PurchaseProcessor
import app.scope.AppText
import app.scope.TypographyLocal
import app.style.ActionButtonContent
import app.style.SecondaryButtonContent
import app.style.TextButtonContent
import app.upgrade.PlanType

/**
 * The upgrade (paywall) screen: the premium title, the subscription plans with the selected one
 * marked (LONG_TERM first), the button that starts Play's purchase flow for that plan, restore
 * purchases, and close, which runs [onClose] and leaves the screen.
 */
@Composable
fun BackgroundBoxContent(
    activity: Activity,
    viewModel: DataSyncViewModel,
    padding: Dp,
    navController: NavHostController?,
    onClose: () -> Unit,
) {
    // The `by` delegate reads the collected state's value, so every use of uiState below follows
    // the latest emission.
    val uiState by viewModel.uiState.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize().padding(padding),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Close runs onClose first and then pops the back stack; with a null navController only
        // onClose runs and the screen stays in place.
        TextButton(onClick = {
            onClose()
            navController?.popBackStack()
        }) { TextButtonContent() }
        AppText(
            text = stringResource(R.string.premium_membership),
            style = TypographyLocal.current.headline
        )
        for (plan in PlanType.entries) {
            // Each plan is compared with the single selected value, so at most one row is marked,
            // and none if selected matches no entry.
            val selected = plan == uiState.selected
            // The whole row is selectable as well as its radio, and both call selectPlan, so a tap
            // anywhere on the row picks the plan.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = selected, onClick = { viewModel.selectPlan(plan) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = selected, onClick = { viewModel.selectPlan(plan) })
                // Any plan other than SHORT_TERM gets the long-term label, so a newly added
                // PlanType entry would show as long-term.
                AppText(
                    text = stringResource(
                        if (plan == PlanType.SHORT_TERM) R.string.upgrade_plan_short_term
                        else R.string.upgrade_plan_long_term
                    )
                )
            }
        }
        // The lambda reads uiState.selected from the latest composition; when
        // PurchaseProcessor.instance is null the safe call skips and the tap does nothing.
        Button(
            onClick = { PurchaseProcessor.instance?.launchPurchase(activity, uiState.selected) },
            modifier = Modifier.fillMaxWidth()
        ) { ActionButtonContent() }
        OutlinedButton(
            onClick = { viewModel.restorePurchases() },
            modifier = Modifier.fillMaxWidth()
        ) { SecondaryButtonContent() }
    }
}
