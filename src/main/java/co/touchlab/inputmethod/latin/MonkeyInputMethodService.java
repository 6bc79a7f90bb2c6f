/*
 * Serves the services palette as the input view and turns its events into typed text. The view is
 * inflated in onCreateInputView, started with a label, a look and icons each time input begins,
 * and stopped when input ends. The service is on the event bus from onCreate to onDestroy. A
 * selected service is looked up by key code and its text committed, and a services, categories or
 * last-use change refreshes the palette.
 */
package co.touchlab.inputmethod.latin;

import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import co.touchlab.android.threading.eventbus.EventBusExt;
import co.touchlab.inputmethod.keyboard.KeyboardActionListener;
import co.touchlab.inputmethod.keyboard.internal.KeyVisualAttributes;
import co.touchlab.inputmethod.keyboard.internal.KeyboardIconsSet;
import co.touchlab.inputmethod.latin.monkey.events.InvalidateCategoriesEvent;
import co.touchlab.inputmethod.latin.monkey.events.InvalidateServicesEvent;
import co.touchlab.inputmethod.latin.monkey.events.ServiceSelectedEvent;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;
import co.touchlab.inputmethod.latin.monkey.tasks.UpdateServiceLastUseTimeTask;
import co.touchlab.inputmethod.latin.monkey.ui.views.ServicesViewPager;

import org.greenrobot.eventbus.Subscribe;

import io.realm.Realm;

/**
 * The keyboard: the services palette. A tapped service types its slash (a my slash: its shortcut)
 * into the field, and moves to the front of the palette.
 */
public class MonkeyInputMethodService extends InputMethodService implements KeyboardActionListener {
    /**
     * Negative, so it cannot equal any character code; onCodeInput switches back to the previous
     * input method when it sees it.
     */
    public static final int CODE_SWITCH_ALPHA = -14;
    private ServicesViewPager mServicesView;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusExt.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, so no event reaches a service that is being torn down.
        EventBusExt.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        mServicesView = (ServicesViewPager) getLayoutInflater().inflate(R.layout.services_palette, null);
        // The service receives the palette's key callbacks itself, so space and the switch key
        // arrive in onCodeInput.
        mServicesView.setKeyboardActionListener(this);
        return mServicesView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Labels are drawn bold at 0.4 of the key height, so a 100-pixel key gets a 40-pixel
        // label.
        mServicesView.startMonkeyPalettes(getString(R.string.label_to_alpha_key),
                new KeyVisualAttributes(Typeface.DEFAULT_BOLD, getResources().getColor(R.color.functional_key_text), 0.4f),
                new KeyboardIconsSet());
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        mServicesView.stopMonkeyPalettes();
        super.onFinishInputView(finishingInput);
    }

    @Subscribe
    public void onEvent(ServiceSelectedEvent event) {
        Realm realm = Realm.getDefaultInstance();
        RServiceItem service = realm.where(RServiceItem.class).equalTo("keyCode", event.keyCode).findFirst();
        // A my slash types its stored content unchanged. Any other service types "/", its slash
        // and a space, so slash "gif" gives "/gif ".
        commitText(service.isMyslash() ? service.getStaticContent() : "/" + service.getSlash() + " ");
        new UpdateServiceLastUseTimeTask(service.getSlash()).execute(this);
        realm.close();
    }

    @Subscribe
    public void onEvent(InvalidateCategoriesEvent event) {
        notifyCategoriesOrServicesChanged();
    }

    @Subscribe
    public void onEvent(InvalidateServicesEvent event) {
        notifyCategoriesOrServicesChanged();
    }

    @Subscribe
    public void onEvent(UpdateServiceLastUseTimeTask task) {
        notifyCategoriesOrServicesChanged();
    }

    /**
     * Events can arrive before the input view exists, so the null check skips the refresh until
     * onCreateInputView has run.
     */
    private void notifyCategoriesOrServicesChanged() {
        if (mServicesView != null) {
            mServicesView.notifyCategoriesOrServicesChanged();
        }
    }

    private void commitText(String text) {
        // With no bound field there is no connection, and the text is dropped. The 1 puts the
        // cursor after the committed text.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    @Override
    public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
    }

    @Override
    public void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat) {
        if (primaryCode == ' ') {
            commitText(" ");
        } else if (primaryCode == CODE_SWITCH_ALPHA) {
            switchToPreviousInputMethod();
        }
    }

    @Override
    public void onReleaseKey(int primaryCode, boolean withSliding) {
    }
}
