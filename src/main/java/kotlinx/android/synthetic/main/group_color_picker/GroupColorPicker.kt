package kotlinx.android.synthetic.main.group_color_picker

import android.view.View
import hue.feature.groupdashboard.R
import hue.libraries.uicomponents.button.CircleButtonWithBadge
import hue.libraries.uicomponents.spectrum.SpectrumView

// The views of layout group_color_picker, looked up in the view that holds it.
val View.group_dashboard_spectrum: SpectrumView get() = findViewById(R.id.group_dashboard_spectrum)
val View.group_dashboard_btn_temperature_spectrum: CircleButtonWithBadge
    get() = findViewById(R.id.group_dashboard_btn_temperature_spectrum)
