package tv.app.core.presenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Presenter;

import tv.app.core.model.FilterItem;

/** A range filter as a label and a slider that sets the upper bound of the chosen range. */
public class RangeItemPresenter extends Presenter {

    public final Fragment fragment;
    public final Context context;

    public RangeItemPresenter(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(new TextView(parent.getContext()));
        SeekBar slider = new SeekBar(parent.getContext());
        slider.setFocusable(true);
        box.addView(slider, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(box);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        FilterItem range = (FilterItem) item;
        LinearLayout box = (LinearLayout) viewHolder.view;
        TextView label = (TextView) box.getChildAt(0);
        SeekBar slider = (SeekBar) box.getChildAt(1);
        label.setText(range.name + ": " + range.low + " - " + range.high);
        slider.setOnSeekBarChangeListener(null);
        slider.setMax(range.max - range.min);
        slider.setProgress(range.high - range.min);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                range.high = Math.max(range.low, range.min + progress);
                label.setText(range.name + ": " + range.low + " - " + range.high);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((SeekBar) ((LinearLayout) viewHolder.view).getChildAt(1)).setOnSeekBarChangeListener(null);
    }
}
