/*
 * Accessibility helper over a Chip. c lists the virtual view ids that are present, and f fills the
 * node for one id. Id 1 gets its own text, bounds, action and enabled flag, and every other id
 * gets empty placeholders.
 */
package app.chip;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import C0.b_2;

import t0.d_2;

import t0.j_2;

public final class ChipAccessibilityHelper extends b_2 {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip1, Chip view) {
        super(view);
        this.chip = chip1;
    }

    // Virtual view 0 is the chip itself, 1 the close icon when it is shown.
    @Override
    public final void c(ArrayList entries) {
        entries.add(0);
        Rect closeIconRect = Chip.E;
        Chip chip1 = this.chip;
        // Id 1 is added only when c() is true, m is non-null with closeIconVisible set, and p is
        // non-null; otherwise only id 0 is listed.
        boolean canClose = chip1.c();
        if (canClose) {
            Dns chipDrawable = chip1.m;
            if (chipDrawable != null && chipDrawable.closeIconVisible && chip1.p != null) {
                entries.add(1);
            }
        }
    }

    @Override
    public final void f(int x, j_2 view) {
        if (x == 1) {
            Chip chip1 = this.chip;
            CharSequence chipCloseIconContentDescription = chip1.getCloseIconContentDescription();
            AccessibilityNodeInfo nodeinfo;
            // A custom close-icon description wins. Otherwise a formatted string resource is
            // filled with the chip text, or with an empty string when that text is null or empty,
            // and then trimmed.
            if (chipCloseIconContentDescription != null) {
                nodeinfo = view.a;
                nodeinfo.setContentDescription(chipCloseIconContentDescription);
            } else {
                CharSequence text = chip1.getText();
                Context context = chip1.getContext();
                CharSequence charSequence2 = text;
                if (TextUtils.isEmpty(charSequence2)) {
                    charSequence2 = "";
                }
                CharSequence charSequence3 = context.getString(2131821423, new Object[]{charSequence2}).trim();
                nodeinfo = view.a;
                nodeinfo.setContentDescription(charSequence3);
            }
            // Bounds come from Chip.a, and enabled mirrors the chip, so a disabled chip's close
            // icon is reported as disabled.
            Rect r4 = Chip.a(chip1);
            nodeinfo.setBoundsInParent(r4);
            view.b(d_2.e);
            boolean enabled = chip1.isEnabled();
            nodeinfo.setEnabled(enabled);
            return;
        }
        // Any id other than 1, including 0, gets an empty description and the Chip.E bounds.
        view.a.setContentDescription("");
        view.a.setBoundsInParent(Chip.E);
    }
}
