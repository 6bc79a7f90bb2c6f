/*
 * Checks and normalizes slash text.
 */
package co.touchlab.inputmethod.latin.monkey;

/**
 * A slash is "/" followed by one or more letters or digits; it is stored without the "/".
 */
public class StringLogicHelper {

    /**
     * @param partial also accept the lone "/" that is still being typed
     */
    public static boolean isValidSlash(String text, boolean partial) {
        // matches needs the whole string to fit, so "/gif" passes, "/" passes only when partial,
        // and "/g if" never passes.
        return text.matches(partial ? "/\\p{Alnum}*" : "/\\p{Alnum}+");
    }

    public static String trimProperDbSlash(String slash) {
        // Trims outer spaces, drops one leading "/", then trims the spaces that exposes: " / gif "
        // gives "gif".
        return slash.trim().replaceFirst("^/", "").trim();
    }
}
