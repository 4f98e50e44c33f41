/*
 * A Fetcher whose fetch waits for the holder's state flow, wrapped by FlowMapper with kind 0, to
 * emit a first value and returns it through the given continuation.
 */
package app.image;

import flow.FlowKt;

import imagesize.Fetcher;

import sizing.SizeContinuation;

public final class PainterFetcher implements Fetcher {
    public final PainterStateHolder source;

    public PainterFetcher(PainterStateHolder source) {
        this.source = source;
    }

    @Override
    public Object fetch(SizeContinuation continuation) {
        PainterStateHolder source = this.source;
        return FlowKt.first(new FlowMapper(source.stateFlow, 0), continuation);
    }
}
