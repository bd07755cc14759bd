package com.daltanor.cherry.host;

/*
 * Stand-in for the Android system that hosts the app (a phone can't be had here): under
 * Robolectric it launches activities, follows the ones the app starts, lets the main looper and
 * the app's background threads run until the screen settles, reads the visible texts, taps a
 * view by its text and saves a screenshot.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltanor.cherry.model.CONNECTION_STATE;
import com.daltanor.cherry.repository.BLEDeviceRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Host extends ExternalResource {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Robolectric keeps one process for all tests, so the app's process-wide connection state
     * from an earlier test would still be held; it is set to what the app leaves when it
     * disconnects, as a process that outlived its connection holds.
     */
    public Host() {
        if (BLEDeviceRepository.Companion.getConnectionStateChannel().getValueOrNull() != null) {
            BLEDeviceRepository.Companion.getConnectionStateChannel().offer(CONNECTION_STATE.DISCONNECTED);
        }
    }

    /**
     * As a rule, ends the test as the system ends the app's screens: every activity still up is
     * destroyed, so none of them goes on reacting to the process-wide state the next test uses.
     */
    @Override
    protected void after() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public <T extends Activity> T launch(Class<T> activity) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last one launched that has not finished. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) return activity;
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the app for about ms of both clocks: the main looper's (delays posted there) and real
     * time (the app's background threads and the stand-in headset's). Activities the app starts
     * are launched as they come, finished ones are destroyed.
     */
    public Activity run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            follow();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return current();
    }

    /** Runs the app until a view with this text shows, or ms pass; true if it showed. */
    public boolean runUntilShown(String text, long ms) {
        return runUntil(() -> find(text) != null, ms);
    }

    /** Runs the app until the condition holds, or ms pass; true if it held. */
    public boolean runUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            run(50);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private void follow() {
        // Activities and the application record started activities in one queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null) launch(next);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                stack.remove(c);
            }
        }
    }

    /** The roots of what shows: the activity's window and each dialog shown over it. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity activity = current();
        if (activity == null) return roots;
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            addDialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), roots);
        }
        // A dialog the app shows without a fragment, such as an AlertDialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing() && !roots.contains(latest.getWindow().getDecorView())) {
            roots.add(latest.getWindow().getDecorView());
        }
        return roots;
    }

    private void addDialogs(List<Fragment> fragments, List<View> roots) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) f).getDialog();
                if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
            }
            if (f.isAdded()) addDialogs(f.getChildFragmentManager().getFragments(), roots);
        }
    }

    /** The fragments that show, by class name, each before those it holds. */
    public List<String> fragments() {
        List<String> names = new ArrayList<>();
        Activity activity = current();
        if (activity instanceof FragmentActivity) {
            addVisible(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), names);
        }
        return names;
    }

    private void addVisible(List<Fragment> fragments, List<String> names) {
        for (Fragment f : fragments) {
            if (!f.isVisible()) continue;
            names.add(f.getClass().getSimpleName());
            addVisible(f.getChildFragmentManager().getFragments(), names);
        }
    }

    /** Every text that shows, in window and layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The visible view showing exactly this text, topmost window first, or null. */
    public View find(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text, as a finger would; fails if none shows. */
    public void tap(String text) {
        View view = find(text);
        if (view == null) throw new AssertionError("Nothing shows \"" + text + "\" among " + texts());
        // The touch goes to the nearest view that takes clicks, as a list row's title passes it on;
        // a ListView takes it as a click on the row.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                run(100);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        run(100);
    }

    /** Saves a PNG of the top window (the top dialog if one shows). */
    public void screenshot(File file) throws IOException {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (roots.size() > 1) roots.get(0).draw(canvas);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
