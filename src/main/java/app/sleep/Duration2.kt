package app.sleep

/** A duration in words as the summaries show it: the string resource's name and its format arguments. */
typealias Duration2 = app.util.ResourceText
