package hue.libraries.uicomponents.spectrum

/**
 * The kind of spectrum a colour control offers: full colour or white colour temperature.
 */
enum class SpectrumType {
    Color,
    ColorTemperature
}
