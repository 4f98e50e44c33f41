package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/*
 * Single colours that screens import one by one. Text colours follow the current theme; the others
 * are fixed, distinct from one another and readable behind dark text.
 */

@Composable @ReadOnlyComposable
fun primaryTextColor(): Color = MaterialTheme.colorScheme.onSurface

@Composable @ReadOnlyComposable
fun mutedContentColor(): Color = MaterialTheme.colorScheme.outline

// Feeding kinds.
val BreastFeedColor = Color(0xFFEC407A)
val LeftSideFeedColor = Color(0xFFAB47BC)
val RightSideFeedColor = Color(0xFF5C6BC0)
val BothSidesFeedColor = Color(0xFF7E57C2)
val BottleFeedColor = Color(0xFF29B6F6)
val SolidFeedColor = Color(0xFF9CCC65)

// Chart series, in the order the charts list them.
val FirstSeriesColor = Color(0xFF1E88E5)
val SecondSeriesColor = Color(0xFFE53935)
val ThirdSeriesColor = Color(0xFF43A047)
val FourthSeriesColor = Color(0xFFFDD835)
val FifthSeriesColor = Color(0xFF8E24AA)
val ChartLabelColor = Color(0xFF616161)

// Sleep day segments.
val bedTime = Color(0xFF3949AB)
val lights = Color(0xFFFFB300)
val wakeTime = Color(0xFF4FC3F7)

val BannerColor = Color(0xFFFFF3E0)
val SlateGray = Color(0xFF708090)
