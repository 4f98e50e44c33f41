package feeding

/** The feeding screen's note dialog: shown or not, and the guid of the record whose note it edits. */
data class NoteDialogState(val isVisible: Boolean = false, val argument: String = "")
