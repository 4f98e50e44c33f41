package app.appointment

/** The questions just ticked on the question list, shown until their write has been made. */
data class JoinStateFlowLambda(val questions: List<AppointmentQuestionUiState>)
