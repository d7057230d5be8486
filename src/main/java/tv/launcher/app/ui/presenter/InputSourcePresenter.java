package tv.launcher.app.ui.presenter;

import android.content.Context;

import tv.launcher.app.cards.AppDrawerPresenter;

/** Shows a TV input as a card with its label. */
public class InputSourcePresenter extends AppDrawerPresenter {

    public InputSourcePresenter(Context context) {
        super(context, "input");
    }
}
