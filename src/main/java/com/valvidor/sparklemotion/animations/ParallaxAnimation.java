/*
 * Shifts a view against scroll progress by width over factor; fraction 0.5, width 400, factor 2
 * gives translationX -100.
 */
package com.valvidor.sparklemotion.animations;

import android.view.View;

import com.valvidor.sparklemotion.Animation;
import com.valvidor.sparklemotion.Page;

public class ParallaxAnimation extends Animation {

    private float factor;

    public ParallaxAnimation(Page page, float factor) {
        super(page);
        this.factor = factor;
    }

    @Override
    public void animate(View view, float fraction, float offset) {
        view.setTranslationX(-fraction * view.getWidth() / factor);
    }
}
