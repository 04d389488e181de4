/*
 * Runs a one-screen calculator. Each key press changes the expression string in inputText. After
 * that, funshow() splits the string into nums and ops, and calculate() folds them strictly left to
 * right, with no operator precedence, into resultText and the operand and operator views. The
 * fields dot, digitCount, unary, start and state control what each key may append, and funset()
 * resets them. Equals saves the expression and its result through the database helper and then
 * moves the result into the input. The history panel reads the saved entries back: a tap inserts
 * one into the input and a long press deletes it.
 */
package com.example.testcalculator1_8_99;

import android.app.Dialog;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The activity is its own click listener: bindViews() registers it on each bound button, and
 * onClick() dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Button zeroButton;
    Button oneButton;
    Button twoButton;
    Button threeButton;
    Button fourButton;
    Button fiveButton;
    Button sixButton;
    Button sevenButton;
    Button eightButton;
    Button nineButton;
    Button clearButton;
    ImageButton backspaceButton;
    Button decimalButton;
    Button historyButton;
    Button sqrtButton;

    Button minusButton;
    Button plusButton;
    Button equalsButton;
    Button comingSoonButton;
    Button divideButton;
    Button multiplyButton;
    ImageButton themeButton;
    ImageButton info;
    ImageButton more;
    LinearLayout historyLayout;
    byte jValue;
    /**
     * Running results of calculate(): slot j - 1 holds the value after step j, so each later step
     * can read the previous one. It has eleven slots, the same as nums and ops.
     */
    double[] ress = new double[0b1011];

    Button powerButton;
    /**
     * Holds the whole expression as typed. "0.0" is its empty state, and many keys test for
     * exactly that text.
     */
    TextView inputText;
    /**
     * Shows the live result. Equals reads this text back, so it must parse as a number once the
     * grouping commas are removed.
     */
    TextView resultText;
    ConstraintLayout rootLayout;
    LinearLayout historyList; //list history
    boolean dot; //check . set
    boolean modeFlag;
    boolean sciFlag;
    boolean isop;
    boolean unary; //check start enter unary op
    boolean his; // history
    /**
     * When false, funshow() only clears resultText. addOperator() and a history tap set it, and
     * backspace() clears it when fewer than two operands remain.
     */
    boolean start; //check start calculate
    /**
     * funshow() sets this to the number of operands it parsed, because it also counts the '+'
     * appended at the end. calculate(), addOperator() and backspace() rely on that count.
     */
    byte state; //number of num entered store
    byte spanEnd;
    database database;
    LinearLayout historyPanel;
    TextView firstNumText;
    TextView secondNumText;
    TextView opText;
    byte themeIndex;
    boolean first;
    Button factorialButton;
    Button cbrtButton;
    Button squareButton;
    Button sinButton;
    Button cosButton;
    Button tanButton;
    Button logButton;
    Button percentButton;
    /**
     * funset() and addOperator() reset it to 0. While it is 15 or more, settv1() refuses to
     * append.
     */
    byte digitCount; //check this session digit not over 15

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // bindViews() must run before funset(), because funset() writes to the operand and
        // operator views that bindViews() looks up.
        bindViews();
        funset();

        // The helper is created after the reset; funset() does not use it, but equals and the
        // history panel do.
        database = new database(MainActivity.this);
        historyList = findViewById(R.id.linhis);
    }


    /**
     * Resets entry state, empties nums and ops and clears the operand and operator views; ress
     * keeps its contents.
     */
    void funset() {
        dot = false; //check . set
        modeFlag = false;
        sciFlag = false;
        first = true;
        unary = false; //check start enter unary op
        his = false; // history
        start = false; //check start calculate
        state = 0; //number of num entered store
        spanEnd = 0;
        jValue = 0;
        digitCount = 0;
        res = num2 = num1 = 0;
        // Filling ops with "" matters: equals treats an empty ops[0] as "no operator entered yet".
        Arrays.fill(nums, 0);
        Arrays.fill(ops, "");
        firstNumText.setText("");
        secondNumText.setText("");
        opText.setText("");

    }

    /**
     * Looks up each widget by id, then registers this activity as its click listener. Each
     * setOnClickListener call must come after its findViewById, or it would be called on a null
     * field.
     */
    private void bindViews() {
        zeroButton = findViewById(R.id.b0);
        oneButton = findViewById(R.id.b1);
        twoButton = findViewById(R.id.b2);
        threeButton = findViewById(R.id.b3);
        fourButton = findViewById(R.id.b4);
        fiveButton = findViewById(R.id.b5);
        sixButton = findViewById(R.id.b6);
        sevenButton = findViewById(R.id.b7);
        eightButton = findViewById(R.id.b8);
        nineButton = findViewById(R.id.b9);
        decimalButton = findViewById(R.id.bd);
        comingSoonButton = findViewById(R.id.bs);
        equalsButton = findViewById(R.id.br);
        minusButton = findViewById(R.id.bm);
        plusButton = findViewById(R.id.bp);
        divideButton = findViewById(R.id.bt);
        multiplyButton = findViewById(R.id.bz);
        sqrtButton = findViewById(R.id.bj);
        powerButton = findViewById(R.id.p);
        clearButton = findViewById(R.id.bc);
        backspaceButton = findViewById(R.id.bcl);
        historyButton = findViewById(R.id.bh);
        comingSoonButton = findViewById(R.id.bs);
        percentButton = findViewById(R.id.bda);
        factorialButton = findViewById(R.id.bf);
        cbrtButton = findViewById(R.id.bj3);
        squareButton = findViewById(R.id.pn);
        sinButton = findViewById(R.id.bsi);
        cosButton = findViewById(R.id.c);
        tanButton = findViewById(R.id.bta);
        logButton = findViewById(R.id.l);
        info = findViewById(R.id.info);
        more = findViewById(R.id.more);
        themeButton = findViewById(R.id.cb);
        inputText = findViewById(R.id.tv1);
        resultText = findViewById(R.id.tv2);
        rootLayout = findViewById(R.id.lkol);
        historyPanel = findViewById(R.id.lhp);
        historyLayout = findViewById(R.id.lh);
        firstNumText = findViewById(R.id.n1);
        secondNumText = findViewById(R.id.n2);
        opText = findViewById(R.id.op);


        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        equalsButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        sqrtButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        decimalButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        comingSoonButton.setOnClickListener(this);
        percentButton.setOnClickListener(this);
        factorialButton.setOnClickListener(this);
        cbrtButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        cosButton.setOnClickListener(this);
        tanButton.setOnClickListener(this);
        logButton.setOnClickListener(this);
        info.setOnClickListener(this);
        more.setOnClickListener(this);
        themeButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Every branch that calls charAt(inputLength - 1) relies on the input never being empty.
        // backspace() and clear put "0.0" back instead of leaving it blank.
        String inputString = inputText.getText().toString();
        int inputLength = inputString.length();

        switch (v.getId()) {
            case R.id.b0:
                // A zero typed right after an operator is ignored, so an operand cannot start with
                // 0. A fraction is started with the point key instead, which inserts "0." in that
                // spot.
                if (!isop(inputString.charAt(inputLength - 1)))
                    num("0");
                break;
            case R.id.b1:
                num("1");
                break;
            case R.id.b2:
                num("2");
                break;
            case R.id.b3:
                num("3");
                break;
            case R.id.b4:
                num("4");
                break;
            case R.id.b5:
                num("5");
                break;
            case R.id.b6:
                num("6");
                break;
            case R.id.b7:
                num("7");
                break;
            case R.id.b8:
                num("8");
                break;
            case R.id.b9:
                num("9");
                break;
            case R.id.bcl:
                // On "0.0" there is nothing typed to delete.
                if (!inputString.equals("0.0"))
                    backspace();
                break;
            case R.id.bc:
                // A second clear on an input that is already empty only shows a toast.
                if (inputString.equals("0.0")) {
                    message("reset");
                } else {
                    inputText.setText("0.0");
                    resultText.setText("");

                    funset();
                    nums[0] = 0;
                    // Zeroing ress[0] drops the first running result, which funset() leaves in
                    // place.
                    ress[0] = 0;
                    lastNumberLength();
                }
                break;
            case R.id.bd: {
                // On empty input or after an operator "0." is inserted so the operand still parses
                // as a number; dot allows one point per operand and addOperator() clears it for the next
                // one.
                boolean isLastOp = isop(inputString.charAt(inputLength - 1));
                if (!dot) {
                    if (inputString.equals("0.0"))
                        settv1("0.");
                    else if (isLastOp)
                        settv1("0.");
                    else
                        settv1(".");
                    dot = true;
                }
                break;
            }
            case R.id.info:
                // Each tap builds a fresh Dialog from its own layout resource; no reference is
                // kept after show().
                Dialog infoDialog = new Dialog(this);
                infoDialog.setContentView(R.layout.infol);
                infoDialog.setTitle("n");
                infoDialog.show();
                break;
            case R.id.more:
                Dialog moreDialog = new Dialog(this);
                moreDialog.setContentView(R.layout.more);
                moreDialog.setTitle("n");
                moreDialog.show();
                break;
            case R.id.bh:
                // his records whether the saved list is showing. The first tap hides historyLayout
                // and fills historyList from the database; the next tap shows historyLayout again
                // and empties the list, so each opening reads the store anew.
                if (!his) {
                    his = true;
                    historyLayout.setVisibility(View.GONE);
                    showHistory();
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyList.removeAllViews();
                    his = false;
                }
                break;

            // Binary operators need a first operand (input not "0.0") and may not follow another
            // operator, so exactly one operator sits between each pair of operands.
            case R.id.bt:
                if (!inputString.equals("0.0")) {
                    if (!isop(inputString.charAt(inputLength - 1)))
                        addOperator("÷");
                    else
                        message("operator exist");
                } else message("enter num1");
                break;
            case R.id.bz:
                if (!inputString.equals("0.0")) {
                    if (!isop(inputString.charAt(inputLength - 1)))
                        addOperator("×");
                    else
                        message("operator exist");
                } else message("enter num1");
                break;
            case R.id.bm:
                if (!inputString.equals("0.0")) {
                    if (!isop(inputString.charAt(inputLength - 1)))
                        addOperator("-");
                    else
                        message("operator exist");
                } else message("enter num1");
                break;
            case R.id.bp:
                if (!inputString.equals("0.0")) {
                    if (!isop(inputString.charAt(inputLength - 1)))
                        addOperator("+");
                    else
                        message("operator exist");
                } else message("enter num1");
                break;

            case R.id.br:
                if (!inputString.equals("0.0")) {
                    // Equals needs an operator and a nonzero second operand; the expression is
                    // saved before the result, if any, replaces the input. Commas from the grouped
                    // result are removed so the text can be parsed as numbers again.
                    if (!ops[0].equals("")) {
                        // A second operand of exactly 0 also counts as missing here, so 5+0 cannot
                        // be committed with equals.
                        if (nums[1] != 0) {
                            adddata();
                            String result = resultText.getText().toString().replaceAll(",", "");
                            if (!result.isEmpty()) {
                                inputText.setText(result);
                                resultText.setText("");
                                // funset() runs after the result is moved into the input and
                                // clears nums, ops and the flags. The result text is then parsed
                                // afresh as the first operand of the next expression.
                                funset();
                            }
                        } else message("enter num2");
                    } else message("enter operator");
                } else message(getString(R.string.enternum1));
                break;
            case R.id.bs:
                message("coming soon");
                break;
            case R.id.bj:
                // If the input is still "0.0", this operator starts the expression. unary is set,
                // so funshow() puts a 0 operand in front and calculate() applies the function to
                // the following number alone: √ then 9 gives 3. Otherwise the function's value is
                // added to the number before it, so 4√9 gives 4 + 3 = 7.
                if (!isop(inputString.charAt(inputLength - 1))) {

                    if (inputString.equals("0.0"))
                        unary = true;
                    addOperator("√");
                } else
                    message("operator exist");
                break;

            case R.id.pn:
                if (!isop(inputString.charAt(inputLength - 1))) {
                    // Same rule as √: on "0.0" the square starts a unary expression, so x² then 5
                    // gives 25, and 3x²5 gives 3 + 25 = 28.
                    if (inputString.equals("0.0"))
                        unary = true;
                    addOperator("x²");
                } else
                    message("operator exist");
                break;
            case R.id.p:
                // xⁿ raises the first operand to the power of the next one, so unlike the function
                // keys it needs a number before it and never sets unary.
                if (!isop(inputString.charAt(inputLength - 1))) {
                    if (!inputString.equals("0.0"))
                        addOperator("xⁿ");
                    else message("enter num1");
                } else message("operator exist");
                break;
            case R.id.bj3:
                if (!isop(inputString.charAt(inputLength - 1))) {

                    if (inputString.equals("0.0"))
                        unary = true;
                    addOperator("∛");
                } else
                    message("operator exist");
                break;
            case R.id.bf:
                // Factorial follows the same unary rule; its value comes from factorial(), so !4
                // gives 24 and 2!4 gives 26.
                if (!isop(inputString.charAt(inputLength - 1))) {
                    if (inputString.equals("0.0"))
                        unary = true;

                    addOperator("!");
                } else
                    message("operator exist");
                break;
            case R.id.bda:
                if (!isop(inputString.charAt(inputLength - 1))) {

                    if (inputString.equals("0.0"))
                        unary = true;
                    // Percent divides the following number by 100: %50 gives 0.5, and 10%50 gives
                    // 10.5.
                    addOperator("%");
                } else
                    message("operator exist");
                break;

            // The trigonometric keys work in degrees, because calculate() converts with
            // Math.toRadians first. sin then 30 gives about 0.5.
            case R.id.bsi:
                if (!isop(inputString.charAt(inputLength - 1))) {
                    if (inputString.equals("0.0"))
                        unary = true;
                    addOperator("sin");
                } else
                    message("operator exist");
                break;
            case R.id.c:
                if (!isop(inputString.charAt(inputLength - 1))) {
                    if (inputString.equals("0.0"))
                        unary = true;
                    addOperator("cos");
                } else
                    message("operator exist");
                break;
            case R.id.bta:
                if (!isop(inputString.charAt(inputLength - 1))) {
                    if (inputString.equals("0.0"))
                        unary = true;
                    addOperator("tan");
                } else
                    message("operator exist");
                break;
            case R.id.l:
                if (!isop(inputString.charAt(inputLength - 1))) {
                    if (inputString.equals("0.0"))
                        unary = true;
                    // log is base 10: log then 100 gives 2.
                    addOperator("log");
                } else
                    message("operator exist");
                break;
            case R.id.cb:
                // themeIndex is incremented before setback(), which sends any value other than 1
                // or 2 back to 0. This gives a cycle of three color schemes.
                themeIndex++;
                setback();
                break;

            default:
                break;
        }
    }

    /**
     * Deletes the last typed character and repairs the parse state around it. Removing a point
     * allows a point again in that operand. Removing an operator clears the nums and ops slots it
     * used and empties the operand and operator views. When fewer than two operands remain, start
     * is cleared so funshow() stops showing a result.
     */
    private void backspace() {
        try {
            String inputString = inputText.getText().toString(); //take your edit text string
            int inputLength = inputString.length(); //take edit text string length
            if (inputString.charAt(inputLength - 1) == '.') {
                dot = false;
            } else if (isop(inputString.charAt(inputLength - 1))) {
                // The three-letter operators end in 'n' (sin, tan), 's' (cos) or 'g' (log). Two
                // characters are cut here and the shared cut below removes the third, so "12sin"
                // becomes "12".
                if (inputString.charAt(inputLength - 1) == 'n' || inputString.charAt(inputLength - 1) == 's' || inputString.charAt(inputLength - 1) == 'g') {
                    inputString = inputString.substring(0, inputString.length() - 2);

                }
                nums[state] = 0;
                if (state > 0)
                    ops[state - 1] = ""; //clear
                secondNumText.setText("");
                opText.setText("");
                if (state < 2)
                    start = false;

            }

            inputText.setText(inputString.substring(0, inputString.length() - 1));
            // setText drops the earlier spans, so the operator colors must be applied again before
            // the result is recomputed.
            colorOperators();
            funshow();
            // If the last character is deleted, the empty string becomes "0.0" again with a full
            // reset, which keeps the charAt(inputLength - 1) calls in onClick() in range.
            if (inputText.getText().toString().equals("")) {
                inputText.setText("0.0");
                funset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the single-character operators and the last character of the longer ones: 'ⁿ' and
     * '²' end xⁿ and x², 'n' ends sin and tan, 's' ends cos and 'g' ends log; 's' also starts sin.
     * Callers use it to ask whether the input ends in an operator. A match also sets the isop
     * field.
     */
    boolean isop(char cc) {//check operator
        switch (cc) {
            case '+':
            case '-':
            case '×':
            case '÷':
            case '√':
            case '%':
            case '∛':
            case '!':
            case 'ⁿ':
            case '²':
            case 's':
            case 'n':
            case 'g':
                isop = true;
                return true;
            default:
                return false;
        }
    }

    /**
     * Re-parses the whole input into nums and ops and then computes, so the result always follows
     * the current text instead of being updated step by step. A '+' is appended so the last
     * operand ends like the others and is read by the same loop. When unary is set, a leading "0"
     * gives the opening function an operand on its left.
     */
    void funshow() {
        if (start) {
            state = 0;
            resultText.setText("");
            // For "2+3×4" tv is "2+3×4+", which gives nums 2, 3, 4, ops +, ×, + and state 3. For a
            // unary "√9" it is "0√9+".
            String tv = unary ? "0" + inputText.getText().toString() + "+" : inputText.getText().toString() + "+";
            int c1 = 0, c3 = 0;
            try {
                for (int i = c1; i < tv.length(); i++) {
                    // Single-character operators: the text since the last operator is the operand,
                    // and the operator character goes into the same slot of ops.
                    if (tv.charAt(i) == '+' || tv.charAt(i) == '-' || tv.charAt(i) == '×' || tv.charAt(i) == '÷' || tv.charAt(i) == '√' || tv.charAt(i) == '%' || tv.charAt(i) == '∛' || tv.charAt(i) == '!') {
                        nums[c3] = Double.parseDouble(tv.substring(c1, i));
                        ops[c3] = String.valueOf(tv.charAt(i));

                        c1 = i + 1; //last index
                        c3++;
                        state++;
                    } else if (tv.charAt(i) == 'x') {
                        nums[c3] = Double.parseDouble(tv.substring(c1, i));
                        ops[c3] = tv.substring(i, i + 2); //xn op

                        c1 = i + 2; //last index
                        c3++;
                        state++;
                        i = c1;
                    } else if (tv.charAt(i) == 's' || tv.charAt(i) == 'c' || tv.charAt(i) == 't' || tv.charAt(i) == 'l') {
                        nums[c3] = Double.parseDouble(tv.substring(c1, i));
                        ops[c3] = tv.substring(i, i + 3);

                        c1 = i + 3; //op last index
                        c3++;
                        state++;
                        i = c1;
                    }
                }
                calculate();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else resultText.setText("");
    }

    /**
     * Gives each operator character, and each letter of the word operators (i, o, c, t, a, x and
     * l, plus those isop() matches), a foreground color span one character wide. It must run after
     * every setText on inputText, because setText replaces the text along with its spans.
     */
    void colorOperators() {
        if (!powerButton.equals("0.0")) {
            String coloring = inputText.getText().toString();
            int sl = coloring.length();
            int start = 0;
            // BufferType.SPANNABLE makes getText() return a Spannable, which the cast inside the
            // loop depends on.
            inputText.setText(coloring, TextView.BufferType.SPANNABLE);
            for (int i = start; i < sl; i++) {
                if (isop(coloring.charAt(i)) || coloring.charAt(i) == 'i' || coloring.charAt(i) == 'o'
                        || coloring.charAt(i) == 'c' || coloring.charAt(i) == 't' || coloring.charAt(i) == 'a'
                        || coloring.charAt(i) == 'x' || coloring.charAt(i) == 'l') {
                    start = i + 1; // from operator , index
                    spanEnd = (byte) (start + 1); // end color
                    Spannable spn = (Spannable) inputText.getText();
                    spn.setSpan(new ForegroundColorSpan(getColor(R.color.w)), i, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //set
                }
            }
        }
    }

    /**
     * Groups the integer part in threes and keeps at most seven fraction digits, dropping trailing
     * zeros. In an English locale, 1234567.891 gives "1,234,567.891" and 15.0 gives "15".
     */
    String formatNumber(double res) {
        DecimalFormat f = new DecimalFormat("###,###,###,###,###.#######");
        return f.format(res);
    }

    /**
     * All typed text is appended through this method, so the digit limit is enforced here. After
     * every change, colorOperators() applies the spans again.
     */
    void settv1(String text_tv1) {
        String inputString = inputText.getText().toString(); //take your edit text string
        byte lenprime = state;

        // "0.0" is replaced rather than appended to, unless a point was typed on the way to
        // "0.05"; a lone "0" on empty input is ignored.
        if (inputString.equals("0.0") && !dot) {
            if (!text_tv1.equals("0")) {
                inputText.setText(text_tv1);
                colorOperators();

            }
        } else {
            if (lenprime < 10) {
                // Operators are not blocked by this check, because addOperator() resets digitCount
                // to 0 before calling here.
                if (digitCount < 15) {
                    inputText.setText(inputString + text_tv1);
                    colorOperators();
                }
            } else {
                if (digitCount < 15) {
                    inputText.setText(inputString + text_tv1); //setText
                    colorOperators();
                }
            }
        }
    }


    /**
     * Operands and operators parsed by funshow(); ops[i] is the operator that follows nums[i].
     * Each has eleven slots, to match addOperator()'s limit on state.
     */
    double[] nums = new double[11];
    String[] ops = new String[11];
    /**
     * Scratch values for calculate(). res also keeps the last result, which the result view shows.
     */
    double num1, num2, res;
    String op;

    /**
     * Folds the parsed expression strictly left to right with no precedence. Step 1 applies ops[0]
     * to nums[0] and nums[1]; each later step j applies ops[j-1] to the previous result ress[j-2]
     * and nums[j]. For "2+3×4" (state 3) this gives 5 and then 20, not 14. The slot ops[state-1]
     * holds the appended '+' and is never applied.
     */
    void calculate() {
        try {
            byte j = 1;
            // k is the number of steps, one fewer than the operand count; with a single operand no
            // step runs.
            byte k = (byte) (state - 1);
            while (j < k + 1) {
                if (j == 1) {
                    num1 = nums[0];
                    num2 = nums[j];
                    op = ops[0];

                    switch (op) {
                        case "+":
                            res = num1 + num2;
                            break;
                        case "-":
                            res = num1 - num2;
                            break;
                        case "×":
                            res = num1 * num2;
                            break;
                        case "÷":
                            res = num1 / num2;
                            break;
                        case "xⁿ":
                            res = Math.pow(num1, num2);
                            break;
                        // The function operators act on the number after them. With unary, the
                        // left operand is the dummy 0 and is dropped; otherwise the function's
                        // value is added to it.
                        case "√":
                            res = unary ? Math.sqrt(num2) : num1 + Math.sqrt(num2);
                            break;
                        case "∛":
                            res = unary ? Math.cbrt(num2) : num1 + Math.cbrt(num2);
                            break;
                        case "%":
                            res = unary ? (num2 / 100) : (num1 + num2 / 100);
                            break;
                        case "!":
                            res = unary ? (factorial(num2)) : (num1 + factorial(num2));
                            break;
                        case "x²":
                            res = unary ? (Math.pow(num2, 2)) : (num1 + Math.pow(num2, 2));
                            break;
                        case "sin":
                            res = unary ? (Math.sin(Math.toRadians(num2))) : (num1 + Math.sin(Math.toRadians(num2)));
                            break;
                        case "cos":
                            res = unary ? (Math.cos(Math.toRadians(num2))) : (num1 + Math.cos(Math.toRadians(num2)));
                            break;
                        case "tan":
                            res = unary ? (Math.tan(Math.toRadians(num2))) : (num1 + Math.tan(Math.toRadians(num2)));
                            break;
                        case "log":
                            res = unary ? (Math.log10(num2)) : (num1 + Math.log10(num2));
                            break;
                    }
                    ress[j - 1] = res;
                    j++;
                    resultText.setText("" + res);
                } else {
                    // From the second step on, the left operand is the running result and unary no
                    // longer applies, so a function here is always added to that result.
                    num1 = ress[j - 2];
                    num2 = nums[j];
                    op = ops[j - 1];
                    switch (op) {
                        case "+":
                            res = num1 + num2;
                            break;
                        case "-":
                            res = num1 - num2;
                            break;
                        case "×":
                            res = num1 * num2;
                            break;
                        case "÷":
                            res = num1 / num2;
                            break;
                        case "xⁿ":
                            res = Math.pow(num1, num2);
                            break;
                        case "√":
                            res = num1 + Math.sqrt(num2);
                            break;
                        case "∛":
                            res = num1 + Math.cbrt(num2);
                            break;
                        case "%":
                            res = (num1 + num2 / 100);
                            break;
                        case "!":

                            res = (num1 + factorial(num2));
                            break;
                        case "x²":
                            res = (num1 + Math.pow(num2, 2));
                            break;
                        case "sin":
                            res = (num1 + Math.sin(Math.toRadians(num2)));
                            break;
                        case "cos":
                            res = (num1 + Math.cos(Math.toRadians(num2)));
                            break;
                        case "tan":
                            res = (num1 + Math.tan(Math.toRadians(num2)));
                            break;
                        case "log":
                            res = (num1 + Math.log10(num2));
                            break;
                    }
                    ress[j - 1] = res;
                    j++;
                }
            }

            String a1;
            String a2;
            // With two operands the views show the typed numbers. With more, they show the last
            // step: for 2+3×4 that is 5 (the result so far), then 4 and ×.
            if (k < 2) {
                a1 = formatNumber(nums[0]);
                a2 = formatNumber(nums[1]);
            } else {
                a1 = formatNumber(ress[state - 3]);
                a2 = formatNumber(nums[state - 1]);
            }

            firstNumText.setText(FaNum.convert(a1));
            secondNumText.setText(FaNum.convert(a2));
            opText.setText(ops[state - 2]);

            // This grouped text is what equals later reads back, after stripping the commas.
            resultText.setText(FaNum.convert(formatNumber(res)));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Values below 2 are returned as they are; other values recurse in steps of one, so 4 gives 24
     * and 3.5 gives 3.5 × 2.5 × 1.5 = 13.125. Above 171 the product is past the largest double, so
     * infinity is returned there without recursing.
     */
    private double factorial(double temp) {
        if (temp < 2) {
            return temp;
        } else if (temp > 171) {
            return Double.POSITIVE_INFINITY;
        } else {
            return temp * factorial(temp - 1);
        }
    }

    /**
     * Appends one digit and recomputes. When state is 1 and this operand already has digits, start
     * is set first so the live result is shown.
     */
    void num(String n) {
        if (state == 1 && digitCount > 0) {
            start = true;
            funshow(); // result
        }

        settv1(n);
        funshow(); // result

        // The count grows even when settv1() refused the digit. Past 15 it is reset to the real
        // length of the last operand and the user is warned.
        digitCount += 1;
        if (digitCount > 15) {
            digitCount = lastNumberLength();
            message("محدودیت تعداد ارقام");
        }

    }

    /**
     * Returns the character count of the last operand. A '+' is appended so the last segment also
     * ends at an operator, and each segment overwrites length, so "12+345" gives 3.
     */
    byte lastNumberLength() {
        String text = inputText.getText().toString() + "+";
        byte length = 0;
        int start = 0;
        for (int i = start; i < text.length(); i++) {
            if (isop(text.charAt(i))) {
                String str2 = text.substring(start, i); //last Number
                length = (byte) str2.length();
                start = i + 1;
            }
        }
        return length;
    }

    /**
     * Appends an operator unless state is over 10, the capacity of nums and ops. Clearing
     * digitCount lets settv1() accept the operator even after a 15-digit operand, and clearing dot
     * lets the next operand have its own point.
     */
    void addOperator(String operator) {
        if (state > 10)
            message("محدودیت تعداد عملیات");
        else {
            start = true; //start calculate
            digitCount = 0;
            dot = false;

            resultText.setText("");
            settv1(operator);

        }

    }


    /**
     * Applies the color scheme chosen by themeIndex to the root background and the two operand
     * views and the operator view; only these four views are recolored.
     */
    void setback() {//setback cl
        if (themeIndex == 1) {
            rootLayout.setBackgroundColor(getColor(R.color.w));
            firstNumText.setTextColor(getColor(R.color.b2));
            firstNumText.setHintTextColor(getColor(R.color.topb));
            secondNumText.setTextColor(getColor(R.color.b2));
            secondNumText.setHintTextColor(getColor(R.color.topb));
            opText.setTextColor(getColor(R.color.b2));
            opText.setHintTextColor(getColor(R.color.topb));
        } else if (themeIndex == 2) {
            rootLayout.setBackgroundColor(getColor(R.color.b2));
            firstNumText.setTextColor(getColor(R.color.w));
            firstNumText.setHintTextColor(getColor(R.color.w1));
            secondNumText.setTextColor(getColor(R.color.w));
            secondNumText.setHintTextColor(getColor(R.color.w1));
            opText.setTextColor(getColor(R.color.w));
            opText.setHintTextColor(getColor(R.color.w1));
        } else {
            themeIndex = 0;
            rootLayout.setBackgroundColor(getColor(R.color.b1));
            firstNumText.setTextColor(getColor(R.color.b));
            firstNumText.setHintTextColor(getColor(R.color.b2));
            secondNumText.setTextColor(getColor(R.color.b));
            secondNumText.setHintTextColor(getColor(R.color.b2));
            opText.setTextColor(getColor(R.color.b));
            opText.setHintTextColor(getColor(R.color.b2));
        }
    }

    public void message(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the current expression with "=" appended, together with the displayed result, through
     * the database helper; a return of 0 or less is reported as failure. Equals calls it before
     * replacing the input, so both texts still describe the same calculation.
     */
    void adddata() {
        String m = inputText.getText().toString();
        String res = resultText.getText().toString();
        if (!m.isEmpty() && !res.isEmpty()) {
            if (database.indata(m + "=", res) <= 0)
                message(getString(R.string.uns));
            else
                message(getString(R.string.s));
        } else {
            message("no work");
        }
    }

    /**
     * Adds one tappable row for a saved entry to historyList. setMargins and setPadding take
     * pixels, and setTextSize(16) is in sp.
     */
    void addt(String tv1) {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(
                20,
                10, //top
                20,
                0 //bottom
        );
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        tv.setBackground(getDrawable(R.drawable.textview));
        tv.setTextColor(getColor(R.color.w));
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText(tv1);
        tv.setPadding(10, 0, 10, 0);
        historyList.addView(tv, lp);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    message(getString(R.string.clv));

                    // str2 becomes the text before the last '=', which is the saved expression. c1
                    // stays 0, so the substring always starts at the beginning of the entry.
                    String str2 = null;
                    int c1 = 0;
                    for (int i = 0; i < tv1.length(); i++) {
                        if (tv1.charAt(i) == '=') {
                            str2 = tv1.substring(c1, i);
                        }
                    }

                    // Adds one to state for each operator-like character in the entry. funshow()
                    // below resets state to 0 and counts again, so the final value comes from that
                    // parse.
                    for (int i = 0; i < tv1.length(); i++) {

                        if (tv1.charAt(i) == '+' || tv1.charAt(i) == '-' || tv1.charAt(i) == '×' || tv1.charAt(i) == '÷' || tv1.charAt(i) == '√' || tv1.charAt(i) == '%' || tv1.charAt(i) == '∛' || tv1.charAt(i) == '!' || tv1.charAt(i) == 'x' || tv1.charAt(i) == 's' || tv1.charAt(i) == 'c' || tv1.charAt(i) == 't' || tv1.charAt(i) == 'l') {
                            state++;
                        }
                    }
                    String a = inputText.getText().toString();
                    boolean endsWithOperator = isop(a.charAt(a.length() - 1));

                    // The saved expression replaces an empty input, is appended straight after a
                    // trailing operator, or is joined to a finished number with '+': 5 followed by
                    // the entry 2×3 becomes 5+2×3. digitCount is then set from the last operand so
                    // the digit limit still applies.
                    if (a.equals("0.0")) {
                        inputText.setText(str2);
                        start = true;
                        funshow();
                        colorOperators();
                        digitCount = lastNumberLength();
                    } else if (endsWithOperator) {
                        inputText.setText(a + str2);
                        start = true;
                        funshow();
                        colorOperators();
                        digitCount = lastNumberLength();
                    } else {
                        inputText.setText(a + "+" + str2);
                        start = true;
                        funshow();
                        colorOperators();
                        digitCount = lastNumberLength();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message("erore : " + e);
                }
            }
        });
        // A long press deletes the entry from the database by its full row text. Returning true
        // consumes the press, so no click follows it.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    int a = database.delete(tv1);
                    if (a <= 0) {
                        message(getString(R.string.unsd));
                    } else {
                        message(getString(R.string.sd));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message("erore : " + e);

                }

                return true;
            }
        });
    }

    /**
     * Builds the history list from the single string returned by showhis(), in which each entry
     * ends with '*'. "A*B*" gives rows A and B, and any text after the last '*' is not shown.
     */
    void showHistory() {
        String his = database.showhis();
        int start = 0;
        String a = null;
        for (int i = start; i < his.length(); i++) {
            if (his.charAt(i) == '*') {
                a = his.substring(start, i);
                addt(a);
                start = i + 1;
            }
        }
        // l is the same container as historyList (same id), so the Clear All button, 400 pixels
        // wide, is placed after the rows.
        LinearLayout l = findViewById(R.id.linhis);
        Button del = new Button(this);
        del.setText(R.string.ClearAll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        del.setBackground(getDrawable(R.drawable.btns));
        del.setTextColor(getColor(R.color.w));
        del.setGravity(Gravity.CENTER_HORIZONTAL);
        lp.setMargins(0, 10, 0, 5);

        l.addView(del, lp);

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success every view in the list, including this button, is removed; on failure
                // the rows stay.
                int a = database.deleteall();
                if (a <= 0) {

                    message(getString(R.string.unsd));
                } else {
                    message(getString(R.string.sda));
                    l.removeAllViews();
                }
            }
        });

    }
}
