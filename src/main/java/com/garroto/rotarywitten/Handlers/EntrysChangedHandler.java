/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.garroto.rotarywitten.Handlers;

public interface EntrysChangedHandler {
    void changed();
}
