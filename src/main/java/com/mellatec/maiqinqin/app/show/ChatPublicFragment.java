/*
 * Chat list configured with history on and message times hidden.
 */
package com.mellatec.maiqinqin.app.show;

public class ChatPublicFragment extends BaseChatFragment {

	@Override
	protected boolean isHistoryEnabled() {
		return true;
	}

	@Override
	protected boolean isTimeShown() {
		return false;
	}
}
