package app.baby.ui

suspend fun setCurrentChildJob(childListViewModel: ChildListViewModel, childGuid: String) {
    // Throws NullPointerException when no child has this guid.
    val entity = childListViewModel.childDao.getChildByGuid(childGuid)!!
    // Only one child is current: the one that was current before stops being so.
    childListViewModel.childDao.currentChild?.takeIf { it.guid != childGuid }?.let {
        it.isCurrent = false
        childListViewModel.childDao.saveChild(it)
    }
    entity.isCurrent = true
    childListViewModel.childDao.saveChild(entity)
}
