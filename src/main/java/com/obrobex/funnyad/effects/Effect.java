package com.obrobex.funnyad.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

/** An animated decoration drawn over the funny-ad stage. */
public interface Effect {
    void draw(Canvas canvas, Paint paint);
}
