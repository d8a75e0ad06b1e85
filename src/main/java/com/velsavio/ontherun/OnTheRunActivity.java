/*
 * Runs the base activity setup, then passes this activity to LNBindings and after that to
 * GamaBridge.
 */
package com.velsavio.ontherun;

import android.os.Bundle;

import com.prilevio.jiuyou.gamalib.GamaBridge;
import com.velsavio.GameActivity;
import com.velsavio.LNBindings;

public class OnTheRunActivity extends GameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LNBindings.onCreate(this);
        GamaBridge.init(this);
    }
}
