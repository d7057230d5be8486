package app.util

/** The tabs of the rewards list in the task center. */
enum class TaskCenterTab(val value: Int) {
    MY_REWARDS(0),
    UPCOMING_REWARDS(1);

    /** The same number under the names the rewards screens read it by. */
    val id: Int get() = value
    val code: Int get() = value
}
