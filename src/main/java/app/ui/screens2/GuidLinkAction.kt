package app.ui.screens2

import androidx.navigation.NavController
import app.immunization.ImmunizationRecordUiState

/** Opens an immunization history row's record in its editor (immunization_edit_record?guid=); every kind does the same. */
class GuidLinkAction(val navController: NavController, val item: ImmunizationRecordUiState, val kind: Int) : () -> Unit {
    override fun invoke() = navController.navigate("immunization_edit_record?guid=" + item.guid)
}
