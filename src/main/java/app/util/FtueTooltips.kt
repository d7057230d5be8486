package app.util

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.belsanix.ivory.core.model.data.core.Category
import com.takusemba.spotlight.Spotlight
import tooltip.FtueSession

class FtueTooltips
{
    data class FtueInfo(var uid:String? = null,var text:String? = null)
    {
        override fun toString(): String {
            return "FTUEInfo(uId=$uid, text=$text)"
        }
    }

    data class FtueStateInfo(
        var scrollFtueShown: Boolean = false,
        var doubleTapFtueShown: Boolean = false,
        var subFeedFtueShown: Boolean = false,
        var commentFtueShown: Boolean = false,
        var earnGoldFtueShown: Boolean = false,
        var clipsTabVisitCount: Int = 0,
        var clipsCommentRedIndicatorFtueClicked: Boolean = false
    )
    {
        override fun toString(): String {
            return "FTUEStateInfo(isScrollFTUEShown=$scrollFtueShown, isDoubleTapFTUEShown=$doubleTapFtueShown, isSubFeedFTUEShown=$subFeedFtueShown, isCommentFTUEShown=$commentFtueShown, isEarnGoldFTUEShown=$earnGoldFtueShown, clipsTabVisitCount=$clipsTabVisitCount, isClipsCommentRedIndicatorFTUEClicked=$clipsCommentRedIndicatorFtueClicked)"
        }
    }

    data class FtueMap(var ftueInfoMap: HashMap<String,FtueInfo>?)
    {
        override fun toString(): String {
            return "FTUEMap(ftueInfoMap=$ftueInfoMap)"
        }
        companion object FtueMapCompanion
    }

    companion object
    {
        // Plain HashMaps shared by every FtueTooltips instance, keyed by a caller-chosen string.
        val shownFlags = HashMap<String,Boolean>()
        val listeners  = HashMap<String, Spotlight>()
        val ftueStates = HashMap<String, FtueSession>()

        val store: Companion
            get() = this

        fun isFtueShown(key:String):Boolean
        {
            val ftueMap = getAppStore().ftueMapPreference.get()
            // A missing or empty map means not shown. Any entry under the key counts as shown,
            // even with null uid or text.
            return if (ftueMap?.ftueInfoMap != null && ftueMap.ftueInfoMap!!.isNotEmpty())
            {
                (ftueMap.ftueInfoMap!!.containsKey(key))
            }
            else
            {
                false
            }
        }

        fun finishFtue(key: String)
        {
            // A key with no session is a no-op.
            ftueStates[key]?.end()
        }

        fun notifyAllEnded()
        {
            // Every registered timer is finished; entries stay in the map afterwards.
            for (pageKey in listeners.keys)
            {
                listeners[pageKey]?.finish()
            }
        }


        fun getFtueInfo(key:String):FtueInfo?
        {
            val ftueMap = getAppStore().ftueMapPreference.get()
            return if (ftueMap?.ftueInfoMap != null)
            {
                // Returns null both when the map is missing and when the key is absent.
                if (ftueMap.ftueInfoMap!!.isNotEmpty() && ftueMap.ftueInfoMap!!.containsKey(key))
                {
                    ftueMap.ftueInfoMap!![key]
                }
                else
                    null
            }
            else
                null
        }

        fun isFlagSet(key:String):Boolean
        {
            // An absent key counts as not set.
            return shownFlags[key] == true
        }

        fun removeFtueInfo(key:String)
        {
            val ftueMap = getAppStore().ftueMapPreference.get()
            ftueMap?.ftueInfoMap?.remove(key)
            // The removal only persists once the map is written back. A null map is written back
            // as it was read.
            getAppStore().ftueMapPreference.set(ftueMap)
        }

        fun saveFtueInfo(extras: Bundle)
        {
            val ftueMap = getAppStore().ftueMapPreference.get()
            // A missing or empty stored map is replaced by a new one holding only this entry;
            // otherwise the entry is added and the map written back.
            if (!(ftueMap?.ftueInfoMap != null && ftueMap.ftueInfoMap!!.isNotEmpty()))
            {
                val ftuemap = FtueMap(HashMap())
                ftuemap.ftueInfoMap =
                    hashMapOf(Pair(extras.getString("page","stream"), FtueInfo(extras.getString("uid","0"),extras.getString("text",""))))
                getAppStore().ftueMapPreference.set(ftuemap)
            }
            else
            {
                ftueMap.ftueInfoMap?.put(extras.getString("page","stream"),
                    FtueInfo(extras.getString("uid","0"),extras.getString("text","")))

                getAppStore().ftueMapPreference.set(ftueMap)
            }
        }
    }

    constructor(activity: Activity)
    {
        this.activity = activity
    }

    interface OnEndedListener
    {
        fun onEnded()
    }

    private val activity:Activity
    /*

    Fun to show FTUE.

     */
    fun showFtue(itemView: View, listener: OnEndedListener?)
    {
        ActivityTooltips(activity).showFollowStreamerHint(itemView, listener)
    }

    fun showFtueWhenVisible(
        itemView: View?,
        listener: OnEndedListener?,
    )
    {
        // A null view shows nothing, so the listener is never called.
        itemView?.let { ActivityTooltips(activity).showHamburgerMenuHint(it, listener) }
    }

    // This shows the home search hint. A null view does nothing and the listener is never called.
    fun dismissFtue(itemView: View?, listener: OnEndedListener?)
    {
        itemView?.let {
            ActivityTooltips(activity).showHomeSearchHint(it, listener)
        }
    }
    fun showFtueFocus(itemView: View, listener: OnEndedListener?)
    {
        ActivityTooltips(activity).showVodShareHint(itemView, listener)
    }

    fun showFtueCard(itemView: View, listener: OnEndedListener? = null)
    {
        ActivityTooltips(activity).showLiveStreamStickerHint(itemView, listener)
    }

    fun showFtueForKey(itemView: View?,key: String, listener: OnEndedListener?)
    {
        // A null view shows nothing and never calls the listener.
        itemView?.let {
            ActivityTooltips(activity).showKeyedHint(itemView, key, listener)
        }
    }

    fun showCategoryTooltip(itemView: View, category: Category, position: Int, listener: OnEndedListener?)
    {
        CategorySpotlight(activity).showCategorySpotlight(itemView, category, position, listener)
    }
}
