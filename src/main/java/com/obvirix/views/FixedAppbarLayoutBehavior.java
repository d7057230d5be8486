/*
 * Uses AppBarLayout.Behavior unchanged, adding nothing of its own.
 */
package com.obvirix.views;

import android.support.design.widget.AppBarLayout;

public class FixedAppbarLayoutBehavior extends AppBarLayout.Behavior {

}
