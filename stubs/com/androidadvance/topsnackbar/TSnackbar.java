// Stand-in for TopSnackbar (not served): hands on to the support library's Snackbar, whose view
// holds the R.id.snackbar_text that callers look up.
package com.androidadvance.topsnackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

public class TSnackbar {
    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** Makes a snackbar on the given view. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(Snackbar.make(view, text, duration));
    }

    /** The snackbar's view. */
    public View getView() {
        return snackbar.getView();
    }

    /** Shows the snackbar. */
    public void show() {
        snackbar.show();
    }
}
