/*
 * Defines the three callbacks that one touch on a key fires in order: press, code input, then
 * release. EMPTY_LISTENER can stand in wherever no receiver is set.
 */
package co.touchlab.inputmethod.keyboard;

/**
 * Receives what the keyboard's keys send: a press, the code input, then the release.
 */
public interface KeyboardActionListener {

    void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer);

    void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat);

    void onReleaseKey(int primaryCode, boolean withSliding);

    /**
     * Shared instance whose methods all have empty bodies, so calling them in any order does
     * nothing.
     */
    KeyboardActionListener EMPTY_LISTENER = new KeyboardActionListener() {
        @Override
        public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {}

        @Override
        public void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat) {}

        @Override
        public void onReleaseKey(int primaryCode, boolean withSliding) {}
    };
}
