/*
 * A modifier node that keeps a color producer, elevation, enabled flag and interaction source, and
 * watches snapshot reads through an observer chosen by kind. Kind 0 uses ColorReadObserver and
 * every other value uses E1_2, both built with this node and 1. onAttach starts the observation
 * and onObservedReadsChanged starts it again, so the reads stay watched after each change.
 */
package app.animation2;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode;
import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.ObserverModifierNode;
import androidx.compose.ui.node.ObserverModifierNodeKt;

import app.scope.E1_2;

public final class ColorModifierNode extends DelegatingNode implements CompositionLocalConsumerModifierNode, ObserverModifierNode {

    public final int kind;
    public final ColorProducer colorSource;
    public final float elevation;
    public final InteractionSource interactionSource;
    public DelegatableNode delegate;
    public final boolean enabled;

    public ColorModifierNode(InteractionSource interactionSource, boolean z, float f, ColorProducer colorProducer, int i) {
        this.kind = i;
        this.interactionSource = interactionSource;
        this.enabled = z;
        this.elevation = f;
        this.colorSource = colorProducer;
    }

    @Override // androidx.compose.ui.node.DelegatingNode, androidx.compose.ui.Modifier.Node
    public final void onAttach() {
        switch (this.kind) {
            case 0:
                // observeReads runs the observer's block now and records the state it reads; a
                // later change to that state calls onObservedReadsChanged.
                ObserverModifierNodeKt.observeReads(this, new ColorReadObserver(this, 1));
                break;
            default:
                ObserverModifierNodeKt.observeReads(this, new E1_2(this, 1));
                break;
        }
    }

    @Override // androidx.compose.ui.node.ObserverModifierNode
    public final void onObservedReadsChanged() {
        switch (this.kind) {
            case 0:
                // Observing again here is needed because each observeReads call tracks the reads
                // of one run; without it a second change would go unnoticed.
                ObserverModifierNodeKt.observeReads(this, new ColorReadObserver(this, 1));
                break;
            default:
                ObserverModifierNodeKt.observeReads(this, new E1_2(this, 1));
                break;
        }
    }

}
