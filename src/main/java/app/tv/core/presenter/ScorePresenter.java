package app.tv.core.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.tv.core.R;
import app.tv.core.model.ScoreItem;

/** A score of a title: its image (a drawable named by the item), its title and its value. */
public class ScorePresenter extends Presenter {

    public final Context context;

    public ScorePresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.details_score_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ScoreItem score = (ScoreItem) item;
        ((TextView) viewHolder.view.findViewById(R.id.card_title)).setText(score.title);
        ((TextView) viewHolder.view.findViewById(R.id.score_value)).setText(score.value);
        int image = score.image == null || score.image.isEmpty() ? 0
                : context.getResources().getIdentifier(score.image, "drawable", context.getPackageName());
        ((ImageView) viewHolder.view.findViewById(R.id.score_image)).setImageResource(image);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
