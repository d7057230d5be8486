package in.oblanix.library;

import android.view.View;

/** The prompt that asks for the accessibility permission, while it is shown; the steps hide it once granted. */
public class AccessibilityPrompt {

    public static View promptView;
}
