/*
 * Connects a LocoImageButton's two child fields to views found by id under source, failing if
 * either is missing or of the wrong type. Unbind clears both fields again, and a second unbind
 * throws because target is nulled on the first.
 */
package com.obvirix.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class LocoImageButton_ViewBinding implements Unbinder {
    private LocoImageButton target;

    public LocoImageButton_ViewBinding(LocoImageButton target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.loco_button_image, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.loco_button_text, "field 'textView'", LocoTextView.class);
    }

    @Override
    public void unbind() {
        LocoImageButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textView = null;
    }
}
