/*
 * Holds a labelled int, float or colour value and renders it as "label:value" according to its
 * type code.
 */
package app.values

class TypedValue2 {
    var label: String? = null
    var type = 0
    var intValue = 0
    var floatValue = 0f
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(label).append(':')
        when (type) {
            900 -> sb.append(intValue)
            901 -> sb.append(floatValue)
            902 -> {
                // Zero-padded eight-digit hex colour
                val `val` = "00000000" + Integer.toHexString(intValue)
                sb.append("#" + `val`.substring(`val`.length - 8))
            }

            // Type 903 appends the text null.
            903 -> sb.append(null as String?)
            else -> sb.append("????")
        }
        return sb.toString()
    }
}
