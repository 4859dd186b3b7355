/*
 * Keeps one process-wide choice of advertised app and either launches it or starts its download.
 * genList rebuilds the candidate list from the advert.txt asset: with Wi-Fi it keeps every entry
 * except this app's own package, and without Wi-Fi it keeps only installed ones. init then picks
 * the current entry, mInfo. The current index is persisted as Adindex in the private "data"
 * preferences, so change() rotates through the list across restarts and tells the listener each
 * time. The instance is created lazily by getInstance and keeps the first Context passed in.
 */
package ej.easyfone.advert;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理类，负责广告应用的选择、启动与下载
 */
public class AdvertManager {

	/**
	 * Static, so it is shared by all instances; genList clears and refills it on each call.
	 */
	private static final List<PackageInfo> mPackageList = new ArrayList<PackageInfo>();
	private OnChangeListener mListener;
	private static AdvertManager mInstance;

	private AdvertManager(Context context) {
		mContext = context;

		new IntentFilter();
		init();
	}

	public static void onDestory() {
		mInstance = null;
	}

	/**
	 * Not synchronized, so it is meant for a single thread. The constructor already runs init
	 * once, so this second init takes the stored-index branch because init_flag is now true.
	 */
	public static AdvertManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdvertManager(context);

			mInstance.init();
			return mInstance;
		} else {
			return mInstance;
		}
	}

	private Context mContext;

	public void setItemChangeListener(OnChangeListener lis) {
		mListener = lis;
	}

	private PackageInfo mInfo;

	/**
	 * Requires mInfo, which init sets only when the candidate list is non-empty; canShow() reports
	 * that. Both branches then advance to the next advert through change().
	 */
	public void download() {
		if (isAvilible(mContext, mInfo.packageName)) {
			// 启动软件
			ComponentName componentName = new ComponentName(mInfo.packageName, mInfo.lauchActivity);
			Intent intent = new Intent();
			intent.setComponent(componentName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			AdvertManager.getInstance(mContext).change();
		} else {
			// 下载软件
			if (!Tools.isWifiConnect(mContext)) {
				Toast.makeText(mContext, "请打开WIFI网络", 1000).show();
				return;
			}
			Tools.downLoadFile(mContext, mInfo, mHandler);
			AdvertManager.getInstance(mContext).change();
		}
	}

	PackageAdapter mAdapter;
	private TitleBarView mTitleBar;

	Handler mHandler = new Handler();

	/**
	 * False until the first init. The first call picks a random index and later calls reuse the
	 * stored one.
	 */
	private boolean init_flag = false;

	public void putIndex(int i) {
		SharedPreferences mData = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = mData.edit();
		mEdit.putInt("Adindex", i);
		mEdit.commit();

	}

	public int getIndex() {
		SharedPreferences mData = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
		return mData.getInt("Adindex", 0);

	}

	public void init() {
		genList();

		if (unInstallList == null || unInstallList.size() == 0) {
			return;
		}
		int index = 0;
		if (!init_flag) {
			init_flag = true;
			// Example: with 4 candidates, a Math.random() result of 0.6 gives index 2.
			index = (int) (Math.random() * unInstallList.size());
			putIndex(index);

		} else {
			// 获取上次的广告index
			index = getIndex();
		}

		// genList has already reduced the stored index modulo the list size, so it stays in range
		// even if the list shrank since it was saved.
		mInfo = unInstallList.get(index);

	}

	/**
	 * Rebuilds the list and the current pick on any connectivity broadcast that carries network
	 * info, since which entries qualify depends on Wi-Fi.
	 */
	BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null) {
					init();
				}
			}
		}
	};

	public boolean canShow() {
		// 如果列表为空或者数量为0 则无法显示
		return unInstallList != null && unInstallList.size() > 0;
	}

	private List<PackageInfo> unInstallList = new ArrayList<PackageInfo>();

	/**
	 * Example: a stored 2 with 3 candidates gives (2+1)%3 = 0, wrapping to the first entry. An
	 * empty list makes the modulo throw ArithmeticException, so canShow() must be true first.
	 */
	public void change() {
		int lastIndex = getIndex();
		lastIndex = (lastIndex + 1) % unInstallList.size();
		// 获取当前


		mInfo = unInstallList.get(lastIndex);
		putIndex(lastIndex);

		if (mListener != null) {
			mListener.onChange(mInfo);
		}
	}

	public PackageInfo getAdvertAppInfo() {
		return mInfo;
	}

	private void genList() {
		mPackageList.clear();

		// 初始化包信息
		try {
			InputStream is = mContext.getAssets().open("advert.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String buffer = "";
			while ((buffer = reader.readLine()) != null) {
				String[] item = buffer.split(",");
				PackageInfo info = new PackageInfo();
				info.name = item[0];
				info.packageName = item[1];
				info.lauchActivity = item[2];
				info.downloadUrl = item[3];
				info.desc = item[4];
				info.drawable = R.drawable.base_0 + Integer.valueOf(item[5]);

				mPackageList.add(info);
			}
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		unInstallList.clear();
		for (PackageInfo item : mPackageList) {
			// Excludes the host app's own package from the candidates.
			if (getPackageName().equals(item.packageName)) {
				continue;
			}
			// 如果有WIFI 则所有的广告均有效
			if (Tools.isWifiConnect(mContext)) {
				unInstallList.add(item);
			} else {
				// 如果存在则使用
				if (isAvilible(mContext, item.packageName)) {
					unInstallList.add(item);
				}
			}
		}
		int lastIndex = getIndex();
		if (unInstallList.size() != 0) {
			// Brings the saved index into range for the new list, e.g. a saved 5 with 3 candidates
			// becomes 2; an empty list leaves it unchanged.
			putIndex(lastIndex % unInstallList.size());
		}

	}

	/**
	 * The same case-insensitive scan as in the activity, also logging every installed package
	 * name.
	 */
	private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<android.content.pm.PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for ( int i = 0; i < packageInfos.size(); i++) {
        	System.out.println("已安装:"+packageInfos.get(i).packageName);
            if(packageInfos.get(i).packageName.equalsIgnoreCase(packageName))
                return true ;
        }
       return false;
 }
	/**
	 * 获取包名
	 */
	private String getPackageName() {
		// Passes the context's package name through PackageManager and returns it; any exception
		// yields null.
		try {
			String pkName = this.mContext.getPackageName();
			return this.mContext.getPackageManager().getPackageInfo(pkName, 0).packageName;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Plain record for one advert line; two instances are equal when their packageName values
	 * match.
	 */
	public static class PackageInfo {
		public String name;
		public String packageName;// 包名
		public String desc;// 文件描述
		public String downloadUrl;
		public int drawable;
		public String lauchActivity;

		public boolean equals(Object object) {
			return this.packageName.equals(((PackageInfo) object).packageName);
		}
	}

	public static interface OnChangeListener {
		public void onChange(PackageInfo info);
	}

	public void onResume() {
	}
}
