/*
 * Callback whose kind picks how target is treated: kind 0 treats it as a Chip, and any other kind
 * as a ConnectionPool whose delegate is refreshed. Both overrides switch on kind and cast target
 * to match, so a kind paired with the wrong target throws ClassCastException.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.util.AppUtils;

import app.widget.ConnectionPool;
import app.widget.EntityType;

public final class FontLoadCallback extends AppUtils {
    public final int kind;

    public final Object target;

    public FontLoadCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onFontUpdated(int value) {
    }

    @Override
    public final void setLineCount(int value) {
        // For kind 0 this does nothing. Otherwise it marks the pool dirty and, when delegate.get()
        // is non-null, refreshes and invalidates that drawable.
        int i = kind;
        switch (i) {
            case 0:
                break;
            default:
                ConnectionPool connectionPool = (ConnectionPool) target;
                connectionPool.dirty = true;
                EntityType entityType = (EntityType) connectionPool.delegate.get();
                if (entityType != null) {
                    Dns chip = (Dns) entityType;
                    chip.refresh();
                    chip.invalidateSelf();
                    break;
                }
                break;
        }
    }

    @Override
    public final void applyTypefaceStyle(Typeface value, boolean arg2) {
        int i = kind;
        switch (i) {
            case 0: {
                Chip chip = (Chip) target;
                Dns chipDrawable = chip.m;
                // When useDrawableText is set, the drawable's text is reapplied; otherwise the
                // chip's own text is set again. A layout pass and a redraw follow.
                chip.setText(
                        chipDrawable.useDrawableText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                break;
            }
            default:
                // Non-chip kinds refresh only when arg2 is false; with arg2 true nothing happens.
                if (arg2 == false) {
                    ConnectionPool connectionPool = (ConnectionPool) target;
                    connectionPool.dirty = true;
                    EntityType entityType = (EntityType) connectionPool.delegate.get();
                    if (entityType != null) {
                        Dns chip = (Dns) entityType;
                        chip.refresh();
                        chip.invalidateSelf();
                        break;
                    }
                }
                break;
        }
    }
}
