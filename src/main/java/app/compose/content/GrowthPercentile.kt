/*
 * Holds a percentile's display name, its matrixIndex, and whether it is the fiftieth.
 */
package app.compose.content

data class GrowthPercentile(val name: String, val matrixIndex: Int, val isFiftieth: Boolean = false)
