/*
 * Callback that receives a DataModel picked as a tag.
 */
package app.share.sheet

import com.belsanix.ivory.core.model.data.home.DataModel

interface ModelTagListener {
    fun onTagSelected(tag: DataModel)
}
