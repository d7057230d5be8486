package in.oblanix.library.accounts;

/** Told when the plan activation screen closes; the screen's result already carries the outcome. */
public class ActivatePlanCallbacks {

    public static void onClosed() {
    }
}
