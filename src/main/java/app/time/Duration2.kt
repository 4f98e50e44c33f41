package app.time

/** A duration in words: the string resource's name and its format arguments (as app.sleep.Duration2). */
typealias Duration2 = app.util.ResourceText
