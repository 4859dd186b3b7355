/*
 * Settings screen that wires its rows to actions: rating the app in a store, opening the about
 * screen, showing a support popup, sharing a store link, and choosing which screen opens at
 * launch. onCreate binds every listener and posts two delayed tasks on mHandler: a shake animation
 * on the support row after 1250 ms and showADRunnable after 8000 ms. The rating, about, support
 * and back-button listeners and the back key all remove showADRunnable before acting. The launch
 * choice is stored through DataShare under the key defaultLunch as an index into the dialog's
 * option list.
 */
package ej.easyjoy.cal.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.QiDongAdapter;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.Constant;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.RecycleViewDivider;
import ej.easyjoy.cal.view.SupportUsPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends BaseActivity {
    private LinearLayout mSupportUs;
    private LinearLayout mOpinion;
    private LinearLayout mAboutUs;

    private LinearLayout mShare;
    private LinearLayout mQidong;
    private SupportUsPopup supportUsPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);

        mSupportUs = findViewById(R.id.support_us_layout);
        mOpinion = findViewById(R.id.high_opinion_layout);
        mAboutUs = findViewById(R.id.about_us_layout);
        mShare = findViewById(R.id.share);
        mQidong = findViewById(R.id.shezhi_qidongye);

        bAction = false;
        showTimes = 0;

        mOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the store listing for a fixed package. If no store app handles it,
                // goToMarket absorbs the failure, and the pending showADRunnable is still
                // cancelled on the next line.
                SettingActivity.goToMarket(SettingActivity.this,
                    "ej.easyjoy.multicalculator.cn");
                mHandler.removeCallbacks(showADRunnable);
                Analytics.logEvent(SettingActivity.this, Constant.FIREBASE.HIGH_OPINION);
            }
        });

        Analytics.logEvent(this, Constant.FIREBASE.OPEN_SETTING);

        mAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(showADRunnable);
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        mSupportUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(showADRunnable);
                if (supportUsPopup == null) {
                    supportUsPopup = new SupportUsPopup(SettingActivity.this);
                    supportUsPopup.setOutsideTouchable(true);
                    supportUsPopup.setBackBtnDismiss();
                    supportUsPopup.setOutSideDismiss();
                }
                // The popup is created once and reused, but the rotate animation is reapplied on
                // every open.
                supportUsPopup.setRotateAnim();
                supportUsPopup.showDialog();
                doShow();
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Language codes are compared upper-cased, so a default language of zh picks the
                // first link and every other language picks the second. Either way the link ends
                // with this app's package name.
                if (Locale.getDefault().getLanguage().toUpperCase().equals("ZH")) {
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
                } else {
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                }
                // A chooser titled with the app name lets the user pick the receiving app each
                // time.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
            }
        });

        // Draws attention to the support row once, 1250 ms after creation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.shake_anim_v);
                mSupportUs.startAnimation(animation);
            }
        }, 1250);

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(showADRunnable);
                SettingActivity.this.finish();
            }
        });

        // removeCallbacks in the listeners and in onKeyDown cancels this task only if it has not
        // run yet.
        mHandler.postDelayed(showADRunnable, 8000);

        mQidong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQDDlg();
            }
        });
    }

    /**
     * Used here only to post delayed runnables on the main thread. handleMessage adds nothing to
     * the default handling.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    Runnable showADRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancels the pending delayed task, then the default handling still processes the back
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.removeCallbacks(showADRunnable);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 转到应用商店
     *
     * @param context     上下文
     * @param packageName 需要跳到某一个应用商店的包名
     */
    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
    }

    private int showTimes;
    private boolean bAction;

    /**
     * Throttles calls. The first call clears bCanShow and posts a task that sets it back 10000 ms
     * later, so any further call inside that window returns at once. Example: of calls at 0 s and
     * 4 s only the first passes, and a call at 11 s passes again.
     */
    public void doShow() {

        if (!bCanShow)
            return;

        bCanShow = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bCanShow = true;
            }
        }, 10000);
    }

    private boolean bCanShow = true;

    /**
     * Shows the launch-screen dialog. Its list has one row per entry of names, in order, and the
     * row whose index equals the stored defaultLunch value is pre-selected. Confirm stores the
     * index of the first selected row.
     */
    public void showQDDlg(){

        View selectName = getLayoutInflater().inflate(R.layout.qidong_dialog, null);
        RecyclerView nameList = selectName.findViewById(R.id.item_list);
        int[] names = {R.string.all_g, R.string.item_jsq};
        List<QiDongAdapter.Data> data = new ArrayList<>();
        // A stored value outside 0..1 leaves no row pre-selected.
        int defaultSelect = DataShare.getValue("defaultLunch");
        for(int i = 0; i < names.length; i ++){
            QiDongAdapter.Data oneData = new QiDongAdapter.Data(getResources().getString(names[i]));
            if(i == defaultSelect)
                oneData.setSelected(true);
            else
                oneData.setSelected(false);
            data.add(oneData);
        }
        final QiDongAdapter adapter = new QiDongAdapter(SettingActivity.this, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SettingActivity.this);
        nameList.setLayoutManager(layoutManager);
        nameList.setAdapter(adapter);
        nameList.addItemDecoration(new RecycleViewDivider(
                SettingActivity.this, LinearLayoutManager.HORIZONTAL, R.drawable.divider_bg));
        final Dialog dlg = new Dialog(SettingActivity.this, R.style.dialog_Transparent);
        adapter.setDialog(dlg);
        selectName.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<QiDongAdapter.Data> data = adapter.getData();
                for(int i = 0;i < data.size(); i ++){
                    if(data.get(i).isSelected()){
                        // Only the first selected row is saved. If none is selected, nothing is
                        // stored and no toast appears, but the dialog still closes.
                        DataShare.putValue("defaultLunch", i);
                        Toast.makeText(SettingActivity.this, getString(R.string.szcg),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                dlg.dismiss();
            }
        });
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(selectName);
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // The width is 80% of the screen width, truncated to int; a 1080 px wide screen gives 864
        // px.
        params.width = (int) (Tools.getScreenWidth(SettingActivity.this) * 0.8);
        dlg.getWindow().setAttributes(params);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dlg.show();
    }
}
