package com.obrobex.funnyad.core;

/** Told when the funny-ad stage ends: its time ran out (complete) or it was closed early. */
public interface AdCloseListener {
    void onComplete();

    void onClose();
}
