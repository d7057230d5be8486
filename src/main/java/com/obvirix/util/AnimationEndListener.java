package com.obvirix.util;

import com.nineoldandroids.animation.Animator;

/**
 * Only onAnimationEnd forwards to onFinished; the other callbacks do nothing.
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener
{
	@Override
	public void onAnimationStart(Animator animation){}

	@Override
	public void onAnimationEnd(Animator animation){ onFinished(); }

	public abstract void onFinished();

	@Override
	public void onAnimationCancel(Animator animation){}

	@Override
	public void onAnimationRepeat(Animator animation){}
}
