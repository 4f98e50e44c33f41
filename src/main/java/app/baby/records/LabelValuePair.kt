/*
 * An integer with a label; toString gives "label: value", for example "null: 3" when the label is
 * null.
 */
package app.baby.records

data class LabelValuePair(
    val label: String?,
    val value: Int
) {
    override fun toString(): String {
        return "$label: $value"
    }
}
