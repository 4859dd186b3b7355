/*
 * An EditText that filters each change: it removes a disallowed character, then caps the digits
 * before and after the decimal point. The limits come from the setters and are read on every
 * change. Each rejection calls setText, which re-enters the same watcher with the shortened text.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CalEditText extends EditText {

    private String mAllowChars;
    private int mBaseSize;
    private boolean bDecimal = false;
    /**
     * Maximum length before the point, or of the whole text when no point appears after index 0.
     * With the default 0 for the decimal limit, any digit typed after a point is removed.
     */
    private int INTEGER_COUNT = 10;
    private int DECIMAL_COUNT = 0;

    public CalEditText(Context context) {
        super(context);
    }

    /**
     * Only this constructor installs the filter; the one-argument constructor leaves input
     * unfiltered.
     */
    public CalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setAllowChar(String allowChars){
        mAllowChars = allowChars;
    }

    public void setIntegerMaxBit(int count){
        INTEGER_COUNT = count;
    }

    public void setDecimalMaxBit(int count){
        DECIMAL_COUNT = count;
    }

    public void setDecimal(boolean decimal){
        bDecimal = decimal;
    }

    /**
     * Copies every character except the one at pos, so ("12a3", 2) gives "123"; an out-of-range
     * pos returns the text unchanged.
     */
    private String deletePosStr(String orgStr, int pos){
        String ret = "";
        for(int i = 0; i < orgStr.length(); i++){
            if(i != pos)
                ret+=orgStr.charAt(i);
        }
        return ret;
    }

    private void init(){
        mBaseSize = (int) getTextSize();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if(TextUtils.isEmpty(s)) {
                    return;
                }

                String str = s.toString();

                // An empty allow-list turns this check off; otherwise only the first disallowed
                // character is removed in each pass.
                if(!TextUtils.isEmpty(mAllowChars)) {
                    for (int i = 0; i < s.length(); i++) {
                        char c = s.charAt(i);

                        if (mAllowChars.indexOf(c) < 0) {
                            setText(deletePosStr(str, i));
                            break;
                        }
                    }
                }
                int decimalPose = str.indexOf('.');
                // A point at index 0 is not treated as a decimal point, so the whole text is
                // measured against the integer limit.
                if(decimalPose > 0 ){
                    if(str.substring(0, decimalPose).length() > INTEGER_COUNT){
                        // Removes the character at start, where the edit began, and puts the
                        // cursor back there; with a limit of 3, "1234.5" drops the digit just
                        // typed.
                        setText(deletePosStr(str, start));
                        setSelection(start);
                        return;
                    }
                    // A trailing point is kept, so "12." passes before any decimals are typed.
                    if(decimalPose == str.length() - 1){
                        return;
                    }
                    if(str.substring(str.indexOf('.')+1).length() > DECIMAL_COUNT){
                        setText(deletePosStr(str, start));
                        setSelection(start);
                        return;
                    }
                }
                else{
                    if(str.length() > INTEGER_COUNT){
                        setText(deletePosStr(str, start));
                        setSelection(start);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    void setSelection(){

    }
}
