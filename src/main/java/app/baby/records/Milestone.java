/*
 * Models one milestone read from a ValueReader and keeps three static lists that the lookups
 * search, each empty until other code assigns it. findByAgeGroup matches this milestone's
 * ageGroupId against the ageGroups list, and findMilestoneById scans milestones by id. Both return
 * the first match and throw NoSuchElementException when nothing matches.
 */
package app.baby.records;

import app.plist.ValueReader;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public final class Milestone {
    public static List<RangedMilestone> ageGroups;
    public static List<SimpleMilestone> groups;
    public static List<Milestone> milestones;
    public final int ageGroupId;
    public final int groupId;
    public final int id;
    public final String title;

    /**
     * Each of the three ints defaults to -1 when its key is missing, and the title defaults to
     * "N/A".
     */
    public Milestone(ValueReader jsonObject) {
        String str;
        Integer valueInt2;
        Integer valueInt = jsonObject.getInteger("id");
        int cId = valueInt != null ? valueInt.intValue() : -1;
        String string = jsonObject.getString("title");
        if (string == null) {
            str = "N/A";
        } else {
            str = string;
        }
        int AgeGroupId = -1;
        Integer valueInt1 = jsonObject.getInteger("age-group-id");
        if (valueInt1 != null) {
            AgeGroupId = valueInt1.intValue();
        }
        int GroupId = -1;
        valueInt2 = jsonObject.getInteger("group-id");
        if (valueInt2 != null) {
            GroupId = valueInt2.intValue();
        }
        this.id = cId;
        this.title = str;
        this.ageGroupId = AgeGroupId;
        this.groupId = GroupId;
    }

    /**
     * A milestone built without age-group-id has ageGroupId -1, so this throws unless some age
     * group reports id -1. While ageGroups is still the empty list, it always throws.
     */
    public final RangedMilestone findByAgeGroup() {
        Iterable<RangedMilestone> iterator = ageGroups;
        int AgeGroupId = this.ageGroupId;
        for (RangedMilestone i : iterator) {
            if (i.getId() == AgeGroupId) {
                return i;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /** The milestone with this id; throws NoSuchElementException when none has it. */
    public static Milestone findMilestoneById(int id) {
        for (Milestone milestone : milestones) {
            if (milestone.id == id) {
                return milestone;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    static {
        milestones = Collections.emptyList();
        ageGroups = Collections.emptyList();
        groups = Collections.emptyList();
    }
}
