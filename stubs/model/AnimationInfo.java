// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

/** Animation resource ids for showing and closing a campaign; -1 for none. */
public class AnimationInfo {
    public final int entrance;
    public final int exit;

    public AnimationInfo(int entrance, int exit) {
        this.entrance = entrance;
        this.exit = exit;
    }
}
