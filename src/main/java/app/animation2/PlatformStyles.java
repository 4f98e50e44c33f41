/*
 * One shared PlatformTextStyle, built with includeFontPadding set to false.
 */
package app.animation2;

import androidx.compose.ui.text.PlatformTextStyle;

public abstract class PlatformStyles {

    public static final PlatformTextStyle platformTextStyle = new PlatformTextStyle(false);

}
