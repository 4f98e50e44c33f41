/*
 * Shared drawer sizes and a spring spec, plus a composable helper that remembers a saveable
 * DrawerState. minHeight is 56 dp and maxWidth is 400 dp. springSpec is built from 256, null and
 * 6, and DrawerState reads it when building its drag state.
 */
package app.animation2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.unit.Dp;
import app.util.AppUtils;
import kotlin.jvm.functions.Function0;

public abstract class DrawerDefaults {

    public static final float minHeight;
    public static final float maxWidth;
    public static final r.I0_2 springSpec;

    static {
        int i = 56;
        Dp.constructor_impl(i);
        minHeight = Dp.constructor_impl(i);
        maxWidth = Dp.constructor_impl(400);
        springSpec = new r.I0_2(256, null, 6);
    }

    public static final DrawerState rememberDrawerState(Composer composer) {
        DrawerStateSaver drawerStateSaver = DrawerStateSaver.DEFAULT;
        Object[] objArr = new Object[0];
        DrawerStateKeys drawerStateKeys = DrawerStateKeys.INITIAL;
        DrawerStateSaver drawerStateSaver2 = new DrawerStateSaver(1, 3);
        z1.p_2 saverFactory = L.n_2.a;
        z1.p_2 saverFactory2 = new z1.p_2(drawerStateKeys, drawerStateSaver2);
        ComposerImpl composerImpl = (ComposerImpl) composer;
        boolean zChanged = composerImpl.changed(drawerStateSaver);
        Object objRememberedValue = composerImpl.rememberedValue();
        // The factory is rebuilt only when the saver check reports a change or the remembered slot
        // equals C.o_2.a. The changed, rememberedValue and updateRememberedValue calls must run in
        // this order on every composition to stay aligned with the composer's slots.
        if (zChanged || objRememberedValue == C.o_2.a) {
            objRememberedValue = new StateInitializer(0, 11);
            composerImpl.updateRememberedValue(objRememberedValue);
        }
        // The result is cast, so whatever the factory or saver produces must be a DrawerState.
        return (DrawerState) AppUtils.rememberSavedState(objArr, saverFactory2, (Function0) objRememberedValue, composerImpl, 0, 4);
    }

}
