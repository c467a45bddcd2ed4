package com.melderen.cidian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Lets the main looper run until work posted from background threads has arrived.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
