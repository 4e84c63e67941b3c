package com.obrobex.funnyad.core;

import com.obrobex.funnyad.effects.Effect;

import java.util.List;

/** Supplies the funny-ad stage: its ads (onPrepare), how long it runs and its effects. */
public interface FunnyAdProvider {
    void onShow(FunnyAdView funnyAdView);

    void onPrepare(FunnyAdView funnyAdView);

    int getDuration();

    List<Effect> getEffects();
}
