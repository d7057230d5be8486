package com.obvirix.util;

import com.nineoldandroids.animation.Animator;

/**
 * Only b forwards to onFinished; a, c and d do nothing.
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener
{
	@Override
	public void a(Animator animation){}

	@Override
	public void b(Animator animation){ onFinished(); }

	public abstract void onFinished();

	@Override
	public void c(Animator animation){}

	@Override
	public void d(Animator animation){}
}
