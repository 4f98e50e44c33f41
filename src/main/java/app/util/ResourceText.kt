package app.util

import android.content.Context

/**
 * A text still to be resolved: [resName] names a string resource (looked up with
 * [AppUtils.getStringResourceId]) or, for [TotalsKind.TIMER], is itself a format pattern; [args]
 * fill its placeholders in order; [plain] is the same text without resources. Callers read the two parts under several names.
 */
data class ResourceText(val resName: String, val args: Array<Any>, val plain: String = resName) {
    val first: String get() = resName
    val second: Array<Any> get() = args
    val resId: String get() = resName
    val resourceName: String get() = resName
    val labelKey: String get() = resName
    val key: String get() = resName
    val label: String get() = resName
    val unit: String get() = resName
    val pattern: String get() = resName
    val format: String get() = resName
    val values: Array<Any> get() = args
    val formatArgs: Array<Any> get() = args

    /** The finished text: the resource (or pattern) filled with [args]. */
    fun format(context: Context): String {
        val id = AppUtils.getStringResourceId(context, resName)
        return if (id != 0) context.getString(id, *args) else String.format(resName, *args)
    }

    fun asString(context: Context): String = format(context)

    /** [plain] is the text without resources (the clock text for [TotalsKind.TIMER]). */
    override fun toString(): String = plain

    override fun equals(other: Any?): Boolean =
        other is ResourceText && resName == other.resName && args.contentEquals(other.args)

    override fun hashCode(): Int = 31 * resName.hashCode() + args.contentHashCode()
}
