/*
 * A Compose Painter that blends from startPainter to endPainter over 200 ms of uptime, counted
 * from the first onDraw. Each unfinished frame draws both painters and bumps frameCounter, a state
 * value onDraw reads and writes, so the change asks for another draw. Once the elapsed time
 * reaches the duration it drops startPainter and from then on draws only endPainter. Alpha and
 * color filter requests are kept in state objects that drawing reads. drawPainter scales each
 * painter with contentScale and centres it in the draw area.
 */
package app.image;

import android.os.SystemClock;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.ScaleFactorKt;

import core.ColorFilterState;
import app.core.ComposeHelpers;
import app.core.EmptyMarker;
import core.FloatState;
import core.IntState;

import app.util.MathUtils;

public final class CrossfadePainter extends Painter {
    public final FloatState alpha;
    public final ColorFilterState colorFilterState;
    public final ContentScale contentScale;
    public final int durationMillis;
    public final Painter endPainter;
    public final boolean fadeIn;
    /**
     * Set once the elapsed time reaches durationMillis; after that, onDraw skips timing and draws
     * only endPainter.
     */
    public boolean finished;
    public final IntState frameCounter;
    public Painter startPainter;
    /**
     * Uptime in ms of the first onDraw; -1 means not started, so the clock begins when the painter
     * is first drawn rather than when it is built.
     */
    public long startTime = -1;

    public CrossfadePainter(Painter startPainter, Painter endPainter, ContentScale contentScale, boolean fadeIn) {
        this.startPainter = startPainter;
        this.endPainter = endPainter;
        this.contentScale = contentScale;
        this.durationMillis = 200;
        this.fadeIn = fadeIn;
        this.frameCounter = ComposeHelpers.mutableIntState(0);
        this.alpha = ComposeHelpers.mutableFloatState(1.0f);
        this.colorFilterState = ComposeHelpers.mutableState(null, EmptyMarker.policy);
    }

    public final void drawPainter(DrawScope drawScope, Painter painter, float alpha) {
        long srcSize;
        // A null painter or a non-positive alpha draws nothing, so a dropped start painter can be
        // passed in freely.
        if (painter == null || alpha <= 0.0f) {
            return;
        }
        long dstSize = drawScope.getSize_NH_jbRc();
        long painterSize = painter.getIntrinsicSize_NH_jbRc();
        // Only when both sizes are known and non-empty is the painter scaled; a 100x50 painter in
        // a 200x200 area with a scale factor of 2 becomes 200x100. Otherwise it is drawn at the
        // destination size.
        if (painterSize != Size.Companion.getUnspecified_NH_jbRc() && !Size.isEmpty_impl(painterSize) && dstSize != Size.Companion.getUnspecified_NH_jbRc() && !Size.isEmpty_impl(dstSize)) {
            long painterScale = this.contentScale.computeScaleFactor_H7hwNQA(painterSize, dstSize);
            srcSize = ScaleFactorKt.times_UQTWf7w(painterSize, painterScale);
        } else {
            srcSize = dstSize;
        }
        ColorFilter colorFilter = (ColorFilter) this.colorFilterState.getValue();
        if (dstSize == Size.Companion.getUnspecified_NH_jbRc() || Size.isEmpty_impl(dstSize)) {
            painter.draw_x_KDEd0(drawScope, srcSize, alpha, colorFilter);
            return;
        }
        // Half the leftover space on each side centres the painter: the 200x100 case above insets
        // by 0 horizontally and 50 vertically.
        float paddingWidth = (Size.getWidth_impl(dstSize) - Size.getWidth_impl(srcSize)) / 2;
        float paddingHeight = (Size.getHeight_impl(dstSize) - Size.getHeight_impl(srcSize)) / 2;
        drawScope.getDrawContext().getTransform().inset(paddingWidth, paddingHeight, paddingWidth, paddingHeight);
        painter.draw_x_KDEd0(drawScope, srcSize, alpha, colorFilter);
        // Undoing the inset with negated values restores the original bounds for later drawing,
        // including the second painter in the same frame.
        drawScope.getDrawContext().getTransform().inset(-paddingWidth, -paddingHeight, -paddingWidth, -paddingHeight);
    }

    @Override // androidx.compose.ui.graphics.painter.Painter
    public final boolean applyAlpha(float alpha) {
        this.alpha.setValue(alpha);
        // Returning true tells Compose this painter applies alpha itself, so the value is folded
        // into the alphas onDraw uses.
        return true;
    }

    @Override // androidx.compose.ui.graphics.painter.Painter
    public final boolean applyColorFilter(ColorFilter colorFilter) {
        this.colorFilterState.setValue(colorFilter);
        return true;
    }

    @Override // androidx.compose.ui.graphics.painter.Painter
    public final long getIntrinsicSize_NH_jbRc() {
        long startSize;
        long endSize;
        long j;
        if (this.startPainter != null) {
            startSize = this.startPainter.getIntrinsicSize_NH_jbRc();
        } else {
            startSize = Size.Companion.getZero_NH_jbRc();
        }
        long startSize2 = startSize;
        if (this.endPainter != null) {
            endSize = this.endPainter.getIntrinsicSize_NH_jbRc();
        } else {
            endSize = Size.Companion.getZero_NH_jbRc();
        }
        long endSize2 = endSize;
        // The result is the larger of the two painters in each dimension; a null painter counts as
        // zero size, and if either size is unspecified the result is unspecified. For 100x50 and
        // 80x120 it is 100x120.
        boolean startSpecified = startSize2 != Size.Companion.getUnspecified_NH_jbRc();
        boolean endSpecified = endSize2 != Size.Companion.getUnspecified_NH_jbRc();
        if (startSpecified && endSpecified) {
            j = SizeKt.Size(Math.max(Size.getWidth_impl(startSize2), Size.getWidth_impl(endSize2)), Math.max(Size.getHeight_impl(startSize2), Size.getHeight_impl(endSize2)));
        } else {
            j = Size.Companion.getUnspecified_NH_jbRc();
        }
        return j;
    }

    @Override // androidx.compose.ui.graphics.painter.Painter
    public final void onDraw(DrawScope drawScope) {
        float startAlpha;
        if (this.finished) {
            drawPainter(drawScope, this.endPainter, this.alpha.getValue());
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (this.startTime == -1) {
            this.startTime = now;
        }
        float elapsedTime = (float) (now - this.startTime);
        // Example: 50 ms after the first draw the fraction is 0.25; with alpha 1 the end painter
        // draws at 0.25, and the start painter draws at 0.75 when fadeIn is set, otherwise at full
        // alpha.
        float fraction = elapsedTime / this.durationMillis;
        float percentComplete = MathUtils.clamp(fraction, 0.0f, 1.0f);
        float endAlpha = percentComplete * this.alpha.getValue();
        if (this.fadeIn) {
            startAlpha = this.alpha.getValue() - endAlpha;
        } else {
            startAlpha = this.alpha.getValue();
        }
        // Uses the unclamped fraction, so the final frame still draws both painters, at their end
        // alphas, before switching over.
        this.finished = fraction >= 1.0f;
        drawPainter(drawScope, this.startPainter, startAlpha);
        drawPainter(drawScope, this.endPainter, endAlpha);
        if (this.finished) {
            // Dropping the start painter after its last frame lets it be released, and later
            // intrinsic sizes then follow endPainter alone.
            this.startPainter = null;
        } else {
            this.frameCounter.setValue(this.frameCounter.getValue() + 1);
        }
    }
}
