/*
 * String helpers for parsing the relation table: one returns every delimited group in order, the
 * other returns the text between the first pair of delimiters.
 */
package com.zenravik.rel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringSubClass {
	
	/**
	 * Collects the contents of each (...) or <...> group, without nesting, in order, e.g.
	 * "(ab)x(cd)" with "(" and ")" gives ["ab", "cd"]. Any other delimiter pair returns null.
	 */
	public String[] subStringAll(String subString, String s1, String s2) {
		List list = new ArrayList();
		List list1 = new ArrayList();
		if (s1 == "(" && s2 == ")") {
		
			Pattern pattern = Pattern.compile("(\\([^\\)]*\\))");
		
			Matcher matcher = pattern.matcher(subString);
	
			while (matcher.find()) {
			
				list.add(matcher.group().substring(1, matcher.group().length() - 1));
			}
		
			String info[] = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				info[i] = (String) list.get(i);
			}
			return info;
		} else if (s1 == "<" && s2 == ">") {
			Pattern pattern = Pattern.compile("(\\<[^\\>]*\\>)");
			Matcher matcher = pattern.matcher(subString);
			while (matcher.find()) {
				list1.add(matcher.group().substring(1,
						matcher.group().length() - 1));
			}
			String Com_info[] = new String[list1.size()];
			for (int j = 0; j < list1.size(); j++) {
				Com_info[j] = (String) list1.get(j);
			}
			return Com_info;
		}

		return null;
	}

	/**
	 * Uses the first occurrence of each delimiter; s2 must appear after s1, otherwise substring
	 * throws.
	 */
	public String subStringOne(String subString, String s1, String s2) {
		int index1 = subString.indexOf(s1);
		int index2 = subString.indexOf(s2);
		return subString.substring(index1 + s1.length(), index2);
	}
}
