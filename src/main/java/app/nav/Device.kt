package app.nav

import app.baby.records.Milestone

/** What a milestone row hands its milestone to (DispatchLambda's case 4), as app.baby.ui2.MilestoneClick hands its row state. */
typealias Device = (Milestone) -> Unit
