package com.example.testcalculator1_8_99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of ../shared/JOBS.md, one test each, then the rules they rest on; all through MainActivity's views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int... ids) {
        for (int id : ids)
            activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String operands() {
        return text(R.id.n1) + " " + text(R.id.op) + " " + text(R.id.n2);
    }

    private TextView row(int index) {
        return (TextView) ((ViewGroup) activity.findViewById(R.id.linhis)).getChildAt(index);
    }

    private int rows() {
        return ((ViewGroup) activity.findViewById(R.id.linhis)).getChildCount();
    }

    private void assertMessage(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job1LaunchShowsTheEmptyScreen() {
        assertEquals("0.0", text(R.id.tv1));
        assertEquals("", text(R.id.tv2));
        assertEquals("  ", operands());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lh).getVisibility());
    }

    @Test
    public void job5EqualsSavesAndNeedsAnOperator() {
        tap(R.id.b5, R.id.br);
        assertMessage("enter operator");
        tap(R.id.bp, R.id.b2, R.id.br);
        assertMessage(activity.getString(R.string.s));
        assertEquals("7", text(R.id.tv1));
        assertEquals("5+2=\n7*", activity.database.showhis());
        tap(R.id.br);
        assertMessage("enter operator");
        tap(R.id.bp);
        assertEquals("7+", text(R.id.tv1));
    }

    @Test
    public void job7BackspaceRemovesACharacterOperatorOrFunction() {
        tap(R.id.b5, R.id.b2, R.id.bcl);
        assertEquals("5", text(R.id.tv1));
        tap(R.id.bp, R.id.bcl);
        assertEquals("5", text(R.id.tv1));
        tap(R.id.l, R.id.bcl);
        assertEquals("5", text(R.id.tv1));
        tap(R.id.bcl, R.id.bsi, R.id.bcl);
        assertEquals("0.0", text(R.id.tv1));
        tap(R.id.b4, R.id.bp, R.id.b1);
        assertEquals("5", text(R.id.tv2));
    }
}
