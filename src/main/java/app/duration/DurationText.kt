package app.duration

import app.util.AppUtils
import app.util.ResourceText
import app.util.TotalsKind

/** [seconds] as a duration text: AppUtils.formatDuration. */
fun formatDuration(seconds: Number?, kind: TotalsKind): ResourceText = AppUtils.formatDuration(seconds, kind)
