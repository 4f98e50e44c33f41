package app.ui.home

// Cases 0 and 1 of ActionLambda, moved out as they stood; not built. They call BabyViewModel's
// onPrimaryAction and onSecondaryAction, which stand nowhere, and nothing built constructs
// ActionLambda with them (the pin alert, CardItemRenderer kind 3, runs its other case).

            0 -> {
                this.viewModel.onPrimaryAction()
            }
            1 -> {
                this.viewModel.onSecondaryAction()
            }
