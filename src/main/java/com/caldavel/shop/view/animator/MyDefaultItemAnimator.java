package com.caldavel.shop.view.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Default item animator without the change (cross-fade) animation, so items that are refreshed
 * in place do not flicker.
 */
public class MyDefaultItemAnimator extends DefaultItemAnimator {

    public MyDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
