package com.dalbedex.agent.app.ui;

/**
 * Loads products and their promote data from the server.
 */
public class ProductDataLoader {

    // ---- shop tab ----

    // ---- discover tab ----
}
