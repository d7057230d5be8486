/*
 * Shares feed videos, profiles, clips, referral links and achievement or badge cards, either
 * through a ShareBottomSheet or directly through ACTION_SEND intents, depending on
 * RemoteConfig.isShareLegacyEnabled. The entry points log an analytics event and build the message
 * text. The direct path then runs through the shareText overloads: an image URL is loaded by Glide
 * into a bitmap, and a view is rendered into one. dispatchShare then either launches the intent at
 * once or goes through shareResourceImage or saveAndShare. Those write a PNG under cacheDir/images
 * and attach it as a FileProvider URI. The top-level storyPending and storyUri tie shareFromSheet
 * to saveAndShare: storyPending must be set before saveAndShare's subscriber runs, or the story
 * intent is skipped.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentManager
import analytics.AnalyticsScreen
import app.base.BaseActivity
import app.share.sheet.ShareBottomSheet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData
import com.belsanix.ivory.core.model.data.user.Profile
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Set to true only by shareFromSheet for the "Stories" type. It is cleared by dispatchShare on a
 * text-only share and by saveAndShare after it sends a story.
 */
var storyPending = false
/**
 * Holds the URI of the last image that prepareImageIntent wrote successfully. A failed write
 * leaves the earlier value in place.
 */
var storyUri: Uri? = null
/**
 * Holds the file name of the last image that prepareImageIntent wrote. It is assigned together
 * with storyUri.
 */
var imageFileName = ""
/**
 * Converts the model to a Clip and hands it to shareClip, so the flag check and the tracking
 * happen there. The Job that shareClip returns is dropped.
 */
fun Context.shareFeedStreamClip(
    feedStreamModel: FeedStreamModel,
    fragmentManager: FragmentManager
) {
    val clip = Clip.feedStreamModelToClip(feedStreamModel)


    shareClip(clip, fragmentManager)
}

/**
 * Runs on the main dispatcher because both the sheet and the intent launches need the UI thread.
 * isLive counts as "stream" only when it is exactly true, so null is logged as "vod".
 */
fun Context.shareFeedVideo(
    feedStreamModel: FeedStreamModel,
    tab: AnalyticsScreen? = null,
    fragmentManager: FragmentManager,
): Job =
    CoroutineScope(Dispatchers.Main).launch {
        val eventProps = Property(
            "type",
            if (feedStreamModel.isLive == true) "stream" else "vod"
        ).add(
            "source_name", tab?.getPageName() ?: ""
        ).add(
            "video_id", feedStreamModel.streamUid?.data ?: ""
        ).add(
            "streamer_name", feedStreamModel.streamerName?.data ?: ""
        ).add(
            "streamer_id", feedStreamModel.streamerUid?.data ?: ""
        )
        if (!RemoteConfig.isShareLegacyEnabled) {
            // Every entry point in this file uses the same "share sheet" tag, so a second tap
            // while any share sheet is showing adds nothing.
            if (fragmentManager.findFragmentByTag("share sheet") == null) {
                val shareBottomSheet = ShareBottomSheet.newInstance(
                    imgUrl = feedStreamModel.thumbnail?.data ?: "",
                    name = feedStreamModel.streamerName?.data ?: "",
                    description = feedStreamModel.streamTitle?.data ?: "",
                    messageToBeSent = getAppConfig().shareMessage.playerFeedShareMessage(feedStreamModel),
                    isSqaure = false
                )
                shareBottomSheet.show(fragmentManager, "share sheet")
                shareBottomSheet.setEventData("share", eventProps)

            }
        } else {
            // No sheet exists on this path to report the share, so the event is logged here
            // directly.
            EventHelper.logTrackedEvent(this@shareFeedVideo, eventName = "share", eventProps = eventProps)
            val s = getAppConfig().shareMessage.playerFeedShareMessage(feedStreamModel)

            // The imageUrl named argument selects the String overload. A null or empty thumbnail
            // falls back to a text-only share.
            this@shareFeedVideo.shareText(
                s,
                imageUrl = feedStreamModel.thumbnail?.data
            )
        }

    }


/**
 * Returns a Job launched on the main dispatcher. The message defaults to an empty string when s is
 * null.
 */
public fun Context.shareFromSheet(
    packageName: String? = null,
    shareType: String? = null,
    imageUrl: String? = null,
    bitmap: Bitmap? = null,
    s: String? = null,
): Job =
    CoroutineScope(Dispatchers.Main).launch {


        // The flag is consumed in saveAndShare, which runs only when a bitmap or image id is
        // present. On a text-only share dispatchShare clears it.
        if (shareType == "Stories") {
            storyPending = true
        }

        // A bitmap takes precedence; imageUrl is looked at only when no bitmap was passed.
        if (bitmap != null) {

            this@shareFromSheet.shareText(s ?: "", bitmap, packageName)

        } else {


            this@shareFromSheet.shareText(s ?: "", imageUrl, packageName)

        }

    }

/**
 * The source_name comes from EventHelper.tabInfo, not from the tab argument. isSqaure is true
 * here, while shareFeedVideo passes false.
 */
fun Context.shareProfile(
    profile: Profile,
    tab: AnalyticsScreen? = null,
    fragmentManager: FragmentManager,
): Job =
    CoroutineScope(Dispatchers.Main).launch {

        val eventProps = Property(
            "type",
            "profile_streamer"
        ).add(
            "source_name", EventHelper.tabInfo?.getDisplayTabName() ?: ""
        ).add(
            "streamer_user_id", profile?.userUid ?: ""
        )

        if (!RemoteConfig.isShareLegacyEnabled) {

            if (fragmentManager.findFragmentByTag("share sheet") == null) {

                val shareBottomSheet = ShareBottomSheet.newInstance(
                    imgUrl = profile.avatarUrl,
                    name = profile.username,

                    description = profile.bio,
                    messageToBeSent = getAppConfig().shareMessage.profileShareMessage(profile),
                    isSqaure = true
                )
                // The event data is attached before show here, whereas shareFeedVideo attaches it
                // after show.
                shareBottomSheet.setEventData("share", eventProps)

                shareBottomSheet.show(fragmentManager, "share sheet")


            }
        } else {
            EventHelper.logTrackedEvent(
                this@shareProfile,
                eventName = "share",
                eventProps = eventProps
            )

            val s = getAppConfig().shareMessage.profileShareMessage(profile)



            this@shareProfile.shareText(s, imageUrl = profile.avatarUrl)
        }
    }

/**
 * Builds the story intent with this app's package as the source, the image as the interactive
 * asset, and two fixed background colour extras. Nothing happens when no activity resolves the
 * intent, or when this Context is not an Activity. The launch uses request code 0.
 */
fun Context.shareInstagramStory(mImageUriWithWallpaper: Uri) {

    val sourceApplication = applicationInfo.packageName

    val intent = Intent("com.instagram.share.ADD_TO_STORY")

    AppLogger.logDebug(" package name ", sourceApplication)

    intent.putExtra("source_application", sourceApplication)

    intent.type = "image/*"

    intent.putExtra("interactive_asset_uri", mImageUriWithWallpaper)

    val topBackgroundColor = "#522E5B"

    val bottomBackgroundColor = "#1F1254"

    intent.putExtra("top_background_color", topBackgroundColor)

    intent.putExtra("bottom_background_color", bottomBackgroundColor)

    val mChooser = packageManager
    // The receiving app opens the content URI in its own process, so read access is granted before
    // the launch.
    this.grantUriPermission(
        "com.instagram.android",
        mImageUriWithWallpaper,
        Intent.FLAG_GRANT_READ_URI_PERMISSION
    )

    // Checking resolveActivity first means startActivityForResult is never reached without a
    // handler, so no ActivityNotFoundException can come from it.
    if (mChooser.resolveActivity(intent, 0) != null) {

        (this as? Activity)?.startActivityForResult(intent, 0)

    }

}

/**
 * Always takes the direct path: there is no sheet and no RemoteConfig check, and the event is
 * logged before the image is fetched.
 */
fun Context.shareVideo(
    video: Video,
    tab: AnalyticsScreen? = null,
): Job =
    CoroutineScope(Dispatchers.Main).launch {
        val eventProps = Property(
            "type",
            if (video.isLive()) "stream" else "vod"
        ).add(
            "source_name", tab?.getPageName() ?: ""
        ).add(
            "video_id", video.uid ?: ""
        ).add(
            "category_id", video.game?.uid ?: ""
        ).add(
            "category_name", video.game?.name ?: ""
        ).add(
            "streamer_name", video.streamer?.name ?: ""
        ).add(
            "streamer_id", video.streamer?.uid ?: ""
        )
        EventHelper.logTrackedEvent(this@shareVideo, eventName = "share", eventProps = eventProps)
        val s = getAppConfig().shareMessage.playerShareMessage(
            video
        )
        this@shareVideo.shareText(
            s,
            imageUrl = video.thumbnail
        )
    }

/**
 * Reuses a PNG already cached under cacheDir/images, named after the resource entry, so an entry
 * "card" maps to "card.png". When the file is missing, saveAndShare writes it and shares it
 * instead.
 */
fun Context.shareResourceImage(intent: Intent, imageId: Int, genericShare: Boolean) {
    val imagePath = File(cacheDir, "images")

    val imageName = resources.getResourceEntryName(imageId) + ".png"

    val imgFile = File(imagePath, imageName)

    if (imgFile.exists()) {

        val uri = FileProvider.getUriForFile(this, packageName, imgFile)

        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The same URI goes in both EXTRA_STREAM and the interactive_asset_uri extra, so the
        // intent serves plain sends and story targets alike.
        intent.putExtra("interactive_asset_uri", uri)

        // The final target is not known before the chooser opens, so read access is granted to
        // every package that could handle the intent.
        val resolvedInfoActivities =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolvedInfo in resolvedInfoActivities) {

            grantUriPermission(
                resolvedInfo.activityInfo.packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

        }

        startShareChooser(intent, genericShare)

    } else {

        saveAndShare(
            intent, imageId, genericShare
        )

    }

}

fun Context.shareStory(mImageUriWithWallpaper: Uri) {

    shareInstagramStory(mImageUriWithWallpaper)

}

/**
 * Routes the share by what is attached: nothing means an immediate launch, and a resource id goes
 * to shareResourceImage even when a bitmap is also passed. Only a bitmap alone goes to
 * saveAndShare.
 */
fun Context.dispatchShare(
    intent: Intent,
    genericShare: Boolean,
    imageId: Int? = null,
    bitmap: Bitmap? = null,
) {

    if (imageId == null && bitmap == null) {

        // A text-only share never reaches saveAndShare, so a pending story request is dropped here
        // and cannot affect a later share.
        storyPending = false

        startShareChooser(intent, genericShare)

    } else if (imageId != null) {

        shareResourceImage(intent, imageId, genericShare)

    } else {

        saveAndShare(intent, null, genericShare, bitmap)

    }

}

/**
 * With genericShare, the system chooser titled "Send to" is shown. Otherwise the intent is
 * launched directly, and when the targeted package is not installed the exception is caught and
 * nothing appears.
 */
fun Context.startShareChooser(intent: Intent, genericShare: Boolean) {

    if (genericShare) {

        startActivity(Intent.createChooser(intent, "Send to"))

    } else {

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

}

/**
 * Logs a "refer" event with the medium and the source page, then shares the configured referral
 * message. skipImage replaces the image argument with null, so the share goes out as text only.
 */
fun Context.shareReferral(
    packageName: String? = null,
    tab: AnalyticsScreen? = null,
    medium: String?,
    skipImage: Boolean = false,
): Job =
    // source and medium / method
    CoroutineScope(Dispatchers.Main).launch {
        EventHelper.logTrackedEvent(
            this@shareReferral, "refer", Property(
                "medium", medium ?: ""
            ).add(
                "source", tab?.getPageName() ?: ""
            )
        )

        this@shareReferral.shareText(
            getAppConfig().shareMessage.referralMessage(),
            if (skipImage) null else getAppConfig().image.referralShareImage,
            packageName
        )
    }


/**
 * Writes the image on the io scheduler and handles the result on the main thread. A progress
 * dialog is shown only when this Context is a BaseActivity. Nothing is launched when the activity
 * is finishing or when this Context is not an Activity. Returns at once when there is neither a
 * resource id nor a bitmap.
 */
@SuppressLint("CheckResult")
fun Context.saveAndShare(
    intent: Intent,
    imageId: Int?,
    genericShare: Boolean,
    bitmap: Bitmap? = null,
) {

    if (imageId == null && bitmap == null) {

        return

    }

    val baseActivity = this as? BaseActivity<*>

    baseActivity?.showProgress("Preparing to share ...", false)

    Single.fromCallable {

        // The same Context is passed as both the receiver and mContext, so the cache path, the
        // FileProvider authority and the permission grants all come from one Context.
        prepareImageIntent(imageId, this, bitmap, intent)

    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { shareIntent ->


        if (baseActivity != null) {

            if (!baseActivity.isFinishing) {

                baseActivity.hideProgress()
                // storyUri is assigned inside the callable, so on a successful write it already
                // holds the new file's URI here. Sending the story consumes storyPending.
                if (storyPending && storyUri != null) {

                    shareStory(storyUri!!)

                    storyPending = false

                } else {

                    startShareChooser(shareIntent, genericShare)

                }

            }

            if (!baseActivity.isFinishing) {

                baseActivity.hideProgress()

            }

        } else {

            // Same decision as above for a plain Activity, with no progress dialog to hide.
            val activity = this as? Activity

            if (activity != null && !activity.isFinishing) {

                if (storyPending && storyUri != null) {

                    shareStory(storyUri!!)

                    storyPending = false

                } else {

                    activity.startShareChooser(shareIntent, genericShare)

                }

            }

        }

    }

}

/**
 * Mutates the given intent and returns that same instance. Any exception inside runCatching,
 * including FileProvider rejecting a path it is not configured for, leaves the intent without
 * EXTRA_STREAM, and storyUri is not updated.
 */
fun Context.prepareImageIntent(
    imageId: Int?,
    mContext: Context,

    bitmap: Bitmap?,
    intent: Intent,
): Intent {

    // Failures while writing the image still hand the intent back unchanged
    runCatching {

        var imageToShare = bitmap

        // A resource id overrides any bitmap passed in.
        if (imageId != null) {

            imageToShare = BitmapFactory.decodeResource(mContext.resources, imageId)

        }

        val imagePath = File(mContext.cacheDir, "images")

        if (!imagePath.exists()) {

            imagePath.mkdirs()

        }

        // A resource image always gets the same file name, so repeat shares overwrite it. A bitmap
        // gets "Share_<millis>.png", so each share writes a new file.
        val imageName = if (imageId != null) {

            mContext.resources.getResourceEntryName(imageId) + ".png"

        } else {
            "Share_" + System.currentTimeMillis() + ".png"
        }

        val outStream = FileOutputStream(imagePath.toString() + "/" + imageName)

        if (imageToShare != null) {

            // PNG is lossless, so Android ignores the quality value of 50 for this format.
            imageToShare.compress(Bitmap.CompressFormat.PNG, 50, outStream)

        }

        outStream.flush()

        outStream.close()

        val imgFile = File(imagePath, imageName)

        // The content URI authority is this Context's package name, so a FileProvider must be
        // registered under that authority for the call to succeed.
        val uri = FileProvider.getUriForFile(mContext, packageName, imgFile)
        storyUri = uri
        imageFileName = imageName
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val resolvedInfoActivities =
            packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolvedInfo in resolvedInfoActivities!!) {

            mContext.grantUriPermission(
                resolvedInfo.activityInfo.packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

        }

    }

    return intent

}

fun Context.shareText(s: String, bitmap: Bitmap?, packageName: String? = null) {
    if (packageName != null) {
        // The catch covers only a launch made synchronously. With a bitmap, the launch happens
        // later inside saveAndShare's subscriber, where startShareChooser catches it.
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_TEXT, s)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, s)

            shareIntent.setPackage(packageName)
            shareIntent.type = if (bitmap != null) "image/*" else "text/plain"
            this.dispatchShare(shareIntent, false, bitmap = bitmap)
        } catch (e: ActivityNotFoundException) {
        }

    } else {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = if (bitmap != null) "image/*" else "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, s)
        this.dispatchShare(shareIntent, true, bitmap = bitmap)
    }
}


/**
 * Renders the view into an ARGB_8888 bitmap. androidx drawToBitmap throws when the view has not
 * been laid out yet, so the view must already be measured.
 */
fun Context.shareText(s: String, vw: View?, packageName: String? = null) =
    this.shareText(s, if (vw != null) vw.drawToBitmap(Bitmap.Config.ARGB_8888) else null, packageName)

/**
 * The MIME type stays text/plain even when imageId is set. The image itself is attached later as
 * EXTRA_STREAM by shareResourceImage or prepareImageIntent.
 */
fun Context.shareText(s: String, imageId: Int? = null, packageName: String? = null) {
    if (packageName != null) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, s)

            shareIntent.setPackage(packageName)
            this.dispatchShare(shareIntent, false, imageId)
        } catch (e: ActivityNotFoundException) {
        }
    } else {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, s)
        shareIntent.type = "text/plain"
        this.dispatchShare(shareIntent, true, imageId)
    }
}

/**
 * Requires this Context to be a BaseActivity whenever an image URL is given, because the cast here
 * throws otherwise. A null or empty URL skips the cast and shares text only.
 */
fun Context.shareText(s: String, imageUrl: String? = null, packageName: String? = null) {
    if (imageUrl != null && imageUrl.isNotEmpty()) {
        val activity = this as BaseActivity<*>
        activity.showProgress("Preparing to share ...", false)
        if (!NetworkUtils.isEnabled()) {
            // The image is used only while the network is reachable. Otherwise the share goes out
            // immediately as text.
            activity.hideProgress()
            shareText(s, null as Bitmap?, packageName)
            return
        }
        // No load starts when the activity is finishing.
        if (!activity.isFinishing) {
            // Glide ties the request to the activity lifecycle. Both callbacks hide the progress
            // dialog: success continues with the bitmap, and failure sends the message as text
            // only.
            Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?,
                    ) {
                        activity.hideProgress()
                        shareText(s, resource, packageName)
                    }

                    // The bitmap is handed straight on in onResourceReady, so nothing is held that
                    // would need releasing here.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        activity.hideProgress()
                        shareText(s, null as Bitmap?, packageName)
                    }
                })
        }
    } else {
        shareText(s, null as Bitmap?, packageName)
    }
}


/**
 * Checks the flag in the opposite order from the other entry points, with the legacy branch first.
 * The legacy branch shares a snapshot of the view through the generic chooser. The sheet branch
 * hands the view to the sheet to capture instead.
 */
fun Context.shareAchievementsCard(streamerId: String, tab: AnalyticsScreen?, vw: View?,fragmentManager: FragmentManager): Job =
    CoroutineScope(Dispatchers.Main).launch {
        val eventProps = Property(
            "type",
            "achievement_card"
        ).add(
            "source_name", EventHelper.tabInfo?.getDisplayTabName() ?: ""

        )
        if (RemoteConfig.isShareLegacyEnabled) {
            val s = getAppConfig().shareMessage.achievementsShareMessage(
                streamerId
            )
            shareText(s, vw, null)

        } else {

            if (fragmentManager.findFragmentByTag("share sheet") == null) {
                val s = getAppConfig().shareMessage.achievementsShareMessage(
                    streamerId
                )

                val shareBottomSheet = ShareBottomSheet.newInstance(
                    messageToBeSent = s
                )
                shareBottomSheet.setCaptureView(vw)
                shareBottomSheet.setEventData("share", eventProps)

                shareBottomSheet.show(fragmentManager, "share sheet")


            }

        }
    }



fun Context.shareBadgeCard(questRewardData: QuestRewardData, vw: View?,fragmentManager: FragmentManager): Job =
    CoroutineScope(Dispatchers.Main).launch {
        // A timesEarned of null or zero gives "yet to be unlocked"; otherwise only an isActive of
        // exactly true gives "active". For example, timesEarned 3 with isActive null yields
        // "inactive".
        val status =
            if ((questRewardData.timesEarned?.toInt() ?: 0) == 0) "yet to be unlocked" else if (questRewardData.isActive == true) "active" else "inactive"

        val eventProps = Property(
            "type",
            "quest_reward"
        ).add(
            "source_name", EventHelper.tabInfo?.getDisplayTabName() ?: ""

        )

        // Optional properties are added only when present, and a date that formatDateWithPattern cannot
        // format is left out.
        questRewardData.lastEarnedAt?.let { lastEarnedAt ->
            formatDateWithPattern(
                lastEarnedAt, "dd:MM:yyyy"
            )?.let {
                eventProps.add("last_earned_on", it)
            }
        }

        questRewardData.streamerDetails?.streamerName?.let {
            eventProps.add("streamer_name", it)
        }
        questRewardData.streamerDetails?.streamerId?.let {
            eventProps.add("streamer_id", it)
        }
        questRewardData.timesEarned?.let {
            eventProps.add("times_earned", it.toInt())
        }
        questRewardData.name?.let {
            eventProps.add("reward_name", it)
        }
        questRewardData.rewardId?.let {
            eventProps.add("reward_id", it)
        }
        eventProps.add("reward_status", status)
        // The legacy branch shares a snapshot of the view through the generic chooser. The sheet
        // branch passes the view to the sheet to capture.
        if (RemoteConfig.isShareLegacyEnabled) {
            val s = getAppConfig().shareMessage.badgeShareMessage(
                questRewardData
            )
            shareText(s, vw, null)

        } else {

            if (fragmentManager.findFragmentByTag("share sheet") == null) {
                val s = getAppConfig().shareMessage.badgeShareMessage(
                    questRewardData
                )

                val shareBottomSheet = ShareBottomSheet.newInstance(
                    messageToBeSent = s
                )
                shareBottomSheet.setCaptureView(vw)
                shareBottomSheet.setEventData("share", eventProps)

                shareBottomSheet.show(fragmentManager, "share sheet")


            }

        }


    }

/**
 * extraText is passed on as categoriesUid when the clip message is built. The sheet is opened as
 * text only, so no image is prepared on that path.
 */
fun Context.shareClip(
    clip: Clip,
    fragmentManager: FragmentManager,
    streamerName: String = "",
    extraText: String? = ""
): Job =
    CoroutineScope(Dispatchers.Main).launch {

        if (!RemoteConfig.isShareLegacyEnabled) {

            if (fragmentManager.findFragmentByTag("share sheet") == null) {
                val s =
                    getAppConfig().shareMessage.shareClipMessage(
                        clip,
                        streamerName = streamerName,
                        categoriesUid = extraText
                    )
                val shareBottomSheet = ShareBottomSheet.newInstance(
                    messageToBeSent = s,
                    isTextOnly = true
                )

                shareBottomSheet.setEventData(
                    "share",
                    clip.toClipEvent().toClipProperties(),
                )

                shareBottomSheet.show(fragmentManager, "share sheet")


            }
        } else {

            // Clip shares are reported through trackClipShare, not logTrackedEvent, on this path.
            this@shareClip.trackClipShare(clip.toClipEvent())


            val s =
                getAppConfig().shareMessage.shareClipMessage(
                    clip,
                    streamerName = streamerName,
                    categoriesUid = extraText
                )
            // The cast to Int? selects the imageId overload, since a bare null would match several
            // overloads. With no packageName the text goes through the generic chooser.
            this@shareClip.shareText(s, null as Int?)
        }


    }
