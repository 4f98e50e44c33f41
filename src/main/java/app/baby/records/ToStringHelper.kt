/*
 * Builds a description of the form Name{v1, v2}. It starts from the class name and walks a chain
 * of value holders hanging off holder.
 */
package app.baby.records

import com.google.android.gms.internal.play_billing.j_2
import java.util.Arrays

/** The `Name{value, value}` description builder (type 2) that had been merged into RecordRepository. */
class ToStringHelper {
    @JvmField
    val type: Int

    @JvmField
    val owner: Any

    @JvmField
    val holder: Any

    @JvmField
    var extra: Any

    /**
     * holder and extra are the same object; the chain starts empty.
     */
    constructor(className: String) {
        type = 2
        holder = j_2()
        extra = holder
        owner = className
    }

    /**
     * The loop follows each holder's b link until null and appends its a value. For "Foo" with
     * values 1 and an int array of 2 and 3, the result is Foo{1, [2, 3]}.
     */
    override fun toString(): String {
        when (type) {
            2 -> {
                val builder = StringBuilder(32)
                builder.append(owner as String)
                builder.append('{')
                var valueHolder = (holder as j_2).b
                var separator = ""
                while (valueHolder != null) {
                    val value = valueHolder.a
                    builder.append(separator)
                    // Wrapping first makes deepToString print nested and primitive arrays, for
                    // example [[2, 3]] trimmed to [2, 3].
                    if (value != null && value.javaClass.isArray) {
                        // Strip the brackets of the single-element wrapper array
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    valueHolder = valueHolder.b
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }
}
