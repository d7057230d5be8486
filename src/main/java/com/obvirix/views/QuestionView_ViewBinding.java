/*
 * Wires QuestionView's view fields to children found under a source view and clears them again,
 * following ButterKnife's Unbinder contract. The constructor looks up each required view by id and
 * casts it to the field's type; unbind nulls the same fields and drops the target.
 */
package com.obvirix.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.showtimeapp.R;
import com.victor.loading.rotate.RotateLoading;

public class QuestionView_ViewBinding implements Unbinder {
    private QuestionView target;

    public QuestionView_ViewBinding(QuestionView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout missing any of these children fails here and not on first use.
        target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.question, "field 'mQuestionText'", LocoTextView.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, com.hbb20.R.id.time, "field 'mTimeTextView'", TextView.class);
        target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusTextView'", LocoTextView.class);
        target.rewardView = Utils.findRequiredViewAsType(source, R.id.reward, "field 'rewardView'", LocoTextView.class);
        target.strip = Utils.findRequiredView(source, R.id.strip, "field 'strip'");
        target.brandSymbol = Utils.findRequiredViewAsType(source, R.id.brand_symbol, "field 'brandSymbol'", ImageView.class);
        target.mCorrectLayout = Utils.findRequiredViewAsType(source, R.id.correct_layout, "field 'mCorrectLayout'", LottieAnimationView.class);
        target.mWrongLayout = Utils.findRequiredView(source, R.id.wrong_layout, "field 'mWrongLayout'");
        target.mExtraLifeLayout = Utils.findRequiredView(source, R.id.extra_life_layout, "field 'mExtraLifeLayout'");
        target.mWatch = Utils.findRequiredView(source, R.id.watch, "field 'mWatch'");
        target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
        target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'mLoadingText'", TextView.class);
        target.mRotateLoading = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'mRotateLoading'", RotateLoading.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDownView'", CustomCircleProgressView.class);
        target.coinLayout = Utils.findRequiredViewAsType(source, R.id.coins_layout, "field 'coinLayout'", RelativeLayout.class);
        target.errorAnim = Utils.findRequiredViewAsType(source, R.id.wrong_anim, "field 'errorAnim'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        QuestionView target = this.target;
        // Nulling the target first makes unbind one-shot: a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the view references are released; any QuestionView method that uses a bound
        // field would then fail.
        target.mQuestionText = null;
        target.mTimeTextView = null;
        target.mStatusTextView = null;
        target.rewardView = null;
        target.strip = null;
        target.brandSymbol = null;
        target.mCorrectLayout = null;
        target.mWrongLayout = null;
        target.mExtraLifeLayout = null;
        target.mWatch = null;
        target.mLoading = null;
        target.mLoadingText = null;
        target.mRotateLoading = null;
        target.mContainer = null;
        target.mCountDownView = null;
        target.coinLayout = null;
        target.errorAnim = null;
    }
}
