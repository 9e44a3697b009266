/*
 * SpectrumView is a FrameLayout that shows a spectrum picture as its background and holds
 * draggable indicator pins on top of it. When currentPaletteObserver gets a palette, Glide loads
 * the matching square drawable on a background coroutine, then the main thread sets the background
 * and activeSpectrum and places any pins that were queued while waiting. Drag callbacks and
 * selectIndicator all go through moveIndicator, which samples the bitmap pixel under the pin and
 * lets pinLocationListener decide whether to report a colour, a colour plus nearby pins, or
 * nothing. Pins added by colour search for their spot off the main thread and report back on it.
 */
package hue.libraries.uicomponents.spectrum

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import hue.libraries.uicomponents.R
import hue.libraries.uicomponents.spectrum.indicator.ClusterRadiusResult
import hue.libraries.uicomponents.spectrum.indicator.ColorPickEvent
import hue.libraries.uicomponents.spectrum.indicator.Indicator
import hue.libraries.uicomponents.spectrum.indicator.IndicatorLocation
import hue.libraries.uicomponents.spectrum.indicator.IndicatorState
import hue.libraries.uicomponents.spectrum.indicator.IndicatorView
import hue.libraries.uicomponents.spectrum.indicator.IndicatorsCluster
import hue.libraries.uicomponents.spectrum.indicator.NeighbourDistance
import hue.libraries.uicomponents.spectrum.indicator.PinLocationEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class SpectrumView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes), DragCallbacks.DragCallback {

    // Parent of every coroutine started in scope; cancelJob cancels it, which stops
    // findPositionForColor work but not the GlobalScope load in currentPaletteObserver.
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    // Pixel distance below which another pin counts as a neighbour in findNeighbours.
    private val clusterRadiusPx = resources.getDimensionPixelSize(R.dimen.cp_indicator_group_invalidation_size)
    // Pins owned by this view, kept in step with its child views by addIndicator, removeIndicator
    // and removeAllIndicators; lookups by identifier take the first match.
    private val indicators = mutableListOf<IndicatorView>()
    var pinOutOfClusterListener: (pinId: String, relativeX: Float, relativeY: Float) -> Unit = { _, _, _ -> }
    val indicatorsCluster: IndicatorsCluster
    // Written on a background thread by currentPaletteObserver; moveIndicator reads its pixels, so
    // no pin may be moved before the first load, or an UninitializedPropertyAccessException is
    // thrown.
    private lateinit var spectrumBitmap: Bitmap
    var spectrumImageLoadedListener: (SpectrumType) -> Unit = {}
    // Its answer picks the branch in moveIndicator; the default IgnoredLocation makes every move
    // only log.
    var pinLocationListener: (event: PinLocationEvent) -> Indicator = { Indicator.IgnoredLocation }
    var pinColorPickListener: (event: ColorPickEvent) -> Unit = {}
    var pinCapturedListener: (pinId: String) -> Unit = {}
    var pinClickedListener: (pinId: String) -> Unit = {}
    var outsideClickListener: () -> Unit = {}
    // Set on the main thread after each picture load; whether it is initialized serves as the
    // readiness check in addPin and updatePinPosition.
    private lateinit var activeSpectrum: SpectrumType
    // Pins asked for by colour before the first picture was there, placed once it is.
    private val pendingPins = mutableListOf<() -> Unit>()
    // Called only for moves where pinLocationListener answers SplitLocation.
    var pinInClusteringRadiusListener: (id: String, nearbyPinsInfo: ClusterRadiusResult, isLifted: Boolean) -> Unit =
        { _, _, _ -> }
    var spectrumIsReadyListener: () -> Unit = {}
        set(value) {
            field = value
            // Width and height both 0 means the view has not been laid out yet, so the call waits
            // for the first global layout.
            if (width == 0 && height == 0) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing itself first makes the layout listener fire once; each
                        // assignment made before layout adds one more such listener.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Reads the field at layout time, so the most recently assigned listener
                        // is the one called.
                        spectrumIsReadyListener()
                    }
                })
            } else {
                value()
            }
        }

    val indicatorLocationObserver = object : Observer<IndicatorLocation> {
        override fun onChanged(location: IndicatorLocation) {
            // Locations whose identifier matches no pin are dropped.
            indicators.firstOrNull { it.identifier == location.identifier }?.updateLocation(
                location.x,
                location.y,
                width,
                height,
                location.state
            )
        }
    }

    val currentPaletteObserver = Observer<SpectrumType> { value ->
        val spectrumType = value!!
        val squareResId = squareResId(spectrumType)
        GlobalScope.launch {
            // Requests the drawable center-cropped to the view's current size; the bitmap's size
            // therefore follows the view's size at that moment.
            val futureImage = Glide.with(context).asBitmap().apply(RequestOptions().centerCrop()).load(squareResId)
                .submit(width, height)
            // get() blocks this background worker until Glide has decoded the bitmap.
            spectrumBitmap = futureImage.get()
            withContext(Dispatchers.Main) {
                background = BitmapDrawable(resources, spectrumBitmap)
                tag = spectrumName(spectrumType)
                // activeSpectrum must be set before placePendingPins, because the queued lambdas
                // read it when they run.
                activeSpectrum = spectrumType
                spectrumImageLoadedListener(spectrumType)
                placePendingPins()
            }
        }
    }

    init {
        // Inflates into this view with attachToRoot set, so the cluster becomes a child and
        // findViewById can find it.
        LayoutInflater.from(context).inflate(R.layout.view_component_indicators_cluster, this, true)

        indicatorsCluster = findViewById(R.id.indicators_cluster)
        // Turns the pin's on-screen position into coordinates relative to this view by subtracting
        // this view's screen origin; a pin at screen (300, 500) in a view at (100, 200) becomes
        // (200, 300) before toRelativePosition scales it.
        indicatorsCluster.pinOutOfClusterListener = { indicator ->
            val indicatorOnScreenLocation = IntArray(2)
            val selfOnScreenLocation = IntArray(2)
            indicator.getLocationOnScreen(indicatorOnScreenLocation)
            getLocationOnScreen(selfOnScreenLocation)

            val indicatorLocation = indicator.toRelativePosition(
                indicatorOnScreenLocation[0] - selfOnScreenLocation[0],
                indicatorOnScreenLocation[1] - selfOnScreenLocation[1],
                width,
                height
            )
            pinOutOfClusterListener(indicator.identifier, indicatorLocation.x, indicatorLocation.y)
        }
    }

    fun releaseIndicators() {
        // Pins are released but stay in the list and remain children; only removeAllIndicators or
        // removeIndicator detach them.
        indicators.forEach { it.release() }
        indicatorsCluster.hide()
    }

    fun removeAllIndicators() {
        indicators.forEach { removeView(it) }
        indicators.clear()
    }

    fun removeIndicator(id: String) {
        // indexOfFirst gives -1 for an unknown id and removeAt(-1) throws
        // IndexOutOfBoundsException; removePin checks for the id first.
        removeView(indicators.removeAt(indicators.indexOfFirst { it.identifier == id }))
    }

    override fun onSpectrumPositionRequested(touches: Int): Int {
        // the default handling runs, the position itself is kept unchanged
        super.onSpectrumPositionRequested(touches)
        return touches
    }

    fun addIndicator(indicatorView: IndicatorView) {
        indicators.add(indicatorView)
        addView(indicatorView)
    }

    override fun onIndicatorClick(clickedView: View) {
        // Clicks on views that are not pins are ignored.
        if (clickedView is IndicatorView) {
            pinClickedListener(clickedView.identifier)
        }
    }

    private fun squareResId(spectrumType: SpectrumType): Int =
        when (spectrumType) {
            // The when is exhaustive, so every SpectrumType must map to a drawable here.
            SpectrumType.Color -> R.drawable.cp_spectrum_color_square
            SpectrumType.ColorTemperature -> R.drawable.cp_spectrum_temperature_square
        }

    private fun spectrumName(spectrumType: SpectrumType): String =
        when (spectrumType) {
            // Stored as the view's tag after each load.
            SpectrumType.Color -> "color"
            SpectrumType.ColorTemperature -> "temperature"
        }

    override fun onDragReleased(releasedView: View, x: Int, y: Int) {
        (releasedView as? IndicatorView)?.let {
            // A release passes isLifted false; onDragPositionChanged passes true while the drag
            // goes on.
            moveIndicator(it, x, y, false)
        }
    }

    override fun containsIndicator(view: View): Boolean = indicators.any { it == view }

    override fun onDragCaptured(capturedView: View) {
        (capturedView as? IndicatorView)?.let { pinCapturedListener(it.identifier) }
    }

    override fun onDragPositionChanged(changedView: View, x: Int, y: Int) {
        (changedView as? IndicatorView)?.let {
            moveIndicator(it, x, y, true)
        }
    }

    private fun moveIndicator(indicatorView: IndicatorView, x: Int, y: Int, isLifted: Boolean) {
        // Converts pixels to a relative position and back to pixels; clamping keeps the index
        // inside the bitmap, so relative 1.0 on a 600 px view reads column 599 of a 600 px bitmap.
        val relativePosition = indicatorView.toRelativePosition(x, y, width, height)
        val bitmapX = max(0, min(spectrumBitmap.width - 1, (relativePosition.x * width).toInt()))
        val bitmapY = max(0, min(spectrumBitmap.height - 1, (relativePosition.y * height).toInt()))
        // The colour is sampled before the listener decides, and is used by both reporting
        // branches.
        val color = spectrumBitmap.getPixel(bitmapX, bitmapY)
        when (
            pinLocationListener(
                PinLocationEvent(
                    indicatorView.identifier,
                    relativePosition.x,
                    relativePosition.y,
                    isLifted
                )
            )
        ) {
            Indicator.ColorPickedLocation ->
                pinColorPickListener(
                    ColorPickEvent(
                        indicatorView.identifier,
                        color,
                        activeSpectrum,
                        isLifted
                    )
                )

            Indicator.SplitLocation -> {
                pinColorPickListener(
                    ColorPickEvent(
                        indicatorView.identifier,
                        color,
                        activeSpectrum,
                        isLifted
                    )
                )
                // Neighbours are measured from the raw drag pixels x and y, not the relative
                // position.
                notifyPinInClusteringRadius(indicatorView, x, y, isLifted)
            }

            Indicator.IgnoredLocation ->
                timber.log.Timber.d(
                    "Ignoring location changes at this stage. " +
                        "Reasons: " +
                        "wrong spectrum (waiting for the flip), " +
                        "indicator is a cluster and it has to split (waiting for the split), " +
                        "indicator does not support color wheels"
                )
        }
    }

    override fun onOutsideClick() {
        outsideClickListener()
    }

    private fun notifyPinInClusteringRadius(
        indicator: IndicatorView,
        x: Int,
        y: Int,
        isLifted: Boolean
    ) {
        val result = findNeighbours(indicator.identifier, x, y)
        pinInClusteringRadiusListener(indicator.identifier, result, isLifted)
    }

    private fun findNeighbours(id: String, x: Int, y: Int): ClusterRadiusResult {
        val list = mutableListOf<NeighbourDistance>()
        // The moved pin is skipped by identifier; every other pin is measured from its x and y
        // view properties.
        indicators.forEach {
            if (it.identifier != id) {
                // Euclidean distance; offsets of 30 and 40 give 50, which counts only if
                // clusterRadiusPx is above 50, as the test is strictly less than.
                val distance = sqrt((x - it.x).toDouble().pow(2.0) + (y - it.y).toDouble().pow(2.0))
                if (distance < clusterRadiusPx) {
                    list.add(NeighbourDistance(it.identifier, distance))
                }
            }
        }
        // An empty list becomes NoCluster, so ClusterMembers always carries at least one
        // neighbour.
        return if (list.isEmpty()) {
            ClusterRadiusResult.NoCluster
        } else {
            ClusterRadiusResult.ClusterMembers(list)
        }
    }

    // Keeps a pixel point inside the circle centred in the view; with a 200 by 200 view the centre
    // is (100, 100) and the radius 96, so (300, 100) lies 200 away and moves to (196, 100).
    override fun clampToCircle(x: Int, y: Int): Point {
        // compute center and radius in a square spectrum
        val height = height / 2.0
        val width = width / 2.0
        val radius = width - 4 // respect indicators height (put pins on the edge)

        // translate point coordinates to origin centered coordinates
        val translatedPointX = x - width
        val translatedPointY = y - height

        // pythagoras theorem
        val distanceFromOrigin = sqrt(translatedPointX.pow(2.0) + translatedPointY.pow(2.0))

        // Points inside the circle return unchanged, which also covers the exact centre and avoids
        // dividing by a zero distance.
        return if (distanceFromOrigin < radius) {
            Point(x, y)
        } else {
            // Scales the unit vector from the centre to the radius, then truncates toward zero
            // with toInt.
            val newPosX: Int = (width + radius * (translatedPointX / distanceFromOrigin)).toInt()
            val newPosY: Int = (height + radius * (translatedPointY / distanceFromOrigin)).toInt()
            Point(newPosX, newPosY)
        }
    }

    fun cancelJob() {
        // Coroutines launched in scope after this do not run.
        job.cancel()
    }

    fun setPinViewAddedListener(listener: (pinView: IndicatorView) -> Unit) {
        indicatorsCluster.pinViewAddedListener = listener
    }

    fun getExclusionRects(startMargin: Int, endMargin: Int): List<Rect> {
        val spectrumExclusionSize = resources.getDimension(R.dimen.navigation_exclusion_size).toInt()
        val exclusionRects = mutableListOf<Rect>()

        // Rectangles are built only when the view's left edge lies closer to the screen edge than
        // the exclusion size; otherwise the list is empty.
        val isExclusionInSpectrum = left < spectrumExclusionSize
        if (isExclusionInSpectrum) {
            val rightLeftDiff = right - left
            val spectrumRadius = rightLeftDiff / 2
            // With left 0, exclusion size 40 and width 400: radius 200, distance 160, square root
            // of 40000 minus 25600 is 120, so the padding is 80.
            val distanceFromCenter = spectrumRadius - max(spectrumExclusionSize - left, 0)
            val mirroredPaddingInRing =
                spectrumRadius - sqrt(expA(spectrumRadius) - expA(distanceFromCenter)).toInt()

            // The left rectangle spans from startMargin to the exclusion size, trimmed by the
            // padding above and below; the right one ends at endMargin.
            val nestedExclusionRectLeft =
                Rect(startMargin, top + mirroredPaddingInRing, spectrumExclusionSize, bottom - mirroredPaddingInRing)
            val nestedExclusionRectRight = Rect(
                (endMargin - spectrumExclusionSize),
                top + mirroredPaddingInRing,
                endMargin,
                bottom - mirroredPaddingInRing
            )
            exclusionRects.add(nestedExclusionRectLeft)
            exclusionRects.add(nestedExclusionRectRight)
        }
        return exclusionRects
    }

    // Squares its argument as a Double.
    private fun expA(a: Int): Double = a.toDouble().pow(2)

    fun updateClusterIndicator(clusterIndicatorId: String, indicatorStates: List<IndicatorState>) {
        // Exactly the pins with the given identifier are marked as cluster; all others are
        // unmarked.
        indicators.forEach { it.setCluster(it.identifier == clusterIndicatorId) }
        indicatorsCluster.showIndicators(clusterIndicatorId, indicatorStates)
    }

    fun selectIndicator(id: String) {
        // Replays a release at the pin's current spot, so listeners get the colour under it; this
        // needs the bitmap and activeSpectrum to be loaded.
        indicators.firstOrNull { it.identifier == id }
            ?.let { moveIndicator(it, it.x.toInt(), it.y.toInt(), false) }
    }

    fun findPositionForColor(
        id: String,
        resourcId: Int,
        spectrum: SpectrumType,
        pinPositioningListener: (identifier: String, x: Float, y: Float) -> Unit
    ) {
        scope.launch {
            val glide = Glide.with(context)
            // addPin passes its colour value here as resourcId.
            val relativePoint = findRelativePositionForColor(spectrum, resourcId, glide)
            val clampedPoint = clampToCircle(
                (relativePoint.x * width).toInt(),
                (relativePoint.y * height).toInt()
            )
            // Skips the callback if the job was cancelled while the position was being found.
            if (isActive) {
                withContext(Dispatchers.Main) {
                    pinPositioningListener(
                        id,
                        clampedPoint.x.toFloat() / width,
                        clampedPoint.y.toFloat() / height
                    )
                }
            }
        }
    }

    /** Puts pin [id] on the point (relative x, y) kept on the spectrum's circle; [pinPlacedListener] hears where. */
    fun addPin(id: String, x: Float, y: Float, pinPlacedListener: (id: String, x: Float, y: Float) -> Unit) =
        updatePinPosition(id, x, y, pinPlacedListener)

    /**
     * Puts pin [id] where the spectrum shows [color] (the nearest colour of its picture), once the
     * picture is there; [pinPlacedListener] hears where. The brightness does not move the pin.
     */
    fun addPin(id: String, color: Int, brightness: Int, pinPlacedListener: (id: String, x: Float, y: Float) -> Unit) {
        // activeSpectrum is read when the lambda runs, so a queued pin uses the spectrum loaded by
        // then.
        val place = {
            findPositionForColor(id, color, activeSpectrum) { pinId, x, y ->
                updatePin(pinId, PointF(x, y))
                pinPlacedListener(pinId, x, y)
            }
        }
        // Places the pin now if a picture has loaded, otherwise queues it for placePendingPins.
        if (::activeSpectrum.isInitialized) place() else pendingPins.add(place)
    }

    fun removePin(id: String) {
        // Unknown ids are ignored, so removeIndicator never gets an id it cannot find.
        if (indicators.any { it.identifier == id }) removeIndicator(id)
    }

    /** Moves pin [id] to the point (relative) given. */
    fun updatePin(id: String, position: PointF) {
        // Unknown ids are ignored.
        indicators.firstOrNull { it.identifier == id }?.updatePosition(position.x, position.y, width, height, false)
    }

    /**
     * Moves pin [id] to the point (relative x, y) kept on the spectrum's circle, tells
     * [pinPositionListener] where, and picks the colour there as if the pin was let go there.
     */
    fun updatePinPosition(id: String, x: Float, y: Float, pinPositionListener: (id: String, x: Float, y: Float) -> Unit) {
        // Relative input is scaled to pixels, clamped and scaled back, so the listener gets the
        // clamped relative point.
        val point = clampToCircle((x * width).toInt(), (y * height).toInt())
        val position = PointF(point.x.toFloat() / width, point.y.toFloat() / height)
        updatePin(id, position)
        pinPositionListener(id, position.x, position.y)
        // The colour is picked only once a spectrum has loaded, as selectIndicator reads its
        // bitmap.
        if (::activeSpectrum.isInitialized) selectIndicator(id)
    }

    private fun placePendingPins() {
        // Runs on the main thread after a load; clearing afterwards means each queued pin is
        // placed once, and later palette loads find the list empty.
        pendingPins.forEach { it() }
        pendingPins.clear()
    }
}
