/*
 * Connects FeedBackDialog's view fields to the matching views inside a given source view, and
 * later clears them. Each lookup throws if the id is missing or the view has a different type,
 * naming the field in the message. unbind nulls the fields and can run only once.
 */
package com.obvirix.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.R;

public class FeedBackDialog_ViewBinding implements Unbinder {
    private FeedBackDialog target;

    public FeedBackDialog_ViewBinding(FeedBackDialog target, View source) {
        this.target = target;

        // The title id comes from the com.hbb20 R class, while the other ids come from the app's
        // own R class.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.checkbox1 = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.checkbox1, "field 'checkbox1'", CheckBox.class);
        target.checkbox2 = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.checkbox2, "field 'checkbox2'", CheckBox.class);
        target.checkbox3 = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.checkbox3, "field 'checkbox3'", CheckBox.class);
        target.checkbox4 = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.checkbox4, "field 'checkbox4'", CheckBox.class);
        target.doneBtn = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.doneBtn, "field 'doneBtn'", Button.class);
        target.skipBtn = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.skipBtn, "field 'skipBtn'", Button.class);
        target.mFeedBackText = Utils.findRequiredViewAsType(source, com.showtimeapp.R.id.feedback, "field 'mFeedBackText'", EditText.class);
    }

    @Override
    public void unbind() {
        FeedBackDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of touching the dialog again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.checkbox1 = null;
        target.checkbox2 = null;
        target.checkbox3 = null;
        target.checkbox4 = null;
        target.doneBtn = null;
        target.skipBtn = null;
        target.mFeedBackText = null;
    }
}
