/*
 * Hosts the main screen: a ViewPager of four pages with the calculator at index 0 and three tool
 * pages after it, under a title bar whose title and buttons change with the selected page. A
 * network receiver is registered in onCreate and unregistered in onDestroy. On each connectivity
 * broadcast it re-initialises the advert manager, then makes the same show-or-hide decision for
 * the recommendation and sudoku entries that onResume makes. The back key first returns to the
 * default page read from DataShare, and only there needs a second press within two seconds to
 * leave.
 */
package ej.easyjoy.cal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyfone.advert.AdvertManager;
import ej.easyjoy.cal.adapter.MainPageAdapter;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalView;
import ej.easyjoy.cal.view.MainFirstPageView;
import ej.easyjoy.cal.view.MainSecondPageView;
import ej.easyjoy.cal.view.ThirdPageView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set by the first back press on the default page and cleared by a Runnable posted for 2000 ms
	 * later; while it is true, a further back press falls through to the base class.
	 */
	private boolean bIsKeyClicked = false;
	private ViewPager mPager;
	private LinearLayout mDetails; // 保存和跳转到详细
	private MainFirstPageView mFirstPageView;
	private MainSecondPageView mSecondePage;
	private ThirdPageView mThirdPage;
    private CalView mCalView;
	private TextView mTitle;
	private LinearLayout mCalSetting, mBackToMain;
	private MainPageAdapter mApater;
	private LinearLayout mPosition;

	private AdvertManager mAdvertManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_layout);
		mAdvertManager = AdvertManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetWorkReceiver, intentFilter);
		int type = getIntent().getIntExtra("type", 0);
		Analytics.logEvent(this, "come in!" );
		mPager = (ViewPager) findViewById(R.id.pager);
		mTitle = (TextView) findViewById(R.id.clientName);
		mDetails = (LinearLayout) findViewById(R.id.history);
		mCalSetting = (LinearLayout) findViewById(R.id.setting2);
		mBackToMain = (LinearLayout) findViewById(R.id.backbtn);
		mPosition = (LinearLayout) findViewById(R.id.position);
		mDetails.setOnClickListener(this);
		mCalSetting.setOnClickListener(this);
		mBackToMain.setOnClickListener(this);

		List<View> list = new ArrayList<>();
		mFirstPageView = new MainFirstPageView(this);
		mSecondePage = new MainSecondPageView(this);

        //第三个页面
       mThirdPage = new ThirdPageView(this);

        // 加入计算器页面
        mCalView = new CalView(this);
        // The order of adding fixes the page indexes used throughout the class: 0 calculator, 1
        // first page, 2 second page, 3 third page.
        list.add(mCalView);
		list.add(mFirstPageView);
		list.add(mSecondePage);
        list.add(mThirdPage);

		mApater = new MainPageAdapter(list);
		Analytics.logEvent(this, "启动");
		mPager.setAdapter(mApater);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changePage();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
		// A type extra of 0, or no extra at all, opens on page 1; any other value opens on the
		// calculator at page 0.
		if (type == 0)
			mPager.setCurrentItem(1);
		else
			mPager.setCurrentItem(0);//jsq
        // ViewPager calls onPageSelected only when the item actually changes, and a fresh pager
        // already sits at 0, so type != 0 would leave the title bar unset without this explicit
        // call.
        changePage();
		// Posted with a 1 ms delay, so changeFragment(0) runs on a later pass of the main looper,
		// after onCreate has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mCalView.changeFragment(0);
			}
		}, 1);

	}

	/**
	 * Page 0 shows the history and back buttons with the calculator title and hides the position
	 * view. Every other page shows settings, makes the rest INVISIBLE so they keep their space in
	 * the bar, disables them, and uses the general title.
	 */
	private void changePage() {
		if (mPager.getCurrentItem() == 0) {
			mTitle.setText(getString(R.string.item_jsq));
			mDetails.setVisibility(View.VISIBLE);
			mDetails.setEnabled(true);
			mCalSetting.setVisibility(View.GONE);
			mBackToMain.setVisibility(View.VISIBLE);
			mBackToMain.setEnabled(true);
			mPosition.setVisibility(View.GONE);
		} else {
			mDetails.setEnabled(false);
			mCalSetting.setVisibility(View.VISIBLE);
			mPosition.setVisibility(View.INVISIBLE);
			mDetails.setVisibility(View.INVISIBLE);
			mBackToMain.setVisibility(View.INVISIBLE);
			mBackToMain.setEnabled(false);
			mDetails.setEnabled(false);
			mTitle.setText(getString(R.string.all_g));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver, an inner object
		// holding this activity, would stay registered after the activity is destroyed.
		unregisterReceiver(mNetWorkReceiver);
		AdvertManager.onDestory();
	}

	public void goToCal() {
		mPager.setCurrentItem(0, true);
	}

    public void changeFragment(){
        mCalView.changeFragment();
    }

	/**
	 * Back goes to the default launch page first: a stored defaultLunch of 0 means page 1, any
	 * other value means page 0. For example, with 0 stored, back on page 2 scrolls to page 1 and
	 * consumes the event. Only on the default page does the two-press exit apply.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (DataShare.getValue("defaultLunch") == 0) {
			if (mPager.getCurrentItem() != 1){
				mPager.setCurrentItem(1, true);
				return true;
			}
		} else {
			if (mPager.getCurrentItem() != 0) {
				mPager.setCurrentItem(0, true);
				return true;
			}
		}
		if (!bIsKeyClicked) {
			bIsKeyClicked = true;
			Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					bIsKeyClicked = false;
				}
			}, 2000);
			return true;
		}
		// Second press inside the 2000 ms window: the key goes to the base class, which handles
		// back normally.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//是否展示推荐页
        if(Tools.canShowTuiJian(this) && mAdvertManager.canShow()){
            mThirdPage.showShudu();
        } else {
            mFirstPageView.hideTuijian();
            mThirdPage.hideShudu();
        }

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 2166785 is handled. The download starts only if the first result entry
		// is PERMISSION_GRANTED, and an empty result array does nothing.
		if (requestCode == 2166785) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AdvertManager.getInstance(this).download();
			}
		}

	}

	public AdvertManager.PackageInfo getAdvertAppInfo(){
		return mAdvertManager.getAdvertAppInfo();
	}

	@Override
	public void onClick(View view) {
		// Clicks are matched by identity against the title-bar fields. The stored history is cast
		// to ArrayList<String> and passed as the "history" extra to HistoryActivity.
		if (view == mCalSetting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (view == mDetails) {
			ArrayList<String> history = (ArrayList<String>) DataShare.getSharedPreference("history");
			Intent intent = new Intent(this, HistoryActivity.class);
			intent.putStringArrayListExtra("history", history);
			startActivity(intent);
		} else if (view == mBackToMain) {
			mPager.setCurrentItem(1, true);
		}
	}

	BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The filter also admits the two Wi-Fi actions; they reach onReceive but only
			// CONNECTIVITY_ACTION is acted on.
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
				// 获得网络连接信息
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Any non-null network info triggers the refresh, connected or not. init runs
				// before canShow is asked, so the decision uses the re-initialised advert state.
				if (info != null) {
					mAdvertManager.init();
					if(Tools.canShowTuiJian(MainActivity.this) && mAdvertManager.canShow()){
                        mThirdPage.showShudu();
					} else {
						mFirstPageView.hideTuijian();
                        mThirdPage.hideShudu();
					}
				}
			}
		}
	};


	View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	// 将所有子项添加到mViwPager

	private void relocationButton() {
		// Tile i takes itemText[i] as both its label and its tag, and imags[i] as its icon.
		int[] itemText = new int[] { R.string.item_jsq, R.string.item_chizi,
				R.string.item_liangjiaoqi, R.string.item_gscx, R.string.item_dxje, R.string.item_yszqb,
				R.string.item_cfkj, R.string.item_jzzh, R.string.item_rqjs,
				R.string.item_qhybcx, R.string.item_sqcx, R.string.item_yhlxjs,
				R.string.item_cdhs, R.string.item_mjhs, R.string.item_zlhs,
				R.string.item_tjhs, R.string.item_wdhs, R.string.item_sdhs,
				R.string.item_dlhs, R.string.item_yqhs, R.string.item_ccdwhs,
				R.string.item_shudu, R.string.item_tuijian};
		int[] imags = new int[] { R.drawable.item1_1, R.drawable.item1_2,
				R.drawable.item1_3, R.drawable.item2_1, R.drawable.item2_2,
				R.drawable.item2_3, R.drawable.item3_1, R.drawable.item3_2,
				R.drawable.item3_3, R.drawable.item4_1, R.drawable.item4_2,
				R.drawable.item4_3, R.drawable.item5_1, R.drawable.item5_2,
				R.drawable.item5_3, R.drawable.item6_1, R.drawable.item6_2,
				R.drawable.item6_3, R.drawable.item7_1, R.drawable.item8_1,
				R.drawable.item8_2};
		int buttonCount = itemText.length;
		// 每三个子项新建一行，第一个子项即开始新行
		int l = 2;
		LinearLayout linearLayout = null;
		LinearLayout item = null;
		// Each row gets height 0 with weight 1, so the rows share the parent page's height
		// equally.
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lParam.weight = 1;
		for (int i = 0; i < buttonCount; i++) {
			if (l == 2) {
				linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(lParam);
				// Rows opened at i = 0, 3, 6 and 9 go to the first page, holding 12 tiles. Rows
				// opened from i = 12 onward go to the second page.
				if (i < 12)
					mFirstPageView.addLayout(linearLayout);
				else
					mSecondePage.addLayout(linearLayout);
				l = 0;
			} else {
				l++;
			}
			item = new LinearLayout(this);
			item.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_item_click_background));
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			item.setTag(itemText[i]);
			item.setOnClickListener(mOnclickListener);
			ImageView icon = new ImageView(this);
			icon.setImageResource(imags[i]);
			item.addView(icon);
			LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(this);
			text.setTextColor(getResources().getColor(R.color.main_item_text_color));
			text.setTextSize(15);
			text.setText(itemText[i]);
			item.addView(text, imageParam);
		}
	}


}
