/*
 * Lets the user type a number, pick a source unit from a popup and, on the convert tap, fill one
 * result row for every other unit. onCreate loads the labels and scales from the asset, builds
 * zero-filled rows with resetAdapter, and keeps the list hidden until the first conversion.
 * process reads the input, picks the output decimal count with getFloatNumber, and dispatches on
 * mSelected to one of five conversion methods. Each of those rebuilds the rows without its own
 * unit and fills them using the standard temperature formulas; the adapter is then notified.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.adapter.SystemAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts a value from the selected unit to every other unit listed in the asset named by the
 * "config" extra; a line's position in that asset is the unit index that fromFahrenheit to
 * fromReaumur rely on.
 */
public class WDUnitActivity extends BaseActivity implements View.OnClickListener{

    private boolean bInit = false;
    private ArrayAdapter<String> mAdapter;
    private RecyclerView mListView;

    /**
     * Labels and scales are parallel lists: entry i of each comes from line i of the asset.
     */
    private List<String> mUnitArray;
    private List<Float> mScaleArray;
    private SystemAdapter mResultAdapter;
    /**
     * Shared with mResultAdapter and rebuilt in place by resetAdapter, so the adapter always sees
     * the same list object.
     */
    private List<SystemAdapter.Data> mData = new ArrayList<>();
    private View mBack;
    private CalEditText mInput;
    private Spinner mSpinner;
    private TextView mCal;
    /**
     * Source unit index; it starts at 0 and changes only through the popup, taking effect on the
     * next convert tap.
     */
    private int mSelected;
    private View mShowLayout;
    private TextView mTextView;
    private PopupView mPopup;
    private List<PopupViewAdapter.Data> mUnSelData;
    private View button;
    TitleBarView titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_layout);
        mShowLayout = findViewById(R.id.show_layout);
        mCal = (TextView) findViewById(R.id.convert);
        mTextView = (TextView)findViewById(R.id.item);
        mBack = findViewById(R.id.backbtn);
        mInput = (CalEditText)findViewById(R.id.input);
        mInput.setDecimalMaxBit(4);
        mInput.setIntegerMaxBit(10);
        button = findViewById(R.id.button);
        mListView = (RecyclerView)findViewById(R.id.content_layout);
        // The asset is read once for each list, so both lists follow the same line order.
        mUnitArray = getUnit(getIntent().getStringExtra("config"));
        mScaleArray = getScale(getIntent().getStringExtra("config"));
        String title = getIntent().getStringExtra("title");
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle(title);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mResultAdapter = new SystemAdapter(this, mData);
        mCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setVisibility(View.VISIBLE);
                process(mSelected);
                hideInputMethod(mInput);
                mInput.clearFocus();
            }
        });
        mAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, mUnitArray);
        mAdapter.setDropDownViewResource(R.layout.system_spinner_item_layout);
        mShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // Rows start as "0" with unit 0 left out, matching the default mSelected of 0;
        // initMenuPopup needs mUnitArray and mTextView set before it runs.
        resetAdapter(0);
        initMenuPopup();
        mListView.setAdapter(mResultAdapter);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Leaving out the source unit shifts positions: row i holds unit i when i < index and unit i +
     * 1 otherwise. Every from* switch assumes this mapping; with index 1, rows 0 to 3 hold units
     * 0, 2, 3 and 4.
     */
    private void resetAdapter(int index) {
        mData.clear();
        for (int i = 0; i < mUnitArray.size(); i ++) {
            if (i == index) {
                continue;
            }
            mData.add(new SystemAdapter.Data(i, mUnitArray.get(i), "0"));
        }
    }

    private void showPopup() {
        hideInputMethod(mInput);
        int [] location = new int[2];
        mShowLayout.getLocationOnScreen(location);
        // Centers the popup horizontally just below mShowLayout; on a 1080 px screen with a 648 px
        // popup (0.6 of the width), x is 216.
        int y = location[1] + mShowLayout.getHeight();
        mPopup.showAtLocation(mShowLayout, (Tools.getScreenWidth(this) - mPopup.getWidth()) / 2, y);
    }

    private void initMenuPopup() {
        mUnSelData = new ArrayList<>();
        for (int i = 0; i < mUnitArray.size(); i++) {
            StringBuilder builder= new StringBuilder(mUnitArray.get(i));
            // Removes text from the colon up to but not including the closing parenthesis, so
            // "a(b:c)" is shown as "a(b)"; a label that contains a colon needs a ')' after it.
            if(builder.indexOf(":") >= 0){
                builder = builder.replace(builder.indexOf(":"), builder.indexOf(")"),"");
            }
            // Only the label at the current selection is copied to mTextView, so the header
            // matches mSelected when the popup is built.
            if(i == mSelected){
                mTextView.setText(builder.toString());
            }
            mUnSelData.add(new PopupViewAdapter.Data(i, builder.toString()));
        }
        mPopup = new PopupView(this, (int) (Tools.getScreenWidth(this) * 0.6F), ViewGroup.LayoutParams.WRAP_CONTENT, mUnSelData);
        mPopup.setGravity(Gravity.CENTER);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected = data.number;
                mTextView.setText(data.text);
                mPopup.dismiss();
            }
        });
    }

    /**
     * Source index 0 is Fahrenheit: rows 0 to 3 are units 1 to 4 (Celsius, Kelvin, Rankine,
     * Reaumur). new BigDecimal(double) takes the exact binary value and setScale rounds it
     * half-up, so 100 at two places gives 37.78 in row 0.
     */
    private void fromFahrenheit(double number, int floatBit) {
        resetAdapter(0);
        // Only existing rows are filled: with fewer than five units the higher cases are never
        // reached, and rows past position 3 keep their "0".
        for (int i = 0; i < mData.size(); i ++) {
            switch (i) {
                case 0: {
                    mData.get(i).setNumber(new BigDecimal((number - 32) / 1.8).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 1: {
                    mData.get(i).setNumber(new BigDecimal(((number + 459.67) / 1.8)).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 2: {
                    mData.get(i).setNumber(new BigDecimal(number + 459.67).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 3: {
                    mData.get(i).setNumber(new BigDecimal((number - 32) / 2.25).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
            }
        }
    }

    /**
     * Source index 1 leaves rows for units 0, 2, 3 and 4; 100 at two places gives 212.00, 373.15,
     * 671.67 and 80.00.
     */
    private void fromCelsius(double number, int floatBit) {
        resetAdapter(1);
        for (int i = 0; i < mData.size(); i ++) {
            switch (i) {
                case 0: {
                    mData.get(i).setNumber(new BigDecimal(number * 1.8 + 32).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 1: {
                    mData.get(i).setNumber(new BigDecimal(number + 273.15).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 2: {
                    mData.get(i).setNumber(new BigDecimal(number* 1.8 + 32 + 459.67).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 3: {
                    mData.get(i).setNumber(new BigDecimal(number * 0.8).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
            }
        }
    }

    /**
     * Source index 2 leaves rows for units 0, 1, 3 and 4; the case labels are out of order, but
     * each one still refers to a row position.
     */
    private void fromKelvin(double number, int floatBit) {
        resetAdapter(2);
        for (int i = 0; i < mData.size(); i ++) {
            switch (i) {
                case 1: {
                    mData.get(i).setNumber(new BigDecimal(number - 273.15).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 0: {
                    mData.get(i).setNumber(new BigDecimal(number * 1.8 - 459.67).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 2: {
                    mData.get(i).setNumber(new BigDecimal(number * 1.8).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 3: {
                    mData.get(i).setNumber(new BigDecimal((number - 273.15) * 0.8).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
            }
        }
    }

    /**
     * Source index 3 leaves rows for units 0, 1, 2 and 4.
     */
    private void fromRankine(double number, int floatBit) {
        resetAdapter(3);
        for (int i = 0; i < mData.size(); i ++) {
            switch (i) {
                case 1: {
                    mData.get(i).setNumber(new BigDecimal((number - 32 - 459.67) / 1.8).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 0: {
                    mData.get(i).setNumber(new BigDecimal(number - 459.67).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 2: {
                    mData.get(i).setNumber(new BigDecimal((number) / 1.8).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
                case 3: {
                    mData.get(i).setNumber(new BigDecimal((number - 459.67 - 32) / 2.25).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toPlainString());
                } break;
            }
        }
    }

    /**
     * Source index 4 leaves rows for units 0 to 3, so rows and units line up with no shift.
     */
    private void fromReaumur(double number, int floatBit) {
        resetAdapter(4);
        for (int i = 0; i < mData.size(); i ++) {
            switch (i) {
                case 1: {
                    mData.get(i).setNumber(new BigDecimal(number * 1.25).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toString());
                } break;
                case 0: {
                    mData.get(i).setNumber(new BigDecimal(number * 2.25 + 32).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toString());
                } break;
                case 2: {
                    mData.get(i).setNumber(new BigDecimal(number * 1.25 + 273.15).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toString());
                } break;
                case 3: {
                    mData.get(i).setNumber(new BigDecimal(number * 2.25 + 32 + 459.67).setScale(floatBit, BigDecimal.ROUND_HALF_UP).toString());
                } break;
            }
        }
    }

    /**
     * Empty input shows the no_input hint and hides the list instead of converting; any other text
     * is parsed with Double.valueOf.
     */
    private void process(int selected) {
        String text = mInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            findViewById(R.id.no_input).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.no_input).setVisibility(View.GONE);
        }
        Double number = Double.valueOf(text);
        // A selection outside 0 to 4 leaves the rows from the last conversion unchanged, but the
        // adapter is still notified.
        switch (selected) {
            case 0: {
                fromFahrenheit(number, getFloatNumber(text));
            }break;
            case 1: {
                fromCelsius(number, getFloatNumber(text));
            }break;
            case 2: {
                fromKelvin(number, getFloatNumber(text));
            }break;
            case 3: {
                fromRankine(number, getFloatNumber(text));
            }break;
            case 4: {
                fromReaumur(number, getFloatNumber(text));
            }
            break;
        }
        // Rows are changed in place, so this refresh is what makes the new values appear.
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps the text before the first comma of each line; on an IOException, the lines read so far
     * are returned, possibly none.
     */
    private List<String> getUnit(String name) {
        List<String> list = new ArrayList<>();
        try (InputStream is = getAssets().open(name)) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String [] strings = line.split(",");
                list.add(strings[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Output places follow the input's decimal count with a floor of 2: "12" and "12.3" give 2,
     * and "12.3456" gives 4.
     */
    private int getFloatNumber(String text) {
        int index = text.indexOf(".");
        if (index < 0) {
            return 2;
        }
        return Math.max(2 ,text.length() - index - 1);
    }

    /**
     * Takes the second comma field of each line as a Float, so each line needs at least two
     * fields; I/O errors are handled as in getUnit.
     */
    private List<Float> getScale(String name) {
        List<Float> list = new ArrayList<>();
        try (InputStream is = getAssets().open(name)) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                String [] strings = line.split(",");
                list.add(Float.valueOf(strings[1]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the back view ends the activity; any other view is ignored.
        if (v == mBack) {
            finish();
        }
    }

}
