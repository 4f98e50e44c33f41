/*
 * Shows a terms and onboarding flow whose screen is chosen by the `mode` ordinal of the view
 * model's `termsState`: a splash screen, a loading screen, or the disclaimer form. `TermsNavHost`
 * collects `termsState` and picks the screen. `TermsContent` collects both `childState` and
 * `termsState` and lays out a header, the child profile rows, an agreement toggle and an accept
 * button. Clicks and edits go out through action objects built with the view model and an integer.
 * New state comes back only through the view model's flows, and the screen redraws from those
 * flows. `AgreementCheckbox` stores no checked state of its own, so the toggle changes only when
 * `termsState.didAcceptDisclaimer` changes.
 */
package app.style

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.action.OnAddRecord
import app.alarm.ui.FormSections.dateRow
import app.alarm.ui.FormSections.genderRow
import app.alarm.ui.FormSections.nameField
import app.alarm.ui.FormSections.photoRow
import app.viewmodel.AppViewModel
import app.theme.SlateGray
import app.theme.secondaryTextColor
import app.ui.detail.NavigateRouteAction
import unnamed.LoadingScreen

// ── Terms Content ─────────────────────────────────────

@androidx.compose.runtime.Composable

fun TermsContent(
    navController: androidx.navigation.NavController,
    viewModel: AppViewModel
) {
    
    // This stays a `State` holder instead of a delegated value because `OnAddRecord` below takes
    // the holder itself, not the value read during this composition; the form rows read `.value`
    // directly.
    val childState = viewModel.childState.collectAsState()
    // Delegated, so any change to `didAcceptDisclaimer` recomposes this function and updates both
    // the checkbox icon and the accept button's enabled flag together.
    val termsState by viewModel.termsState.collectAsState()
    // `stringResource` can only be called from a composable, so the title is resolved here and
    // handed to `OnAddRecord` as a plain string; a click handler could not call it.
    val title = stringResource(R.string.form_terms_title)
    
    // The two children are weighted 1 and 2.5, so they split this column's height about 29% to 71%
    // (1/3.5 and 2.5/3.5), whatever the parent gives.
    androidx.compose.foundation.layout.Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ── Disclaimer header ───────────────────────────────────────
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxHeight()
                .statusBarsPadding()
                .padding(horizontal = 16.dp)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The heading sits 12dp above the logo and is centered with it in the top weighted
            // area.
            Text(
                text = stringResource(R.string.terms_disclaimer_header),
                modifier = Modifier.padding(bottom = 12.dp),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            // `size(90.dp)` already makes the box square, and `aspectRatio(1f)` keeps it square.
            // `ContentScale.Fit` scales the drawable into the box without cropping, and the tint
            // recolors it to the primary color.
            androidx.compose.foundation.Image(
                painter = painterResource(R.drawable.ic_app_tree),
                contentDescription = stringResource(R.string.content_description_logo),
                modifier = Modifier
                    .size(90.dp)
                    .aspectRatio(1f),
                contentScale = androidx.compose.ui.layout.ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }

        // ── Form fields ────────────────────────────────────────────────────
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .padding(16.dp)
                .weight(2.5f),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each form row gets its own `DisclaimerActions` built from the same view model and a
            // different integer; the integer is the only thing that sets the four row actions
            // apart.
            nameField(
                childState.value.name,
                DisclaimerActions(viewModel, 0)
            )
            // The date row is drawn only when `birthday` is non-null. With a null birthday the row
            // is left out entirely, so no space is reserved and the rows below move up by one 16dp
            // gap.
            childState.value.birthday?.let { birthday ->
                dateRow(
                    birthday,
                    DisclaimerActions(viewModel, 1)
                )
            }
            genderRow(
                childState.value.gender,
                DisclaimerActions(viewModel, 2)
            )
            photoRow(
                childState.value.photo,
                DisclaimerActions(viewModel, 3)
            )
            // This weighted spacer takes the form column's leftover height, which pushes the
            // checkbox, accept button and reminder row to the bottom.
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.weight(1f)
            )
            // The checkbox shows `didAcceptDisclaimer` and reports toggles through the action
            // built with 4. Its link text navigates with the route action built with 11.
            AgreementCheckbox(
                checked = termsState.didAcceptDisclaimer,
                onCheckedChange = DisclaimerActions(viewModel, 4),
                navigateRouteAction = NavigateRouteAction(navController, 11)
            )
            // The button is enabled only while `didAcceptDisclaimer` is true. A disabled Material
            // button ignores clicks, so `OnAddRecord` can run only after acceptance shows in the
            // collected state.
            Button(
                onClick = OnAddRecord(viewModel, title, childState, 13),
                modifier = Modifier.fillMaxWidth(),
                enabled = termsState.didAcceptDisclaimer
            ) {
                Text(text = stringResource(R.string.action_accept))
            }
            // The icon and the reminder text are centered as a group with 4dp between them. The
            // bottom padding keeps the row clear of the form's lower edge.
            androidx.compose.foundation.layout.Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(
                    4.dp,
                    Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_save),
                    stringResource(R.string.image_description),
                    Modifier.size(32.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = stringResource(id = R.string.terms_reminder),
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

// ── Splash Background ──────────────────────────────────────

@androidx.compose.runtime.Composable

fun SplashBackground(
    viewModelAction: ViewModelAction,
    navigateRouteAction: NavigateRouteAction
) {
    // The column gives the hero box weight 1 and leaves the buttons below at their natural height,
    // so the hero takes whatever height the buttons do not use.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The four `RoundedCornerShape` values are topStart, topEnd, bottomEnd and
            // bottomStart, so only the bottom corners are rounded by 24dp. The gradient runs
            // straight down from y = 0 to y = 1000 pixels, not dp. On a hero taller than 1000px
            // the lower part is filled with the end color, because the default tile mode clamps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(RoundedCornerShape(
                        0.dp,
                        0.dp,
                        24.dp,
                        24.dp
                    ))
                    .background(
                        brush = Brush.linearGradient(
                            listOf(
                                MaterialTheme.colorScheme.background,
                                SlateGray.copy(alpha = 0.1f)
                            ),
                            start = Offset(0.0f, 0.0f),
                            end = Offset(0.0f, 1000.0f)
                        )
                    )
            ) {
                // `systemBarsPadding` comes after the 16dp padding, so the system bar insets add
                // to the 16dp and the hero content stays clear of the status and navigation bars.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .systemBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text = stringResource(R.string.splash_hero_headline),
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = SlateGray.copy(alpha = 0.7f)
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_splash_logo),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier.width(260.dp),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                    }

                    // The two 140dp illustrations share the width evenly. `SpaceEvenly` puts equal
                    // gaps at both ends and between them.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.phone_cry),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier.size(140.dp),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                        Image(
                            painter = painterResource(R.drawable.phone_app),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier.size(140.dp),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                    }
                    // This spacer and the matching one below have equal weight, so they split the
                    // leftover height in half and center the title block between the illustrations
                    // and the icon row.
                    Spacer(modifier = Modifier.weight(1f))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The headline is centered, so longer translations wrap into centered
                        // lines instead of lines aligned to the start.
                        Text(
                            text = stringResource(R.string.splash_hero_title),
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = MaterialTheme.typography.headlineMedium,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            text = stringResource(R.string.splash_hero_subtitle),
                            color = secondaryTextColor(),
                            style = MaterialTheme.typography.titleMedium,
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The five 36dp icons are drawn at 60% opacity. `alpha` fades the whole
                        // image, including its tint.
                        Image(
                            painter = painterResource(R.drawable.ic_feeding_form),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier
                                .size(36.dp)
                                .alpha(0.6f),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_diaper_form),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier
                                .size(36.dp)
                                .alpha(0.6f),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_medication_form),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier
                                .size(36.dp)
                                .alpha(0.6f),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_symptom_form),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier
                                .size(36.dp)
                                .alpha(0.6f),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_growth_form),
                            contentDescription = stringResource(R.string.image_description),
                            modifier = Modifier
                                .size(36.dp)
                                .alpha(0.6f),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                    }
                }
            }
            // `viewModelAction` is passed straight in as `onClick`, so `ViewModelAction` has to be
            // usable as a `() -> Unit`. The 28dp top padding separates the button from the rounded
            // hero.
            Button(
                onClick = viewModelAction,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 28.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
            ) {
                Text(text = stringResource(R.string.action_get_started))
            }
            // This is the second way forward from the splash screen: a labelled divider and an
            // outlined button that navigates instead of calling the view model.
            ContinueButtonBar(navigateRouteAction)
        }
    }
}

/**
 * Draws a divider, label, divider row above a full-width outlined button. The button calls the
 * given navigation action and does nothing else.
 */
@androidx.compose.runtime.Composable

fun ContinueButtonBar(navigateRouteAction: NavigateRouteAction) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The two dividers have equal weight, so they share the width left after the label and
            // the two 12dp gaps equally, which keeps the label centered.
            HorizontalDivider(
                modifier = Modifier.weight(1f)
            )
            Text(
                text = stringResource(R.string.label_or_continue_with),
                color = secondaryTextColor()
            )
            HorizontalDivider(
                modifier = Modifier.weight(1f)
            )
        }
        // This wraps `navigateRouteAction` in a lambda, while `AgreementCheckbox` passes the same
        // type straight to `clickable`; both call it with no arguments.
        OutlinedButton(
            onClick = { navigateRouteAction() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp)
        ) {
            Text(text = stringResource(R.string.action_continue))
        }
    }
}

// ── Agreement Checkbox ────────────────────────────────────

@androidx.compose.runtime.Composable

fun AgreementCheckbox(
    checked: Boolean,
    onCheckedChange: DisclaimerActions,
    navigateRouteAction: NavigateRouteAction
) {
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start)
    ) {
        // A tap passes the negated current value, so the callback always gets the value the caller
        // should store. The icon changes only after the caller recomposes this function with the
        // new `checked`.
        IconButton(
            onClick = { onCheckedChange(!checked) },
            modifier = Modifier.size(40.dp)
        ) {
            // The description is null, so screen readers get no spoken label from the icon; the
            // text next to it is the only visible label.
            Icon(
                imageVector = if (checked) Icons.Filled.CheckCircle else Icons.Outlined.CheckCircle,
                contentDescription = null
            )
        }
        Text(
            text = "I agree to the",
            modifier = Modifier.padding(start = 6.dp),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onBackground)
        // `indication = null` turns off the ripple on the link text. `remember` keeps one
        // interaction source across recompositions instead of creating a new one each time.
        Text(
            text = "Terms of Use and Privacy Policy",
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = navigateRouteAction
            ),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.primary)
    }
}

// ── Terms Screen ──────────────────────────────────────────────────────────────────

@androidx.compose.runtime.Composable

fun TermsNavHost(
    navController: androidx.navigation.NavController,
    viewModel: AppViewModel
) {
    // Delegated collection recomposes this host each time `termsState` emits, so a change of mode
    // swaps the screen on the next frame.
    val status by viewModel.termsState.collectAsState()

    // Steps in declaration order: intro, pending, form
    when (status.mode.ordinal) {
        // The branch is chosen by ordinal, not by enum constant, so reordering or inserting
        // constants in the mode type changes which screen appears. Ordinal 0 gives the splash
        // screen, with a view model action built with 0 and a route built with 12.
        0 -> SplashBackground(
            ViewModelAction(viewModel, 0),
            NavigateRouteAction(navController, 12)
        )
        // The loading screen gets its own view model action, built with 1, and nothing from the
        // navigation controller.
        1 -> LoadingScreen(ViewModelAction(viewModel, 1))
        else -> {
            // Every ordinal of 2 or more falls into this branch, so any mode added after the first
            // two also shows the form.
            TermsContent(navController, viewModel)
        }
    }
}
