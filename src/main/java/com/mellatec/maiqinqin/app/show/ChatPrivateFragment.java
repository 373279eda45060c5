/*
 * Chat list configured with history off and message times hidden.
 */
package com.mellatec.maiqinqin.app.show;

public class ChatPrivateFragment extends BaseChatFragment {

	@Override
	protected boolean isHistoryEnabled() {
		return false;
	}

	@Override
	protected boolean isTimeShown() {
		return false;
	}
}
