/*
 * Click listener tied to one AnswerView: while that view is selectable a click marks it selected,
 * otherwise the click goes to its clickListener when one is set.
 */
package com.obvirix.views;

import android.view.View;

final class AnswerView$$Lambda$0 implements View.OnClickListener {
    private final AnswerView answerView;

    AnswerView$$Lambda$0(AnswerView answerView) {
        this.answerView = answerView;
    }

    @Override
    public void onClick(View view) {
        AnswerView answerView = this.answerView;
        if (answerView.selectable) {
            answerView.markSelected();
        } else if (answerView.clickListener != null) {
            answerView.clickListener.onClick(view);
        }
    }
}
