/*
 * Builds the fixed list of share targets and publishes it along with a loading state. loadAppList
 * rebuilds the shared sharingApps list and then hands that same list to the LiveData returned by
 * getSharingAppsLiveData.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.PageState
import app.base.ObservableStringViewModel
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.share.SharingApps
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import sharing.ShareChannel

class ShareBottomSheetVM : ObservableStringViewModel() {

    private var isLoading = false

    var loadingState = MutableLiveData<PageState>()
        private set

    @Volatile
    private var sharingAppsState = MutableLiveData<ArrayList<SharingApps>>()
    fun getSharingAppsLiveData() = sharingAppsState

    private var sharingApps: ArrayList<SharingApps> = ArrayList()



    fun loadAppList(isTextOnly: Boolean) = viewModelScope.launch() {

        // A call made while a load is running returns at once, so only the first load goes on to
        // publish its list.
        if (isLoading) return@launch

        isLoading = true

        loadingState.value = PageState.FIRST_PAGE_LOADING

        // The async block runs in the same scope, and await suspends until the list is built, so
        // the loaded state and the list are set only after buildAppList ends.
        val handler1 = async {
            buildAppList(isTextOnly)
        }
        handler1.await()

        isLoading = false
        loadingState.value = PageState.FIRST_PAGE_LOADED
        // The same ArrayList instance is published on every load, so a later load clears and
        // refills the list that observers already hold.
        getSharingAppsLiveData().value = sharingApps

    }



    private fun buildAppList(isTextOnly: Boolean) {

        // Clearing the list first keeps repeated loads from adding duplicate entries.
        sharingApps.clear()

        sharingApps.add(
            SharingApps(
                ShareChannel.WHATSAPP.value,
                "WhatsApp",
                R.drawable.whats_app,
                "com.whatsapp",
                true
            )
        )
        sharingApps.add(
            SharingApps(
                ShareChannel.TELEGRAM.value,
                "Telegram",
                R.drawable.ic_telegram_share,
                "org.telegram.messenger",
                true
            )
        )
        sharingApps.add(
            SharingApps(
                ShareChannel.INSTAGRAM_CHAT.value,
                "Chat",
                R.drawable.ic_insta_share,
                "com.instagram.android",
                true
            )
        )

        // Stories is left out for text-only shares, so a text-only list has four entries and any
        // other list has five.
        if (!isTextOnly) {
            sharingApps.add(
                SharingApps(
                    ShareChannel.INSTAGRAM_STORIES.value,
                    "Stories",
                    R.drawable.ic_insta_share,
                    "com.instagram.android",
                    true
                )
            )
        }
        sharingApps.add(
            SharingApps(
                ShareChannel.DISCORD.value,
                "Discord",
                R.drawable.ic_discord_share,
                "com.discord",
                true
            ),
        )
    }





}
