package app.ui.home

// Case 0 of ActionLambda, moved out as it stood; not built. It calls BabyViewModel's
// onPrimaryAction, which stands nowhere, and nothing built constructs ActionLambda with it (the pin
// alert, CardItemRenderer kind 3, runs its last case; the expired membership's card, case 1).

            0 -> {
                this.viewModel.onPrimaryAction()
            }
