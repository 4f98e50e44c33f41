package app.work

import app.sync3.WorkSpec
import java.util.UUID

/**
 * The identity object of work: its ID, its [WorkSpec] and its tags.
 */
class WorkIdentity(val id: UUID, val workSpec: WorkSpec, val tags: Set<String>)
