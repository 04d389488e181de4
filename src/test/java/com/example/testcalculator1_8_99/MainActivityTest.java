/*
 * Checks MainActivity by clicking its real views and reading back the input line, result line,
 * operand labels, history rows, toasts and dialogs. launch builds and resumes a fresh activity
 * before every test, so only what the activity keeps in its database can outlast a tap sequence.
 * The helpers wrap lookups by id, and tap clicks the given ids in order.
 */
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

    /**
     * Only the most recent toast is compared, so each check must come right after the tap that
     * raised it.
     */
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
    public void job2DigitsAndOnePointPerOperand() {
        // A leading point becomes 0., and a second point in the same operand is ignored, so .5.1
        // gives 0.51 and adding .2 gives 0.71.
        tap(R.id.bd, R.id.b5, R.id.bd, R.id.b1, R.id.bp, R.id.b0, R.id.bd, R.id.b2);
        assertEquals("0.51+0.2", text(R.id.tv1));
        assertEquals("0.71", text(R.id.tv2));
        tap(R.id.bc, R.id.bd, R.id.b0, R.id.b5);
        assertEquals("0.05", text(R.id.tv1));
    }

    @Test
    public void job3ArithmeticGoesLeftToRightWithoutPrecedence() {
        // 2+3×4 gives 20, not 14, because the running value 5 becomes the first operand and
        // operators apply in typing order.
        tap(R.id.b2, R.id.bp, R.id.b3, R.id.bz, R.id.b4);
        assertEquals("20", text(R.id.tv2));
        assertEquals("5 × 4", operands());
        tap(R.id.bt, R.id.b5, R.id.bm, R.id.b1, R.id.p, R.id.b2);
        assertEquals("9", text(R.id.tv2));
        assertEquals("3 xⁿ 2", operands());
        tap(R.id.bc);
        // Each group of sixteen taps is fifteen ones followed by a plus, eight groups in all. The
        // final 1 adds a ninth operand, so 8 × 111,111,111,111,111 + 1 = 888,888,888,888,889,
        // shown with grouping commas.
        for (int i = 0; i < 8 * 16; i++)
            tap(i % 16 < 15 ? R.id.b1 : R.id.bp);
        tap(R.id.b1);
        assertEquals("888,888,888,888,889", text(R.id.tv2));
    }

    @Test
    public void job4FunctionAppliesToTheNextNumberOrIsAddedToTheLast() {
        tap(R.id.bj, R.id.b9);
        assertEquals("3", text(R.id.tv2));
        // Alone, the function of 9 gives 3, but after 4 its value is added to 4, giving 7.
        tap(R.id.bc, R.id.b4, R.id.bj, R.id.b9);
        assertEquals("7", text(R.id.tv2));
        // The function of 1,000,000 is too large to show as a number, so the result reads ∞.
        tap(R.id.bc, R.id.bf, R.id.b1, R.id.b0, R.id.b0, R.id.b0, R.id.b0, R.id.b0, R.id.b0);
        assertEquals("∞", text(R.id.tv2));
    }

    @Test
    public void job5EqualsSavesAndNeedsAnOperator() {
        tap(R.id.b5, R.id.br);
        assertMessage("enter operator");
        tap(R.id.bp, R.id.b2, R.id.br);
        assertMessage(activity.getString(R.string.s));
        assertEquals("7", text(R.id.tv1));
        // A saved calculation is stored as the expression, =, a line break, the result and a *
        // mark. The input line is replaced by the result, so a later operator continues from 7.
        assertEquals("5+2=\n7*", activity.database.showhis());
        tap(R.id.br);
        assertMessage("enter operator");
        tap(R.id.bp);
        assertEquals("7+", text(R.id.tv1));
    }

    @Test
    public void job6ClearEmptiesTheScreen() {
        tap(R.id.b2, R.id.bp, R.id.b3, R.id.bz, R.id.b4, R.id.bc);
        assertEquals("0.0", text(R.id.tv1));
        assertEquals("", text(R.id.tv2));
        assertEquals("  ", operands());
        // A second clear on an already empty screen only shows reset.
        tap(R.id.bc);
        assertMessage("reset");
    }

    @Test
    public void job7BackspaceRemovesACharacterOperatorOrFunction() {
        tap(R.id.b5, R.id.b2, R.id.bcl);
        assertEquals("5", text(R.id.tv1));
        tap(R.id.bp, R.id.bcl);
        assertEquals("5", text(R.id.tv1));
        // Backspace removes a whole operator or function at once, leaving 5 each time.
        tap(R.id.l, R.id.bcl);
        assertEquals("5", text(R.id.tv1));
        tap(R.id.bcl, R.id.bsi, R.id.bcl);
        assertEquals("0.0", text(R.id.tv1));
        // Backspacing leaves nothing behind, since 4+1 still computes 5.
        tap(R.id.b4, R.id.bp, R.id.b1);
        assertEquals("5", text(R.id.tv2));
    }

    @Test
    public void job8HistoryShowsUsesAndDeletesCalculations() {
        // Three calculations are saved before the history opens, which hides lh, and rows are
        // listed oldest first.
        tap(R.id.b1, R.id.bp, R.id.b2, R.id.br, R.id.bc, R.id.b2, R.id.bz, R.id.b3, R.id.br, R.id.bc,
                R.id.b2, R.id.bp, R.id.b1, R.id.br, R.id.bc, R.id.bh);
        assertEquals(View.GONE, activity.findViewById(R.id.lh).getVisibility());
        assertEquals("1+2=\n3", row(0).getText().toString());
        assertEquals("2×3=\n6", row(1).getText().toString());
        row(0).performClick();
        assertEquals("1+2", text(R.id.tv1));
        assertEquals("3", text(R.id.tv2));
        // A long click deletes only that record, and the others keep their order in the database
        // string.
        row(0).performLongClick();
        assertMessage(activity.getString(R.string.sd));
        assertEquals("2×3=\n6*2+1=\n3*", activity.database.showhis());
        // A second tap on the history button closes it and removes every row.
        tap(R.id.bh);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lh).getVisibility());
        assertEquals(0, rows());
        tap(R.id.bh);
        // With two records left, row 2 is the view after them, and its click deletes every record.
        row(2).performClick();
        assertMessage(activity.getString(R.string.sda));
        assertEquals(0, rows());
        assertEquals("", activity.database.showhis());
    }

    @Test
    public void job9ThemeButtonCyclesThreeThemes() {
        // Each pair is the background of lkol and the text color of n1. The fourth entry repeats
        // the first, so the fourth tap returns to the starting theme.
        int[][] themes = {{R.color.w, R.color.b2}, {R.color.b2, R.color.w}, {R.color.b1, R.color.b}, {R.color.w, R.color.b2}};
        for (int[] theme : themes) {
            tap(R.id.cb);
            assertEquals(activity.getColor(theme[0]), ((ColorDrawable) activity.findViewById(R.id.lkol).getBackground()).getColor());
            assertEquals(activity.getColor(theme[1]), ((TextView) activity.findViewById(R.id.n1)).getCurrentTextColor());
        }
    }

    @Test
    public void job10InfoAndMoreOpenTheirDialogs() {
        for (int[] button : new int[][] {{R.id.info, R.layout.infol}, {R.id.more, R.layout.more}}) {
            tap(button[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView shown = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            // The dialog must show the same text as its layout inflated on its own.
            TextView expected = (TextView) activity.getLayoutInflater().inflate(button[1], null);
            assertEquals(expected.getText(), shown.getText());
        }
    }

    @Test
    public void job11ComingSoon() {
        tap(R.id.bs);
        assertMessage("coming soon");
    }

    @Test
    public void operatorsAndDigitsAreRefusedWhereTheyCannotGo() {
        tap(R.id.bp);
        assertMessage("enter num1");
        tap(R.id.p);
        assertMessage("enter num1");
        // Sixteen taps leave fifteen digits, and the sixteenth raises the digit-limit message.
        for (int i = 0; i < 16; i++)
            tap(R.id.b1);
        assertEquals("111111111111111", text(R.id.tv1));
        assertMessage("محدودیت تعداد ارقام");
        // A second operator right after the first is refused, and so is a function in that place.
        tap(R.id.bm, R.id.bz);
        assertMessage("operator exist");
        tap(R.id.bsi);
        assertMessage("operator exist");
        // One minus and nine pluses make ten operators. The tenth plus is refused with the
        // operation-limit message, so the line ends in a digit.
        for (int i = 0; i < 10; i++)
            tap(R.id.b1, R.id.bp);
        assertMessage("محدودیت تعداد عملیات");
        assertEquals("111111111111111-1+1+1+1+1+1+1+1+1+1", text(R.id.tv1));
    }

    @Test
    public void equalsRefusesWithoutASecondNumberOrAResult() {
        tap(R.id.br);
        assertMessage(activity.getString(R.string.enternum1));
        // A second operand typed as .0 is refused with enter num2.
        tap(R.id.b1, R.id.bp, R.id.bd, R.id.b0, R.id.br);
        assertMessage("enter num2");
        // Backspacing the 2 leaves 1+ with nothing to compute, so equals reports no work and saves
        // nothing.
        tap(R.id.bc, R.id.b1, R.id.bp, R.id.b2, R.id.bcl, R.id.br);
        assertMessage("no work");
        assertEquals("1+", text(R.id.tv1));
        tap(R.id.bcl);
        assertEquals("1", text(R.id.tv1));
        assertEquals("", activity.database.showhis());
    }

    @Test
    public void eachFunctionAloneAfterANumberAndInALaterStep() {
        Object[][] functions = {{R.id.bj, "9", 3.0}, {R.id.bj3, "27", 3.0}, {R.id.pn, "3", 9.0}, {R.id.bf, "4", 24.0},
                {R.id.bda, "50", 0.5}, {R.id.bsi, "30", 0.5}, {R.id.c, "60", 0.5}, {R.id.bta, "45", 1.0}, {R.id.l, "100", 2.0}};
        int[] digits = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};
        for (Object[] function : functions) {
            // Both the single 2 and 1+1 leave a value of 2 before the function, whose result is
            // added to it. For example, bsi on 30 gives 0.5 alone and 2.5 after either start.
            int[][] starts = {{}, {R.id.b2}, {R.id.b1, R.id.bp, R.id.b1}};
            for (int[] start : starts) {
                tap(R.id.bc);
                tap(start);
                tap((Integer) function[0]);
                for (char digit : ((String) function[1]).toCharArray())
                    tap(digits[digit - '0']);
                double expected = (Double) function[2] + (start.length > 0 ? 2 : 0);
                // The input line serves as the failure message, and the 1e-6 tolerance absorbs
                // floating-point rounding.
                assertEquals(text(R.id.tv1), expected, Double.parseDouble(text(R.id.tv2)), 1e-6);
            }
        }
    }

    @Test
    public void historyRowFollowsATrailingOperatorOrIsJoinedWithPlus() {
        // The row 1+2 is clicked while 5- is on the line, so it follows the trailing operator and
        // 5-1+2 gives 6 left to right.
        tap(R.id.b1, R.id.bp, R.id.b2, R.id.br, R.id.bc, R.id.b5, R.id.bm, R.id.bh);
        row(0).performClick();
        assertEquals("5-1+2", text(R.id.tv1));
        assertEquals("6", text(R.id.tv2));
        // Now the line ends in a digit, so the row is joined with +, giving 5-1+2+1+2 = 9.
        row(0).performClick();
        assertEquals("5-1+2+1+2", text(R.id.tv1));
        assertEquals("9", text(R.id.tv2));
    }
}
