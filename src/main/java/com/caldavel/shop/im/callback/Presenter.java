package com.caldavel.shop.im.callback;

/**
 * Base of the IM presenters; onDestory drops what they hold of the screen.
 */
public abstract class Presenter {
    public abstract void onDestory();
}
