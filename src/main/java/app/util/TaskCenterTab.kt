package app.util

/** The tabs of the rewards list in the task center. */
enum class TaskCenterTab(val value: Int) {
    MY_REWARDS(0),
    UPCOMING_REWARDS(1);
}
