/*
 * Builds chart text styles inside a composition, taking defaults from the current chart style's
 * typography. Each function opens a composer group and fills in the parameters whose $default bits
 * are set. It then builds the style through a ComposeStyles remember call and closes the group
 * before returning. The body and caption styles yield a MarkerRenderer, while the label style
 * yields a TextPainter with paddings and line limits.
 */
package app.ui.text;

import app.core.Composer;
import app.core.ComposerImpl;

import app.marker.MarkerRenderer;

import app.paint.TextPainter;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.compose.ui.unit.Dp;

import app.util.AppUtils;

import app.coroutine.NetworkUtils;

import ui.compose.style.ComposeStyles;

import app.theme.Typography;

import app.insets.ChartInsets;

public abstract class TextDefaults {
    // Bits of $default mark parameters that take their value from the current style.
    public static final MarkerRenderer bodyTextStyle(long bodyFontSize, float bodyLineHeight, Composer $composer, int $changed, int $default) {
        ComposerImpl composer = (ComposerImpl) $composer;
        // The group key is a fixed number for each function. startGroup and endGroup must pair on
        // every path, or the composer's group stack goes out of step.
        composer.startGroup(1421842847);
        // With $default 0b11, both font size and line height come from the style. With 0b10, the
        // caller's font size is kept and only the line height comes from the style.
        if ((0x1 & $default) != 0) {
            bodyFontSize = AppUtils.currentChartStyle(composer).typography.bodyFontSize;
        }
        if ((0x2 & $default) != 0) {
            bodyLineHeight = AppUtils.currentChartStyle(composer).typography.bodyLineHeight;
        }
        long bodyFontSize_N = bodyFontSize;
        float bodyLineHeight_N = bodyLineHeight;
        // Font weight always comes from the style. The remaining arguments are fixed: null, zero
        // insets, 0 dp and a transparent color.
        MarkerRenderer bodyTextStyle = ComposeStyles.rememberShapedStyle(
                bodyFontSize_N,
                bodyLineHeight_N,
                AppUtils.currentChartStyle(composer).typography.bodyFontWeight,
                null,
                NetworkUtils.zeroInsets(),
                Dp.constructor_impl(0),
                androidx.compose.ui.graphics.Color.Companion.getTransparent_0d7_KjU(),
                composer,
                0
        );
        composer.endGroup(false);
        return bodyTextStyle;
    }

    public static final TextPainter labelTextStyle(long labelFontSize, long labelLetterSpacing, Composer $composer, int $changed, int $default) {
        // There is no typeface parameter, so DEFAULT is used unless bit 0x200 of $default selects
        // the style's labelTypeface.
        Typeface typeface = Typeface.DEFAULT;
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startGroup(-991576272);
        // Bit 0x1 selects the style's font size and bit 0x2 its letter spacing; otherwise the
        // caller's values are kept.
        if ((0x1 & $default) != 0) {
            labelFontSize = AppUtils.currentChartStyle(composer).typography.labelFontSize;
        }
        if ((0x2 & $default) != 0) {
            labelLetterSpacing = AppUtils.currentChartStyle(composer).typography.labelLetterSpacing;
        }
        AppUtils.currentChartStyle(composer);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        // Max lines, paddings and text alignment always come from the style, and the caller cannot
        // override them.
        Typography maxLinesTypography = AppUtils.currentChartStyle(composer).typography;
        Typography paddingTopTypography = AppUtils.currentChartStyle(composer).typography;
        Typography paddingBottomTypography = AppUtils.currentChartStyle(composer).typography;
        Typography paddingEndTypography = AppUtils.currentChartStyle(composer).typography;
        Typography paddingStartTypography = AppUtils.currentChartStyle(composer).typography;
        if ((0x200 & $default) != 0) {
            typeface = AppUtils.currentChartStyle(composer).typography.labelTypeface;
        }
        Typography textAlignTypography = AppUtils.currentChartStyle(composer).typography;
        long labelFontSize_N = labelFontSize;
        long labelLetterSpacing_N = labelLetterSpacing;
        Typeface typeface_N = typeface;
        float paddingBottom = paddingBottomTypography.labelPaddingBottom;
        float paddingTop = paddingTopTypography.labelPaddingTop;
        // Bottom and top are each passed twice: paddingBottom 4 and paddingTop 2 give
        // ChartInsets(4, 2, 4, 2).
        ChartInsets verticalInsets = new ChartInsets(paddingBottom, paddingTop, paddingBottom, paddingTop);
        float paddingStart = paddingStartTypography.labelPaddingStart;
        float paddingEnd = paddingEndTypography.labelPaddingEnd;
        // Same pattern with start and end: paddingStart 8 and paddingEnd 6 give ChartInsets(8, 6,
        // 8, 6).
        ChartInsets horizontalInsets = new ChartInsets(paddingStart, paddingEnd, paddingStart, paddingEnd);
        TextPainter labelTextStyle =
                ComposeStyles.rememberTextPaint(
                        labelFontSize_N,
                        labelLetterSpacing_N,
                        maxLinesTypography.labelMaxLines,
                        verticalInsets,
                        horizontalInsets,
                        typeface_N,
                        textAlignTypography.labelTextAlign,
                        composer,
                        0
                );
        composer.endGroup(false);
        return labelTextStyle;
    }

    public static final MarkerRenderer captionTextStyle(long captionFontSize, Composer $composer, int $changed, int $default) {
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startGroup(2082150497);
        // Only the font size can come from the caller. Line height and weight always come from the
        // style.
        if ((0x1 & $default) != 0) {
            captionFontSize = AppUtils.currentChartStyle(composer).typography.captionFontSize;
        }
        long captionFontSize_N = captionFontSize;
        MarkerRenderer captionTextStyle = ComposeStyles.rememberShapedStyle(
                captionFontSize_N,
                AppUtils.currentChartStyle(composer).typography.captionLineHeight,
                AppUtils.currentChartStyle(composer).typography.captionFontWeight,
                null,
                NetworkUtils.zeroInsets(),
                Dp.constructor_impl(0),
                androidx.compose.ui.graphics.Color.Companion.getTransparent_0d7_KjU(),
                composer,
                0
        );
        composer.endGroup(false);
        return captionTextStyle;
    }

    public static final MarkerRenderer titleTextStyle(Composer $composer) {
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startGroup(1399376445);
        // Size, line height and weight all come from the style with no override. The call passes
        // null where the other styles pass zero insets, and 16 rather than 0 as its last argument.
        MarkerRenderer titleTextStyle = ComposeStyles.rememberShapedStyle(
                AppUtils.currentChartStyle(composer).typography.titleFontSize,
                AppUtils.currentChartStyle(composer).typography.titleLineHeight,
                AppUtils.currentChartStyle(composer).typography.titleFontWeight,
                null,
                null,
                Dp.constructor_impl(0),
                androidx.compose.ui.graphics.Color.Companion.getTransparent_0d7_KjU(),
                composer,
                16
        );
        composer.endGroup(false);
        return titleTextStyle;
    }
}
