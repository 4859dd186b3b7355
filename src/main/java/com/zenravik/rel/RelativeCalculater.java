/*
 * Builds the kinship calculator view: it inflates the layout, attaches one ButtonListener to all
 * fourteen keys and loads the relation table from the data.txt asset. The text views, buttons,
 * current label and table are static, so ButtonListener reads and writes them through the class,
 * and each new instance replaces the views of the previous one. The constructor must finish before
 * any click, since the listener needs both the views and the table.
 */
package com.zenravik.rel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.CalKxButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class RelativeCalculater extends LinearLayout {

	/**
	 * Maps each label to its row of parenthesised fields. initData fills it and nothing clears it,
	 * so a label read twice keeps its last row.
	 */
	static Hashtable<String, String> dataHashtable = new Hashtable<String, String>();
	/**
	 * Current result, possibly "/"-joined alternatives; ButtonListener.getNext reads it as the
	 * starting point of the next step.
	 */
	static String now = "我";
	static boolean isOlder = true;
	StringSubClass ss = new StringSubClass();

	static TextView inpuTextArea;
	static TextView resultTextArea;
	static int mode;
	private static CalKxButton fu, mu, back, clear, xiong, di, zhangfu, jie, mei,
			qi, hucha, er, nv;
	private static CalKxButton equal;
	private Context mContext;
	public RelativeCalculater(Context context) {
		super(context);
		mContext = context;
		// A single listener, so all keys share one set of chain lists.
		ButtonListener bl = new ButtonListener(mContext);

		LayoutInflater.from(context).inflate(R.layout.guanxi_cal, this);

		inpuTextArea = (TextView) findViewById(R.id.input);

		resultTextArea = (TextView) findViewById(R.id.result);

		fu = (CalKxButton) findViewById(R.id.fu);
		mu = (CalKxButton) findViewById(R.id.mu);
		back = (CalKxButton) findViewById(R.id.back);
		clear = (CalKxButton) findViewById(R.id.clear);
		xiong = (CalKxButton) findViewById(R.id.xiong);
		di = (CalKxButton) findViewById(R.id.di);
		zhangfu = (CalKxButton) findViewById(R.id.zhangfu);
		jie = (CalKxButton) findViewById(R.id.jie);
		mei = (CalKxButton) findViewById(R.id.mei);
		qi = (CalKxButton) findViewById(R.id.qi);
		hucha = (CalKxButton) findViewById(R.id.hucha);
		er = (CalKxButton) findViewById(R.id.er);
		nv = (CalKxButton) findViewById(R.id.nv);
		equal = (CalKxButton) findViewById(R.id.equal);

		mu.setOnClickListener(bl);
		fu.setOnClickListener(bl);
		back.setOnClickListener(bl);
		clear.setOnClickListener(bl);
		xiong.setOnClickListener(bl);
		di.setOnClickListener(bl);
		zhangfu.setOnClickListener(bl);
		jie.setOnClickListener(bl);
		mei.setOnClickListener(bl);
		qi.setOnClickListener(bl);
		hucha.setOnClickListener(bl);
		er.setOnClickListener(bl);
		nv.setOnClickListener(bl);
		equal.setOnClickListener(bl);

		// A long press on the input area copies the chain and the result, separated by a newline.
		findViewById(R.id.input_layout).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager)
						mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				
				ClipData clipData = ClipData.newPlainText("text", inpuTextArea.getText().toString() + "\n" + resultTextArea.getText().toString());
				
				clipboard.setPrimaryClip(clipData);
				Toast.makeText(mContext,mContext.getString(R.string.al_copy), 1000).show();
				return true;
			}
		});

		// Same start state as ButtonListener's AC: chain 我 and result hidden.
		now = "我";
		inpuTextArea.setText("我");
		resultTextArea.setVisibility(View.GONE);
		initData();
	}
	/**
	 * Switches twelve keys; back and clear are not touched by this method or by enableButton.
	 */
	public static void disableButton(){
		fu.setState(false);
		mu.setState(false);
		
		zhangfu.setState(false);
		qi.setState(false);
		
		xiong.setState(false);
		di.setState(false);
		
		jie.setState(false);
		mei.setState(false);
		
		er.setState(false);
		nv.setState(false);

		hucha.setState(false);
		equal.setState(false);
	}
	public static void enableButton(){
		fu.setState(true);
		mu.setState(true);
		
		zhangfu.setState(true);
		qi.setState(true);
		
		xiong.setState(true);
		di.setState(true);
		
		jie.setState(true);
		mei.setState(true);
		
		er.setState(true);
		nv.setState(true);

		hucha.setState(true);
		equal.setState(true);
	}
	private void initData() {

		
		AssetManager assetManager = mContext.getAssets();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(
					assetManager.open("data.txt")));
		} catch (Exception e) {
		}

		// Reading stops with an exception at end of file (or if the asset could not be opened)
		try {
			String content = "";

			content = reader.readLine();
			// A line of three characters or fewer ends the load, as does end of file, where
			// readLine returns null.
			while (content.length() > 3) {

				System.out.println(content.length());
				// The key is the text between the first [ and ], the value the text between the
				// first { and }, e.g. "[k]{(..)}" is stored under k.
				String code = ss.subStringOne(content, "[", "]");
				String data = ss.subStringOne(content, "{", "}");
				
				dataHashtable.put(code, data);
				
				content = reader.readLine();

			}

		} catch (Exception e) {
			
			System.out.println("数据载入完成->共加载数据"+(dataHashtable.size()+1)+"条");
			System.out.println("亲戚计算器 ver1.0  BY:SampleDev");

			System.out.println("exception = " + e.getCause() + "  "+ e.getMessage());
			
		} finally {
			try {
				// Close failures, including a reader left null by a failed open, are ignored.
				reader.close();
			} catch (Exception e) {
			}
		}

	}
	
	
}
