/*
 * Supplies an Initializer whose initialize does nothing with the given context.
 */
package com.cocos.vs.home.presenter;

import android.content.Context;

import game.callback.Initializer;

public class EmptySdkInitCallback implements Initializer {
    @Override
    public void initialize(Context context) {

    }
}
