/*
 * Resolves a packed color long according to kind. Kinds 0 and 2 start from a ColorModifierNode's
 * own producer and fall back to composition locals when it yields the unspecified value. Kind 1
 * reads DefaultColorSource.color, and any other kind reads the c field of a C3_2. source is cast
 * by kind, so kind and source type must match or invoke throws ClassCastException.
 */
package app.animation2;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;

import app.scope.B3_2;
import app.scope.C3_2;
import app.scope.z3_2;

public final class ColorSource implements ColorProducer {

    public final int kind;
    public final Object source;

    public ColorSource(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override // androidx.compose.ui.graphics.ColorProducer
    public final long invoke_0d7_KjU() {
        switch (this.kind) {
            case 0: {
                ColorModifierNode colorModifierNode = (ColorModifierNode) this.source;
                long jInvoke_0d7_KjU = colorModifierNode.colorSource.invoke_0d7_KjU();
                // 16L is the packed value of an unspecified color
                if (jInvoke_0d7_KjU == 16L) {
                    // Fallback order for kind 0: a non-null RippleConfiguration with a specified
                    // color wins; if the local is null or its color is also unspecified, the
                    // content color is used.
                    RippleConfiguration rippleConfiguration = (RippleConfiguration) CompositionLocalConsumerModifierNodeKt.currentValueOf(colorModifierNode, RippleConfigurationLocal.key);
                    if (rippleConfiguration != null) {
                        jInvoke_0d7_KjU = rippleConfiguration.color;
                        if (jInvoke_0d7_KjU != 16L) {
                            return jInvoke_0d7_KjU;
                        }
                    }
                    // Example: the producer is unspecified, there is no RippleConfiguration, and
                    // the content color is black with luminance 0. On a dark theme the result
                    // becomes white; on a light theme black is returned.
                    jInvoke_0d7_KjU = ((Color) CompositionLocalConsumerModifierNodeKt.currentValueOf(colorModifierNode, ContentColorState.contentColor)).unbox_impl();
                    // On a dark theme, a content color with luminance below 0.5 is replaced by
                    // white; a light theme keeps it.
                    boolean zIsDark = ((DarkThemeState) CompositionLocalConsumerModifierNodeKt.currentValueOf(colorModifierNode, DarkThemeLocals.darkTheme)).isDark();
                    float fLuminance_8_81llA = ColorKt.luminance_8_81llA(jInvoke_0d7_KjU);
                    if (zIsDark && fLuminance_8_81llA < 0.5d) {
                        jInvoke_0d7_KjU = Color.Companion.getWhite_0d7_KjU();
                    }
                }
                return jInvoke_0d7_KjU;
            }
            case 1:
                return ((DefaultColorSource) this.source).color;
            case 2: {
                ColorModifierNode colorModifierNode2 = (ColorModifierNode) this.source;
                long jInvoke_0d7_KjU2 = colorModifierNode2.colorSource.invoke_0d7_KjU();
                // Kind 2 follows the same ripple-then-content order, using the B3_2.b and y.s0_2.a
                // locals, but skips the dark-theme luminance step, so a dark content color comes
                // back unchanged.
                if (jInvoke_0d7_KjU2 == 16L) {
                    z3_2 rippleSettings = (z3_2) CompositionLocalConsumerModifierNodeKt.currentValueOf(colorModifierNode2, B3_2.b);
                    if (rippleSettings != null) {
                        jInvoke_0d7_KjU2 = rippleSettings.a;
                        if (jInvoke_0d7_KjU2 != 16L) {
                            return jInvoke_0d7_KjU2;
                        }
                    }
                    jInvoke_0d7_KjU2 = ((Color) CompositionLocalConsumerModifierNodeKt.currentValueOf(colorModifierNode2, y.s0_2.a)).unbox_impl();
                }
                return jInvoke_0d7_KjU2;
            }
            default:
                return ((C3_2) this.source).c;
        }
    }
}
