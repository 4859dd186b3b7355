/*
 * Shows a list of advertised apps that are not yet installed on the device. onCreate reads one
 * comma-separated line per app from the advert.txt asset into mPackageList. It drops every entry
 * whose package name matches an installed package, and hands the rest to a PackageAdapter on a
 * vertical RecyclerView with dividers.
 */
package ej.easyfone.advert;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdvertActivity extends BaseActivity {
      
	/**
	 * Every entry parsed from the asset, installed or not; only onCreate fills it.
	 */
	private final List<AdvertManager.PackageInfo> mPackageList = new ArrayList<AdvertManager.PackageInfo>();
	private TitleBarView mTitleBar;
	private RecyclerView mListView;
	PackageAdapter mAdapter;
	 /**
	  * The subset of mPackageList shown to the user. The adapter keeps a reference to this same
	  * list, so changing it later needs a notify call on mAdapter.
	  */
	 private List<AdvertManager.PackageInfo> unInstallList = new ArrayList<AdvertManager.PackageInfo>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("AdvertActivity onCreate");
		setContentView(R.layout.advert_main_activity);
		
		mTitleBar = (TitleBarView) findViewById(R.id.titleBar);
		mTitleBar.setTitle(getString(R.string.advert_title));
		
		//初始化包信息
		try {
			mListView = (RecyclerView) findViewById(R.id.rview);
			
			InputStream is = getAssets().open("advert.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String buffer = "";
			while ((buffer = reader.readLine()) != null) {
				// Field order is 0 name, 1 package, 3 download URL, 4 description, 5 icon offset;
				// field 2 is not read here. A line with fewer than six fields throws
				// ArrayIndexOutOfBoundsException, which the IOException catch below does not
				// handle.
				String[] item = buffer.split(",");
				AdvertManager.PackageInfo info = new AdvertManager.PackageInfo();
				info.name = item[0];
				info.packageName = item[1];
				info.downloadUrl = item[3];
				info.desc = item[4];
				// The icon is chosen by offset from base_0, e.g. "3" gives R.drawable.base_0 + 3,
				// so the icon resources must have consecutive ids in that order.
				info.drawable = R.drawable.base_0 + Integer.valueOf(item[5]);
				
				mPackageList.add(info);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// This runs after the try block, so if the asset cannot be opened the list stays empty and
		// the screen shows no rows.
		for (AdvertManager.PackageInfo item : mPackageList) {
			if (!isAvilible(this, item.packageName))
				unInstallList.add(item);
		}
		
		LinearLayoutManager llm = new LinearLayoutManager(this);
		mListView.setLayoutManager(llm);
		//添加分割线
		DividerItemDecoration divider = new DividerItemDecoration(
				this, DividerItemDecoration.VERTICAL);
		mListView.addItemDecoration(divider);
		//未安装的进行显示
		mAdapter = new PackageAdapter(this, unInstallList);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Linear scan of all installed packages, comparing names case-insensitively; each call queries
	 * the package manager again.
	 */
	private boolean isAvilible(Context context, String packageName){
	        //获取packagemanager
	        final PackageManager packageManager = context.getPackageManager();
	        //获取所有已安装程序的包信息
	        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
	        for ( int i = 0; i < packageInfos.size(); i++) {
	            if(packageInfos.get(i).packageName.equalsIgnoreCase(packageName))
	                return true ;
	        }
	       return false;
	 }

	
	
}
