// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

import android.view.View;

public enum Visibility {
    VISIBLE(View.VISIBLE), INVISIBLE(View.INVISIBLE), GONE(View.GONE);

    private final int viewVisibility;

    Visibility(int viewVisibility) {
        this.viewVisibility = viewVisibility;
    }

    public int toViewVisibility() {
        return viewVisibility;
    }
}
