package app.baby.ui

suspend fun setCurrentChildJob(childListViewModel: ChildListViewModel, childGuid: String) {
    // Throws NullPointerException when no child has this guid.
    val entity = childListViewModel.childDao.getChildByGuid(childGuid)!!
    entity.isCurrent = true
    childListViewModel.childDao.saveChild(entity)
}
