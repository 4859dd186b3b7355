/*
 * Shows one formula as a vertical stack of images loaded from assets, using the title, image base
 * name and image count passed in the starting Intent.
 */
package ej.easyjoy.cal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.FormulaAdatper;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

import java.util.List;

public class FormulaDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebar;
    private List<FormulaAdatper.Data> mData;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula_details_layout);

        titlebar = (TitleBarView) findViewById(R.id.titleBar);
        // The title comes from the Intent extra that FormulaActivity sets, and it is shown in the
        // title bar.
        String title = getIntent().getStringExtra("title");
        titlebar.setTitle(title);
        titlebar.setBackBtn(R.drawable.btn_back_old);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        addContent();

    }
    // Adds picName1.png .. picNameN.png, scaled relative to a 480px-wide screen
    private void addContent() {
        String picName = getIntent().getStringExtra("picName");
        // A missing count defaults to 0, in which case no images are added.
        int picNum = getIntent().getIntExtra("picNum", 0);
        for (int i = 0; i < picNum; i++) {
            ImageView img = new ImageView(this);
            // Files are numbered from 1, so base "area" with count 3 loads area1.png, area2.png
            // and area3.png in that order.
            Bitmap bitmap = Tools.getImageFromAssetsFile(this, picName + (i + 1) + ".png");
            // The scale maps the 480 px reference width to the screen. On a 720 px wide screen it
            // is 1.5, so a 400x100 bitmap is laid out at 600x150.
            float scale = (float) Tools.getScreenWidth(this) / 480;
            img.setImageBitmap(bitmap);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int)(bitmap.getWidth() * scale);
            layoutParams.height = (int)(bitmap.getHeight() * scale);
            // FIT_XY stretches the bitmap to exactly the computed width and height.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            contentLayout.addView(img, layoutParams);
        }
    }
    @Override
    public void onClick(View v) {
    }
}
