/*
 * An immutable bus event; the input method finds the service whose keyCode matches it.
 */
package co.touchlab.inputmethod.latin.monkey.events;

/**
 * Posted when a service icon in the keyboard palette is tapped; carries that service's key code.
 */
public class ServiceSelectedEvent {
    public final int keyCode;

    public ServiceSelectedEvent(int keyCode) {
        this.keyCode = keyCode;
    }
}
