package B

import androidx.compose.foundation.shape.CornerSize

/** Foundation's corner sizes under their shrunk name: `a` is the 50 % corner that rounds a square into a circle. */
object e_2 {
    val a: CornerSize = CornerSize(50)
}
