package app.tv.core.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tv.core.R;
import app.tv.core.model.MovieItem;
import app.tv.core.model.ReviewItem;

/**
 * A dialog that shows a title's whole synopsis or a whole review, in the layout given: the
 * heading in dialog_title, the text in dialog_text.
 */
public class InfoDialogFragment extends BaseDialogFragment {

    public static final String TAG = "InfoDialogFragment";

    public int layout;
    public String title;
    public String text;

    public static InfoDialogFragment newInstance(int layout, String title, Object data) {
        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.layout = layout;
        if (data instanceof MovieItem) {
            MovieItem movie = (MovieItem) data;
            dialog.title = movie.title;
            dialog.text = movie.synopsis.isEmpty() ? movie.shortSynopsis : movie.synopsis;
        } else if (data instanceof ReviewItem) {
            ReviewItem review = (ReviewItem) data;
            dialog.title = review.author + (review.source.isEmpty() ? "" : ", " + review.source);
            dialog.text = review.text;
        } else {
            dialog.title = title;
            dialog.text = String.valueOf(data);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == 0) {
            dismissAllowingStateLoss();
            return null;
        }
        View v = inflater.inflate(layout, container, false);
        ((TextView) v.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) v.findViewById(R.id.dialog_text)).setText(text);
        return v;
    }
}
