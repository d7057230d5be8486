/*
 * Binds NotSupportedActivity's four view fields and its update-button click handler to the layout,
 * and clears them again on unbind. The skip button is bound only as a field; its click listener is
 * set by the activity itself.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class NotSupportedActivity_ViewBinding implements Unbinder {
    private NotSupportedActivity target;

    /**
     * Kept so unbind can remove the click listener it was given.
     */
    private View updateButtonView;

    public NotSupportedActivity_ViewBinding(NotSupportedActivity target, View view) {
        this.target = target;
        target.version = Utils.findRequiredViewAsType(view, R.id.version,
                "field 'version'", TextView.class);
        target.build = Utils.findRequiredViewAsType(view, R.id.build,
                "field 'build'", TextView.class);
        target.mSkipBtn = Utils.findRequiredView(view, R.id.skip_btn,
                "field 'mSkipBtn'");
        target.mTextMsg = Utils.findRequiredViewAsType(view, R.id.text_msg,
                "field 'mTextMsg'", TextView.class);
        updateButtonView = Utils.findRequiredView(view, R.id.updateBtn,
                "method 'onUpdateClick'");
        // The debouncing listener drops a tap that comes too soon after another, so one press
        // opens the store once.
        updateButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUpdateClick();
            }
        });
    }

    @Override
    public void unbind() {
        NotSupportedActivity target = this.target;
        // A second unbind throws, because the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.version = null;
        target.build = null;
        target.mSkipBtn = null;
        target.mTextMsg = null;
        updateButtonView.setOnClickListener(null);
        this.updateButtonView = null;
    }
}
