/*
 * Declares the Dagger component that uses AppMoudule to supply dependencies for MainActivity and
 * GlobalContext.
 */
package com.caldavel.shop.dagger.component;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.MainActivity;
import com.caldavel.shop.dagger.moudule.AppMoudule;

import dagger.Component;

@Component(modules = AppMoudule.class)
public interface AppComponent {

    void inject(MainActivity activity);

    void inject(GlobalContext context);

}
