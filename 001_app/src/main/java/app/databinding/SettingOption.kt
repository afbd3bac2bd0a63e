package app.databinding

/**
 * A choice in the settings dialog's right list that stands for a value, e.g. a decoder and its type.
 */
data class SettingOption(val name: String, val value: Int)
