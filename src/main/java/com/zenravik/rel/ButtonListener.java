/*
 * Handles every key of the kinship calculator by the button's text and keeps the chain of
 * relations typed so far, starting from "我". Each relation key looks the current label or labels
 * up in RelativeCalculater.dataHashtable through getNext and writes the chain and the result into
 * RelativeCalculater's static text views. The step lists al, al_fan and res grow and shrink
 * together, and res_sex runs one entry ahead of them. "←" pops one step, "AC" clears all steps,
 * and "互查" toggles a view of the chain walked backwards by getFanResult. Results are "/"-joined
 * alternatives, and the tips_too_fra and same_sex messages stop input by disabling the keys.
 */
package com.zenravik.rel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.CalKxButton;

import java.util.ArrayList;
import java.util.Hashtable;

class ButtonListener implements View.OnClickListener {
	StringSubClass ss = new StringSubClass();
	/**
	 * Display word of each relation pressed so far, in order; the input line is rebuilt from it.
	 */
	ArrayList<String> al = new ArrayList<String>();
	/**
	 * 1 while the 互查 reverse view is shown, 0 otherwise; ← and every relation key set it back to
	 * 0.
	 */
	private int mode = 0;
	Hashtable<String, String> rec = new Hashtable<String, String>();
	/**
	 * Reverse-relation options from getFan for each step, e.g. "儿/女" after 父; getFanResult reads
	 * it from the last entry down to the first.
	 */
	ArrayList<String> al_fan = new ArrayList<String>();
	/**
	 * Result label after each step, so ← can restore the previous result without looking it up
	 * again.
	 */
	ArrayList<String> res = new ArrayList<String>();
	/**
	 * Starts with a -1 entry and gains one entry per step, so it stays one longer than al.
	 * res_sex.get(i) is the sex recorded before step i: -1 for the starting 我 or after a failed
	 * step.
	 */
	ArrayList<Integer> res_sex = new ArrayList<Integer>();
	private Context mContext;
	public ButtonListener(Context context) {
		mContext = context;
		res_sex.add(-1);
	}

	@Override
	public void onClick(View v) {
		
		
		// name and stand_name are parallel, so rec maps each key character to its display word.
		// rec is refilled on every click, and rec.get(str) is null for text outside the ten keys.
		String[] name = { "父", "母", "兄", "弟", "姐", "妹", "夫", "妻", "儿", "女" };
		String[] fu = { "儿/女", "儿/女", "弟", "兄", "妹", "姐", "妻", "夫", "父/母", "父/母" };
		String[] stand_name = { "爸爸", "妈妈", "哥哥", "弟弟", "姐姐", "妹妹", "丈夫", "妻子", "儿子", "女儿" ,};
		final int[] sex = {0,1,0,0,1,1,0,1,0,1};
		for (int i = 0; i < name.length; i++) {
			rec.put(name[i], stand_name[i]);

		}

		// The action is chosen by the button's visible text, not by the view id.
		String str = ((CalKxButton) v).getText().toString();
		// AC restores the start: chain 我, empty lists with only the -1 sex entry, result hidden,
		// keys enabled.
		if (str.equals("AC")) {
			RelativeCalculater.enableButton();
			RelativeCalculater.now = "我";
			RelativeCalculater.isOlder = true;
			al.clear();
			al_fan.clear();
			res.clear();
			res_sex.clear();
			res_sex.add(-1);
			RelativeCalculater.inpuTextArea.setText("我");
			RelativeCalculater.resultTextArea.setText("我");
			RelativeCalculater.resultTextArea.setVisibility(View.GONE);

		} else if (str.equals("=")) {
			RelativeCalculater.isOlder = true;
			RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
		} else if (str.equals("←")) {
			RelativeCalculater.enableButton();
			
			// Back always leaves the 互查 view, because the input line is rewritten from the chain
			// below.
			mode = 0;
			// ****把结果区和输入区对应的字符弹出****

			String inpute_text = RelativeCalculater.inpuTextArea.getText()
					.toString();
			// An input line showing only 我, or nothing, means there is no step to undo, so
			// everything is reset; res is then empty and the branch below just redraws the start.
			if (TextUtils.isEmpty(inpute_text)||inpute_text.equals("我")) {
				al.clear();
				al_fan.clear();
				res.clear();
				res_sex.clear();
				res_sex.add(-1);
				
				RelativeCalculater.now = "我";
				RelativeCalculater.isOlder = true;
				RelativeCalculater.inpuTextArea.setText("我");
				RelativeCalculater.resultTextArea.setText("我");
				RelativeCalculater.resultTextArea.setVisibility(View.GONE);
			} 
			
			// Three cases, by the number of recorded steps: none, one (back to the start), or
			// several (drop the last step).
			if(res.isEmpty()){
				if(al.isEmpty()){
					RelativeCalculater.now = "我";
				}else{
					al.clear();
					RelativeCalculater.now = "我";
				}
				
				RelativeCalculater.inpuTextArea.setText("我");
				RelativeCalculater.resultTextArea.setText("我");
				RelativeCalculater.resultTextArea.setVisibility(View.GONE);
			}
			else if(res.size()==1){
				res.clear();
				al.clear();
				al_fan.clear();
				res_sex.clear();
				res_sex.add(-1);
				RelativeCalculater.now = "我";
				RelativeCalculater.inpuTextArea.setText("我");
				RelativeCalculater.resultTextArea.setText("我");
				RelativeCalculater.resultTextArea.setVisibility(View.GONE);
			}else {
				// Pops the last step from all four lists together; removing from the end keeps
				// res_sex's leading -1.
				res.remove(res.size() - 1);
				res_sex.remove(res_sex.size() - 1);
				// The stored result of the previous step becomes current, e.g. after 父 then 母,
				// popping 母 makes now the result saved for 父.
				RelativeCalculater.now = res.get(res.size() - 1);
				al.remove(al.size() - 1);
				al_fan.remove(al_fan.size() - 1);
				RelativeCalculater.inpuTextArea
						.setText(RelativeCalculater.inpuTextArea.getText() + "的"
								+ rec.get(str));
				RelativeCalculater.inpuTextArea.setText("我");
				// Rebuilds the chain as 我 followed by 的 and each remaining display word, e.g. 我的爸爸
				// after one step.
				for (int i = 0; i < al.size(); i++) {
					RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea
							.getText() + "的" + al.get(i));
				}
				
				RelativeCalculater.resultTextArea.setText(res.get(res.size() - 1));
				RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
			}
			
			// If the restored result is a stop message, the keys stay disabled, as they were when
			// that step was first made.
			if (RelativeCalculater.resultTextArea.getText().toString().equals(mContext.getString(R.string.tips_too_fra))
					|| RelativeCalculater.resultTextArea.getText().toString().equals(mContext.getString(R.string.same_sex))) {
				RelativeCalculater.disableButton();
			} 
			// ****弹出结束****

		} else if (str.equals("互查")) {
			// With no chain there is nothing to reverse; getFanResult needs at least one entry in
			// al_fan.
			if (RelativeCalculater.inpuTextArea.getText().toString().equals("我")) {
				return;
			}
			
			RelativeCalculater.resultTextArea.getText().toString();
			// 处理举另两个例子：结果反推到我
			if (mode == 0) {
				mode = 1;
			} else {
				mode = 0;
			}
			if (mode == 1) {
				String str_me = "我";
				// Walks the chain backwards from 我, starting at the last step.
				String res_tmp = getFanResult(str_me, al_fan.size() - 1);
				String[] tmps = new String[1];
				String res_tmp_one = "";
				if (res_tmp.contains("/")) {
					tmps = res_tmp.split("/");
				} else {
					tmps[0] = res_tmp;
				}
				// A part is kept only if the text built so far does not already contain it, so
				// parts A, B, A give "A/B/". Empty parts are dropped because every string contains
				// "", and the trailing slash is cut below.
				for (int i = 0; i < tmps.length; i++) {

					if (!res_tmp_one.contains(tmps[i])) {
						res_tmp_one = res_tmp_one + tmps[i] + "/";
					}

					if ((unfind(tmps[i])) && TextUtils.isEmpty(res_tmp_one)) {
						res_tmp_one = res_tmp_one + tmps[i] + "/";
						break;
					}
				}

				String reus = res_tmp_one.substring(0,
						res_tmp_one.length() - 1);

				// While the reverse result is shown, the input line holds the callme text instead
				// of the chain.
				RelativeCalculater.inpuTextArea.setText(mContext.getString(R.string.callme));
				RelativeCalculater.resultTextArea
						.setText(reus);
				RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
			} else {

				// Normal view again: the forward result and the chain are redrawn from now and al.
				RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
				RelativeCalculater.inpuTextArea.setText("我");
				for (int i = 0; i < al.size(); i++) {
					RelativeCalculater.inpuTextArea.append("的" + al.get(i));
				}
			}
		} else {
			// A new step invalidates the reverse view, whose label gives way to the chain again.
			if (mode == 1) {
				RelativeCalculater.inpuTextArea.setText("我");
				for (int i = 0; i < al.size(); i++) {
					RelativeCalculater.inpuTextArea.append("的" + al.get(i));
				}
			}
			mode = 0;
			// ******功能部分*********

			RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea
					.getText()
					+ "的"
					+ rec.get(str));

			
			// The chain text was extended before this lookup, so it shows the pressed key even
			// when the step fails.
			String res_tmp = getNext(str);
			
			// A failed lookup still records the step, with sex -1 and its reverse options, so ←
			// can pop it like any other step. Keys are disabled because nothing can be looked up
			// from the message.
			if (unfind(res_tmp)) {
				al.add(rec.get(str));
				res_sex.add(-1);
				al_fan.add(getFan(str, -1));
				RelativeCalculater.now = mContext.getString(R.string.tips_too_fra);
				res.add(RelativeCalculater.now);
				RelativeCalculater.resultTextArea.setText(mContext.getString(R.string.tips_too_fra));
				RelativeCalculater.disableButton();
				return;
			}
			// The same_sex message from the table is handled exactly like a failed lookup.
			if (isSameSex(res_tmp)) {
				al.add(rec.get(str));
				res_sex.add(-1);
				al_fan.add(getFan(str, -1));
				RelativeCalculater.now = mContext.getString(R.string.same_sex);
				res.add(RelativeCalculater.now);
				RelativeCalculater.resultTextArea.setText(mContext.getString(R.string.same_sex));
				RelativeCalculater.disableButton();
				return;
			}
			// getNext depends only on now and str, so this repeats the lookup above with the same
			// result.
			String getNext_str = getNext(str);

		
			String res_tmp_one = "";

			// Same de-duplication as in the 互查 branch.
			String[] tmps = getNext_str.split("/");
			
			for (int i = 0; i < tmps.length; i++) {

				if (!res_tmp_one.contains(tmps[i])) {
					res_tmp_one = res_tmp_one + tmps[i] + "/";
				}

				if ((unfind(tmps[i])) && TextUtils.isEmpty(res_tmp_one)) {
					res_tmp_one = res_tmp_one + tmps[i] + "/";
					break;
				}
			}

			RelativeCalculater.now = res_tmp_one.substring(0, res_tmp_one
					.length() - 1);
			// With several alternatives, a tips_too_fra part is removed together with a following
			// slash, e.g. "msg/A" becomes "A".
			if(RelativeCalculater.now.contains("/")&&
					RelativeCalculater.now.contains(mContext.getString(R.string.tips_too_fra))){
				RelativeCalculater.now = RelativeCalculater.now.replaceAll(mContext.getString(R.string.tips_too_fra)+"/", "");
				RelativeCalculater.now = RelativeCalculater.now.replaceAll(mContext.getString(R.string.tips_too_fra), "");
			}
			
		

			// Records the step in all four lists; res_sex gets this person's sex, which
			// getFanResult uses for the next step.
			al.add(rec.get(str));
			res_sex.add(getSex(str));
			al_fan.add(getFan(str, getSex(str)));
			res.add(RelativeCalculater.now);

			RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
			RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
			RelativeCalculater.isOlder = true;
			// ******功能结束*********
			if (al.size()>=7) {
				RelativeCalculater.disableButton();
			}
			

		}
	}

	/**
	 * Walks al_fan from index down to 0. Each step looks up the label reached so far with
	 * getFanNext under that step's reverse relation, then recurses with index - 1. Alternatives
	 * are joined with "/", and a tips_too_fra or same_sex label stops the walk and is returned
	 * unchanged.
	 */
	String getFanResult(String str, int index) {
		String s = al_fan.get(index);
		// Sex recorded before this step: 0 takes the first reverse option, 1 the second, and -1
		// keeps both.
		int sex_index = res_sex.get(index);
		if ((unfind(str))) {
			return str;
		}
		if (isSameSex(str)) {
			return str;
		}
		String ret_str = "";
		// At the first step both options are looked up and joined without further recursion, e.g.
		// "儿/女" gives getFanNext(str, "儿") + "/" + getFanNext(str, "女").
		if (index == 0) {
			String[] tmps = new String[1];
			if (s.contains("/")) {
				tmps = s.split("/");
			} else {
				tmps[0] = s;
			}

			for (int i = 0; i < tmps.length; i++) {

				ret_str = ret_str + getFanNext(str, tmps[i]) + "/";
			}
			return ret_str.substring(0, ret_str.length() - 1);
		} else {

			if (s.contains("/")) {

				// fu gets the part before the slash and mu the part after it; both are looked up
				// before the sex chooses between them.
				int forkindex = s.indexOf("/");
				String fu = s.substring(0, forkindex);
				String mu = s.substring(forkindex + 1);
				fu = getFanNext(str, fu);
				mu = getFanNext(str, mu);
				// The walk stops here only when both lookups fail; a single failed label is passed
				// into the recursion, which returns it at once.
				if (fu.equals(mContext.getString(R.string.tips_too_fra)) && mu.equals(mContext.getString(R.string.tips_too_fra))) {
					return mu;
				}
				// Example: after 父 then 儿, al_fan is ["儿/女", "父/母"] and res_sex is [-1, 0, 0].
				// getFanResult("我", 1) takes the 父 lookup, then recurses at index 0 with that
				// label and looks up both 儿 and 女.
				if (sex_index == 0) {
					String[] tmps_fu = new String[1];
					if (fu.contains("/")) {
						tmps_fu = fu.split("/");
					} else {
						tmps_fu[0] = fu;
					}
					for (int j = 0; j < tmps_fu.length; j++) {
						ret_str = ret_str + getFanResult(tmps_fu[j], index - 1)
								+ "/";
					}

					return ret_str.substring(0, ret_str.length() - 1);
				} else if (sex_index == 1) {
					String[] tmps_mu = new String[1];
					if (mu.contains("/")) {
						tmps_mu = mu.split("/");
					} else {
						tmps_mu[0] = mu;
					}
					for (int j = 0; j < tmps_mu.length; j++) {
						ret_str = ret_str + getFanResult(tmps_mu[j], index - 1)
								+ "/";
					}

					return ret_str.substring(0, ret_str.length() - 1);
				} else {
					// Sex unknown: both branches are followed and concatenated, so repeated labels
					// can appear; onClick de-duplicates them.
					String[] tmps_fu = new String[1];
					if (fu.contains("/")) {
						tmps_fu = fu.split("/");
					} else {
						tmps_fu[0] = fu;
					}
					for (int j = 0; j < tmps_fu.length; j++) {
						ret_str = ret_str + getFanResult(tmps_fu[j], index - 1)
								+ "/";
					}
					String[] tmps_mu = new String[1];
					if (mu.contains("/")) {
						tmps_mu = mu.split("/");
					} else {
						tmps_mu[0] = mu;
					}
					for (int j = 0; j < tmps_mu.length; j++) {
						ret_str = ret_str + getFanResult(tmps_mu[j], index - 1)
								+ "/";
					}

					return ret_str.substring(0, ret_str.length() - 1);
				}
			}

			// Single reverse relation: stop on a failed lookup, otherwise continue one step down.
			String next = getFanNext(str, s);
			if ((next.equals(mContext.getString(R.string.tips_too_fra)))) {
				return next;
			}
			return getFanResult(getFanNext(str, s), index - 1);
		}
	}

	//return 0 = male, 1 = female
	int getSex(String str) {
		
		if (str.equals("父")) {
			return 0;
		} else if (str.equals("母")) {
			return 1;
		} else if (str.equals("兄")) {
			return 0;
		} else if (str.equals("弟")) {
			return 0;
		} else if (str.equals("姐")) {
			return 1;
		} else if (str.equals("妹")) {
			return 1;
		} else if (str.equals("夫")) {
			return 0;
		} else if (str.equals("妻")) {
			return 1;
		} else if (str.equals("儿")) {
			return 0;
		} else if (str.equals("女")) {
			return 1;
		}
		// Any text other than the ten keys counts as 0.
		return 0;
	}

	/**
	 * True only for exactly the tips_too_fra text; a "/"-joined result that merely contains it
	 * does not match.
	 */
	private boolean unfind(String s) {
		return s.equals(mContext.getString(R.string.tips_too_fra));
	}

	private boolean isSameSex(String s) {
		return s.equals(mContext.getString(R.string.same_sex));
	}

	/**
	 * Returns the possible reverse relations of a key, "/"-joined when the other person's sex is
	 * open, e.g. 兄 gives "弟/妹". Any other text gives an empty string.
	 */
	String getFan(String str, int sex) {
		if (str.equals("父")) {
			return "儿/女";
		} else if (str.equals("母")) {
			return "儿/女";
		} else if (str.equals("兄")) {
			return "弟/妹";
		} else if (str.equals("弟")) {
			return "兄/姐";
		} else if (str.equals("姐")) {
			return "弟/妹";
		} else if (str.equals("妹")) {
			return "兄/姐";
		} else if (str.equals("夫")) {
			return "妻";
		} else if (str.equals("妻")) {
			return "夫";
		} else if (str.equals("儿")) {
			return "父/母";
		} else if (str.equals("女")) {
			return "父/母";
		}

		return "";
	}

	/**
	 * Applies key str to each "/"-separated alternative in now and joins the distinct results with
	 * "/".
	 */
	String getNext(String str) {
		String[] tmps = new String[1];
		if (RelativeCalculater.now.contains("/")) {
			tmps = RelativeCalculater.now.split("/");
		} else {
			tmps[0] = RelativeCalculater.now;
		}

		String jishu = "";
		for (int i = 0; i < tmps.length; i++) {

			// Any alternative missing from the table makes the whole step fail, even if other
			// alternatives are found.
			String org_s = RelativeCalculater.dataHashtable.get(tmps[i]);
			if (org_s == null) {
				
				return mContext.getString(R.string.tips_too_fra);
			}

			// A row holds at least ten parenthesised fields in the key order 父, 母, 兄, 弟, 姐, 妹, 夫,
			// 妻, 儿, 女 (fields 0 to 9); the first two characters of each field are skipped.
			String[] s = ss.subStringAll(org_s, "(", ")");

			if (str.equals("父")) {
				// A field is appended only if jishu does not already contain it. For example, now
				// "A/B" with both rows giving X yields "X//", trimmed to "X", while different
				// fields X and Y yield "X/Y".
				if (!jishu.contains(s[0].substring(2)))
					jishu = jishu + s[0].substring(2);
			} else if (str.equals("母")) {
				if (!jishu.contains(s[1].substring(2)))
					jishu = jishu + s[1].substring(2);
			} else if (str.equals("兄")) {
				if (!jishu.contains(s[2].substring(2)))
					jishu = jishu + s[2].substring(2);
			} else if (str.equals("弟")) {
				if (!jishu.contains(s[3].substring(2)))
					jishu = jishu + s[3].substring(2);
			} else if (str.equals("姐")) {
				if (!jishu.contains(s[4].substring(2)))
					jishu = jishu + s[4].substring(2);
			} else if (str.equals("妹")) {
				if (!jishu.contains(s[5].substring(2)))
					jishu = jishu + s[5].substring(2);
			} else if (str.equals("夫")) {
				if (!jishu.contains(s[6].substring(2)))
					jishu = jishu + s[6].substring(2);
			} else if (str.equals("妻")) {
				if (!jishu.contains(s[7].substring(2)))
					jishu = jishu + s[7].substring(2);
			} else if (str.equals("儿")) {
				if (!jishu.contains(s[8].substring(2)))
					jishu = jishu + s[8].substring(2);
			} else if (str.equals("女")) {
				if (!jishu.contains(s[9].substring(2)))
					jishu = jishu + s[9].substring(2);
			} else {
				// For text outside the ten keys, the message is added only while jishu is still
				// empty.
				if (TextUtils.isEmpty(jishu))
					jishu = jishu + mContext.getString(R.string.tips_too_fra);
			}
			jishu = jishu + "/";

		}
		// Trims the trailing slashes left by skipped duplicates; slashes inside are kept, and
		// onClick drops the resulting empty parts.
		while (jishu.charAt(jishu.length() - 1) == '/') {

			jishu = jishu.substring(0, jishu.length() - 1);
		}

		return jishu;
	}

	/**
	 * Returns the field for the given relation in str's row; a missing row or a relation outside
	 * the ten gives the not-found message.
	 */
	String getFanNext(String str, String relation) {

		// Same row layout as in getNext: fields 0 to 9 in key order, with the first two characters
		// dropped.
		String org_s = RelativeCalculater.dataHashtable.get(str);
		if (org_s != null) {
			String[] s = ss.subStringAll(org_s, "(", ")");
			if (relation.equals("父")) {
				return s[0].substring(2);
			} else if (relation.equals("母")) {
				return s[1].substring(2);
			} else if (relation.equals("兄")) {
				return s[2].substring(2);
			} else if (relation.equals("弟")) {
				return s[3].substring(2);
			} else if (relation.equals("姐")) {
				return s[4].substring(2);
			} else if (relation.equals("妹")) {
				return s[5].substring(2);
			} else if (relation.equals("夫")) {
				return s[6].substring(2);
			} else if (relation.equals("妻")) {
				return s[7].substring(2);
			} else if (relation.equals("儿")) {
				return s[8].substring(2);
			} else if (relation.equals("女")) {
				return s[9].substring(2);
			} else {

				return mContext.getString(R.string.tips_too_fra);
			}
		}

		return mContext.getString(R.string.tips_too_fra);
	}
}
