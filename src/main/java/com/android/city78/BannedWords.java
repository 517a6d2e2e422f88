/*
 * Checks text for any GameUtils.filterWords entry as a case-sensitive substring; null text is
 * never flagged, and zero-length entries are skipped.
 */
package com.android.city78;

/**
 * Checks text against the banned word list in GameUtils.filterWords.
 */
public class BannedWords {

	// 含有敏感词时返回 true
	public static boolean maskBlockedWords(String text) {
		if (text == null)
			return false;
		for (int i = 0; i < GameUtils.filterWords.length; i++) {
			String word = GameUtils.filterWords[i];
			if (word.length() > 0 && text.contains(word))
				return true;
		}
		return false;
	}

	public static void showWarning() {
		GameUtils.showToast("您输入的内容含有敏感词，请修改后再输入");
	}
}
