package app.camera

/** [isChanged] is true when [value] is not [DefaultState]. */
class ValueChangeFilter(private val value: CoordinatorState) {
    /**
     * Worked out once with equals; value cannot change afterwards.
     */
    val isChanged: Boolean = value != DefaultState
}
