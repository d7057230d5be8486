/*
 * Abstract support-library Fragment subclass that adds no members of its own.
 */
package com.obvirix.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment
{
}
