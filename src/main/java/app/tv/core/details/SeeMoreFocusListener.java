package app.tv.core.details;

import android.view.View;

/** Underlines the "see more" text while it has focus. */
public class SeeMoreFocusListener implements View.OnFocusChangeListener {

    public final BaseDetailsFragment fragment;
    public final String text;

    public SeeMoreFocusListener(BaseDetailsFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        fragment.getSeeMoreView().setText(hasFocus
                ? android.text.Html.fromHtml("<u>" + android.text.TextUtils.htmlEncode(text) + "</u>", 0) : text);
    }
}
