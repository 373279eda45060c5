/*
 * Lists the song requests for the ktvId passed in the intent. VODAPI.getVodList is called from
 * three places: the initial onNewIntent, the RefreshHelper retry callback and the list's
 * drag-to-refresh onRefresh. Each response does two things. It ends the list's drag update and
 * sets the RefreshHelper overlay to finished or error. Loaded items go into OrderSongAdapter, and
 * tapping a row opens that requester's user profile.
 */
package com.mellatec.maiqinqin.app.advance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.VODAPI;
import com.mellatec.maiqinqin.core.api.data.OrderSongInfo;
import com.mellatec.maiqinqin.core.api.data.VODResult;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import java.util.ArrayList;

import adapter.BaseListAdapter;
import refresh.RefreshHelper;

public class OrderSongListActivity extends StickActionBarActivity implements
		AdapterView.OnItemClickListener, DragUpdateHelper.DragUpdateListener {
	private DragUpdateListView listView;
	private OrderSongAdapter songAdapter;

	private RefreshHelper pageLoader;

	private String ktvId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("点歌列表");
		setRightButtonVisible(false);
		showLeftButton(false);
		setContentView(R.layout.demand_song_list_layout);
		listView = (DragUpdateListView) findViewById(R.id.demand_song_listview);
		// RefreshHelper's callback shows the loading overlay before reloading; the drag-to-refresh
		// path in onRefresh below reloads without it.
		pageLoader = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
			@Override
			public void onRefresh() {
				pageLoader.showLoading(null);
				loadSongList();
			}
		}, (ViewGroup) getWindow().getDecorView());
		songAdapter = new OrderSongAdapter(this);
		listView.setAdapter(songAdapter);
		listView.setOnItemClickListener(this);
		listView.setDragUpdateListener(this);
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			ktvId = intent.getStringExtra("ktv_id");
		}
		// A load starts only when a ktvId is known; with no intent, the value from an earlier
		// intent is reused.
		if (ktvId != null) {
			pageLoader.showLoading(null);
			loadSongList();
		}
	}

	private void loadSongList() {
		// Both callbacks call finishUpdate, so the drag-to-refresh state on the list ends whether
		// the request succeeds or fails.
		VODAPI.getVodList(ktvId, new BaseAPI.APIRequestListener<VODResult>() {
			@Override
			public void onAPIRequestFail(VODResult data, String message) {
				pageLoader.showError(null);
				listView.finishUpdate();
			}

			@Override
			public void onAPIRequestSuccess(VODResult data) {
				ArrayList<OrderSongInfo> infos = data.getInfos();
				listView.finishUpdate();
				// A null list counts as an error, while an empty list is passed to the adapter
				// like any other result.
				if (infos != null) {
					pageLoader.finishRefresh();
					songAdapter.setData(infos);
				} else {
					pageLoader.showError(null);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps the clicked list position to an index in the adapter's data, taking the header
		// count into account; a negative result is ignored.
		position = ListPositionUtils.getDataPosition(listView.getHeaderViewsCount(),
				position, songAdapter.getCount());
		if (position >= 0) {
			OrderSongInfo songInfo = songAdapter.getItem(position);
			UserInfoActivity.openUserInfo(this, songInfo.getUserId());
		}
	}

	@Override
	public void onRefresh() {
		// A drag refresh keeps the current rows on screen and shows no loading overlay.
		loadSongList();
	}

	/**
	 * Inflates vod_list_item rows and fills each with the requester's avatar, name with room
	 * number, and message words.
	 */
	class OrderSongAdapter extends BaseListAdapter<OrderSongInfo> {
		public OrderSongAdapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(LayoutInflater layoutInflater, ViewGroup parent) {
			View container = layoutInflater.inflate(R.layout.vod_list_item,
					null, false);
			// The holder is kept in the row's tag so bindView can get at the child views without
			// looking them up again.
			SongItemHolder holder = new SongItemHolder(
					(ImageView) container.findViewById(R.id.vod_avatar),
					(TextView) container.findViewById(R.id.vod_title),
					(TextView) container.findViewById(R.id.vod_words));
			container.setTag(holder);
			return container;
		}

		@Override
		protected void bindView(View view, OrderSongInfo item, int position,
				ViewGroup parent) {
			SongItemHolder holder = (SongItemHolder) view.getTag();
			// Passes the avatar view's current size and icon_default_avatar as the placeholder
			// image.
			ImageLoader.display(holder.avatarView, item.getAvatar(),
					holder.avatarView.getWidth(),
					holder.avatarView.getHeight(),
					R.drawable.icon_default_avatar);
			// The title line is the nickname, three spaces, then a room-number label with the room
			// number.
			holder.titleView.setText(String.format("%s   包房号码:%s",
					item.getNickName(), item.getRoomNO()));
			holder.wordsView.setText(item.getWord());
		}

		class SongItemHolder {
			public SongItemHolder(ImageView avatarView, TextView titleView,
					TextView wordsView) {
				super();
				this.avatarView = avatarView;
				this.titleView = titleView;
				this.wordsView = wordsView;
			}

			private ImageView avatarView;
			private TextView titleView;
			private TextView wordsView;
		}
	}
}
