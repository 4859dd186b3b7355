/*
 * Runs a scientific calculator screen. One click listener handles every key press. It checks the
 * key against the previous entry in a token history and appends accepted text to the display. On
 * "=" it rewrites the expression into one-letter operators and evaluates it with the two-stack
 * precedence parser in the inner class calc. The flags vbegin, equals_flag, tip_lock, drg_flag and
 * _2nd_flag and the token array carry state from one press to the next. setResult replays an
 * equation by clicking keys; if the view is not built yet, the text waits in prepareStr until the
 * listeners exist.
 */
package ej.easyjoy.cal.activity;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalKxButton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class KxFragment extends Fragment {

    /**
     * Last history entry built by calc.process: the displayed text, then "&" and the time in
     * milliseconds.
     */
    private String history;
    /**
     * Display and working buffer. It holds the typed expression; after "=" it holds the
     * expression, a newline and the colored result, or an error text.
     */
    private EditText input;
    /**
     * Equation handed to setResult before the view existed. AllWigdetListener replays it once and
     * then empties it.
     */
    private String prepareStr;

    private CalKxButton sin, cos, tan, log, ln, sqrt, square, factorial, bksp, left, right, dot, bai, add, sub, mul, div, equal, drg, fan, c, mc, e, exit, fenzhiyi, pai;
    private ImageView mChangeMode;
    /**
     * Digit keys indexed by their value, so btn[d] is the key for digit d; resulotion relies on
     * this when it clicks btn[item - '0'].
     */
    private CalKxButton[] btn = new CalKxButton[10];

    /**
     * mem shows the last calculation as expression=value; tip shows rejection and usage messages.
     */
    private TextView mem, tip;

    /**
     * Last value passed to resize; the heights resize sets do not depend on it.
     */
    private int orientation;

    /**
     * vbegin true means the next printed text replaces the display instead of being appended; it
     * is set after a clear and after "=". drg_flag true selects degrees: trig arguments are scaled
     * by pi/180 and inverse results by 180/pi. _2nd_flag makes print prefix sin, cos and tan with
     * "arc".
     */
    public boolean vbegin = true, drg_flag = true, _2nd_flag = false;
    /**
     * atan(1) is π/4, so this is π computed at run time.
     */
    public double pi = Math.atan(1) * 4;
    /**
     * Cleared by TipShow when a key is rejected, which stops onClick from recording or printing
     * that key. onClick sets it back to true at the end of each press that reaches its last step.
     */
    public boolean tip_lock = true;
    /**
     * False once "=" has produced a result or an error. The next key then either continues from
     * the result or resets the display, and "=" is refused until this is true again.
     */
    public boolean equals_flag = true;
    /**
     * Formatted result of the last calculation. When an operator key follows a result, this text
     * is printed as the left operand.
     */
    public String mLastResult;

    /**
     * Token history checked by TipChecker: one entry per accepted key text ("sin", "(", "5"), or
     * one per character when a previous result is loaded. tip_i counts the entries in use.
     */
    String[] TipCommand = new String[500];
    /**
     * str_old is the expression as typed when "=" is pressed, used in error texts and the memory
     * line; str_new is its encoded form passed to the parser.
     */
    public String str_new, str_old;
    int tip_i = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cal_kx_layout,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // InitWigdet must run first, because AllWigdetListener registers listeners on the fields
        // it fills and may replay prepareStr through performClick.
        InitWigdet();
        // 初始化控件的监听
        AllWigdetListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 初始化界面控件到变量
    private void InitWigdet() {

        //获得工程中各个按钮的实例
        input = (EditText)getView().findViewById(R.id.input);
        mem = (TextView) getView().findViewById(R.id.mem);
        tip = (TextView) getView().findViewById(R.id.tip);
        drg = (CalKxButton) getView().findViewById(R.id._drg);
        btn[0] = (CalKxButton)getView().findViewById(R.id.zero);
        btn[1] = (CalKxButton)getView().findViewById(R.id.one);
        btn[2] = (CalKxButton)getView().findViewById(R.id.two);
        btn[3] = (CalKxButton)getView().findViewById(R.id.three);
        btn[4] = (CalKxButton)getView().findViewById(R.id.four);
        btn[5] = (CalKxButton)getView().findViewById(R.id.five);
        btn[6] = (CalKxButton)getView().findViewById(R.id.six);
        btn[7] = (CalKxButton)getView().findViewById(R.id.seven);
        btn[8] = (CalKxButton)getView().findViewById(R.id.eight);
        btn[9] = (CalKxButton)getView().findViewById(R.id.nine);
        mChangeMode = (ImageView) getView().findViewById(R.id.change);
        div = (CalKxButton)getView().findViewById(R.id.divide);
        mul = (CalKxButton)getView().findViewById(R.id.mul);
        sub = (CalKxButton)getView().findViewById(R.id.sub);
        add = (CalKxButton)getView().findViewById(R.id.add);
        equal = (CalKxButton)getView().findViewById(R.id.equal);
        sin = (CalKxButton)getView().findViewById(R.id.sin);
        cos = (CalKxButton)getView().findViewById(R.id.cos);
        tan = (CalKxButton)getView().findViewById(R.id.tan);
        log = (CalKxButton)getView().findViewById(R.id.log);
        ln = (CalKxButton)getView().findViewById(R.id.ln);
        sqrt = (CalKxButton)getView().findViewById(R.id.sqrt);
        square = (CalKxButton)getView().findViewById(R.id.square);
        factorial = (CalKxButton)getView().findViewById(R.id.factorial);
        bksp = (CalKxButton)getView().findViewById(R.id.bksp);
        left = (CalKxButton)getView().findViewById(R.id.left);
        right = (CalKxButton)getView().findViewById(R.id.right);
        dot = (CalKxButton)getView().findViewById(R.id.dot);
        bai = (CalKxButton)getView().findViewById(R.id.bai);
        e = (CalKxButton)getView().findViewById(R.id.e);
        fenzhiyi = (CalKxButton) getView().findViewById(R.id.fenzhiyi);
        fan = (CalKxButton) getView().findViewById(R.id.fan);
        c = (CalKxButton) getView().findViewById(R.id.c);
        pai = (CalKxButton) getView().findViewById(R.id.pai);
        // A rebuilt view shows the layout's labels, so the keys are set back to the modes in force.
        if(!drg_flag) {
            drg.setText("RAD");
            fan.setState(false);
        }
        if(_2nd_flag) {
            sin.addBadage();
            cos.addBadage();
            tan.addBadage();
            drg.setState(false);
        }
        // Sizes display and keypad before any text is shown, then picks a font size for whatever
        // the display already holds.
        resize(Configuration.ORIENTATION_PORTRAIT);
        resetTextSize();
    }

    /**
     * Replays an equation by clicking keys, so each character passes the same checks as a typed
     * key. Only digits, + - ÷ × % . and = have keys here; other characters are skipped. Text after
     * the first "=" is dropped but the "=" is kept, so "3+4=7" clicks 3, +, 4 and =, and the
     * result is computed again.
     */
    private void resulotion(String equation) {
        int equalIndex = equation.indexOf("=");
        if(equalIndex >= 0) {
            equation = equation.substring(0, equation.indexOf("=") + 1);
        }
        for (int i = 0; i < equation.length(); i++) {
            char item = equation.charAt(i);
            if(item >= '0' && item <= '9') {
                btn[item - '0'].performClick();
            } else {
                if(item == '+') {
                    add.performClick();
                } else if(item == '-') {
                    sub.performClick();
                } else if(item == '÷') {
                    div.performClick();
                } else if(item == '×') {
                    mul.performClick();
                } else if(item == '%') {
                    bai.performClick();
                } else if(item == '.') {
                    dot.performClick();
                } else if(item == '=') {
                    equal.performClick();

                }
            }
        }
    }

    /**
     * Gives the display 40% and the keypad 60% of the height Tools.getScreenHeight reports for the
     * activity. It reads getView(), so it needs the view built by onCreateView.
     */
    public void resize(int orientationChanged) {
        orientation = orientationChanged;

        android.widget.LinearLayout.LayoutParams inputParams = (android.widget.LinearLayout.LayoutParams) input.getLayoutParams();
        inputParams.height = (int) (Tools.getScreenHeight(getActivity()) * 0.4f);
        input.setLayoutParams(inputParams);

        LinearLayout button_layout = (LinearLayout) getView().findViewById(R.id.button_layout);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) button_layout.getLayoutParams();
        buttonLayoutParams.height = (int) (Tools.getScreenHeight(getActivity()) * 0.6f);
        button_layout.setLayoutParams(buttonLayoutParams);
    }

    // 初始化控件的监听
    private void AllWigdetListener() {

        // 给各个按钮注册监听
        for(int i = 0; i < 10; i++)
            btn[i].setOnClickListener(actionPerformed);
        div.setOnClickListener(actionPerformed);
        mul.setOnClickListener(actionPerformed);
        sub.setOnClickListener(actionPerformed);
        add.setOnClickListener(actionPerformed);
        equal.setOnClickListener(actionPerformed);
        sin.setOnClickListener(actionPerformed);
        cos.setOnClickListener(actionPerformed);
        tan.setOnClickListener(actionPerformed);
        log.setOnClickListener(actionPerformed);
        ln.setOnClickListener(actionPerformed);
        sqrt.setOnClickListener(actionPerformed);
        square.setOnClickListener(actionPerformed);
        factorial.setOnClickListener(actionPerformed);
        bksp.setOnClickListener(actionPerformed);
        left.setOnClickListener(actionPerformed);
        right.setOnClickListener(actionPerformed);
        dot.setOnClickListener(actionPerformed);
        bai.setOnClickListener(actionPerformed);
        // mChangeMode shares the listener; onClick tests for it before casting the view to
        // CalKxButton, because it is an ImageView.
        mChangeMode.setOnClickListener(actionPerformed);
        fan.setOnClickListener(actionPerformed);
        drg.setOnClickListener(actionPerformed);
        e.setOnClickListener(actionPerformed);
        c.setOnClickListener(actionPerformed);
        pai.setOnClickListener(actionPerformed);
        fenzhiyi.setOnClickListener(actionPerformed);

        // The replay happens here, after every listener is registered, because resulotion drives
        // the keys through performClick. Without a queued equation the display starts at "0".
        if(!TextUtils.isEmpty(prepareStr)) {
            resulotion(prepareStr);
            prepareStr = "";
        } else {
            input.setText("0");
        }
    }

    /**
     * Counts the digits at the end of the display, skipping dots, and returns false when the run
     * already holds 15, so TipChecker refuses a 16th digit. The scan stops at the first other
     * character: for "12+3.4" it sees 4, ".", 3, then "+", and returns true with two digits
     * counted.
     */
    private boolean checkNumber() {
        String inputText = input.getText().toString();
        Log.i("asdf", "inputText = " + inputText);

        for(int i = inputText.length() - 1, col = 0; i >= 0; i--) {
            if(inputText.charAt(i) >= '0' && inputText.charAt(i) <= '9') {
                col++;
                if(col >= 15) {
                    return false;
                }
            } else {
                if(inputText.charAt(i) == '.') {
                    continue;
                }
                return true;
            }
        }

        return true;
    }

    /**
     * Checks a key against the previous token. Both are mapped to classes: 1 "(", 2 ")", 3 ".", 4
     * digit, 5 + - × ÷, 6 √ ^, 7 function, 8 π e z, 9 %. rejectCode selects the rejection message (0
     * accepts), missingBrackets carries a missing-bracket count, and usageCode adds usage text for
     * function and control keys.
     */
    private void TipChecker(String previousToken, String Tip_Command) {
        int rejectCode = 0;
        int usageCode = 0;
        // With an empty token history previousToken is "#". Only ")", "√", "^" and "%" are refused
        // as a first key; every other key may start an entry.
        if((previousToken.compareTo("#") == 0) && (Tip_Command.compareTo(")") == 0 || Tip_Command.compareTo("√") == 0
                || Tip_Command.compareTo("^") == 0 || Tip_Command.compareTo("%") == 0)) {
            rejectCode = -1;
        } else if(previousToken.compareTo("#") != 0) {
            int first = 0, second = 0;
            //如果是括号，强制指向1，2
            //先确定检查第一个字符,level为第一个字符中重要程度
            if(previousToken.compareTo("(") == 0)
                first = 1;
            else if(previousToken.compareTo(")") == 0)
                first = 2;
            else if(previousToken.compareTo(".") == 0)
                first = 3;
            else if("0123456789".indexOf(previousToken) != -1)
                first = 4;
            else if("+-×÷".indexOf(previousToken) != -1)
                first = 5;
            else if("√^".indexOf(previousToken) != -1)
                first = 6;
            else if("sincostanloglnn!".indexOf(previousToken) != -1)
                first = 7;
            else if("πez".indexOf(previousToken) != -1)
                first = 8;
            else if("%".indexOf(previousToken) != -1)
                first = 9;

            if(Tip_Command.compareTo("(") == 0)
                second = 1;
            else if(Tip_Command.compareTo(")") == 0)
                second = 2;
            else if(Tip_Command.compareTo(".") == 0)
                second = 3;
            else if("0123456789".indexOf(Tip_Command) != -1)
                second = 4;
            else if("+-×÷".indexOf(Tip_Command) != -1)
                second = 5;
            else if("√^".indexOf(Tip_Command) != -1)
                second = 6;
            else if("sincostanloglnn!".indexOf(Tip_Command) != -1)
                second = 7;
            else if("πez".indexOf(Tip_Command) != -1)
                second = 8;
            else if("%".indexOf(Tip_Command) != -1)
                second = 9;

            // 重要符检查才是关键地方。

            switch(first) {

                // After "(", a closing bracket, an operator other than minus, √, ^ or % is
                // refused. "(" then "×" gives first 1 and second 5, so rejectCode is 1; "(" then
                // "-" passes, so a negative number can open a bracket.
                case 1: {
                    if((second == 2) || (second == 5 && Tip_Command.compareTo("-") != 0)
                            || second == 6 || second == 9) {
                        rejectCode = 1;
                    }

                    break;
                }
                // After ")" only another ")", an operator, √ or ^ may follow. ")" then "5" gives
                // first 2 and second 4, so rejectCode is 2.
                case 2: {
                    if((second == 1) || (second == 3) || (second == 4)
                            ||(second == 7) || (second == 8) || (second == 9)) {
                        rejectCode = 2;
                    }
                    break;
                }
                case 3: {
                    if((second == 1) || (second == 7) || (second == 8)
                            || (second == 5) || (second == 9)) {
                        rejectCode = 3;
                    }
                    // A dot directly after a dot gets its own message, code 8, instead of code 3.
                    if(second == 3) {
                        rejectCode = 8;
                    }
                    break;
                }
                case 4: {

                    // Digit after digit is refused only when checkNumber finds the current number
                    // already 15 digits long.
                    if((second == 1) || (second == 7) || (second == 8)
                            || ((second == 4) && (!checkNumber()))) {
                        rejectCode = 4;
                    }

                    break;
                }

                case 5: {
                    if((second == 2) || (second == 5)
                            || (second == 6) || (second == 9)) {
                        rejectCode = 5;
                    }
                    break;
                }

                case 6: {
                    if((second == 2) || (second == 5) || (second == 6)
                            || (second == 7) || (second == 9))
                        rejectCode = 6;
                    break;
                }

                case 7: {
                    if((second == 2) || (second == 5) || (second == 6)
                            || (second == 7) || (second == 9)) {
                        rejectCode = 7;
                    }
                    break;
                }
                // π, e and z behave like numbers here and share code 4's message.
                case 8: {
                    if((second == 1) || (second == 7) || (second == 9)) {
                        rejectCode = 4;
                    }
                    break;
                }
                // After %, a ")", a dot, an operator, a function or π, e, z pass; "(", a digit, √,
                // ^ or another % are refused with code 6's message.
                case 9: {
                    if((second == 1) || (second == 6) || (second == 4) || (second == 9)) {
                        rejectCode = 6;
                    }
                    break;
                }
            }

        }

        //检查点小数点的后面
        if(rejectCode == 0 && (Tip_Command.compareTo(".") == 0)) {
            // Counts dots since the last operator, function or bracket in the history, so a second
            // dot in one number is refused. Tokens 1 . 5 then "." give k = 1 and code 8; tokens 1
            // . 5 + 2 then "." give k = 0 and pass.
            int k = 0;
            for(int i = 0; i < tip_i; i++) {
                if(TipCommand[i].compareTo(".") == 0)
                    k++;
                if((TipCommand[i].compareTo("sin") == 0) ||
                        ((TipCommand[i].compareTo("cos") == 0)) ||
                        ((TipCommand[i].compareTo("tan") == 0)) ||
                        ((TipCommand[i].compareTo("log") == 0)) ||
                        ((TipCommand[i].compareTo("ln") == 0)) ||
                        ((TipCommand[i].compareTo("n!") == 0)) ||
                        ((TipCommand[i].compareTo("√") == 0)) ||
                        ((TipCommand[i].compareTo("^") == 0)) ||
                        ((TipCommand[i].compareTo("÷") == 0)) ||
                        ((TipCommand[i].compareTo("×") == 0)) ||
                        ((TipCommand[i].compareTo("-") == 0)) ||
                        ((TipCommand[i].compareTo("+") == 0)) ||
                        ((TipCommand[i].compareTo("(") == 0)) ||
                        ((TipCommand[i].compareTo(")") == 0)))
                    k = 0;
            }

            if(k + 1 > 1) {
                rejectCode = 8;
            }

        }

        //检查括号的匹配情况
        if(rejectCode == 0 && Tip_Command.compareTo(")") == 0) {
            // Open minus closed brackets over the whole history; when none are open, a ")" gets
            // code 10.
            int k = 0;
            for(int i = 0; i < tip_i; i++) {
                if(TipCommand[i].compareTo("(") == 0)
                    k++;
                if(TipCommand[i].compareTo(")") == 0)
                    k--;
            }
            if(k == 0) {
                rejectCode = 10;
            }
        }

        //检查=
        int missingBrackets = 0;
        if(rejectCode == 0 && Tip_Command.compareTo("=") == 0) {
            // "=" with brackets still open is refused, and missingBrackets reports how many ")" are
            // missing. With balanced brackets, "=" right after a function or an operator is
            // refused too.
            int k = 0;
            for(int i = 0; i < tip_i; i++) {
                if(TipCommand[i].compareTo("(") == 0)
                    k++;

                if(TipCommand[i].compareTo(")") == 0)
                    k--;
            }

            // For tokens ( ( 1 ) the count is 1, so "=" is refused and the message reports one
            // missing ")".
            if(k > 0) {
                rejectCode = 9;
                missingBrackets = k;
            } else if(k == 0) {
                //先确定检查第一个字符,level为第一个字符中重要程度
                missingBrackets = 0;
                // With balanced brackets, "=" after √, ^ or a function gets code 6, and after + -
                // × ÷ it gets code 5. "#" is in neither string, so "=" on an empty history passes.
                if("√^sincostanloglnn!".indexOf(previousToken) != -1) {
                    rejectCode = 6;
                }

                if("+-×÷".indexOf(previousToken) != -1) {
                    rejectCode = 5;
                    missingBrackets = 0;
                }
            }
        }

        // Usage codes depend on the key alone and are set even when the key was refused, so
        // TipShow can show both texts.
        if(Tip_Command.compareTo("MC") == 0) {
            usageCode = 1;
        } else if(Tip_Command.compareTo("C") == 0) {
            usageCode = 2;
        } else if(Tip_Command.compareTo("DRG") == 0) {
            usageCode = 3;
        } else if(Tip_Command.compareTo("Bksp") == 0) {
            usageCode = 4;
        } else if(Tip_Command.compareTo("sin") == 0) {
            usageCode = 5;
        } else if(Tip_Command.compareTo("cos") == 0) {
            usageCode = 6;
        } else if(Tip_Command.compareTo("tan") == 0) {
            usageCode = 7;
        } else if(Tip_Command.compareTo("log") == 0) {
            usageCode = 8;
        } else if(Tip_Command.compareTo("ln") == 0) {
            usageCode = 9;
        } else if(Tip_Command.compareTo("n!") == 0) {
            usageCode = 10;
        } else if(Tip_Command.compareTo("√") == 0) {
            usageCode = 11;
        } else if(Tip_Command.compareTo("^") == 0) {
            usageCode = 12;
        }
        TipShow(missingBrackets, rejectCode, usageCode, previousToken, Tip_Command); //显示信息
    }

    /**
     * Builds the hint text. Any nonzero rejectCode clears tip_lock, which makes onClick drop the key;
     * usageCode only appends usage help and never blocks.
     */
    private void TipShow(int missingBrackets, int rejectCode, int usageCode, String previousToken, String Tip_Command) {
        String str = "";
        // 有输入提示时锁定本次输入
        if(rejectCode != 0) {
            tip_lock = false;
        }
        // Codes 6 and 7 give the same text. Code 9 includes the missing bracket count, so two open
        // brackets give "不能计算，缺少 2 个 )".
        switch(rejectCode) {
            case -1:
                str = Tip_Command + "  不能作为第一个算符\n";
                break;
            case 1:
                str = previousToken + "  后应输入：数字/(/./-/函数 " + "\n";
                break;
            case 2:
                str = previousToken + "  后应输入：)/算符 " + "\n";
                break;
            case 3:
                str = previousToken + "  后应输入：)/数字/算符 " + "\n";
                break;
            case 4:
                str = previousToken + "  后应输入：)/./数字 /算符 " + "\n";
                break;
            case 5:
                str = previousToken + "  后应输入：(/./数字/函数 " + "\n";
                break;
            case 6:
                str = previousToken + "  后应输入：(/./数字 " + "\n";
                break;
            case 7:
                str = previousToken + "  后应输入：(/./数字 " + "\n";
                break;
            case 8:
                str = "小数点重复" + "\n";
                break;
            case 9:
                str = "不能计算，缺少 " + missingBrackets + " 个 )";
                break;
            case 10:
                str = "不需要  )";
                break;
        }
        // Usage help is appended after any rejection text.
        switch(usageCode) {
            case 1:
                str = str + "[MC 用法: 清除记忆 MEM]";
                break;

            case 2:
                str = str + "[C 用法: 归零]";
                break;

            case 3:
                str = str + "[DRG 用法: 选择 DEG 或 RAD]";
                break;

            case 4:
                str = str + "[Bksp 用法: 退格]";
                break;
            case 5:
                str = str + "sin 函数用法示例：\nDEG：sin30 = 0.5" +
                        "      RAD：sin1 = 0.84" + "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "sin(cos45)，而不是sincos45";
                break;
            case 6:
                str = str + "cos 函数用法示例：\nDEG：cos60 = 0.5" +
                        "      RAD：cos1 = 0.54" + "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "cos(sin45)，而不是cossin45";
                break;
            case 7:
                str = str + "tan 函数用法示例：\nDEG：tan45 = 1" +
                        "      RAD：tan1 = 1.55" + "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "tan(cos45)，而不是tancos45";
                break;
            case 8:
                str = str + "log 函数用法示例：\nlog10 = log(5+5) = 1" +
                        "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "log(tan45)，而不是logtan45";
                break;
            case 9:
                str = str + "ln 函数用法示例：\nln10 = le(5+5) = 2.3" +
                        "   lne = 1" + "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "ln(tan45)，而不是lntan45";
                break;
            case 10:
                str = str + "n! 函数用法示例：\nn!3 = n!(1+2) = 3×2×1 = 6" +
                        "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "n!(log1000)，而不是n!log1000";
                break;
            case 11:
                str = str + "√ 用法示例：开任意次根号\n" +
                        "如：27开3次根为  27√3 = 3" +
                        "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "(函数)√(函数) ， (n!3)√(log100) = 2.45";
                break;
            case 12:
                str = str + "^ 用法示例：开任意次平方\n" +
                        "如：2的3次方为  2^3 = 8" +
                        "\n注：与其他函数一起使用时要加括号，如：\n" +
                        "(函数)√(函数) ， (n!3)^(log100) = 36";
                break;
        }
        // The tip view is overwritten on every checked key, so an empty string clears earlier
        // hints when the key passes.
        tip.setText(str);

    }

    private void print(String str) {
        // Empty text prints nothing, which also leaves vbegin unchanged.
        if(TextUtils.isEmpty(str)) {
            return;
        }

        // In 2nd mode the three trig keys print their inverse names, which the "=" branch later
        // encodes as i, j and k.
        if(_2nd_flag) {
            if(str.equalsIgnoreCase("sin") || str.equalsIgnoreCase("cos") || str.equalsIgnoreCase("tan")) {
                str = "arc" + str;
            }
        }

        String inputText = input.getText().toString();

        //刚开始是0时，如果是小数点先输0
        if(str.equals(".") && (inputText.equals("0") || vbegin == true)) {
            str = "0.";
        }

        //刚开始是0时，如果是小数点输0.
        if(str.equals(".") && 
                (inputText.equals("0") || vbegin == true || 
                    "+÷×-".indexOf(inputText.charAt(inputText.length() - 1)) >= 0)) {
            str = "0.";
        }

        // 新输入以算符开头时在前面补0
        if(vbegin && "+÷×".indexOf(str) >= 0) {
            str = "0" + str;
        }

        // vbegin decides between replacing the display on the first key of an entry and appending
        // afterwards.
        if(vbegin)
            input.setText(str);
        else
            input.append(str);

        // π, e and z are spelled out in the display at once, so the evaluator sees only digits and
        // operators. z becomes "1÷", so z then 5 reads as 1÷5. The replacement runs over the whole
        // display text, not just the new part.
        if(str.indexOf('π') >= 0) {
            input.setText(input.getText().toString().replaceAll("π", "3.141592654"));
        }

        if(str.indexOf('e') >= 0) {
            input.setText(input.getText().toString().replaceAll("e", "2.718281828"));
        }

        if(str.indexOf('z') >= 0) {
            input.setText(input.getText().toString().replaceAll("z", "1÷"));
        }

        // Anything printed starts an entry, so later keys append.
        vbegin = false;

        // A function key is followed by an automatic "(" through the normal click path, so the
        // bracket is checked and recorded as its own token. The test uses str after the arc prefix
        // is added, so only the plain names get the bracket.
        if(str.equals("sin") || str.equals("cos") || str.equals("tan") || str.equals("ln") || str.equals("log")) {
            left.performClick();
        }

    }

    /**
     * Returns how many characters backspace removes from the end of text: 3 after sin, cos, tan
     * or log, 2 after ln, and 1 otherwise.
     */
    private int functionTokenLength(String text) {
        if((text.charAt(text.length() - 1) == 'n' && text.charAt(text.length() - 2) == 'i' && text.charAt(text.length() - 3) == 's')
                || (text.charAt(text.length() - 1) == 's' && text.charAt(text.length() - 2) == 'o' && text.charAt(text.length() - 3) == 'c')
                || (text.charAt(text.length() - 1) == 'n' && text.charAt(text.length() - 2) == 'a' && text.charAt(text.length() - 3) == 't')
                || (text.charAt(text.length() - 1) == 'g' && text.charAt(text.length() - 2) == 'o' && text.charAt(text.length() - 3) == 'l')) {
            // "12+cos" ends in c, o, s and gives 3; "2+ln" gives 2; "2+3" gives 1.
            return 3;
        } else if(text.charAt(text.length() - 1) == 'n'
                && text.charAt(text.length() - 2) == 'l') {
            return 2;
        }

        return 1;
    }

    /**
     * True only when every character of text is one the evaluator or the display accepts. It is
     * also false when both text and the input are exactly "0". An empty text gives true.
     */
    private boolean right(String text) {
        String str = input.getText().toString();
        if(text.equals("0") && str.equals("0")) {
            return false;
        }

        int i = 0;
        for(i = 0; i < text.length(); i++) {
            // The accepted set covers digits, the operator signs, the letters of the function
            // names, E for exponents, brackets, !, π, z and %. "=", the newline, quotes, spaces
            // and colons are absent, so a finished result or an error text fails: "3+4\n=7" stops
            // at the newline.
            if((text.charAt(i) != '0') && (text.charAt(i) != '1') && (text.charAt(i) != '2')
                    && (text.charAt(i) != '3') && (text.charAt(i) != '4') && (text.charAt(i) != '5')
                    && (text.charAt(i) != '6') && (text.charAt(i) != '7') && (text.charAt(i) != '8')
                    && (text.charAt(i) != '9') && (text.charAt(i) != '.') && (text.charAt(i) != '-')
                    && (text.charAt(i) != '+') && (text.charAt(i) != '×') && (text.charAt(i) != '÷')
                    && (text.charAt(i) != '√') && (text.charAt(i) != '^') && (text.charAt(i) != 's')
                    && (text.charAt(i) != 'i') && (text.charAt(i) != 'n') && text.charAt(i) != 'c'
                    && (text.charAt(i) != 'o') && (text.charAt(i) != 't') && (text.charAt(i) != 'a')
                    && (text.charAt(i) != 'e') && (text.charAt(i) != 'E') && (text.charAt(i) != 'l')
                    && (text.charAt(i) != 'g') && (text.charAt(i) != '(') && (text.charAt(i) != ')')
                    && (text.charAt(i) != '!') && (text.charAt(i) != 'π') && (text.charAt(i) != 'z')
                    && (text.charAt(i) != 'a') && (text.charAt(i) != 'r') && (text.charAt(i) != '%')) {
                break;
            }
        }

        // i reaches the length only if the loop never broke.
        return i == text.length();
    }
    public void resetTextSize() {
        if(input == null ||
                TextUtils.isEmpty(input.getText().toString())) {
            return;
        }
        // The font size steps down with length: 40 or more characters use 28, 15 to 39 use 36, and
        // shorter text uses 48. onClick calls this after each press.
        if(input.getText().toString().length() >= 40) {
            input.setTextSize(28f);
        } else if(input.getText().toString().length() >= 15) {
            input.setTextSize(36f);
        } else {
            input.setTextSize(48f);
        }
    }

    /**
     * True when text holds any delimiter the parser splits on: an operator, a bracket or an
     * encoded function letter. "E" is not one, so "1.0E5" alone counts as a plain number.
     */
    private boolean hasToken(String text) {
        for(int i = 0; i < text.length(); i++) {
            if("+-×÷()sctglijk!√^%".indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Raw display text, which after "=" includes the newline and the result.
     */
    public String getResult() {
        return input.getText().toString();
    }

    /**
     * Before the view exists, input is null and the equation is kept for AllWigdetListener;
     * afterwards the display is cleared and the equation is replayed at once. An empty equation
     * leaves a built display unchanged.
     */
    public void setResult(String equation) {
        if(input == null) {
            prepareStr = equation;
        } else {
            if(!TextUtils.isEmpty(equation)) {
                clearInput();
                resulotion(equation);
            }
        }
    }

    /**
     * Restores the state of a fresh entry; mLastResult, drg_flag and _2nd_flag are kept.
     */
    private void clearInput() {
        input.setText("0");
        vbegin = true;// 读好控制全局变量
        tip_i = 0;
        tip_lock = true;
        equals_flag = true;
    }

    /**
     * Same thresholds as resetTextSize, but measured on text. While the display is missing or
     * empty it returns 48 whatever text is.
     */
    public int getTextsize(String text) {
        if(input == null ||
                TextUtils.isEmpty(input.getText().toString())) {
            return 48;
        }
        if(text.length() >= 40) {
            return 28;
        } else if(text.length() >= 15) {
            return 36;
        } else {
            return 48;
        }
    }


    /**
     * One listener serves every key. It tells keys apart by their label text, except mChangeMode,
     * bksp and c, which are compared by identity.
     */
    private View.OnClickListener actionPerformed = new View.OnClickListener() {

        public void onClick(View e) {
            // Checked before the cast below, since mChangeMode is an ImageView.
            if(e == mChangeMode) {// change mode
                ((MainActivity)getActivity()).changeFragment();
                return;
            }

            // Keys are identified by the text they show, so labels must match the strings tested
            // below, such as "DEG", "2nd", "MC" and "=".
            String s = ((CalKxButton)e).getText().toString();
            String inputText = input.getText().toString();

            // The scroll is posted so that it runs after the display has laid out its new text.
            if(vbegin) {
                input.post(new Runnable() {
                    @Override
                    public void run() {
                        input.scrollTo(0, 0);
                    }
                });
            }
            // A 0 as the first key keeps the display at "0" and resets the entry, so a 0 typed
            // first leaves just "0".
            if(s.equals("0") && vbegin) { // 开头处理，去掉不规则的0
                input.setText("0");
                vbegin = true;// 读好控制全局变量
                tip_i = 0;
                tip_lock = true;
                equals_flag = true;
                return;
            }
            
            // Right after a result, an operator key loads the last result as the start of a new
            // expression and records each of its characters as a token, so "=" then "+" then "2"
            // evaluates result+2. Any other key leaves the entry to start fresh.
            if(vbegin && !TextUtils.isEmpty(mLastResult)) {// 在上一个结果上继续按加减乘除运算
                input.post(new Runnable() {
                    @Override
                    public void run() {
                        input.scrollTo(0, 0);
                    }
                });
                System.out.println("vbegin222 = " + mLastResult
                        + " ," + input.getText().toString());
                if("+-×÷%".indexOf(s) != -1) {
                    tip_i = 0;
                    tip_lock = true;
                    equals_flag = true;
                    print(mLastResult);
                    inputText = input.getText().toString();
                    for(int i = 0; i < inputText.length(); i++) {
                        TipCommand[tip_i] = String.valueOf(inputText.charAt(i));
                        tip_i++;
                    }
                } else {
                    vbegin = true;
                }
            }

            // An operator typed right after another replaces it, so "5+" then "×" becomes "5×".
            // The return skips TipChecker, which would refuse that pair with code 5.
            if(!TextUtils.isEmpty(inputText) && "+-×÷".indexOf(String.valueOf(inputText.charAt(inputText.length() - 1))) != -1
                    && "+-×÷".indexOf(s) != -1) {
                replaceSome(s);
                return;
            }

            // equals_flag false means the input shows a finished result, an error or a bare 0.
            // right() rejects all three (through "=", the quotes, or the "0" rule), so the input
            // resets to "0". When an operator continues from the last result, inputText was already
            // replaced by that result and passes.
            if(!equals_flag && "0123456789.Ee()arcsincostanlnlogzn!+-×÷√^πe%".indexOf(s) != -1) {
                if(right(inputText)) {
                    if("+-×÷√^)".indexOf(s) != -1) {// 后面可以接数字、括号的符号
                        for(int i = 0; i < inputText.length(); i++) {
                            TipCommand[tip_i] = String.valueOf(inputText.charAt(i));
                            tip_i++;
                        }
                        vbegin = false;
                    }
                } else {
                    input.setText("0");
                    vbegin = true;// 读好控制全局变量
                    tip_i = 0;
                    tip_lock = true;
                    tip.setText("welcome use the APP！");
                }
                equals_flag = true;
            }

            // The last accepted token is the context for the check; "#" stands for an empty
            // history.
            if(tip_i > 0) {
                TipChecker(TipCommand[tip_i - 1], s);// 检查一二位合法
            } else if(tip_i == 0) {
                TipChecker("#", s);
            }

            // Accepted expression keys are recorded before printing. The membership test is
            // substring based, so names such as "sin" and "n!" match this string.
            if("0123456789.Ee()arcsincostanlnlogzn!+-×÷√^πe%".indexOf(s) != -1 && tip_lock == true) {

                TipCommand[tip_i] = s;
                tip_i++;
            }

            if("0123456789.Ee()arcsincostanlnlogzn!+-×÷√^πe%".indexOf(s) != -1 && tip_lock == true) {
                print(s);
            } else if((s.compareTo("DEG") == 0) || (s.compareTo("RAD") == 0 && tip_lock == true)) {// 按DRG会切换角度
                if(drg_flag == true) {
                    drg_flag = false;
                    drg.setText("RAD");
                    fan.setState(false);
                } else {
                    drg_flag = true;
                    drg.setText("DEG");
                    fan.setState(true);
                }
            } else if(s.equalsIgnoreCase("2nd")) {
                _2nd_flag = !_2nd_flag;
                if(_2nd_flag == true) {
                    sin.addBadage();
                    cos.addBadage();
                    tan.addBadage();
                    drg.setState(false);
                } else {
                    sin.removeBadage();
                    cos.removeBadage();
                    tan.removeBadage();
                    drg.setState(true);
                }
            } else if(e == bksp) {// 退格
                if(!equals_flag) {
                    input.setText("0");
                    vbegin = true;// 读好控制全局变量
                    tip_i = 0;
                    tip_lock = true;
                    equals_flag = true;
                    return;
                }
                int functionTokenLength = functionTokenLength(inputText);
                if(functionTokenLength == 3) {
                    if(inputText.length() > 3) {
                        input.setText(inputText.substring(0, inputText.length() - 3));
                    } else if(inputText.length() == 3) {
                        input.setText("0");
                        vbegin = true;// 读好控制全局变量
                        tip_i = 0;
                        tip.setText("welcome use the APP！");
                    }
                } else if(functionTokenLength == 2) {
                    if(inputText.length() > 2) {
                        input.setText(inputText.substring(0, inputText.length() - 2));
                    } else if(inputText.length() == 2) {
                        input.setText("0");
                        vbegin = true;// 读好控制全局变量
                        tip_i = 0;
                        tip.setText("welcome use the APP！");
                    }
                } else if(functionTokenLength == 1) {
                    // Single-character removal applies only to text right() accepts; anything else
                    // resets the display.
                    if(right(inputText)) {
                        if(inputText.length() > 1) {
                            input.setText(inputText.substring(0, inputText.length() - 1));
                        } else if(inputText.length() == 1) {
                            input.setText("0");
                            vbegin = true;// 读好控制全局变量
                            tip_i = 0;
                            tip.setText("welcome use the APP！");
                        }
                    } else {
                        input.setText("0");
                        vbegin = true;// 读好控制全局变量
                        tip_i = 0;
                        tip.setText("welcome use the APP！");
                    }
                }


                // A lone "-" left behind is reset to "0".
                if(input.getText().toString().compareTo("-") == 0 ||
                        !equals_flag) {
                    input.setText("0");
                    vbegin = true;// 读好控制全局变量
                    tip_i = 0;
                    tip.setText("welcome use the APP！");
                }

                // The history loses one entry per press, matching the single token each key added.
                tip_lock = true;
                if(tip_i > 0) {
                    tip_i--;
                }
            } else if(e == bksp && !equals_flag) {// 按Bksp退格退格
                input.setText("0");
                vbegin = true;// 读好控制全局变量
                tip_i = 0;
                tip_lock = true;
                tip.setText("welcome use the APP！");
            } else if(c == e) {// 按c会清0清位，还原一切，画面回到计算前
                input.setText("0");
                vbegin = true;// 读好控制全局变量
                tip_i = 0;
                tip_lock = true;
                mLastResult = "";
                equals_flag = true;
                tip.setText("welcome use the APP！");
            } else if(s.compareTo("MC") == 0) {
                mem.setText("0");
            } else if(s.compareTo("exit") == 0) {
                System.exit(0);
            } else if(s.compareTo("=") == 0 && tip_lock == true) {// 结算入口

                // Evaluation needs a displayable expression and an entry not yet evaluated.
                // tip_lock false keeps the rest of this press from recording anything, and vbegin
                // true makes the next key start a new entry.
                if(right(inputText) && equals_flag == true) {// 合法串
                    tip_i = 0;
                    tip_lock = false;
                    equals_flag = false;

                    str_old = inputText;
                    // Names are encoded to single letters for the parser, longest first. arcsin
                    // must become i before sin is replaced, or "arcsin" would turn into "arcs".
                    str_new = inputText.replaceAll("arcsin", "i");
                    str_new = str_new.replaceAll("arccos", "j");
                    str_new = str_new.replaceAll("arctan", "k");
                    str_new = str_new.replaceAll("sin", "s");
                    str_new = str_new.replaceAll("cos", "c");
                    str_new = str_new.replaceAll("tan", "t");
                    str_new = str_new.replaceAll("log", "g"); // log(2) = 0.3010;
                    str_new = str_new.replaceAll("ln", "l"); // ln(2) = 0.6931;
                    str_new = str_new.replaceAll("n!", "!"); // n!2 = 2

                    vbegin = true;// 读好控制全局变量

                    // The encoded text before the minus rewrite is kept for the result line, where
                    // calc.process expands the letters back into names.
                    String shortEquation = str_new;
                    // Turning every minus into "minus one times" lets a sign be read as an
                    // ordinary literal. "3-2" becomes "3-1×2", where the minus is still
                    // subtraction, and "-5" becomes "-1×5". The minus of an exponent, as in a
                    // result "1.0E-4" continued with an operator, stays part of its literal.
                    str_new = str_new.replaceAll("(?<!E)-", "-1×");

                    // process writes the result, or an error, straight into the display.
                    new calc().process(shortEquation, str_new);

                }
            }


            // Every press ends unlocked, so a rejection affects only the key that caused it.
            tip_lock = true;
            resetTextSize();
        }
    };

    /**
     * Evaluates an encoded expression with parallel stacks: number holds operands, while op and
     * opPriority hold pending operators. An operator is pushed when it outranks the top; otherwise
     * pending operators of higher or equal priority are applied first. Brackets are not stacked
     * but raise priority by 4 per level. One-operand operators (functions, ! and %) rewrite the
     * top number and add one to tot, so the shared tot-- after each case leaves the count
     * unchanged.
     */
    public class calc {
        /**
         * Size of each of the three stack arrays built per call.
         */
        final int MAXLEN = 500;

        public calc() {
        }

        /**
         * old is the encoded text used for display; equation is the same text with every sign
         * minus rewritten. Both come from the "=" branch of onClick.
         */
        public void process(String old, String equation) {

            int[] opPriority = new int[MAXLEN];
            double[] number = new double[MAXLEN];
            char[] op = new char[MAXLEN];

            // Splitting on every operator, bracket and function letter leaves only the number
            // literals, which are taken in order as the scan below reaches each one.
            StringTokenizer numberTokens = new StringTokenizer(equation, "+-×÷()sctglijk!√^%");
            // An expression with no operator echoes itself: "12" becomes "12", a newline and
            // "=12", with the result colored, and the entry is added to history.
            if(!hasToken(equation)) {
                input.setText(equation + "=" + equation.substring(0, equation.length()));
                String result = input.getText().toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(result);
                int index = result.indexOf('=');
                ssb.insert(index, "\n");
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color))
                        , index, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                input.setText(ssb);
                mLastResult = result.substring(index + 1);
                history = input.getText().toString();
                List<String> history_pool = DataShare.getSharedPreference("history");
                history = history + "&" + System.currentTimeMillis();
                history_pool.add(history);
                if(history_pool != null &&
                        history_pool.size() >= 50) {
                    // On this path the history keeps the 50 newest entries: at 53 entries the
                    // first 3 are removed before the list is written back.
                    int count = history_pool.size() - 50;
                    for(int i = 0; i < count; i++) {
                        history_pool.remove(0);
                    }
                }
                DataShare.setSharedPreference("history", history_pool);
                return;
            }
            // opTop: 算符栈顶, tot: 数字栈顶
            int opTop = 0, tot = 0;
            // bracketOffset is the priority added by open brackets. flag is -1 when the next
            // number follows a sign that starts the expression or a bracket.
            int i = 0, bracketOffset = 0, flag = 1;

            for(; i < equation.length(); i++) {
                char x = equation.charAt(i);
                // A minus at the start or right after "(" is a sign, not an operator: "-1×5" reads
                // the 1 as -1, and the operator test below skips this minus because flag is -1.
                if((i == 0 && x == '-') ||
                        (i > 0 && equation.charAt(i - 1) == '(' && x == '-')) {
                    flag = -1;
                }

                if ((x <= '9' && x >= '0') || x == '.' || x == 'E') {
                    String num = numberTokens.nextToken(); //x在这里等于equation.charAt(i)
                    // The tokenizer splits "1.0E-4" at its minus, so the exponent is joined back.
                    if(num.endsWith("E")) {
                        num = num + "-" + numberTokens.nextToken();
                    }
                    Log.e("guojs", x+"--->"+i);
                    char digit;
                    // Moves i past the rest of the literal (digits, ".", "E" and an exponent's "-").
                    // The i-- leaves i on the literal's last character, so the loop's own i++ lands
                    // on the next symbol.
                    while(((digit = equation.charAt(i)) <= '9' && digit >= '0') || digit == '.' || digit == 'E'
                            || (digit == '-' && equation.charAt(i - 1) == 'E')) {
                        i++;
                        if(i >= equation.length()) {
                            break;
                        }
                    }
                    i--;

                    // A lone "." token counts as 0.
                    if(num.compareTo(".") == 0) {
                        number[tot++] = 0;
                    } else {
                        // The sign is applied once and then cleared.
                        number[tot++] = flag * Double.parseDouble(num);
                        flag = 1;
                    }
                }

                // Brackets never reach the stacks; they raise the priority of the operators inside
                // them. In "2×(3+4)" the + gets 5 and outranks the × at 2, so the sum is taken
                // first and the result is 14.
                if(x == '(') {
                    bracketOffset += 4;
                }

                if(x == ')') {
                    bracketOffset -= 4;
                }

                if((x == '-' && flag == 1) || x == '+' || x == '×'
                        || x == '÷' || x == 's' || x == 'c'
                        || x == 't' || x == 'i' || x == 'j' || x == 'k' || x == 'g'
                        || x == 'l' || x == '!' || x == '√'
                        || x == '^' || x == '%') {

                    int p;

                    // Base priorities are + and - 1, × and ÷ 2, functions, ! and % 3, √ and ^ 4,
                    // each plus bracketOffset.
                    if((x == '!') || (x == '%')) {
                        p = bracketOffset + 3;
                    } else if(x == '+' || x == '-') {
                        p = 1 + bracketOffset;
                    } else if(x == 's' || x == 'c' || x == 't'
                            || x == 'i' || x == 'j' || x == 'k'
                            || x == 'g' || x == 'l') {
                        p = bracketOffset + 3;
                    } else if(x == '×' || x == '÷') {
                        p = bracketOffset + 2;
                    } else {
                        p = bracketOffset + 4;
                    }

                    // Only a strictly higher priority is pushed, so equal priorities apply left to
                    // right. In the rewritten "8-1×3+1", the + first applies × and then −, giving
                    // 5, and the end adds 1 for 6.
                    if(opTop == 0 || opPriority[opTop - 1] < p) {
                        opPriority[opTop] = p;
                        op[opTop] = x;
                        opTop++;

                    } else {
                        // Pops and applies every pending operator at or above the new priority,
                        // then pushes the new one.
                        while(opTop > 0 && opPriority[opTop - 1] >= p) {
                            switch(op[opTop - 1]) {

                                case '+':
                                    number[tot - 2] += number[tot - 1];
                                    break;

                                case '-':
                                    number[tot - 2] -= number[tot - 1];
                                    break;

                                case '×':
                                    number[tot - 2] *= number[tot - 1];
                                    break;

                                case '÷':
                                    // Division by zero stops evaluation and shows the error
                                    // instead of producing infinity.
                                    if(number[tot - 1] != 0) {
                                        number[tot - 2] /= number[tot - 1];
                                    } else {
                                        showError(1, str_old);
                                        return;
                                    }
                                    break;
                                case '%':
                                    // % divides the top operand by 100, so "50%" gives 0.5. The
                                    // tot++ offsets the tot-- after the switch, as in every
                                    // one-operand case.
                                    number[tot - 1] /= 100;
                                    tot++;
                                    break;

                                case '√':
                                    // a√b is the b-th root of a, computed as a^(1/b): "27√3" gives
                                    // 3. An odd index takes the real root of a negative base,
                                    // "(-8)√3" gives -2. A root index of 0, or an even index with a
                                    // negative base, is reported as a function error.
                                    if((number[tot - 2] < 0) && (Math.abs(number[tot - 1] % 2) == 1)) {
                                        number[tot - 2] = -Math.pow(-number[tot - 2], 1 / number[tot - 1]);
                                    } else if((number[tot - 1] != 0)
                                            && !((number[tot - 2] < 0) && ((number[tot - 1] % 2) == 0))) {
                                        number[tot - 2] = Math.pow(number[tot - 2], 1 / number[tot - 1]);
                                    } else {
                                        showError(2, str_old);
                                        return;
                                    }

                                    break;

                                case '^':
                                    number[tot - 2] = Math.pow(number[tot - 2], number[tot - 1]);
                                    break;

                                case 'l':
                                    // ln accepts only positive arguments.
                                    if(number[tot - 1] <= 0) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    number[tot - 1] = Math.log(number[tot - 1]);
                                    tot++;
                                    break;

                                case 's':
                                    // In degree mode the argument is converted to radians first,
                                    // so sin of 30 becomes Math.sin(π/6) = 0.5.
                                    if(drg_flag == true) {
                                        number[tot - 1] = Math.sin(number[tot - 1] / 180 * pi);
                                    } else {
                                        number[tot - 1] = Math.sin(number[tot - 1]);
                                    }

                                    tot++;
                                    break;

                                case 'c':
                                    if(drg_flag == true) {
                                        number[tot - 1] = Math.cos(number[tot - 1] / 180 * pi);
                                    } else {
                                        number[tot - 1] = Math.cos(number[tot - 1]);
                                    }
                                    tot++;
                                    break;

                                case 'i':
                                    if(drg_flag == true) {
                                        // The inverse functions return radians, converted to
                                        // degrees in degree mode, so arcsin of 0.5 gives 30.
                                        // Arguments outside [-1, 1] give NaN, which is reported
                                        // after evaluation.
                                        number[tot - 1] = Math.asin(number[tot - 1]) / pi * 180;
                                    } else {
                                        number[tot - 1] = Math.asin(number[tot - 1]);
                                    }
                                    tot++;
                                    break;

                                case 'j':
                                    if(drg_flag == true) {
                                        number[tot - 1] = Math.acos(number[tot - 1]) / pi * 180;
                                    } else {
                                        number[tot - 1] = Math.acos(number[tot - 1]);
                                    }
                                    tot++;
                                    break;

                                case 'k':
                                    if(drg_flag == true) {
                                        number[tot - 1] = Math.atan(number[tot - 1]) / pi * 180;
                                    } else {
                                        number[tot - 1] = Math.atan(number[tot - 1]);
                                    }
                                    tot++;
                                    break;

                                case 'g':
                                    if(number[tot - 1] <= 0) {
                                        showError(2, str_old);
                                        return;
                                    }
                                    number[tot - 1] = Math.log10(number[tot - 1]);
                                    tot++;
                                    break;

                                case 't':
                                    if(drg_flag == true) {
                                        // Odd multiples of 90 degrees are rejected: 90/90 % 2 and
                                        // 270/90 % 2 both give 1, while 180 gives 0 and passes.
                                        // The radian test matches only values exactly equal, as
                                        // doubles, to an odd multiple of π/2.
                                        if(Math.abs(number[tot - 1]) / 90 % 2 == 1) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        number[tot - 1] = Math.tan(number[tot - 1] / 180 * pi);
                                    } else {
                                        if(Math.abs(number[tot - 1]) / (pi / 2) % 2 == 1) {
                                            showError(2, str_old);
                                            return;
                                        }
                                        number[tot - 1] = Math.tan(number[tot - 1]);
                                    }
                                    tot++;
                                    break;

                                case '!':
                                    // 170! is about 7.26E306, the largest factorial a double
                                    // holds, so higher arguments are reported as too large;
                                    // negative arguments are a function error.
                                    if(number[tot - 1] > 170) {
                                        showError(3, str_old);
                                        return;
                                    } else if(number[tot - 1] < 0) {
                                        showError(2, str_old);
                                        return;
                                    } else {
                                        number[tot - 1] = factorial(number[tot - 1]);
                                        tot++;
                                    }
                                    break;
                            }

                            tot--;
                            opTop--;
                        }

                        opPriority[opTop] = p;
                        op[opTop] = x;
                        opTop++;

                    }
                }
            }

            // After the scan, pending operators are applied from the top down, each case matching
            // the one above. For "2+3×4" the stack holds + and ×, so 3×4 = 12 is done first, then
            // 2+12 = 14.
            while(opTop > 0) { // 对一连串的算符进行运算

                switch(op[opTop - 1]) {

                    case '+':
                        number[tot - 2] += number[tot - 1];
                        break;

                    case '-':
                        number[tot - 2] -= number[tot - 1];
                        break;

                    case '×':
                        number[tot - 2] *= number[tot - 1];
                        break;

                    case '÷':
                        if(number[tot - 1] != 0) {
                            number[tot - 2] /= number[tot - 1];
                        } else {
                            showError(1, str_old);
                            return;
                        }
                        break;
                    case '%':
                        number[tot - 1] /= 100;
                        tot++;
                        break;

                    case '√':
                        if((number[tot - 2] < 0) && (Math.abs(number[tot - 1] % 2) == 1)) {
                            number[tot - 2] = -Math.pow(-number[tot - 2], 1 / number[tot - 1]);
                        } else if((number[tot - 1] != 0) && !((number[tot - 2] < 0) && ((number[tot - 1] % 2) == 0))) {
                            number[tot - 2] = Math.pow(number[tot - 2], 1 / number[tot - 1]);
                        } else {
                            showError(2, str_old);
                            return;
                        }
                        break;

                    case '^':
                        number[tot - 2] = Math.pow(number[tot - 2], number[tot - 1]);
                        break;

                    case 'l':
                        if(number[tot - 1] <= 0) {
                            showError(2, str_old);
                            return;
                        }
                        number[tot - 1] = Math.log(number[tot - 1]);
                        tot++;
                        break;

                    case 's':
                        if(drg_flag == true) {
                            number[tot - 1] = Math.sin(number[tot - 1] / 180 * pi);
                        } else {
                            number[tot - 1] = Math.sin(number[tot - 1]);
                        }

                        tot++;
                        break;

                    case 'c':
                        if(drg_flag == true) {
                            number[tot - 1] = Math.cos(number[tot - 1] / 180 * pi);
                        } else {
                            number[tot - 1] = Math.cos(number[tot - 1]);
                        }
                        tot++;
                        break;

                    case 'i':
                        if(drg_flag == true) {
                            number[tot - 1] = Math.asin(number[tot - 1]) / pi * 180;
                        } else {
                            number[tot - 1] = Math.asin(number[tot - 1]);
                        }
                        tot++;
                        break;

                    case 'j':
                        if(drg_flag == true) {
                            number[tot - 1] = Math.acos(number[tot - 1]) / pi * 180;
                        } else {
                            number[tot - 1] = Math.acos(number[tot - 1]);
                        }
                        tot++;
                        break;

                    case 'k':
                        if(drg_flag == true) {
                            number[tot - 1] = Math.atan(number[tot - 1]) / pi * 180;
                        } else {
                            number[tot - 1] = Math.atan(number[tot - 1]);
                        }
                        tot++;
                        break;

                    case 'g':
                        if(number[tot - 1] <= 0) {
                            showError(2, str_old);
                            return;
                        }
                        number[tot - 1] = Math.log10(number[tot - 1]);
                        tot++;
                        break;

                    case 't':
                        if(drg_flag == true) {
                            if(Math.abs(number[tot - 1]) / 90 % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            number[tot - 1] = Math.tan(number[tot - 1] / 180 * pi);
                        } else {
                            if(Math.abs(number[tot - 1]) / (pi / 2) % 2 == 1) {
                                showError(2, str_old);
                                return;
                            }
                            number[tot - 1] = Math.tan(number[tot - 1]);
                        }
                        tot++;
                        break;

                    case '!':
                        if(number[tot - 1] > 170) {
                            showError(3, str_old);
                            return;
                        } else if(number[tot - 1] < 0) {
                            showError(2, str_old);
                            return;
                        } else {
                            number[tot - 1] = factorial(number[tot - 1]);
                            tot++;
                        }
                        break;
                }
                tot--;
                opTop--;
            }

            // A result that is not a number (arcsin2) is a function error, and results beyond
            // ±7.3E306 are reported as too large instead of being formatted.
            if(Double.isNaN(number[0])) {
                showError(2, str_old);
                return;
            }
            if(Math.abs(number[0]) > 7.3E306) {
                showError(3, str_old);
                return;
            }
            // 在这里将进行格式化，丢弃尾部多余的0和小数点
            String forma = String.valueOf(FP(number[0]));

            // for big double
            String plain = new BigDecimal(FP(number[0])).toPlainString();
            if(plain.length() >= 15) {
                plain = String.valueOf(FP(number[0]));
            }
            if(plain.length() >= 2) {
                // 出现1.0064583000000001 这样的结果就不要删除最后0了
                if(plain.substring(plain.length() - 2).equals(".0")) {
                    plain = plain.substring(0, plain.length() - 2);
                }
            }
            // The formatted text is what an operator key loads next, so an exponent such as
            // "1.0E-4" is read back through the tokenizer join and the minus rewrite that skips
            // "E-".
            mLastResult = plain;
            // The result line shows the encoded expression, so the loop below maps each letter
            // back to its name. The result part holds only digits, ".", "-" and "E", so it is not
            // touched.
            input.setText(old + "=" + plain);

            StringBuilder sb = new StringBuilder(input.getText().toString());
            int index = 0;
            while(index < sb.length()) {
                if(sb.charAt(index) == 's') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "sin");
                    // index skips past the inserted name, so its own letters (the s, i and n of
                    // "sin") are not expanded again.
                    index += "sin".length();
                } else if(sb.charAt(index) == 'l') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "ln");
                    index += 2;
                } else if(sb.charAt(index) == 'c') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "cos");
                    index += 3;
                } else if(sb.charAt(index) == 't') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "tan");
                    index += 3;

                } else if(sb.charAt(index) == 'i') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "arcsin");
                    index += 6;
                } else if(sb.charAt(index) == 'j') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "arccos");
                    index += 6;
                } else if(sb.charAt(index) == 'k') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "arctan");
                    index += 6;
                } else if(sb.charAt(index) == 'g') {
                    sb = sb.deleteCharAt(index);
                    sb = sb.insert(index, "log");
                    index += 3;
                } else {
                    index++;
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
            // The newline goes before "=", and the colored span starts there, covering "=" and the
            // result.
            index = sb.indexOf("=");
            ssb.insert(index, "\n");
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cal_result_color))
                    , index, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.setText(ssb);

            // 这里指的是计算出来的第一个结果为0，简单等于0，否则保持0
            if(forma.equals("0.0")) {
                input.setText("0");
            }

            // 设置提示区内容
            tip.setText("计算完毕，要继续请按归零键 C");
            // The memory line shows the typed expression with the rounded value in its
            // Double.toString form.
            mem.setText(str_old + "=" + String.valueOf(FP(number[0])));

            // Each successful result is appended as display text plus "&" and the time; this path
            // does not trim the list.
            history = input.getText().toString();
            history = history + "&" + System.currentTimeMillis();
            List<String> history_pool = DataShare.getSharedPreference("history");
            history_pool.add(history);
            DataShare.setSharedPreference("history", history_pool);
            // Moves the cursor to the end of the text.
            input.setSelection(input.getText().toString().length());
        }

        /**
         * Rounds to at most 13 decimals by formatting and parsing back. US symbols keep "." as the
         * separator so parseDouble accepts the text: 0.1+0.2, stored as 0.30000000000000004, comes
         * back as 0.3.
         */
        public double FP(double doubleValue) {
            DecimalFormat decimalFormat = new DecimalFormat("0.#############", new DecimalFormatSymbols(Locale.US));
            return Double.parseDouble(decimalFormat.format(doubleValue));
        }

        public void calcRemove() {
        }

        /**
         * Multiplies 1 through the integer part of d, so 3.5 gives 6 and 0 gives 1.
         */
        public double factorial(double d) {
            double result = 1;
            for(int i = 1; i <= d; i++) {
                result *= i;
            }
            return result;
        }

        /**
         * Replaces the display with the quoted expression and the message. The "=" branch has
         * already set equals_flag false, and right() refuses the quotes, so the next key resets
         * the display.
         */
        public void showError(int id, String old) {
            String hit = "";
            switch(id) {
                case 1:
                    hit = getActivity().getResources().getString(R.string.not_divide_zero);
                    break;
                case 2:
                    hit = getActivity().getResources().getString(R.string.error_function);
                    break;
                case 3:
                    hit = getActivity().getResources().getString(R.string.cal_max);
                    break;
            }

            input.setText("\"" + old + "\": " + hit);
            tip.setText(hit + "\n计算完毕，要继续请按归零键 C");
        }
    }

    /**
     * Swaps the last character of the display and the last token for the new operator, so the
     * token count stays the same; on an empty history the key is simply recorded.
     */
    private void replaceSome(String s) {
        String inputText = input.getText().toString();
        String prefix = inputText.substring(0, inputText.length() - 1);
        prefix = prefix + s;
        input.setText(prefix);
        if(tip_i > 0) {
            tip_i--;
        }
        TipCommand[tip_i++] = s;
    }
}
