/*
 * Base view model with one mutable LiveData string.
 */
package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class ObservableStringViewModel : ViewModel() {
    val stringLiveData = MutableLiveData<String>()
}
