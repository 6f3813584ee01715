/*
 * Common on, off and state contract for the torch backends and the Flashlight front.
 */
package com.quick.shortcut.core;

public interface TorchController {

    boolean turnOn();

    boolean turnOff();

    boolean isOn();
}
