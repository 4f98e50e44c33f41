package app.ui.datetime

import app.sleep.SleepViewModel

/*
 * The cases of RecordActionCallback (1, 2, else) and RecordFieldCallback (2, else) that the sleep
 * timer card does not construct (it runs action 0 and fields 0 and 1) and that nothing else in the
 * code starts. They call SleepViewModel members that stand nowhere; the lines were moved as they
 * stand. This file is not built.
 */
class RecordCallbackCases(val viewModel: SleepViewModel, val caseIndex: Int) {
	fun action() {
		when (caseIndex) {
			1 -> this.viewModel.refreshData()
			2 -> this.viewModel.openEditor()
			else -> this.viewModel.closeAction()
		}
	}

	fun field(value: Any?) {
		when (caseIndex) {
			2 -> this.viewModel.onActivityResult()
			else -> this.viewModel.openEditor()
		}
	}
}
