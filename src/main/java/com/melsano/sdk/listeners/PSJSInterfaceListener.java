/*
 * Callback type whose single method receives one event as a string.
 */
package com.melsano.sdk.listeners;

public interface PSJSInterfaceListener {
    public abstract void onEvent(String event);
}
