package app.alarm.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import C.*

fun DateField(
    type: SymptomWithDevice?,
    date: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    composer: C.p_2,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer as C.t_2
    composerImpl.T(-943298740)
    // bit 0 of the defaults mask requests the default field type
    val fieldType = if ((defaults and 1) != 0) SymptomWithDevice.Button else type
    val actions = KeyboardActions.Default
    val options = KeyboardOptions.Default
    composerImpl.R(-415965589)
    composerImpl.p(false)
    // The SHORT localized style follows the device locale, so the text changes with it.
    val formattedDate = androidx.compose.foundation.layout.a_2.z(
        DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).format(date),
        "",
    )

    // This is midnight of date in the system default zone, in epoch milliseconds. In UTC,
    // 1970-01-02 gives 86_400_000. A zone change shifts the value for the same date.
    val initialMillis: Long? = date
        .atStartOfDay()
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()
    val pickerDimension = app.scope.C1_2.a_3
    val yearRange = app.scope.E0_2.b
    val selectableDates = app.scope.E0_2.d
    val locale = app.scope.A3_2.a(composerImpl)
    val inputs = arrayOf<Any>()
    val saver = m6.c_2.M(y.l0_2.t_3, q4.j_2(12, selectableDates, locale))
    // initialMillis is checked twice because it is passed twice to DatePickerStateInit. Any
    // changed input, or C.o_2.a from G(), rebuilds the initializer.
    val pickerInputsChanged = composerImpl.f(initialMillis) or composerImpl.f(initialMillis) or
        composerImpl.h(yearRange) or composerImpl.d(0) or composerImpl.f(selectableDates) or
        composerImpl.h(locale)
    var pickerInit = composerImpl.G()
    val empty = C.o_2.a
    if (pickerInputsChanged || pickerInit === empty) {
        pickerInit = DatePickerStateInit(initialMillis, initialMillis, yearRange, selectableDates, locale, 1)
        composerImpl.b0(pickerInit)
    }
    val datePicker = m6.k_2.a0(inputs, saver, pickerInit as () -> Any?, composerImpl, 0, 4) as app.scope.D1_2
    // This is written on every call, not only when the picker is first built.
    datePicker.c.value = selectableDates

    // The dialog below is emitted only while this state holds true. It starts from FALSE_STATE.
    val showDialog = m6.k_2.a0(arrayOf<Any>(), null, ConstantStateProvider.FALSE_STATE, composerImpl, 3080, 6) as C.q0_2
    composerImpl.R(-415950526)
    if (showDialog.value as Boolean) {
        composerImpl.R(-415948790)
        val dialogChanged = composerImpl.f(showDialog)
        var dismiss = composerImpl.G()
        // Each remembered callback is keyed only on showDialog. It is rebuilt just when that
        // object changes.
        if (dialogChanged || dismiss === empty) {
            dismiss = R0.D_2(showDialog, 1)
            composerImpl.b0(dismiss)
        }
        val onDismissed = dismiss as () -> Unit
        composerImpl.p(false)
        app.scope.J0_2.a(
            onDismissed,
            K.e_2.d(459179641, composerImpl, A.d_2(datePicker, onDateSelected, showDialog, 3)),
            null,
            K.e_2.d(-1621404037, composerImpl, DismissButtonContent(showDialog, 0)),
            null,
            0.0f,
            null,
            null,
            K.e_2.d(-873841136, composerImpl, DatePickerContent(0, datePicker)),
            composerImpl,
            100666416,
        )
    }
    composerImpl.p(false)

    // Only TextField takes this branch. Button, any other value and a null type with bit 0 clear
    // all render the button.
    if (fieldType === SymptomWithDevice.TextField) {
        composerImpl.R(-8646847)
        composerImpl.R(-415899895)
        val dialogChanged = composerImpl.f(showDialog)
        var open = composerImpl.G()
        if (dialogChanged || open === empty) {
            open = R0.D_2(showDialog, 3)
            composerImpl.b0(open)
        }
        val onClick = open as () -> Unit
        composerImpl.p(false)
        val modifier = Modifier.clickable(onClick = onClick)
        y.p3_2.b(
            formattedDate,
            DateFieldSlots.onValueChange,
            modifier,
            false,
            null,
            null,
            null,
            K.e_2.d(-2086029051, composerImpl, IconContent(2)),
            false,
            null,
            options,
            actions,
            true,
            0,
            0,
            null,
            null,
            composerImpl,
            3120,
            12583296,
            8146928,
        )
        composerImpl.p(false)
    } else {
        composerImpl.R(-7941132)
        composerImpl.R(-415895831)
        val dialogChanged = composerImpl.f(showDialog)
        var open = composerImpl.G()
        if (dialogChanged || open === empty) {
            open = R0.D_2(showDialog, 4)
            composerImpl.b0(open)
        }
        val onClick = open as () -> Unit
        composerImpl.p(false)
        app.scope.S_2.c(
            onClick,
            Modifier,
            false,
            null,
            null,
            null,
            K.e_2.d(614207012, composerImpl, ButtonLabel(formattedDate, 0)),
            composerImpl,
            805306416,
            508,
        )
        composerImpl.p(false)
    }

    // When r() returns null, no restart lambda is stored. The lambda gets the resolved fieldType
    // together with defaults, so bit 0 applies again on restart.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = DateFieldRestart(fieldType, date, onDateSelected, actions, options, changed, defaults)
    }
}
