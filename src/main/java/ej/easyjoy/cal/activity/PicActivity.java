/*
 * Shows one of two pictures chosen by the intent's "type" extra. A type of 0, or no extra at all,
 * shows the yszq frame with its background image and title; any other value shows the cfkj frame.
 * Each image is sized after layout by a Runnable posted to its frame.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.TitleBarView;

public class PicActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout mYszq;
	private FrameLayout mCfkj;
	private ImageView mPic;
	private ImageView mPic1;
	private boolean bInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_layout);
		mYszq = (FrameLayout) findViewById(R.id.yszq);
		mCfkj = (FrameLayout) findViewById(R.id.cfkj);
		mPic = (ImageView) findViewById(R.id.pic);
		mPic1 = (ImageView) findViewById(R.id.pic1);
		// post defers the sizing until the frame has been laid out, since getWidth returns 0
		// before that. The image takes 98% of the frame width and a height 1.4888 times that; for
		// example, a 1000 px frame gives 980 by 1459 px.
		mYszq.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPic
						.getLayoutParams();
				lp.width = (int) (mYszq.getWidth() * 0.98f);
				lp.height = (int) (lp.width * 1.4888f);
				mPic.setLayoutParams(lp);
			}
		});

		// Same sizing for the second frame. Both Runnables are posted whichever frame ends up
		// visible, and a frame set to GONE gets no size from layout.
		mCfkj.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPic1
						.getLayoutParams();
				lp.width = (int) (mCfkj.getWidth() * 0.98f);
				lp.height = (int) (lp.width * 1.4888f);
				mPic1.setLayoutParams(lp);
			}
		});
		TitleBarView title = (TitleBarView) findViewById(R.id.titleBar);
		int type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			mPic.setBackgroundResource(R.drawable.yszq_bg);
			mYszq.setVisibility(View.VISIBLE);
			mCfkj.setVisibility(View.GONE);
			title.setTitle(getResources().getString(R.string.item_yszqb));
		} else {
			mPic1.setBackgroundResource(R.drawable.cfkj_bg);
			mYszq.setVisibility(View.GONE);
			mCfkj.setVisibility(View.VISIBLE);
			title.setTitle(getResources().getString(R.string.item_cfkj));
		}

	}

	@Override
	public void onClick(View v) {

	}

}
