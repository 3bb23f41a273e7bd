/*
 * Tests small window pieces under Robolectric, all against one plain Activity: key and touch
 * routing in the decor layout, alert dialog click dispatch, dropdown picks, broadcast registration
 * and action mode finishing. Each test records its callbacks as strings in the shared log list and
 * compares that list with the expected sequence, so the order of entries matters as much as their
 * presence. RecordingHost overrides the host's key dispatch and panel close to log them, and it
 * lets a test choose whether the host consumes keys.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.ContextThemeWrapper;

import app.actionmode.ActionModeImpl;
import widget.DropdownPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowPiecesTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh activity
     * and an empty log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> log = new ArrayList<>();

    private final class RecordingHost extends HostActivity {
        /**
         * A test sets this to decide what dispatchKeyEvent returns, and that return decides
         * whether the decor passes the key on to the focused child.
         */
        boolean consume;

        RecordingHost() {
            super(activity);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            log.add("host");
            return consume;
        }

        @Override
        public void closePanel(int featureId, boolean doCallback) {
            log.add("close " + featureId + " " + doCallback);
        }
    }

    @Test
    public void keyEventsReachTheHostBeforeTheChildren() {
        RecordingHost host = new RecordingHost();
        DecorFrameLayout decor = new DecorFrameLayout(host, new ContextThemeWrapper(activity, 0));
        View child = new View(activity);
        child.setFocusable(true);
        child.setOnKeyListener((v, code, e) -> log.add("child"));
        decor.addView(child);
        // Attaching the decor and idling the looper lets the layout pass run before the child is
        // asked to take focus.
        activity.setContentView(decor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child.requestFocus());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);

        // When the host consumes the key, the decor reports it handled and the child's listener
        // never runs, so only host is logged.
        host.consume = true;
        assertTrue(decor.dispatchKeyEvent(down));
        assertEquals(List.of("host"), log);

        // When the host declines, the child's listener runs next. The lambda returns the result of
        // log.add, which is true, so the dispatch still reports the key handled.
        host.consume = false;
        log.clear();
        assertTrue(decor.dispatchKeyEvent(down));
        assertEquals(List.of("host", "child"), log);
    }

    @Test
    public void onlyADownTouchOutsideClosesTheFirstPanelAndIsConsumed() {
        DecorFrameLayout decor = new DecorFrameLayout(new RecordingHost(), new ContextThemeWrapper(activity, 0));
        // The frame spans 0 to 100 on both axes. A down 4 pixels below the bottom edge is not
        // intercepted, but a down 6 pixels left of the left edge is. A move far outside is never
        // intercepted.
        decor.layout(0, 0, 100, 100);

        assertFalse(decor.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 104, 0)));
        assertFalse(decor.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -20, 50, 0)));
        assertTrue(log.isEmpty());

        assertTrue(decor.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -6, 50, 0)));
        // The outside down closes panel 0 with the callback flag set, and it is logged exactly
        // once.
        assertEquals(List.of("close 0 true"), log);
    }

    /**
     * Each controller wraps a dialog that is already showing, so a test can see dismissal through
     * isShowing.
     */
    private AlertController shownDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.show();
        return new AlertController(dialog, new Button(activity));
    }

    @Test
    public void dialogButtonClickSendsMessageOneWithTheDialog() {
        AlertController controller = shownDialog();
        // A click on button index 0 posts message 1 with the dialog as its object instead of
        // acting at once. Idling the main looper delivers the message, and the dialog is then
        // dismissed.
        new DispatchClickListener(controller, 0).onClick(controller.button);
        assertTrue(controller.handler.hasMessages(1, controller.dialog));

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.dialog.isShowing());
    }

    @Test
    public void listPickCallsTheListenerAndDismissesUnlessKeptOpen() {
        // The same pick runs twice, each time with a fresh dialog. The log keeps both entries, so
        // the final check expects two identical lines.
        for (boolean keepOpen : new boolean[] {false, true}) {
            AlertController controller = shownDialog();
            AlertParams params = new AlertParams();
            params.keepOpen = keepOpen;
            // Logs whether the listener got the controller's own dialog, followed by the picked
            // position.
            params.onClickListener = (d, which) -> log.add((d == controller.dialog) + " " + which);
            new DispatchItemClickListener(0, params, controller).onItemClick(null, null, 2, 2L);
            assertEquals(keepOpen, controller.dialog.isShowing());
        }
        assertEquals(List.of("true 2", "true 2"), log);
    }

    @Test
    public void dropdownPickSelectsForwardsTheClickAndDismisses() {
        ListView list = new ListView(activity);
        // Item ids are offset by 10 so the forwarded id can be told apart from the position:
        // picking position 1 must log id 11.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, List.of("a", "b", "c")) {
            @Override
            public long getItemId(int position) {
                return 10 + position;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, position, id) -> log.add(position + " " + id));
        activity.setContentView(list);
        DropdownPopup popup = new DropdownPopup(activity, list);
        popup.setAdapter(adapter);
        popup.setAnchorView(list);
        popup.show();
        assertTrue(popup.isShowing());

        // The id passed here is 0, yet the list's listener logs 11, so the pick reaches the list
        // with the adapter's own id for position 1.
        new DispatchItemClickListener(1, popup, null).onItemClick(null, null, 1, 0L);

        assertEquals(1, list.getSelectedItemPosition());
        assertEquals(List.of("1 11"), log);
        assertFalse(popup.isShowing());
    }

    @Test
    public void registerTwiceRegistersOneReceiverAndUnregisterIsSafeTwice() {
        // HostActivity wraps the test activity, whose application the shadow later inspects for
        // registered receivers.
        BroadcastRegistration registration = new BroadcastRegistration(new HostActivity(activity)) {
            @Override
            public IntentFilter createIntentFilter() {
                return new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            }

            @Override
            public int getRole() {
                return 0;
            }

            @Override
            public void onEvent() {
                log.add("event");
            }
        };
        registration.register();
        // A second register must not add another receiver, so exactly one receiver is found for
        // the action.
        registration.register();
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)).size());

        activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("event"), log);

        registration.unregister();
        // A second unregister must not throw, and the receiver field stays null.
        registration.unregister();
        assertNull(registration.receiver);
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)).isEmpty());
    }

    @Test
    public void actionModeFinishCallsOnFinishOnce() {
        ActionModeImpl mode = new ActionModeImpl();
        mode.callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, android.view.Menu menu) {
                return true;
            }

            public boolean onPrepareActionMode(ActionMode m, android.view.Menu menu) {
                return true;
            }

            public boolean onActionItemClicked(ActionMode m, android.view.MenuItem item) {
                return true;
            }

            public void onDestroyActionMode(ActionMode m) {
                log.add("finish " + (m == mode));
            }
        };
        // Calling finish twice must reach onDestroyActionMode only once, and it must pass the mode
        // itself.
        mode.finish();
        mode.finish();
        assertEquals(List.of("finish true"), log);
    }
}
