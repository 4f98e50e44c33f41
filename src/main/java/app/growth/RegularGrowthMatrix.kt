/*
 * Serves growth-curve values from a table indexed directly by month: a percentile lookup reads row
 * month at the percentile's column, while selectRow, getLambda, getMedian and getSigma read
 * columns 0 to 3 of a row. Rows outside the table, negative ones included, and columns past a
 * row's end log an error and return 0.0. Equality and hashing combine the name with deep array
 * contents.
 */
package app.growth

import android.util.Log
import app.compose.content.GrowthPercentile

class RegularGrowthMatrix(
    private val name: String,
    val matrix: Array<DoubleArray>,
) : GrowthCurve {

    override fun selectRow(row: Int): Double = valueAt(row, 0)

    override fun getSigma(row: Int): Double = valueAt(row, 3)

    override fun getMedian(row: Int): Double = valueAt(row, 2)

    /**
     * Month 0 reads row 0; unlike the interpolated table, no offset or averaging applies.
     */
    override fun valueAt(percentile: GrowthPercentile, month: Int): Double =
        valueAt(month, percentile.matrixIndex)

    override fun getLambda(row: Int): Double = valueAt(row, 1)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegularGrowthMatrix) return false

        if (name != other.name) return false
        if (!matrix.contentDeepEquals(other.matrix)) return false

        return true
    }

    private fun valueAt(row: Int, col: Int): Double {
        if (row >= matrix.size || row < 0) {
            Log.e("GROWTH","WARN: $name row $row > matrix size: ${matrix.size}")
            return 0.0
        }
        val r = matrix[row]
        if (col >= r.size) {
            Log.e("GROWTH","WARN: $name col $col > matrix size: ${r.size}")
            return 0.0
        }
        val v = r[col]
        return v
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + matrix.contentDeepHashCode()
        return result
    }

    override fun toString(): String {
        return "RegularGrowthMatrix(name=$name, matrix=${matrix.contentDeepToString()})"
    }
}
