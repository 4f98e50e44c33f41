package app.items

/**
 * One tip of a tips section: its title, its text and its place in the section.
 */
data class Tip(val title: String, val detail: String, val index: Int)
