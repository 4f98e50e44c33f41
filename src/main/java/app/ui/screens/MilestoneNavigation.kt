package app.ui.screens

import androidx.navigation.NavController

/** Opens a milestone's record (date reached, note): the development_edit_record route. */
fun NavController.navigateToDialoge(milestoneId: Int) =
    navigate("development_edit_record?milestoneId=$milestoneId")
