/*
 * Fragment that inflates whatever layout resource id it is given and fills any of four optional
 * image slots with the same mascot drawable, scaled with fitCenter. newInstance sets the layout id
 * before onCreateView runs; a fragment built any other way keeps the default id 0. Icepick's
 * @State marks the id for saving so a recreated fragment can keep it. ButterKnife binds the slots
 * the layout actually contains, and absent ones stay null and are skipped.
 */
package com.obvirix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.showtimeapp.R;

import icepick.State;

@Deprecated
public class AnimationFragment extends com.obvirix.ui.BaseFragment
{
	@State
	int mCurrentLayout;

	/**
	 * Nullable because a layout may leave out any of the four slots; the optional lookup then
	 * leaves the field null.
	 */
	@Nullable
	@BindView(R.id.s1img)
	ImageView s1ImgView;

	@Nullable
	@BindView(R.id.s2img)
	ImageView s2ImgView;

	@Nullable
	@BindView(R.id.s3img)
	ImageView s3ImgView;

	@Nullable
	@BindView(R.id.s4img)
	ImageView s4ImgView;

	public static AnimationFragment newInstance(int layout)
	{
		AnimationFragment fragment = new AnimationFragment();
		fragment.mCurrentLayout = layout;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the container's layout params are not applied to the root
		// view.
		View retView = inflater.inflate(mCurrentLayout, null, false);

		ButterKnife.bind(this, retView);

		if (s1ImgView != null)
		{
			Glide.with(getContext())
					.load(R.drawable.mascot)
					.apply(new RequestOptions()
							.fitCenter()
					)
					.into(s1ImgView);
		}
		if (s2ImgView != null)
		{
			Glide.with(getContext())
					.load(R.drawable.mascot)
					.apply(new RequestOptions()
							.fitCenter()
					)
					.into(s2ImgView);
		}
		if (s3ImgView != null)
		{
			Glide.with(getContext())
					.load(R.drawable.mascot)
					.apply(new RequestOptions()
							.fitCenter())
					.into(s3ImgView);
		}
		if (s4ImgView != null)
		{
			Glide.with(getContext())
					.load(R.drawable.mascot)
					.apply(new RequestOptions()
							.fitCenter()
					)
					.into(s4ImgView);
		}

		return retView;
	}
}
