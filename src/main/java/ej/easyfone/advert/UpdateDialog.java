/*
 * A download progress dialog that the user cannot dismiss. The static createDialog stores the
 * package info and the new dialog in static fields, then sets the layout, size and key handling.
 * onCreate runs when the dialog is first shown and reads that static info to fill the icon and
 * name, and setProgress updates the bar and the percent text. createDialog must run before show,
 * and setProgress must come only after onCreate has bound the views; a later createDialog replaces
 * the shared info for any dialog created after it.
 */
package ej.easyfone.advert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UpdateDialog extends Dialog {
    private static UpdateDialog customProgressDialog;
    private Context context = null;
    private static AdvertManager.PackageInfo mInfo;
    private ProgressBar mProgress;
    private TextView mTextView;
    private ImageView mIcon;
    private TextView mAppName;
    public UpdateDialog(Context context){
        super(context);
        this.context = context;
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static UpdateDialog createDialog(Context context, AdvertManager.PackageInfo info){
        mInfo = info;
        customProgressDialog = new UpdateDialog(context,R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.advert_download_dialog);
        customProgressDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = customProgressDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 75% of the screen width and height is half of that width, so a 1080 px screen
        // gives 810 by 405.
        params.width = (int) (Tools.getScreenWidth(context) * 0.75D);
        params.height = (int)(params.width * 0.5D);
        // Consuming every key, Back included, together with setCanceledOnTouchOutside(false) means
        // the dialog closes only from code.
        customProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        customProgressDialog.getWindow().setAttributes(params);
        return customProgressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgress = findViewById(R.id.progress);
        mTextView = findViewById(R.id.percent);
        mIcon = findViewById(R.id.icon);
        mAppName = findViewById(R.id.app_name);
        mIcon.setImageResource(mInfo.drawable);
        mAppName.setText(mInfo.name);
        mTextView.setText("正在下载，已完成0%");
    }

    public void setProgress(int progress) {
       mProgress.setProgress(progress);
       mTextView.setText("正在下载，已完成" + String.valueOf(progress) + "%");
    }
}
