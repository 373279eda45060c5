/*
 * Chat list showing message times with history off; ChatHistoryActivity hosts it.
 */
package com.mellatec.maiqinqin.app.show;

public class ChathistoryFragment extends BaseChatFragment {

	@Override
	protected boolean isHistoryEnabled() {
		return false;
	}


	@Override
	protected boolean isTimeShown() {
		return true;
	}

}
