package co.touchlab.inputmethod.latin.monkey.events;

/**
 * Marker posted after the category cache changes; it carries no data.
 */
public class InvalidateCategoriesEvent {
    public static final int NO_KEY = Integer.MIN_VALUE; //Sentinel value that will never be a key

}
