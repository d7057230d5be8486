package app.home2

import com.belsanix.ivory.core.model.data.dm.DMModel

/**
 * Submits the already-built [list] to the fragment's adapter while the
 * fragment is still active.
 */
class SubmitIfVisibleAction(
    private val fragment: DMFragment,
    private val list: List<DMModel>,
) {
    operator fun invoke() {
        if (fragment.isActiveOf()) {
            // Nothing needs to run after this submit, unlike the prepend path.
            fragment.adapterOf().submitList(list, NoOpCallback)
        }
    }
}
