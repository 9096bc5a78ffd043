package com.dalbedex.agent.app.logic;

/**
 * Whether the product hall may be notified; the main screen enables it once its tabs exist.
 */
public class ProductHallNotifier {
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        ProductHallNotifier.enabled = enabled;
    }
}
