/*
 * An immutable pair of a MutatePriority and a Job, both fixed at construction.
 */
package app.animation2;

import androidx.compose.foundation.MutatePriority;
import kotlinx.coroutines.Job;

public final class ScrollRequest {

    public final MutatePriority priority;
    public final Job block;

    public ScrollRequest(MutatePriority mutatePriority, Job job) {
        this.priority = mutatePriority;
        this.block = job;
    }
}
