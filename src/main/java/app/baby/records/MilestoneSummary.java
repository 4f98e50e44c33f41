/*
 * Holds counts of completed, early, in-range and late milestones against a total, plus the early
 * and late milestone lists, as a value whose equality covers all seven fields.
 */
package app.baby.records;

import java.util.ArrayList;

public final class MilestoneSummary {
    public final int completed;
    public final int early;
    public final ArrayList earlyMilestones;
    public final int inRange;
    public final int late;
    public final ArrayList lateMilestones;
    public final int total;

    /**
     * Arguments are stored as given, and the two lists are kept by reference. A caller that later
     * changes those lists also changes this summary's equals and hashCode.
     */
    public MilestoneSummary(int completed, int early, int inRange, int late, int total, ArrayList earlyMilestones, ArrayList lateMilestones) {
        super();
        this.completed = completed;
        this.early = early;
        this.inRange = inRange;
        this.late = late;
        this.total = total;
        this.earlyMilestones = earlyMilestones;
        this.lateMilestones = lateMilestones;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MilestoneSummary)) {
            return false;
        }
        MilestoneSummary summary = (MilestoneSummary) other;
        // The lists compare with ArrayList.equals, element by element in order.
        return this.completed == summary.completed && this.early == summary.early && this.inRange == summary.inRange
                && this.late == summary.late && this.total == summary.total
                && this.earlyMilestones.equals(summary.earlyMilestones) && this.lateMilestones.equals(summary.lateMilestones);
    }

    @Override
    public final int hashCode() {
        // Each field is added and the running total multiplied by 31, in field order, with int
        // wrap-around on large values. With completed=1, total=1, the other counts 0 and both
        // lists empty (hash 1), the result is 887504674.
        int hashCode = Integer.hashCode(this.completed) * 31;
        hashCode = (hashCode + Integer.hashCode(this.early)) * 31;
        hashCode = (hashCode + Integer.hashCode(this.inRange)) * 31;
        hashCode = (hashCode + Integer.hashCode(this.late)) * 31;
        hashCode = (hashCode + Integer.hashCode(this.total)) * 31;
        hashCode = (this.earlyMilestones.hashCode() + hashCode) * 31;
        return this.lateMilestones.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        // The label reads DevelopmentalMilestoneSummary rather than the class name.
        return "DevelopmentalMilestoneSummary(completed=" + this.completed + ", early=" + this.early + ", inRange=" + this.inRange
                + ", late=" + this.late + ", total=" + this.total + ", earlyMilestones=" + this.earlyMilestones
                + ", lateMilestones=" + this.lateMilestones + ")";
    }
}
