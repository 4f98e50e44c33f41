/*
 * Holds a width and height. toString prints it as Size(...), and ZERO uses UnspecifiedDimension
 * for both sides.
 */
package imagesize

import app.db.DbQueryUtil

data class Size2(
val width: DbQueryUtil,
val height: DbQueryUtil,
) {
    override fun toString(): String = "Size(width=$width, height=$height)"


  companion object {
  val ZERO = Size2(UnspecifiedDimension, UnspecifiedDimension)
  }
}
