/*
 * Robolectric tests that run MonkeyInputMethodService as the input method of an EditText, with its
 * input view (the palette) placed in an activity window. setUp builds this through startBound, and
 * icons walks the pager's pages to list the palette's icons in order. The tests tap icons and the
 * space key to type into the field and reorder services. They switch services off and on through
 * DataManager.gi() and an InvalidateServicesEvent, and check that the pager page survives a finish
 * and restart of the input view. The DataManager singleton and EventBusExt's default bus are
 * shared by all tests, and the last test also registers the test object on that bus.
 */
package co.touchlab.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.InputMethodService;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import co.touchlab.android.threading.eventbus.EventBusExt;
import co.touchlab.inputmethod.latin.monkey.cache.DataManager;
import co.touchlab.inputmethod.latin.monkey.events.InvalidateServicesEvent;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;
import co.touchlab.inputmethod.latin.monkey.tasks.UpdateServiceLastUseTimeTask;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesPaletteTest {
    /**
     * Created in setUp and destroyed in tearDown. The third test starts a second controller and
     * destroys it itself.
     */
    private ServiceController<MonkeyInputMethodService> mController;
    private EditText mField;
    private View mPalette;

    /**
     * Starts the input method bound to a text field and shows its palette as the host does, in an
     * activity's window standing for the input method's own.
     */
    static ServiceController<MonkeyInputMethodService> startBound(EditText field, Activity window) {
        // The field's connection is bound and started before the input view is created and
        // onStartInputView runs, so that text the palette commits reaches the given field. The
        // final idle lets the palette finish its posted layout.
        ServiceController<MonkeyInputMethodService> controller =
                Robolectric.buildService(MonkeyInputMethodService.class).create();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        InputMethodService.InputMethodImpl impl =
                (InputMethodService.InputMethodImpl) controller.get().onCreateInputMethodInterface();
        // The binding carries the field's connection with a null token and a uid and pid of 0.
        impl.bindInput(new InputBinding(ic, null, 0, 0));
        impl.startInput(ic, info);
        View palette = controller.get().onCreateInputView();
        window.setContentView(palette);
        controller.get().onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Before
    public void setUp() {
        mField = new EditText(RuntimeEnvironment.getApplication());
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        mController = startBound(mField, window);
        // The window's content container, which holds the palette. The third test reassigns it to
        // its own window.
        mPalette = window.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        mController.destroy();
    }

    /** The palette's icons in the order shown, page by page. */
    private List<View> icons() {
        List<View> icons = new ArrayList<>();
        ViewGroup pager = mPalette.findViewById(R.id.emoji_keyboard_pager);
        for (int p = 0; p < pager.getChildCount(); p++) {
            // Each page holds a grid of cells, and each cell holds an icon and, beside it, a
            // title.
            ViewGroup grid = pager.getChildAt(p).findViewById(R.id.gridlayout);
            for (int i = 0; i < grid.getChildCount(); i++) {
                icons.add(grid.getChildAt(i).findViewById(R.id.icon));
            }
        }
        return icons;
    }

    private String firstTitle() {
        // Reads the title view that shares the first icon's parent cell.
        return ((TextView) ((View) icons().get(0).getParent()).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void tappingIconsAndSpaceTypesAndMovesServiceFirst() {
        // The palette shows the same six services as the settings list.
        assertEquals(6, icons().size());
        assertEquals("GIF", firstTitle());

        // Icon 2 is Maps. Tapping it types "/maps " and moves Maps to the front.
        icons().get(2).performClick();
        assertEquals("/maps ", mField.getText().toString());
        assertEquals("Maps", firstTitle());

        mPalette.findViewById(R.id.emoji_keyboard_space).performClick();
        // After the reorder the icons run Maps, GIF, Weather, Music, /addr, /sig, so icon 5 is
        // still /sig. Its text follows the extra space: "/maps " + " " + "Best regards, Sam".
        icons().get(5).performClick();
        assertEquals("/maps  Best regards, Sam", mField.getText().toString());
    }

    @Test
    public void paletteFollowsSwitchedOffServiceAndKeepsPageAcrossStopStart() {
        // Switching off service 1 removes the first icon, so Weather leads. The counts are read
        // straight after the post, with no idle.
        DataManager.gi().getServiceById(1).setEnabled(false);
        EventBusExt.getDefault().post(new InvalidateServicesEvent());
        assertEquals(5, icons().size());
        assertEquals("Weather", firstTitle());

        ViewPager pager = mPalette.findViewById(R.id.emoji_keyboard_pager);
        pager.setCurrentItem(1);
        // Finishing and restarting the input view must keep the pager on page 1.
        mController.get().onFinishInputView(true);
        mController.get().onStartInputView(new EditorInfo(), false);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void paletteWithEveryServiceOffStartsEmptyAndFillsWhenOneIsSwitchedOn() {
        // Every service is switched off before a second input method is bound, so its palette is
        // built with no icons at all.
        for (RServiceItem service : DataManager.gi().getAllServices()) {
            service.setEnabled(false);
        }
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceController<MonkeyInputMethodService> controller = startBound(new EditText(window), window);
        mPalette = window.findViewById(android.R.id.content);
        assertEquals(0, icons().size());

        // Service 2 leads the palette once it is the only one switched on.
        DataManager.gi().getServiceById(2).setEnabled(true);
        EventBusExt.getDefault().post(new InvalidateServicesEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Weather", firstTitle());
        controller.destroy();
    }

    /**
     * Collects every task the bus delivers to this test object while it is registered.
     */
    private final List<Object> mPosted = new ArrayList<>();

    /**
     * The bus routes by parameter type, so only UpdateServiceLastUseTimeTask posts arrive here.
     */
    @Subscribe
    public void onEvent(UpdateServiceLastUseTimeTask task) {
        mPosted.add(task);
    }

    @Test
    public void lastUseTaskStampsServiceAndPostsItself() {
        // Registering only around execute captures just the task's own post. The slash "weather"
        // stamps service 2.
        EventBusExt.getDefault().register(this);
        long before = System.currentTimeMillis();
        UpdateServiceLastUseTimeTask task = new UpdateServiceLastUseTimeTask("weather");
        task.execute(RuntimeEnvironment.getApplication());
        EventBusExt.getDefault().unregister(this);

        RServiceItem weather = DataManager.gi().getServiceById(2);
        // The stamp must fall between the time before execute and now, so execute sets it to the
        // current time.
        assertTrue(weather.getLastUsed() >= before && weather.getLastUsed() <= System.currentTimeMillis());
        assertEquals(task, mPosted.get(0));
    }
}
