package co.touchlab.inputmethod.latin.monkey.events;

/**
 * Marker event without payload; NO_KEY mirrors InvalidateCategoriesEvent's sentinel.
 */
public class InvalidateServicesEvent {
    public static final int NO_KEY = Integer.MIN_VALUE; //Sentinel value that will never be a key

}
