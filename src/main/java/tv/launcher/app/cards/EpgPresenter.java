package tv.launcher.app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import tv.launcher.app.R;
import tv.launcher.app.model.ChannelData;

/** A programme of a channel's guide: its title and times; a click goes to onItemClick. */
public class EpgPresenter extends Presenter {

    public final Context context;

    public EpgPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.epg_program_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final Object item) {
        ChannelData.Program program = (ChannelData.Program) item;
        ((TextView) viewHolder.view.findViewById(R.id.showName)).setText(program.getTitle());
        ((TextView) viewHolder.view.findViewById(R.id.Timings)).setText(program.start + " - " + program.end);
        viewHolder.view.setOnClickListener(view -> onItemClick(item));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        viewHolder.view.setOnClickListener(null);
    }

    /** Called when a programme is clicked; the screen decides what that does. */
    public void onItemClick(Object item) {
    }
}
