/*
 * Contract for a cell that can be switched into or out of a highlighted state.
 */
package com.caldavel.shop.view.view;

public interface ItemView {

    public void setFocus(boolean focus);
}
