/*
 * Binds one tag chip from a component's TagsModel and analytics fields, then routes its taps to a
 * HomeFeedAdapter.HomeSectionListener. Binding fills an optional start icon, a shortened title, an
 * end icon and a bordered, colored background. The companion functions handle the taps. The end
 * icon logs a search_history_delete event and calls onSearchClick. A tap on the chip itself is
 * dispatched by the analytics "type": term queries open an annotated deep link, while other
 * queries submit a search, log a search_query event and also open the plain deep link.
 */
package app.feed2

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import app.adapters.HomeFeedAdapter
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.TagsModel
import com.showtimeapp.R
import app.binding.FeedImageTagItemBinding
import androidx.core.content.res.ResourcesCompat
import app.util.AndroidUtils
import app.util.EventHelper
import app.util.isWebUrl
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone

class TagsViewHolder(binding: FeedImageTagItemBinding) : TagViewHolder(binding) {

    override fun bind(data: ComponentModel?, listener: HomeFeedAdapter.HomeSectionListener?) {
        super.bind(data, listener)

        val tagsComponent = data?.getParsedModel()

        val model = tagsComponent as? TagsModel
        val rowName = data?.analytics?.get("ingredient_name")?.asString
        val pk = data?.analytics?.get("_pk_")?.asString
        val queryClickedType = data?.analytics?.get("type")?.asString
        val sectionTitle = data?.analytics?.get("section_title")?.asString
        val startIcon = binding.startIcon
        startIcon.loadImageFromUrl(model?.startImage?.data)
        // The icon is shown only for a non-null, non-empty URL.
        startIcon.setVisibleOrGone(!model?.startImage?.data.isNullOrEmpty())
        model?.startImage?.clickAction?.getDeepLinkUri()?.let {
            startIcon.setOnClickListener { view -> openDeepLink(listener, it, this, rowName, view) }
        }
        // The end icon is visible only when its data is a web URL, yet its click listener is
        // attached in every case.
        binding.endIcon.setVisibleOrGone(model?.endImage?.data?.isWebUrl() == true)
        binding.endIcon.loadImageFromUrl(model?.endImage?.data)

        // The analytics type is passed in the rowName slot of trackDeleteQuery, so the logged
        // clicked_query_type is that type, or "none" when it is null.
        binding.endIcon.setOnClickListener { view ->
            trackDeleteQuery(binding.endIcon, model, queryClickedType, listener, this, pk, view)
        }

        // Titles longer than 10 characters are cut and ellipsized
        binding.title.filters = arrayOf(InputFilter.LengthFilter(13))
        // A title of exactly 10 characters stays as is. A 13-character title such as
        // "Valorantclips" becomes "Valorantcl..." at 13 characters, which fits the length filter
        // above.
        binding.title.text = model?.title?.data?.takeIf {
            it.length > 10
        }?.let {
            it.substring(0, 10) + "..."
        } ?: model?.title?.data

        (binding.tagBackground.context.resources.let { res ->
            ResourcesCompat.getDrawable(res, R.drawable.bg_tag_border, null)?.mutate()
        } as? GradientDrawable)?.let { bg ->
            bg.setStroke(AndroidUtils.dpToPx(1f), Color.parseColor(model?.rimColor?.data))
            bg.setColor(Color.parseColor(model?.bgColor?.data))
            binding.tagBackground.background = bg
        }


        model?.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
            binding.rootView.setOnClickListener { view ->
                onTagClicked(queryClickedType, listener, this, pk, deepLinkUri, rowName, model, sectionTitle, view)
            }

        }


    }

    companion object {


       fun openDeepLink(
           homeSectionListener: HomeFeedAdapter.HomeSectionListener?,
           it: Uri,
           holder: TagsViewHolder,
           rowName: String?,
           view: View
       ) {
           // Reports layoutPosition + 1, while onSearchClick in trackDeleteQuery receives the
           // unshifted position.
           homeSectionListener?.onDeepLinkClick(it, holder.layoutPosition + 1, rowName)
       }


        fun trackDeleteQuery(
            it: ImageView,
            model: TagsModel?,
            rowName: String?,
            homeSectionListener: HomeFeedAdapter.HomeSectionListener?,
            holder: TagsViewHolder,
            pk: String?,
            view: View
        ) {
            EventHelper.logPropertyEvent(
                it.context, "search_history_delete",
                Property()
                    .add("deleted_query", model?.title?.data.orEmpty())
                    .add("clicked_query_type", rowName ?: "none")
            )
            homeSectionListener?.onSearchClick(holder.layoutPosition, pk, rowName)
        }


        fun onTagClicked(
            queryClickedType: String?,
            homeSectionListener: HomeFeedAdapter.HomeSectionListener?,
            holder: TagsViewHolder,
            pk: String?,
            deepLinkUri: Uri,
            rowName: String?,
            model: TagsModel?,
            sectionTitle: String?,
            view: View
        ) {
            // A null or empty type matches neither branch and falls through to the plain deep link
            // below.
            when {
                // Non-term queries are submitted as a search and tracked
                !queryClickedType.isNullOrEmpty() && queryClickedType.lowercase() != "term" -> {
                    // Submits the search with pk (empty when null) and the original-case type.
                    homeSectionListener?.onSearchSubmit(
                        holder.layoutPosition,
                        pk.orEmpty(), queryClickedType
                    )

                    holder.binding.rootView.context?.let { context ->
                        val json = EventHelper.getTabInfo()?.toSourceJson()
                        json?.run {
                            put("query_source_type", "trending")
                            put("autosuggest_shown", false)
                            put("query", model?.title?.data.orEmpty())
                            put("autosuggest_clicked", false)
                            put("autosuggest_position", "-1")
                            put("section_title", sectionTitle.toString())
                            put(
                                "clicked_query_type",
                                queryClickedType.lowercase()
                            )

                        }
                        EventHelper.logJsonEvent(
                            context,
                            "search_query",
                            json
                        )
                    }
                }

                // Term queries open the deep link with the search source attached
                queryClickedType?.lowercase() == "term" -> {
                    // Carries the same trending and autosuggest markers as the non-term event,
                    // here as query parameters, with string values such as "false" and "-1".
                    homeSectionListener?.onDeepLinkClick(
                        deepLinkUri
                            .buildUpon()
                            .appendQueryParameter("query_source_type", "trending")
                            .appendQueryParameter("autosuggest_shown", "false")
                            .appendQueryParameter("autosuggest_clicked", "false")
                            .appendQueryParameter("autosuggest_position", "-1")
                            .appendQueryParameter("clicked_query_type", "term")
                            .build(), holder.layoutPosition + 1, rowName
                    )
                    // Returning here keeps term taps from also opening the unannotated link below.
                    return
                }
            }
            // Reached for empty or null types and, since that branch does not return, also after a
            // non-term search submission.
            openDeepLink(homeSectionListener, deepLinkUri, holder, rowName, view)
        }




    }

}
