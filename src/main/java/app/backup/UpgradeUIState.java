package app.backup;

import app.upgrade.PlanType;

public final class UpgradeUIState {
    public final PlanType selected;

    /**
     * Starts with LONG_TERM selected.
     */
    public UpgradeUIState() {
        PlanType defaultPlan = PlanType.LONG_TERM;
        this.selected = defaultPlan;
    }

    /** The state with the plan the user picked on the upgrade screen. */
    public UpgradeUIState(PlanType selected) {
        this.selected = selected;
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
        // selected is never null (LONG_TERM or a picked plan), so this cannot throw.
        return selected.hashCode();
    }

    @Override
    public final String toString() {
        return "UpgradeUIState(selected=" + this.selected + ")";
    }
}
