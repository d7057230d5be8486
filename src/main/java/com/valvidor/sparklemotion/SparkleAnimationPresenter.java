package com.valvidor.sparklemotion;

import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is the responsible for actually applying the {@link Animation}s to {@link View}s on
 * every swipe done by the user.
 */
final class SparkleAnimationPresenter {

    /**
     * Keys are view ids. The key -2 stands for the page view itself.
     */
    private SimpleArrayMap<Integer, ArrayList<Animation>> animationsByPage;
    private SimpleArrayMap<Decor, ArrayList<Animation>> decorAnimations;
    private ArrayList<Integer> pageIds;
    private int currentPage;

    public SparkleAnimationPresenter() {
        animationsByPage = new SimpleArrayMap<>(3);
        decorAnimations = new SimpleArrayMap<>(3);
        pageIds = new ArrayList<>(3);
    }

    public void addAnimations(int pageId, Animation... animations) {
        if (animationsByPage.get(pageId) == null) {
            animationsByPage.put(pageId, new ArrayList<Animation>(animations.length));
            // -2 is not tracked because it has no view id that findViewById could resolve for the
            // layer swap.
            if (pageId != -2) {
                // keep track of animated pages for dynamic layer type swapping
                pageIds.add(pageId);
            }
        }

        ArrayList<Animation> currentAnimations = animationsByPage.get(pageId);
        // Repeated calls for one id append to its list. Duplicates are kept and each one runs on
        // every update.
        Collections.addAll(currentAnimations, animations);
    }

    /**
     *
     * @param view container view which is animated by the page change
     * @param progress progress of the swipe, which is either [0..1] or [-1..0]
     * @param offset the offset pixels of the parent's width
     */
    void updateViews(View view, float progress, float offset) {
        int size = animationsByPage.size();
        for (int i = 0; i < size; i++) {
            int key = animationsByPage.keyAt(i);
            ArrayList<Animation> animations = animationsByPage.get(key);
            for (int j = 0, m = animations.size(); j < m; j++) {
                Animation animation = animations.get(j);
                // A key matching the page's own id, or -2, targets the page itself. Any other key
                // is searched among its descendants, and pages without that view are skipped.
                View view_ = key == view.getId() || key == -2 ? view : view.findViewById(key);
                if (animation != null && view_ != null) {
                    animation.update(view_, progress, offset);
                }
            }
        }
    }

    void updateDecors(int position, float offset) {
        int size = decorAnimations.size();
        for (int i = 0; i < size; i++) {
            Decor decor = decorAnimations.keyAt(i);
            ArrayList<Animation> animations = decorAnimations.get(decor);
            for (int j = 0, m = animations.size(); j < m; j++) {
                Animation animation = animations.get(j);
                if (animation == null) {
                    continue;
                }

                // Out of range, an animation is pinned to an end. Moving forward past its end page
                // sets progress 1, and moving backward before its start page sets 0. Otherwise it
                // is left untouched.
                if (!animation.isInRange(position)) {
                    if (currentPage < position && animation.end < position) {
                        animation.update(decor.view, 1, 0);
                    } else if (currentPage > position && animation.start > position) {
                        animation.update(decor.view, 0, 0);
                    }
                } else {
                    // Offset here is the 0..1 fraction of the way from position to position + 1.
                    animation.update(decor.view, offset, 0);
                }
            }
        }

        // remember current page to know if it is forward or backward traversing
        currentPage = position;
    }

    /**
     * The live list is returned, so callers see ids added later.
     */
    List<Integer> getPageIds() {
        return pageIds;
    }
}
