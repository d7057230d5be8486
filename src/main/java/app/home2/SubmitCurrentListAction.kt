package app.home2

/**
 * Submits a snapshot of the fragment's messages to its adapter.
 */
class SubmitCurrentListAction(private val fragment: DMFragment) {
    operator fun invoke() {
        // toList copies, so later in-place edits don't reach the adapter.
        fragment.adapterOf().submitList(
            fragment.messagesOf().toList(),
            ResumeAfterSubmitCallback(fragment),
        )
    }
}
