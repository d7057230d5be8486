package com.obvirix.adapters.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

/**
 * Binds a news card's views, as ButterKnife's processor generates it for the holder's @BindView fields (the Kotlin
 * holder had none generated); unbind clears them and may run only once.
 */
public class NewsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsItemAdapter.ViewHolder target;

  public NewsItemAdapter$ViewHolder_ViewBinding(NewsItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.news_item_list_image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.news_item_list_title, "field 'text'", LocoTextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.news_item_list_container, "field 'container'", LinearLayout.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.news_item_list_source, "field 'source'", LocoTextView.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
    target.container = null;
    target.source = null;
    target.shadow = null;
  }
}
