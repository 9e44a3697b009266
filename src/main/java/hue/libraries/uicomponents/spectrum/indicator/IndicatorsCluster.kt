/*
 * Shows a set of indicator pins arranged on a circle over a round background that scales in, eight
 * pins per page, with swipe paging. showIndicators appends the states and animates the background,
 * and its end action resets to page 0, which counts the pages and subscribes to slot positions.
 * onLayout computes the eight slot positions and pushes them into a BehaviorSubject, so the page
 * subscription gets the latest positions whether layout ran before or after it subscribed. Touches
 * go to a GestureDispatcher, which calls back here for clamping, hit tests, paging and pin events
 * that are forwarded to the client lambdas.
 */
package hue.libraries.uicomponents.spectrum.indicator

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import hue.libraries.uicomponents.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.android.extensions.LayoutContainer
import timber.log.Timber
import kotlin.math.min

/**
 * Consumes every touch and routes it through its gesture dispatcher, and answers the dispatcher's
 * geometry and paging queries from its own size and its background's bounds.
 */
class IndicatorsCluster @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr),
                                                                                                LayoutContainer,
                                                                                                GestureDispatcher.GestureListener,
                                                                                                GestureDetectorListener.PageSwipeCallback {

    private val backgroundView: FrameLayout
    /**
     * Every state shown since the last hide, across all pages; the current page is a slice of this
     * list.
     */
    private val indicatorStates: MutableList<IndicatorState> = mutableListOf()

    /** mutable part for clients to set their listeners. */
    var pinViewAddedListener: (IndicatorView) -> Unit = {}
    var pinReleasedListener: () -> Unit = {}
    var pinOutOfClusterListener: (IndicatorView) -> Unit = {}
    var pinCapturedListener: (id: String) -> Unit = { _ -> }
    var pinClickedListener: (id: String) -> Unit = { _ -> }
    var outsideClickListener: () -> Unit = {}
    var insideClickListener: () -> Unit = {}

    /**
     * Zero-based page, kept within 0 until pageCount by previousPage and nextPage.
     */
    private var currentPage = 0

    /**
     * The platform's short animation time, shared by the background and pin animations.
     */
    private val animationDuration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    /**
     * Pin views added to the layout, which the page change and hide remove from the view.
     */
    private val addedIndicatorViews: MutableList<IndicatorView> = mutableListOf()
    private val gestureDispatcher: GestureDispatcher

    /**
     * Holds the latest slot positions, as fractions of this view's width and height, and replays
     * them to each new page subscription.
     */
    private val positionsSubject: BehaviorSubject<List<PointF>> = BehaviorSubject.create()
    /**
     * Emitted on detach so the active positions subscription completes through takeUntil.
     */
    private val tapSubject: PublishSubject<Unit> = PublishSubject.create()
    private var positionsDisposable: Disposable? = null

    private val pageIndicators: PageIndicatorsView
    /**
     * Recomputed from the state count once the background animation ends.
     */
    private var pageCount = 1

    override val containerView: View
        get() = this

    init {
        // Let children views get out of this view's bounds.
        clipChildren = false

        // Attaches the inflated layout to this view, so the two findViewById calls below resolve
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.view_indicators_cluster, this, true)

        // The detector's listener calls this cluster back as a PageSwipeCallback for swipe paging.
        val detector = GestureDetector(context, GestureDetectorListener(this))
        gestureDispatcher = GestureDispatcher(this, this, detector)

        backgroundView = findViewById(R.id.indicators_cluster_background)
        pageIndicators = findViewById(R.id.cluster_page_indicators)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event is consumed, so touches never reach views below the cluster.
        gestureDispatcher.handle(event)
        return true
    }

    /**
     * Any dragged pin may be dropped back into the cluster.
     */
    override fun acceptsDrop(view: IndicatorView): Boolean = true

    /**
     * Runs the interface's default handling and hands the slot back unchanged.
     */
    override fun onSlotSelected(slot: Int): Int {
        super.onSlotSelected(slot)
        return slot
    }

    override fun previousPage() {
        if (currentPage > 0) {
            // Old pins go before the page index changes, so showCurrentPage adds only the new
            // slice.
            clearIndicatorViews()
            currentPage--
            pageIndicators.setCurrentPage(currentPage)
            showCurrentPage()
        }
    }

    override fun nextPage() {
        // Stops at the last page; with 9 states, pageCount is 2, so nextPage works only from page
        // 0.
        if (currentPage < (pageCount - 1)) {
            clearIndicatorViews()
            currentPage++
            pageIndicators.setCurrentPage(currentPage)
            showCurrentPage()
        }
    }
    /**
     * Shows the cluster background and adds the given indicator states, which are laid out
     * once the background animation has ended.
     *
     * @param clusterIndicatorId the cluster indicator id.
     * @param indicatorStates the indicator states to show.
     */
    fun showIndicators(clusterIndicatorId: String, indicatorStates: List<IndicatorState>) {
        // Add the indicator states.
        indicatorStates.let { this.indicatorStates.addAll(it) }

        // Starts the background at zero scale and alpha so it always grows in from nothing.
        hideBackgroundView()
        visibility = View.VISIBLE
        backgroundView.visibility = View.VISIBLE
        // Pins are only added once this animation ends, through resetToFirstPage.
        backgroundView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(animationDuration)
            .withEndAction { resetToFirstPage() }
            .start()
    }

    /**
     * Must run after the states are stored, since the page count and the first slice both come
     * from indicatorStates.
     */
    private fun resetToFirstPage() {
        currentPage = 0
        updatePageIndicators()
        showCurrentPage()
    }

    private fun clearIndicatorViews() {
        // Notifies the client through the inside-click listener before the old pins are removed.
        insideClickListener()
        for (addedIndicatorView in addedIndicatorViews) {
            removeView(addedIndicatorView)
        }
    }

    private fun updatePageIndicators() {
        val numberOfIndicators = indicatorStates.size

        // The pager dots show only when the states need more than one page.
        pageIndicators.visibility = if (numberOfIndicators > CLUSTER_MAX_VISIBLE_CHILDREN) View.VISIBLE else View.GONE
        val additionalPage = if (numberOfIndicators % CLUSTER_MAX_VISIBLE_CHILDREN == 0) 0 else 1 // if indicators%8 = 0 then additionalPage is zero

        // 8 states give 8/8 + 0 = 1 page, 9 give 1 + 1 = 2, 16 give 2 + 0 = 2, and 0 give 0.
        pageCount = (numberOfIndicators/CLUSTER_MAX_VISIBLE_CHILDREN) + additionalPage
        pageIndicators.setPageCount(pageCount)
    }

    private fun hideBackgroundView() {
        backgroundView.alpha = 0f
        backgroundView.scaleX = 0f
        backgroundView.scaleY = 0f
    }

    private fun showCurrentPage() {
        val numberOfIndicators = indicatorStates.size
        // Page 1 with 11 states gives startIndex 8 and endIndex min(16, 11) = 11, so three pins.
        val startIndex = currentPage * CLUSTER_MAX_VISIBLE_CHILDREN
        val endIndex = min(startIndex + CLUSTER_MAX_VISIBLE_CHILDREN, numberOfIndicators)
        Timber.tag("ClusterPaging").d("Showing current page $currentPage from $startIndex to $endIndex")

        // Drops the previous page's subscription so its slice is not added again on a later
        // position emission.
        positionsDisposable?.dispose()
        // Subscribing replays the last positions at once if layout already ran; distinct keeps a
        // repeated position list from adding the pins twice for this subscription.
        positionsDisposable = positionsSubject
            .takeUntil(tapSubject)
            .distinct()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ positions -> addIndicatorViews(positions ,indicatorStates.subList(startIndex, endIndex)) })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Positions depend on the view and background sizes, so they are only recomputed when the
        // bounds changed.
        if (changed) {
            val background = backgroundView
            // Radius is half the background's height minus the circle stroke; the centre is the
            // background's centre in this view's coordinates.
            val positions = computePositions(
                background.height / 2f - background.resources.getDimension(R.dimen.cp_group_circle_stroke),
                background.width / 2 + background.x,
                background.height / 2 + background.y)
            positionsSubject.onNext(positions)
        }
    }

    override fun onPinOutOfCluster(movedView: IndicatorView) { pinOutOfClusterListener(movedView) }

    override fun onPinClicked(clickedView: IndicatorView) { pinClickedListener(clickedView.identifier) }

    override fun onOutsideClick() = outsideClickListener()

    override fun onInsideClick() = insideClickListener()

    override fun onDetachedFromWindow() {
        // Completes any positions subscription before the view leaves the window.
        tapSubject.onNext(Unit)

        super.onDetachedFromWindow()
    }
    /**
     * Animates hiding the background and removes the indicators.
     */
    fun hide() {
        // The background shrinks and fades, and the view becomes GONE only when the animation
        // ends.
        backgroundView.animate()
            .alpha(0f)
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(animationDuration)
            .withEndAction { visibility = View.GONE }
            .start()

        // Pins are removed at once and do not animate out.
        addedIndicatorViews.forEach { view -> removeView(view) }

        positionsDisposable?.dispose()
        // Clearing the states makes the next showIndicators start from an empty list.
        indicatorStates.clear()
    }

    private fun addIndicatorViews(indicatorStatePositions: List<PointF>, states: List<IndicatorState>) {
        var delay: Long = 0

        // The index i runs within the page slice, so it matches the slot index for pages of at
        // most eight.
        states.forEachIndexed { i, indicatorState ->
            val layoutRes = when (indicatorState.type) {
                IndicatorType.Color -> R.layout.view_color_indicator
                IndicatorType.Brightness -> R.layout.view_brightness_indicator
            }

            // use the inflator with parent set to this, otherwise we won't be able to set the layout
            // params on all added children correctly
            val pinView = LayoutInflater.from(context).inflate(layoutRes, this, false) as IndicatorView


            // Cycle through the available positions on the circle.
            val position = indicatorStatePositions[i % CLUSTER_MAX_VISIBLE_CHILDREN]
            pinView.alpha = 0f
            pinView.scaleX = 0f
            pinView.scaleY = 0f
            pinView.identifier = indicatorState.identifier
            // The position is passed as fractions together with this view's size, and false is
            // passed as the last argument.
            pinView.updatePosition(position.x, position.y, width, height, false)

            addedIndicatorViews.add(pinView)
            // The view was inflated with this as parent but not attached, so its layout params
            // come from this layout and it is added here.
            addView(pinView)
            pinViewAddedListener(pinView)

            // Each pin scales and fades in from zero with a start delay that grows by 20 ms, so
            // the eighth pin starts 140 ms after the first.
            pinView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(animationDuration)
                .setStartDelay(delay)
                .start()

            delay += 20
        }
    }
    /** To layout the cluster we compute the positions on a circle, relative to this view's size,
     *  starting at -90° in steps of 45°
     */
    private fun computePositions(radius: Float, xc: Float, yc:Float): List<PointF> = (0 until CLUSTER_MAX_VISIBLE_CHILDREN).map { index ->
        val angle = index * 2 * Math.PI / CLUSTER_MAX_VISIBLE_CHILDREN + startAngle
        // Slot 0 is at -90 degrees, straight above the centre; slot 2 gives angle 2 * 2π / 8 - π/2
        // = 0, so x = radius + xc and y = yc, to the right of the centre.
        val x = radius * Math.cos(angle) + xc
        val y = radius * Math.sin(angle) + yc
        // Stored as fractions of this view's width and height, so a slot at x 150 in a 300-wide
        // view becomes 0.5.
        PointF((x / this@IndicatorsCluster.width).toFloat(), (y / this@IndicatorsCluster.height).toFloat())
    }

    override fun clampToCircle(x: Float, y: Float): PointF {
        // Uses this view's centre and half its width as the radius.
        val xc = this.width.toDouble() / 2
        val yc = this.height.toDouble() / 2
        val diffX = x - xc
        val diffY = y - yc
        val dist = Math.sqrt(Math.pow(diffX, 2.0) + Math.pow(diffY, 2.0))

        // Points strictly inside the circle pass through unchanged.
        if (dist < xc) {
            return PointF(x, y)
        } else {
            // Scales the offset onto the circle: in a 200 by 200 view, point (300, 100) has diff
            // (200, 0) and dist 200, so it maps to (200, 100).
            val xc2 = diffX / dist * xc + xc
            val yc2 = diffY / dist * xc + yc
            return PointF(xc2.toFloat(), yc2.toFloat())
        }
    }

    override fun isOutsideRadius(x: Float, y: Float): Boolean {
        // The background's x and y are its top-left corner; adding the radius to each offset
        // measures from its centre.
        val xc = this.backgroundView.x
        val yc = this.backgroundView.y
        val diffX = x - xc
        val diffY = y - yc
        // Half the background's width, so a square background is assumed for the circle test.
        val radius = backgroundView.width / 2.0
        val diffCenterX = diffX - radius
        val diffCenterY = diffY - radius
        val dist = Math.sqrt(Math.pow(diffCenterX, 2.0) + Math.pow(diffCenterY, 2.0))

        // A point exactly on the rim counts as inside.
        return dist > radius
    }

    /**
     * Paged only when there are more states than one page of eight holds.
     */
    override fun isPaged() = indicatorStates.size > CLUSTER_MAX_VISIBLE_CHILDREN

    override fun onPinReleased() = pinReleasedListener()

    override fun onPinCaptured(capturedView: IndicatorView) = pinCapturedListener(capturedView.identifier)

    override fun onNextPageRequested() {
        // Goes through nextPage, so a swipe on the last page does nothing.
        nextPage()
    }

    companion object {
        /**
         * Number of slots on the circle and the page size.
         */
        const val CLUSTER_MAX_VISIBLE_CHILDREN = 8
        /**
         * Minus 90 degrees, so slot 0 sits at the top of the circle.
         */
        const val startAngle  = -Math.PI / 2
    }
}
