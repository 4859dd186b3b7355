/*
 * Downloads a file over HTTP into a per-app folder on external storage, then asks the system to
 * install it as an APK. downLoadFile prepares the target path on the calling thread and streams
 * the response on a new background thread. Failures appear as toasts posted through the supplied
 * Handler, so that Handler needs a thread with a Looper, such as the main thread. After every
 * attempt, successful or not, notification id 1 is cleared through Tools.
 */
package ej.easyfone.advert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 文件下载类 */
public class FileDownloader {

	/**
	 * The result becomes a path segment in downLoadFile.
	 */
	public static String getPackageName(Context mContext) {
		try {
			return mContext.getPackageName();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 在后台线程下载文件，完成后打开安装
	 */
	public static void downLoadFile(final Context context, final String fileName, final String httpUrl, final Handler handler) {
		try {
			// 获得存储卡的路径
			String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName(context) + "/";
			String mSavePath = sdpath + fileName;

			final File file = new File(mSavePath);
			// 父目录已存在时预先创建文件
			if (file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			File mPath = new File(Tools.DESTINATIONPATH);
			if (!mPath.exists()) { // 判断文件夹是否存在，如果不存在就创建文件夹
				mPath.mkdirs();// 创建文件夹
			}
			// Any file left by an earlier attempt is removed here and recreated on the worker
			// thread, so a partial download is never reused.
			if (file.exists())
				file.delete();

			new Thread(new Runnable() {
				public void run() {
					try {
						file.createNewFile();
						Log.i("", "update version0:" + file.getAbsolutePath() + "   " + httpUrl);
						URL url = new URL(httpUrl);
						HttpURLConnection urlConnection = null;
						InputStream is = null;
						FileOutputStream outSteam = null;

						try {
							// 下载该文件 outSteam位置输出流，is正在更新的文件
							urlConnection = (HttpURLConnection) url.openConnection();
	
							is = urlConnection.getInputStream();
							outSteam = new FileOutputStream(file);
							// HttpURLConnection returns -1 here when the server sends no length.
							final int total = urlConnection.getContentLength();
	
							Log.i("", "update version1:");
							byte[] buffer = new byte[256];
							int len;
							int step = 0;
							urlConnection.connect();
							Log.i("", "update version1:" + file.getAbsolutePath() + "   " + httpUrl);
							int responseCode = urlConnection.getResponseCode();
							if (responseCode >= 400) {
								showFailure(context, handler, "连接超时");
								file.delete();
								return;
							} else {
								Log.i("", "update version22:" + file.getAbsolutePath() + "   " + httpUrl);
								// Copies in 256-byte chunks until read returns -1 or 0.
								while (is != null && (len = is.read(buffer)) > 0) {
									step += len;
									// 计算下载进度
									final int _percent = (int) ((step * 1.0f / total) * 100);
									handler.post(new Runnable() {

										@Override
										public void run() {
											System.out.println("_percent === " + _percent + "   total === " + total);
										}
									});
									outSteam.write(buffer, 0, len);
								}
							}
							Log.i("", "update version2:");
							urlConnection.disconnect();
							outSteam.close();
							is.close();
							Log.i("", "update version3:");
							// Reached only after a complete copy. The streams are closed first so
							// the installer sees the whole file.
							openFile(context, file);
						} catch (Exception e) {
							Log.i("", "update version:");
							e.printStackTrace();
							file.delete();
							showFailure(context, handler, "下载失败");
						} finally {
							if (outSteam != null)
								outSteam.close();
							if (is != null)
								is.close();
							if (urlConnection != null)
								urlConnection.disconnect();
						}
					} catch (Exception e) {
						Log.i("", "update version:");
						e.printStackTrace();
						file.delete();
						showFailure(context, handler, "下载失败");
					} finally {
						handler.post(new Runnable() {
							public void run() {
							}
						});
						// Runs after every attempt on the worker thread.
						Tools.clearNotfication(context, 1);
					}
				}
			}).start();
		} catch (Exception e) {
			Tools.clearNotfication(context, 1);
			showFailure(context, handler, "下载失败");
		}
	}

	/** 在handler的线程（主线程）提示下载失败，可在下载线程中调用 */
	private static void showFailure(final Context context, Handler handler, final String text) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void openFile(Context context, File file) {
		Log.i("", "openFile");
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
