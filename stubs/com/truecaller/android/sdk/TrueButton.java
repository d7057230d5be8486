// Stand-in for the Truecaller SDK (not served; a sign-in service): its sign-in button. A click
// asks the stand-in SDK for the profile, which it can't give.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

public class TrueButton extends Button {
    public TrueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> TrueSDK.getInstance().getUserProfile(findActivity(getContext())));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
