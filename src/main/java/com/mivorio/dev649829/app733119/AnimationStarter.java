/*
 * Starts an animation on a view when run, holding the view weakly so a queued run does not keep it
 * alive; it does nothing if the view was collected or set GONE, or if no animation was given.
 */
package com.mivorio.dev649829.app733119;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> view;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.view = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = this.view.get();
        Animation animation = this.animation;
        if (view == null || animation == null || view.getVisibility() == View.GONE) {
            return;
        }
        view.startAnimation(animation);
    }
}
