/*
 * Shows a three-tab list of formula titles read from asset files and opens a detail screen for the
 * tapped row. A tab click goes through onClick to changeFragment, which recolors the three tab
 * labels, shows only the chosen underline and calls initSelected. initSelected reloads mData,
 * picName and picNum from that tab's asset file through initData and getItemList, then refreshes
 * the adapter. The three lists are filled together line by line, so index i in each describes the
 * same row, and the row click listener relies on that to pass the title, image base name and image
 * count to FormulaDetailsActivity.
 */
package ej.easyjoy.cal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.FormulaAdatper;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.RecycleViewDivider;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FormulaActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView titlebar;
    private TextView mLayout1;
    private TextView mLayout2;
    private TextView mLayout3;
    private RecyclerView mListView;
    private View mBack;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private ImageView mLayout3Line;
    private FormulaAdatper mAdapter;
    /**
     * Row list handed to the adapter; initData clears and refills it in place, and it is never
     * reassigned after onCreate.
     */
    private List<FormulaAdatper.Data> mData;
    /**
     * Image base names and image counts, kept index-aligned with mData by getItemList.
     */
    private ArrayList<String> picName;
    private ArrayList<Integer> picNum;
    private boolean mIsKx;
    private boolean bInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula_layout);

        titlebar = (TitleBarView) findViewById(R.id.titleBar);
        titlebar.setTitle(getString(R.string.item_gscx));
        mLayout1 = (TextView) findViewById(R.id.layout_1);
        mLayout2 = (TextView) findViewById(R.id.layout_2);
        mLayout3 = (TextView) findViewById(R.id.layout_3);
        mLayout1Line = (ImageView) findViewById(R.id.layout_1_line);
        mLayout2Line = (ImageView) findViewById(R.id.layout_2_line);
        mLayout3Line = (ImageView) findViewById(R.id.layout_3_line);

        mListView = (RecyclerView) findViewById(R.id.listview);
        mData = new ArrayList<>();

        picName = new ArrayList<>();
        picNum = new ArrayList<>();
        mAdapter = new FormulaAdatper(this, mData);
        // The clicked position indexes all three lists at once; this holds only while they have
        // the same row count, which getItemList keeps by appending to each list once per line.
        mAdapter.setOnClickListener(new FormulaAdatper.OnclickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(FormulaActivity.this, FormulaDetailsActivity.class);
                intent.putExtra("title", mData.get(position).text);
                intent.putExtra("picName", picName.get(position));
                intent.putExtra("picNum", picNum.get(position));

                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);

        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);

        // Selects the first tab at startup: it highlights the tab's label and loads its rows.
        changeFragment(0);
        initSelected(0);

        mListView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL));
    }
    /**
     * Reloads the rows for the given tab position, then tells the adapter the whole data set
     * changed.
     */
    private void initSelected(int position) {
        initData(position);
        mAdapter.notifyDataSetChanged();
    }
    private void initData(int position) {
        String fileName = "";
        // Maps tab index 0, 1 or 2 to one of three config names through Tools.getConfigFile;
        // changeFragment only ever passes these three values.
        switch (position) {
            case 0:
                fileName = Tools.getConfigFile(this, "gs_shuxue");
                break;
            case 1:
                fileName = Tools.getConfigFile(this, "gs_wuli");
                break;
            case 2:
                fileName = Tools.getConfigFile(this, "gs_huaxue");
                break;
        }
        // The image lists must be emptied before getItemList appends to them, or rows from the
        // previous tab would stay in front and shift every index.
        picName.clear();
        picNum.clear();
        List<String> list = getItemList(fileName);
        // mData is cleared only after reading, then rebuilt with one Data per title in the same
        // order as picName and picNum.
        mData.clear();
        for(String str : list) {
            mData.add(new FormulaAdatper.Data(str));
        }
    }
    // Each line of the asset file is "title&picName&picNum"
    private List<String> getItemList(String fileName) {
        String line = "";
        List<String> strList = new ArrayList<>();
        // try-with-resources closes the asset stream; an IOException is only logged, so any rows
        // read before the failure are kept and returned.
        try (InputStream inputStream = getAssets().open(fileName)) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                // Fields are split on '&': index 0 is the title, 1 the image base name and 2 the
                // image count, which must parse as an integer. For example, "Area&area&3" adds
                // title "Area", name "area" and count 3.
                String[] temp = line.split("&");
                strList.add(temp[0]);
                picNum.add(Integer.valueOf(temp[2]));
                picName.add(temp[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strList;
    }
    /**
     * Index 0 or 1 selects that tab and any other value selects the third. The chosen label gets
     * the highlight color and its underline is shown; the others get the normal color and an
     * INVISIBLE underline, which keeps their layout space.
     */
    private void changeFragment(int index) {
        if (index == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            mLayout3Line.setVisibility(View.INVISIBLE);
            initSelected(0);
        } else if (index == 1) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
            mLayout3Line.setVisibility(View.INVISIBLE);
            initSelected(1);
        } else {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            mLayout3Line.setVisibility(View.VISIBLE);
            initSelected(2);
        }
    }
    @Override
    public void onClick(View v) {
        // Compares by identity with the three tab labels; clicks from any other view are ignored.
        if (v == mLayout1) {
            changeFragment(0);
        } else if (v == mLayout2) {
            changeFragment(1);
        } else if (v == mLayout3) {
            changeFragment(2);
        }
    }
}
