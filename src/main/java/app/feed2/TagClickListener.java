/*
 * Click listener for a home-feed tag view: everything the tag action needs sits in final fields,
 * and onClick hands it all to a static helper on TagsViewHolder's companion, so the listener keeps
 * no mutable state of its own.
 */
package app.feed2;

import android.view.View;
import android.widget.ImageView;

import com.belsanix.ivory.core.model.data.home.TagsModel;

import app.adapters.HomeFeedAdapter;

/**
 * Every value is captured when the listener is created. A click forwards them, plus the clicked
 * view, to TagsViewHolder.trackDeleteQuery.
 */
public final class TagClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final TagsModel tagsModel;
    public final String label;
    public final HomeFeedAdapter.HomeSectionListener homeSectionListener;
    public final TagsViewHolder tagsViewHolder;
    public final String source;

    public TagClickListener(ImageView imageView, TagsModel tagsModel, String label, HomeFeedAdapter.HomeSectionListener homeSectionListener, TagsViewHolder tagsViewHolder, String source) {
        this.imageView = imageView;
        this.tagsModel = tagsModel;
        this.label = label;
        this.homeSectionListener = homeSectionListener;
        this.tagsViewHolder = tagsViewHolder;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match trackDeleteQuery's parameters; the view passed last is the
        // one Android reports as clicked, which need not be the stored imageView.
        TagsViewHolder.Companion.trackDeleteQuery(this.imageView, this.tagsModel, this.label, this.homeSectionListener, this.tagsViewHolder, this.source, view);
    }
}
