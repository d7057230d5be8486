/*
 * Holds the empty-chat layout and binds no message data.
 */
package chat.holder

import app.base.BindingViewHolder
import app.binding.NoMessageDisplayBinding

class PlaceholderViewHolder(binding: NoMessageDisplayBinding) :
    BindingViewHolder<NoMessageDisplayBinding>(binding) {
}
