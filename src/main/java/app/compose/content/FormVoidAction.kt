/*
 * Maps an integer kind to one of the view model's three editing toggles: 0 and 3 toggle head, 1
 * and 4 toggle weight, and every other kind toggles height.
 */
package app.compose.content

import app.growth.GrowthRecordEditViewModel

class FormVoidAction(val model: GrowthRecordEditViewModel, val kind: Int) : () -> Unit {

    override fun invoke()  {
        if(kind == 0){
            model.toggleHeadEditing()
        } else if(kind == 1){
            model.toggleWeightEditing()
        } else if(kind == 2){
            model.toggleHeightEditing()
        } else if(kind == 3){
            model.toggleHeadEditing()
        } else if(kind == 4){
            model.toggleWeightEditing()
        } else {
            model.toggleHeightEditing()
        }
    }
}
