package app.baby.feeding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/**
 * StoolColor.resolveColor, moved out of the Java enum because only Kotlin can declare a composable.
 * NONE, COLOR1 and COLOR9 to COLOR11 take a color from getThemeColor, while COLOR2 to COLOR8
 * use fixed AppColors values. It selects by ordinal, not by colorCode.
 */
@Composable
fun StoolColor.resolveColor(): Color = when (ordinal) {
    0 -> AppColors.getThemeColor()
    1 -> AppColors.getThemeColor()
    2 -> AppColors.stoolColor2
    3 -> AppColors.stoolColor3
    4 -> AppColors.stoolColor4
    5 -> AppColors.stoolColor5
    6 -> AppColors.stoolColor6
    7 -> AppColors.stoolColor7
    8 -> AppColors.stoolColor8
    9 -> AppColors.getThemeColor()
    10 -> AppColors.getThemeColor()
    11 -> AppColors.getThemeColor()
    else -> throw NoWhenBranchMatchedException()
}
