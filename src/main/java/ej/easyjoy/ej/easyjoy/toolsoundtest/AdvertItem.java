/*
 * Displays one advertised app as an icon above or beside its name, using the advert_item_layout
 * resource, filled from an AdvertManager.PackageInfo.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyfone.advert.AdvertManager;

public class AdvertItem extends FrameLayout {
    private ImageView imageView;
    private TextView textView;

    public AdvertItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.advert_item_layout, this);
        imageView = (ImageView) view.findViewById(R.id.app_icon);
        textView = (TextView) view.findViewById(R.id.app_name);
    }

    public void setAdvertItem(AdvertManager.PackageInfo packageInfo) {
        // The drawable is applied as a background, so it is stretched to the ImageView's bounds.
        imageView.setBackgroundResource(packageInfo.drawable);
        textView.setText(packageInfo.name);
    }
}
