package feeding

/**
 * State of one feeding timer (a breast side or the bottle). Screens branch on the ordinal: NONE
 * shows the start label, IN_PROGRESS and PAUSED their icons.
 */
enum class TimerPhase { NONE, IN_PROGRESS, PAUSED }
