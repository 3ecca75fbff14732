/*
 * Drives the app headless under Robolectric: each loop round advances the main looper by 100 ms of
 * simulated time, opens the activities the app started, tears down those that finish and prints
 * new dialogs. open is a stack of controllers whose last entry is the foreground screen; stopped
 * records the covered ones that were already stopped, so teardown skips that step.
 */
package com.dalnezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README), not part of the test run: opens the manifest's launcher activity
 * as the phone does, lets the app's clock run (-Dseconds, 30 by default), prints each screen and
 * dialog that opens with its texts, and taps the texts named in -Dtaps (comma separated) in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Open activities in start order; the last one is on top and takes the taps when no dialog
     * shows.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private Dialog dialog;
    private long millis;

    @Test
    public void start() throws Exception {
        Deque<String> taps = new ArrayDeque<>();
        // "a, b,,c" becomes the queue a, b, c; empty entries are dropped.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Runs until the time limit or until no activity is open: the default 30 s makes 300
        // rounds, each sleeping 10 ms of real time, so about 3 s of wall clock plus the work
        // itself.
        for (; millis < Long.getLong("seconds", 30) * 1000 && !open.isEmpty(); millis += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every intent started during this step, including ones started while a new
            // activity was being set up.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                open(next);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(open)) {
                if (c.get().isFinishing()) {
                    (stopped.contains(c.get()) ? c : c.pause().stop()).destroy();
                    open.remove(c);
                    print("closed " + c.get().getClass().getSimpleName());
                }
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a new dialog that is showing prints; the same dialog object is never printed
            // twice in a row.
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                print("dialog:" + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
            }
            // Taps go in order: the head waits until its text appears, then is removed, so there
            // is at most one tap per round.
            if (!taps.isEmpty() && !open.isEmpty() && tap(taps.peek())) {
                taps.remove();
            }
        }
        print(open.isEmpty() ? "app closed" : "still running");
        Thread.sleep(1000);
    }

    private void open(Intent intent) throws Exception {
        // Intents with no component, such as ProtocolActivity's ACTION_VIEW links, are printed but
        // not opened.
        if (intent.getComponent() == null) {
            print("opens " + intent.getAction() + " " + intent.getData());
            return;
        }
        ActivityController<? extends Activity> top = open.isEmpty() ? null : open.get(open.size() - 1);
        // A finishing top activity is left alone here; the main loop tears it down instead of
        // pausing it again.
        boolean coverTop = top != null && !top.get().isFinishing();
        if (coverTop) {
            // Pause before the new activity is set up and stop after, the order of a real launch.
            top.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        open.add(c);
        if (coverTop) {
            top.stop();
            stopped.add(top.get());
        }
        print("screen " + c.get().getClass().getSimpleName() + ":"
                + texts(c.get().getWindow().getDecorView(), new StringBuilder()));
    }

    private boolean tap(String text) {
        // A showing dialog takes the tap; otherwise the top activity's window does.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : open.get(open.size() - 1).get().getWindow().getDecorView();
        View view = find(root, text);
        if (view == null) {
            return false;
        }
        print("tap " + text);
        // Rows of a list dialog, such as the float menu's items, need an item click rather than
        // performClick, so the AdapterView's item listener fires with the row's position.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        return true;
    }

    public static View find(View view, String text) {
        // Depth-first; the first TextView, Buttons included, whose text equals the given text
        // exactly wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Hidden subtrees are skipped whole and empty texts left out; each text prints as "
        // [text]".
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" [").append(((TextView) view).getText()).append(']');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private void print(String line) {
        // A millis of 1500 prints as "   1.5s" before the line.
        System.out.printf("%6.1fs  %s%n", millis / 1000.0, line);
    }
}
