package app.format

/** The duration formats of AppUtils.formatDuration, under the name the rows use. */
typealias FormatMode = app.util.TotalsKind

/** A formatted total: a string resource's name ([app.util.ResourceText.labelKey]) and its format arguments. */
typealias TotalsValues = app.util.ResourceText
