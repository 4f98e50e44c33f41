@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.alarm.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.ActionDispatchLambda
import app.actions.ListContentLambda
import app.database.Gender
import app.baby.ui.TypeSelectorUiState
import app.baby.ui.TypeSelectorViewModel
import app.destinations.Destination
import app.navigation.NavigationActions
import app.theme.ThemeColors
import app.util.AppUtils
import C.*
import y.*

/** Composables for the destination list and its rows. */
object NavigationUi {

    /**
     * Lays out a full-screen column whose weighted box holds the destination list, followed by an
     * action button only when showAction is true.
     */
    @Suppress("RestrictedApi")
    fun showDestinations(
        beeStore: TypeSelectorViewModel, destinations: List<Any?>, showAction: Boolean,
        navController: androidx.navigation.NavHostController, composer: C.p_2?, changed: Int
    ) {
        val composer = composer as C.t_2
        composer.T(1997158727)
        val state = C.v_2.w(beeStore.uiState, TypeSelectorUiState(), null, composer, 72, 2)
        // Outer column filling the screen
        val columnModifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center)
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val columnKey = composer.P
        val columnLocals = composer.m()
        val columnMaterialized = materializeModifier(composer, columnModifier)
        val columnFactory = ComposeUiNode.Constructor
        // The same node sequence repeats for every layout below, and each layout's children follow
        // it.
        composer.V()
        if (composer.O) composer.l(columnFactory)
        else composer.e0()
        val columnUpdate = C.d_2.e(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocals)
        if (composer.O || composer.G() != columnKey)
            C.d_2.p(columnKey, composer, columnKey, columnUpdate)
        C.v_2.W(composer, ComposeUiNode.SetModifier, columnMaterialized)
        // Box taking the remaining height, holding the list
        val boxModifier = with(ColumnScopeInstance) { Modifier.weight(1.0f) }
        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxKey = composer.P
        val boxLocals = composer.m()
        val boxMaterialized = materializeModifier(composer, boxModifier)
        val boxFactory = ComposeUiNode.Constructor
        composer.V()
        if (composer.O) composer.l(boxFactory)
        else composer.e0()
        val boxUpdate = C.d_2.e(ComposeUiNode.Companion, composer, boxPolicy, composer, boxLocals)
        if (composer.O || composer.G() != boxKey)
            C.d_2.p(boxKey, composer, boxKey, boxUpdate)
        C.v_2.W(composer, ComposeUiNode.SetModifier, boxMaterialized)
        LazyColumn(Modifier.fillMaxSize(), null, null, false, null, null, null,
            false, ListContentLambda(destinations, state, navController, 4), composer, 6, 254)
        composer.p(true)
        composer.R(-1482761310)
        if (showAction) {
            NavigationActions.ActionButton(Q0.r_2(navController, 3), composer, 0)
        }
        val scope = C.d_2.c(composer, false, true)
        // The scope gets a kind-0 lambda with the same four arguments, which calls
        // showDestinations again with a fixed changed value.
        if (scope != null) scope.d = ScreenContentLambda2(beeStore, destinations, showAction, navController, changed, 0)
    }

    @Suppress("RestrictedApi")
    fun showItemRow(item: Destination, gender: Gender, onClick: ActionDispatchLambda, composer: C.p_2?, changed: Int) {
        val composer = composer as C.t_2
        composer.T(-1123624388)
        composer.R(-1300922040)
        // Rebuild the click handler only when onClick changed
        val clickChanged = ((changed and 0x380) xor 0x180) > 256 && composer.f(onClick) || (changed and 0x180) == 256
        var cached = composer.G()
        if (clickChanged || cached == C.o_2.a) {
            cached = C.A0_2(11, onClick)
            composer.b0(cached)
        }
        val onRowClick = cached as Function0<Unit>
        composer.p(false)
        val modifier = Modifier.clickable(onClick = onRowClick)
        // Clickable comes first, so the padding area also takes taps. Padding precedes height, so
        // a row is 8 + 90 + 8 = 106dp tall with 90dp for content.
        val rowModifier = modifier.wrapContentSize(Alignment.Center).fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp).height(90.dp)
        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(16.dp), Alignment.CenterVertically, composer, 54)
        val rowKey = composer.P
        val rowLocals = composer.m()
        val rowMaterialized = materializeModifier(composer, rowModifier)
        val rowFactory = ComposeUiNode.Constructor
        composer.V()
        if (composer.O) composer.l(rowFactory)
        else composer.e0()
        val rowUpdate = C.d_2.e(ComposeUiNode.Companion, composer, rowPolicy, composer, rowLocals)
        if (composer.O || composer.G() != rowKey)
            C.d_2.p(rowKey, composer, rowKey, rowUpdate)
        C.v_2.W(composer, ComposeUiNode.SetModifier, rowMaterialized)
        composer.R(481521541)
        composer.R(481519938)
        val iconRes = item.iconRes()
        val vector = ImageVector.vectorResource(iconRes, composer, 8)
        composer.p(false)
        y.c2_2.b(vector, "Some icon", Modifier.size(34.dp), (composer.k(y.j0_2.a) as y.h0_2).a, composer, 432, 0)
        composer.p(false)
        // Column with title and optional description
        val columnModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
        val columnPolicy = columnMeasurePolicy(Arrangement.Center, Alignment.Start, composer, 6)
        val columnKey = composer.P
        val columnLocals = composer.m()
        val columnMaterialized = materializeModifier(composer, columnModifier)
        val columnFactory = ComposeUiNode.Constructor
        composer.V()
        if (composer.O) composer.l(columnFactory)
        else composer.e0()
        val columnUpdate = C.d_2.e(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocals)
        if (composer.O || composer.G() != columnKey)
            C.d_2.p(columnKey, composer, columnKey, columnUpdate)
        C.v_2.W(composer, ComposeUiNode.SetModifier, columnMaterialized)
        val title = stringResource(item.title, composer, 0)
        val typographyLocal = y.t5_2.a
        val titleStyle = (composer.k(typographyLocal) as y.s5_2).g
        val titleModifier = Modifier.padding(bottom = 4.dp)
        app.scope.F4_2.b(title, titleModifier, 0L, 0L, null, 0L, null, 0L, TextOverflow.Ellipsis, false, 2, 0, null, titleStyle, composer, 48, 3120, 55292)
        composer.R(1673624286)
        // descriptionRes() is called twice, and the !! below relies on it returning non-null
        // again. A row without a description shows only the title, centred by Arrangement.Center.
        if (item.descriptionRes() != null) {
            val descriptionRes = item.descriptionRes()!!
            // Only the description goes through the gender variants, and the title is shown as
            // stored.
            val description = AppUtils.applyGenderVariants(stringResource(descriptionRes, composer, 0), gender)
            val color = ThemeColors.secondaryText(composer)
            val descriptionStyle = (composer.k(typographyLocal) as y.s5_2).k
            app.scope.F4_2.b(description, null, color, 0L, null, 0L, null, 0L, TextOverflow.Ellipsis, false, 2, 0, null, descriptionStyle, composer, 0, 3120, 55290)
        }
        composer.p(false)
        composer.p(true)
        // Against the text column's weight 1f, the free width splits 1 : 0.15, about 87% and 13%.
        // With fill false, the trailing content may take less than its share.
        EntryRenderer.TrailingContent(with(RowScopeInstance) { Modifier.weight(0.15f, false) }, composer, 0)
        composer.p(true)
        val scope = composer.r()
        if (scope != null) scope.d = K.a_2(item, gender, onClick, changed, 2)
    }
}
