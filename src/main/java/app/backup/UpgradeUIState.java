package app.backup;

import app.upgrade.PlanType;

public final class UpgradeUIState {
    public final PlanType selected;

    /**
     * Always starts with LONG_TERM selected; no constructor takes another plan.
     */
    public UpgradeUIState() {
        PlanType defaultPlan = PlanType.LONG_TERM;
        this.selected = defaultPlan;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpgradeUIState)) {
            return false;
        }
        UpgradeUIState that = (UpgradeUIState) other;
        return this.selected == that.selected;
    }

    @Override
    public final int hashCode() {
        // selected is always LONG_TERM, never null, so this cannot throw.
        return selected.hashCode();
    }

    @Override
    public final String toString() {
        return "UpgradeUIState(selected=" + this.selected + ")";
    }
}
