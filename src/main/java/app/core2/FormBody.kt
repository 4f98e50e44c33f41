/*
 * Builds a form-urlencoded request body by writing each stored name and value as-is, in the form
 * name=value, with pairs joined by '&'. One routine both measures the body and writes it, so the
 * length reported by a() matches the bytes that c() emits.
 */
package app.core2

import app.core2.A_2
import app.core2.t_2
import java.util.ArrayList

class FormBody(
    encodedNames: ArrayList<String>,
    encodedValues: ArrayList<String>,
) : A_2() {
    val encodedNames: List<String> = f6.b_2.w(encodedNames)
    val encodedValues: List<String> = f6.b_2.w(encodedValues)

    override fun a(): Long {
        return writeOrCountBytes(null, true)
    }

    override fun b(): t_2 {
        return FORM_CONTENT_TYPE
    }

    override fun c(sink: r6.h) {
        writeOrCountBytes(sink, false)
    }

    /**
     * When countBytes is true, the pairs go into a fresh buffer whose size is returned, and sink
     * is ignored. When it is false, sink must be non-null and the result is 0. For example, names
     * [a, b] with values [1, 2] produce "a=1&b=2", which is 7 bytes.
     */
    fun writeOrCountBytes(
        sink: r6.h?,
        countBytes: Boolean,
    ): Long {
        var realBufferedSink: r6.g_2
        if (countBytes) {
            realBufferedSink = r6.g_2()
        } else {
            realBufferedSink = sink!!.b()
        }
        var len: Int = this.encodedNames.size
        var i: Int = 0
        // The loop is driven by the number of names, so encodedValues must hold at least that many
        // entries or indexing throws.
        while (i < len) {
            if ((i > 0)) {
                realBufferedSink.U(38) // &
            }
            realBufferedSink.Z(this.encodedNames[i])
            realBufferedSink.U(61) // '='
            realBufferedSink.Z(this.encodedValues[i])
            ++i
        }
        if (countBytes) {
            val j: Long = realBufferedSink.j
            realBufferedSink.d()
            return j
        }
        return 0L
    }

    companion object {
        @JvmField
        val FORM_CONTENT_TYPE: t_2 = a.a_2.A("application/x-www-form-urlencoded")
    }
}
