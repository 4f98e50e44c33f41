/*
 * Lists four milestone range states and gives each a color and a label string resource for
 * display.
 */
package app.baby.records;

import theme.Palette;

public enum RangeStatus {
    NONE,
    EARLY,
    IN_RANGE,
    LATE;

    /** A milestone reached within its age range counts as complete (classifyMilestones' name). */
    public static final RangeStatus COMPLETE = IN_RANGE;

    /**
     * Wrapped in a Compose replace group. NONE takes its color from Palette.outline, which needs
     * the composer, while the other three use fixed Palette values.
     */
    public final long getColor(androidx.compose.runtime.Composer $composer) {
        long color;
        androidx.compose.runtime.Composer composer2 = $composer;
        composer2.startReplaceGroup(-895636552);
        if (this == NONE) {
            color = Palette.outline(composer2);
        } else if (this == EARLY) {
            color = Palette.earlyColor;
        } else if (this == IN_RANGE) {
            color = Palette.inRangeColor;
        } else {
            if (this != LATE) {
                throw new D2.c_2();
            }
            color = Palette.lateColor;
        }
        composer2.endReplaceGroup();
        return color;
    }

    // string resource ids of the status labels
    public final int getLabelRes() {
        // Labels are chosen by ordinal, so reordering the constants would swap labels. COMPLETE
        // shares IN_RANGE's label and color.
        int ordinal = ordinal();
        if (ordinal == 0) {
            return 2131820782;
        }
        if (ordinal == 1) {
            return 2131821149;
        }
        if (ordinal == 2) {
            return 2131821151;
        }
        if (ordinal == 3) {
            return 2131821154;
        }
        throw new D2.c_2();
    }
}
