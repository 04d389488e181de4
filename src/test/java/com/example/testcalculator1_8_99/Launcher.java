/*
 * Drives MainActivity from a comma-separated key list and prints what the screen shows afterwards.
 * For each key, start searches the view tree with find, clicks or long-clicks the match, and
 * drains the main looper before moving on. Afterwards it reads the input, result and operand
 * views, the history rows, every shown toast and the latest dialog.
 */
package com.example.testcalculator1_8_99;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start. Android is the host that starts MainActivity; here Robolectric stands in for it.
 * This creates and resumes the real MainActivity, taps the views named in -Dkeys (by label or
 * contentDescription, a history row by the start of its text, "long:" first for a long press),
 * then prints the screen, the messages and an open dialog. It is no test: its name keeps it out
 * of the test run, and only the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no keys property, the empty default splits into one empty entry, which the isEmpty
        // check skips, as it also does for doubled commas.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty())
                continue;
            boolean longPress = key.startsWith("long:");
            String name = longPress ? key.substring(5) : key;
            View view = find(activity.getWindow().getDecorView(), name, false);
            if (view == null)
                view = find(activity.findViewById(R.id.linhis), name, true);
            if (view == null)
                System.out.println("no view: " + name);
            else if (longPress)
                view.performLongClick();
            else
                view.performClick();
            // Running the queued main-looper work lets the toasts, dialogs and view updates from
            // this tap land before the next key is looked up.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("input: " + text(activity, R.id.tv1));
        System.out.println("result: " + text(activity, R.id.tv2));
        System.out.println("operands: " + text(activity, R.id.n1) + " " + text(activity, R.id.op) + " " + text(activity, R.id.n2));
        ViewGroup rows = activity.findViewById(R.id.linhis);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (!(rows.getChildAt(i) instanceof Button))
                System.out.println("history: " + ((TextView) rows.getChildAt(i)).getText().toString().replace("\n", " "));
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            System.out.println("message: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("dialog: " + ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first tappable view under root whose label or contentDescription is name, or whose text starts with it. */
    private static View find(View root, String name, boolean prefix) {
        CharSequence label = root instanceof TextView ? ((TextView) root).getText() : root.getContentDescription();
        // Only views with a click listener qualify, so a plain label with the same text is passed
        // over.
        if (root.hasOnClickListeners() && label != null && (prefix ? label.toString().startsWith(name) : label.toString().equals(name)))
            return root;
        // The search is depth-first in child order and returns the first hit, so an earlier view
        // wins over a later one with the same label.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), name, prefix);
                if (found != null)
                    return found;
            }
        return null;
    }
}
