package tv.launcher.app.cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

import app.tv.core.model.MovieItem;
import tv.launcher.app.R;

/** A movie card of the recommendation carousel: its poster and title. */
public class GenieItemPresenter extends Presenter {

    public final Fragment fragment;

    public GenieItemPresenter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.genie_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        MovieItem movie = (MovieItem) item;
        ((TextView) viewHolder.view.findViewById(R.id.genie_card_title)).setText(movie.title);
        ImageView poster = viewHolder.view.findViewById(R.id.genie_card_poster);
        if (!movie.posterUrl.isEmpty()) {
            Glide.with(poster).load(movie.posterUrl).placeholder(R.drawable.genie_card_placeholder).into(poster);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageView) viewHolder.view.findViewById(R.id.genie_card_poster)).setImageResource(R.drawable.genie_card_placeholder);
    }
}
