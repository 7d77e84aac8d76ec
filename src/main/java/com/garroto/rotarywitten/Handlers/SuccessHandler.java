/*
 * Callback with one method that receives a Boolean outcome, which as a boxed type may also be
 * null.
 */
package com.garroto.rotarywitten.Handlers;

public interface SuccessHandler {
    void handle(Boolean success);
}
