/*
 * Static helpers for the download flow: a Wi-Fi check, a screen width taken from the calculator's
 * Tools, and a pair of calls that open the download dialog and later close it.
 */
package ej.easyfone.advert;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

public class Tools {

	/** 下载目录，与FileDownloader保存安装包的目录（存储卡/包名/）相同 */
	public static final String DESTINATIONPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.ag360.apk/";

	/**
	 * Shared between downLoadFile, which sets it, and the posted dismiss, which clears it, so only
	 * the latest dialog is closed.
	 */
	private static UpdateDialog mDialog;

	public static boolean isWifiConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	public static int getScreenWidth(Context context) {
		return ej.easyjoy.cal.constant.Tools.getScreenWidth(context);
	}

	/**
	 * 显示下载对话框并在后台下载安装包，下载结束时FileDownloader调用clearNotfication关闭对话框
	 */
	public static void downLoadFile(Context context, AdvertManager.PackageInfo info, Handler handler) {
		mDialog = UpdateDialog.createDialog(context, info);
		mDialog.show();
		FileDownloader.downLoadFile(context, info.packageName + ".apk", info.downloadUrl, handler);
	}

	/**
	 * 清除下载通知，并在主线程关闭下载对话框（可在下载线程中调用）
	 */
	public static void clearNotfication(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
		// Dialogs must be touched on the main thread, so the dismiss is posted to the main looper
		// rather than run on the caller's thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
	}
}
