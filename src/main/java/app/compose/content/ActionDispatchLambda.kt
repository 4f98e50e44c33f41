/*
 * Holds many small one-argument callbacks in one function class: invoke runs the body chosen by
 * selector, acting on the captured target. Some bodies refresh a view model when an Intent result
 * arrives. Others pass a typed value on to another callback, or swap a view model's state
 * atomically in a compareAndSet retry loop. The rest build toString pieces for collections and
 * maps, convert a clamped Oklab color, or set graphics-layer and semantics properties. The
 * selector must match the types of target and argument, or a cast throws.
 */
package app.compose.content

import C.o0
import C.u0_2
import agenda.HealthTrackerHistoryUiState
import agenda.HealthTrackerViewModel2
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.IntSize
import app.backup.AppMembersViewModel
import app.baby.activity.ActivityDayViewModel
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.baby.feeding.FoodReaction
import app.baby.feeding.StoolTexture
import app.baby.ui.ChartPeriod
import app.feedingdetail.FeedingDetailEditViewModel
import app.filter.ChartMode
import app.filter.SummaryViewModel
import app.growth.GrowthViewModel
import app.immunization.ImmunizationTrackerViewModel
import app.intent.MoodRecentViewModel
import app.settings.backup.ActivityResultHandler
import app.ui.MultiLambda
import app.ui.detail.FormStateUpdater
import app.ui2.EditorCallbacks
import app.ui2.FormEventHandler
import app.ui2.FormFieldUpdateLambda
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import p5.k_2
import r.d_2
import r.l_2
import r.o_2
import r.r_2
import app.animation2.G_2
import app.animation2.H_2
import feeding.FeedingTrackerHistoryUIState
import feeding.FeedingTrackerViewModel
import app.scroll.m_2
import app.scope.L2_2
import app.scope.d0_2
import app.scope.g0_2

// One-argument lambda bodies sharing a class: [selector] picks the body, [target] is the captured value.
class ActionDispatchLambda(@JvmField val selector: Int, @JvmField val target: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

	override operator fun invoke(p0: Any?): Any? {
		return when (selector) {
			0 -> {
				// The Intent is only cast, never read; its arrival alone triggers the refresh.
				p0 as Intent?
				val viewModel = target as GrowthViewModel
				viewModel.refresh()
				Unit
			}
			1 -> {
				val dispatchRunnable = target as ActionDispatchLambda
				// Unboxes the number so the nested dispatcher gets an Int, which its own selector
				// then routes.
				dispatchRunnable.invoke((p0 as Number).toInt())
				Unit
			}
			2 -> {
				val index = (p0 as Number).toInt()
				val viewModel = target as HealthTrackerViewModel2
				// If another writer changes uiState between the read and compareAndSet, the loop
				// reads again until the swap succeeds. Index 0 sets grouping to true; any other
				// index sets it to false.
				while (true) {
					val state = viewModel.uiState
					val value = state.value
					val isGrouping = index == 0
					if (!(state.compareAndSet(value, HealthTrackerHistoryUiState(isGrouping)))) {continue}
					break
				}
				Unit
			}
			3 -> {
				val handler = target as FormEventHandler
				handler.invoke(p0 as String)
				Unit
			}
			4 -> {
				val callbacks = target as EditorCallbacks
				callbacks.invoke(p0 as Bitmap)
				Unit
			}
			5 -> {
				val updater = target as FormFieldUpdateLambda
				updater.invoke(p0 as String)
				Unit
			}
			6 -> {
				p0 as Intent?
				val viewModel = target as ImmunizationTrackerViewModel
				viewModel.refresh()
				Unit
			}
			7 -> {
				val str = p0 as String
				val viewModel = target as AppMembersViewModel
				while (true) {
					val state = viewModel.uiState
					val value = state.value
					// Copying keeps every field of the current state and replaces only input.
					if (!(state.compareAndSet(value, value.copy(input = str)))) {continue}
					break
				}
				Unit
			}
			8 -> {
				val handler = target as ActivityResultHandler
				handler.invoke(p0 as String)
				Unit
			}
			9 -> {
				// Reads the item, the content type is always null
				val items = target as Array<*>
				// An index outside the array throws before null is returned.
				items[(p0 as Number).toInt()]
				null
			}
			10 -> {
				val index = (p0 as Number).toInt()
				val dispatchLambda = target as SummaryViewModel
				val state = dispatchLambda.uiState
				// chartModes[index] throws when the index is outside the list.
				val chartView = state.value.chartModes[index]
				// Overview modes get DAY only while dataSource is still null; assigning dataSource
				// here stops later selections from forcing DAY again.
				if ((chartView == ChartMode.OVERVIEW || chartView == ChartMode.SLEEP_OVERVIEW) && dispatchLambda.dataSource == null) {
					dispatchLambda.dataSource = ChartPeriod.DAY
					dispatchLambda.setPeriod(ChartPeriod.DAY)
				} else {
					// Default period of each chart mode, by ordinal
					val resolveChartMode = when (chartView.ordinal) {
						0, 1, 2, 3 -> ChartPeriod.LASTWEEK
						4, 5 -> ChartPeriod.DAY
						6 -> ChartPeriod.TWENTYFOURHOURS
						7 -> ChartPeriod.LASTWEEK
						else -> throw NoWhenBranchMatchedException()
					}
					// The default applies only when the current period differs from it and is not
					// among this mode's periods. For example, on DAY, choosing an ordinal-6 mode
					// whose periods lack DAY switches to TWENTYFOURHOURS.
					if (resolveChartMode != dispatchLambda.period && !chartView.periods().contains(dispatchLambda.period)) {
						dispatchLambda.setPeriod(when (chartView.ordinal) {
							0, 1, 2, 3 -> ChartPeriod.LASTWEEK
							4, 5 -> ChartPeriod.DAY
							6 -> ChartPeriod.TWENTYFOURHOURS
							7 -> ChartPeriod.LASTWEEK
							else -> throw NoWhenBranchMatchedException()
						})
					}
				}
				while (true) {
					val value = state.value
					// indexOf gives -1 if the period is still not among the mode's periods.
					if (!(state.compareAndSet(value, value.copy(selectedMode = chartView, selectedPeriodIndex = chartView.periods().indexOf(dispatchLambda.period))))) { continue }
					break
				}
				// These four calls run only after the state holds the new mode and period.
				dispatchLambda.updateDateInterval()
				dispatchLambda.reload()
				dispatchLambda.refreshContent()
				dispatchLambda.refreshChart()
				Unit
			}
			11 -> {
				p0 as Intent?
				val viewModel = target as ActivityDayViewModel
				viewModel.refresh()
				Unit
			}
			12 -> {
				// An element that is the owner itself prints as (this) rather than recursing; a
				// null element prints as null.
				if (p0 === target) "(this)" else p0.toString()
			}
			13 -> {
				if (p0 === target) "(this)" else p0.toString()
			}
			14 -> {
				val updater = target as FormStateUpdater
				updater.invoke(p0 as DiaperRash)
				Unit
			}
			15 -> {
				val updater = target as FormStateUpdater
				updater.invoke(p0 as StoolTexture)
				Unit
			}
			16 -> {
				val handler = target as MultiLambda
				handler.invoke(p0 as DiaperType)
				Unit
			}
			17 -> {
				val amount = p0 as String
				val state = (target as FeedingDetailEditViewModel).uiState
				while (true) {
					val value = state.value
					// Only amount is replaced; the loop retries on a concurrent change.
					if (!state.compareAndSet(value, value.copy(amount = amount))) {continue}
					break
				}
				Unit
			}
			18 -> {
				val index = (p0 as Number).toInt()
				val dispatchLambda = target as FeedingTrackerViewModel
				while (true) {
					val state = dispatchLambda.reactionState
					val feedingTrackerHistoryUIState = state.value
					// values()[index] throws for an index outside the enum entries; the new state
					// carries only the reaction.
					val reaction = FoodReaction.values()[index]
					if (!state.compareAndSet(feedingTrackerHistoryUIState, FeedingTrackerHistoryUIState(reaction))) {
						continue
					}
					break
				}
				Unit
			}
			19 -> {
				// Oklab components: b = L, c = a, d = b, a = alpha
				val color = p0 as r_2
				// Components are clamped before the Color is built, so an L of 1.2 becomes 1.0 and
				// an a of -0.7 becomes -0.5.
				val l = color.b.coerceIn(0.0f, 1.0f)
				val a = color.c.coerceIn(-0.5f, 0.5f)
				val b = color.d.coerceIn(-0.5f, 0.5f)
				val alpha = color.a.coerceIn(0.0f, 1.0f)
				val c = Color(l, a, b, alpha, ColorSpaces.Oklab)
				// The converted Color is the value this branch returns.
				c.convert(target as ColorSpace)
			}
			20 -> {
				p0 as Intent?
				val viewModel = target as MoodRecentViewModel
				viewModel.refresh()
				Unit
			}
			21 -> {
				if (p0 === target) "(this Collection)" else p0.toString()
			}
			22 -> {
				val entry = p0 as Map.Entry<*, *>
				// Key and value are checked separately, so an entry whose value is the map itself
				// renders as key=(this Map).
				val k = if (entry.key === target) "(this Map)" else entry.key.toString()
				val v = if (entry.value === target) "(this Map)" else entry.value.toString()
				"$k=$v"
			}
			23 -> {
				p0 as l_2
				val source = p0.e
				val change = (p0.f as o_2).a
				@Suppress("UNCHECKED_CAST")
				(target as (Any?, Any?) -> Any?).invoke(source.value, change)
				Unit
			}
			24 -> {
				(p0 as Number).toFloat()
				// The float argument is discarded; the result depends only on target.
				with(H_2.a(target as H_2)) { G_2.a.toPx() }
			}
			25 -> {
				val graphicsLayerBlock = p0 as GraphicsLayerScope
				val state = target as m_2
				val d = state.e.f()
				// With d of 300 and a layer height of 120, the layer moves down by 180.
				val translationY = d - graphicsLayerBlock.size.height
				graphicsLayerBlock.translationY = translationY
				Unit
			}
			26 -> {
				val offset = p0 as Offset
				val targetDest = target as g0_2
				val scope = targetDest.coroutineScope
				// Launches on the target's scope and returns at once, without waiting for the
				// coroutine.
				scope.launch(block = d0_2(targetDest, offset, null))
				Unit
			}
			27 -> {
				val semanticsPropertyReceiver = p0 as SemanticsPropertyReceiver
				semanticsPropertyReceiver.contentDescription = (target as k_2).i as String
				Unit
			}
			28 -> {
				val viewScaleContainer = p0 as GraphicsLayerScope
				val progress = ((target as d_2).d() as Number).toFloat()
				val numerator = L2_2.d(viewScaleContainer, progress)
				val denominator = L2_2.e(viewScaleContainer, progress)
				// A zero denominator leaves the scale at 1 instead of dividing; 3 over 4 gives
				// 0.75.
				viewScaleContainer.scaleY = if (denominator == 0.0f) 1.0f else numerator / denominator
				viewScaleContainer.transformOrigin = L2_2.c
				Unit
			}
			else -> {
				// Every selector not listed above lands here, including values above 28.
				val width = (p0 as IntSize).width
				(target as o0 as u0_2).g(width)
				Unit
			}
		}
	}
}
