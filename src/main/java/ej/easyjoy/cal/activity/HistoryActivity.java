/*
 * Lists calculation history strings passed in the starting Intent under "history" and offers a
 * confirmation dialog that wipes them. onCreate reverses the received list, wraps each string in a
 * HistoryAdapter.Data and binds the RecyclerView. The delete-all control opens showDelAllDialog,
 * whose confirm button clears both the stored "history" preference and the adapter.
 */
package ej.easyjoy.cal.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyfone.advert.DividerItemDecoration;
import ej.easyjoy.cal.adapter.HistoryAdapter;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivity extends BaseCalActivity implements View.OnClickListener{
    private View mBack;
    private View deletall;
    private View ads;

    private HistoryAdapter mAdapter;
    private RecyclerView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_layout);

        mBack = findViewById(R.id.backbtn);
        deletall = findViewById(R.id.deletall);
        ads = findViewById(R.id.ads);

        mListView = (RecyclerView) findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        DividerItemDecoration mDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mListView.addItemDecoration(mDivider);

        deletall.setOnClickListener(this);
        ads.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // The extra must be a List of String; Collections.reverse reorders it in place, so the
        // last entry in the list is shown first.
        List<String> list = (List<String>)getIntent().getSerializableExtra("history");
        Collections.reverse(list);
        List<HistoryAdapter.Data> historyItems = new ArrayList<>();
        for (String str : list) {
            historyItems.add(new HistoryAdapter.Data(str));
        }

        mAdapter = new HistoryAdapter(this, historyItems);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Builds the dialog from the delete_alert layout, sets its text to the delete-all message, and
     * stops touches outside it from closing it.
     */
    public void showDelAllDialog() {
        View view = getLayoutInflater().inflate(R.layout.delete_alert, null);
        final LinearLayout confirm = (LinearLayout) view.findViewById(R.id.confirm);
        final LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel);
        final TextView text_textview = (TextView) view.findViewById(R.id.text);
        text_textview.setText(getResources().getString(R.string.deleteAll));

        final Dialog dlg = new Dialog(this, R.style.dialog_Transparent);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view);

        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog width is 80% of the screen width, so a 1080 px screen gives 864 px; the
        // height is left unchanged.
        p.width = (int) (Tools.getScreenWidth(this) * 0.8);
        dlg.getWindow().setAttributes(p);     //设置生效
        // With a transparent window background, only the inflated layout's own drawing is visible.
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists an empty list first, then clears the on-screen list; the dialog closes
                // only after both steps.
                DataShare.setSharedPreference("history", new ArrayList<String>());
                mAdapter.setData(null);
                mAdapter.notifyDataSetChanged();
                dlg.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();
    }
    @Override
    public void onClick(View v) {
        // Back finishes the screen, and delete-all asks for confirmation before anything is
        // cleared.
        if (v == mBack) {
            finish();
        } else if (v == deletall) {
            showDelAllDialog();
        }
    }
}
