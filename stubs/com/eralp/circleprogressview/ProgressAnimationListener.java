// Stand-in for the CircleProgressView library (not served): its progress-animation callback.
package com.eralp.circleprogressview;

public interface ProgressAnimationListener {
    void onValueChanged(float value);

    void onAnimationEnd();
}
