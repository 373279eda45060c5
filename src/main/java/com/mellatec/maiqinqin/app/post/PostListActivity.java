/*
 * Shows the posts of one room in a drag-to-refresh list, loading them page by page from PostAPI,
 * with a footer that loads the next page. Every load goes through loadPosts: a load at offset 0
 * replaces the shared posts list, any other offset appends to it, and the offset the server
 * returns becomes the start of the next page. The first load runs from onNewIntent, which onCreate
 * calls directly, so a running instance that receives a new intent reloads the same way. A
 * successful post from the composer triggers a refresh, and returning from a post's detail screen
 * writes that post's new comment count back into the list. The adapter redraws rows when
 * playingPostId changes so only the playing post's voice icon animates, and onStop releases the
 * shared voice player.
 */
package com.mellatec.maiqinqin.app.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.NoContentHint;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.PostAPI;
import com.mellatec.maiqinqin.core.api.data.PostInfo;
import com.mellatec.maiqinqin.core.api.data.PostListResult;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import java.util.ArrayList;
import java.util.List;

import refresh.RefreshHelper;
import adapter.BaseListAdapter;
import app.common.TaskState;
import app.common.VoiceManager;

public class PostListActivity extends StickActionBarActivity implements AdapterView.OnItemClickListener, DragUpdateHelper.DragUpdateListener {

	private DragUpdateListView postListView;
	private RefreshHelper refreshHelper;
	private FooterView footerView;
	private PostAdapter postAdapter;
	private NoContentHint emptyView;

	/**
	 * Room whose posts are listed; read from the "room_id" extra and also handed to the post
	 * composer.
	 */
	private int roomId;
	/**
	 * Start offset for the next page request. 0 means the first page; after each successful load
	 * it holds the offset id the server returned, and a value of 0 or less marks the end of the
	 * list.
	 */
	private int nextOffset;
	private List<PostInfo> posts = new ArrayList<>();

	//正在播放语音的帖子id，-1表示没有
	private int playingPostId = -1;

	/**
	 * Data index of the last tapped post, kept so the comment count returned by the detail screen
	 * can be written back to that post.
	 */
	private int clickedPosition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("贴吧");
		setActionButtonIcon(R.drawable.icon_action_edit);
		setContentView(R.layout.post_list_layout);

		postListView = (DragUpdateListView) findViewById(R.id.post_listview);
		postListView.setDragUpdateListener(this);
		postListView.setOnItemClickListener(this);

		// Retry path for the full-screen error state: shows the loading view over the content
		// container, then reloads from the first page.
		refreshHelper = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
			@Override
			public void onRefresh() {
				nextOffset = 0;
				refreshHelper.showLoading(null);
				loadPosts(nextOffset);
			}
		}, (ViewGroup) getContentContainer());

		emptyView=new NoContentHint(this,(ViewGroup) getContentContainer());
		emptyView.hide();

		// A footer tap loads from the current offset, which also retries a page that failed.
		footerView = new FooterView(getLayoutInflater(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPosts(nextOffset);
			}
		});
		footerView.setState(TaskState.IDLE);
		postListView.addFooterView(footerView.getView());

		postAdapter = new PostAdapter(this);
		postListView.setAdapter(postAdapter);

		onNewIntent(getIntent());
	}

	/**
	 * The room id travels in the "room_id" extra that onNewIntent reads.
	 */
	public static void start(Context context, int roomId) {
		context.startActivity(new Intent(context, PostListActivity.class).putExtra("room_id", roomId));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A null intent keeps the previous room id; an intent without the extra sets it to 0.
		if (intent != null) {
			roomId = intent.getIntExtra("room_id", 0);
		}

		nextOffset = 0;
		refreshHelper.showLoading(null);
		loadPosts(nextOffset);
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();

		// Only a logged-in user reaches the composer; request code 1887 is matched in
		// onActivityResult to refresh after a successful post.
		if (app.input.UserSession.getInstance().checkLoginOrPrompt(this)) {
			PostSenderActivity.startPostSenderForResult(PostListActivity.this, roomId, 1887);
		}
	}

	/**
	 * Marks the footer as loading, then requests one page for the current room; the response is
	 * routed to handleSuccess or handleFailure and cast to PostListResult in both.
	 */
	private void loadPosts(final int nextOffset) {
		if (footerView != null) {
			footerView.setState(TaskState.STARTED);
		}

		PostAPI.requestPostList(roomId, nextOffset, new BaseAPI.APIRequestListener() {
			@Override
			public void onAPIRequestSuccess(Object response) {
				handleSuccess((PostListResult) response);
			}

			@Override
			public void onAPIRequestFail(Object response, String errors) {
				handleFailure((PostListResult) response, errors);
			}

			public void handleSuccess(PostListResult postListResult) {
				// Only a first-page load replaces the list; later pages append. This check reads
				// the offset this request was made with, not the field overwritten below.
				if (nextOffset == 0) {
					posts.clear();
					if (postAdapter != null) {
						postAdapter.setData(posts);
					}
				}
				// Stored before the empty-page check so the end-of-list test below sees the
				// server's value: a response with offset id 0 turns the footer to COMPLETE even
				// when it carried posts.
				PostListActivity.this.nextOffset = postListResult.getExtra().getOffsetId();
				List<PostInfo> temp = postListResult.getInfos();
				// A null or empty page means there is nothing more to load, so the footer becomes
				// COMPLETE instead of offering another load.
				if (temp != null && temp.size() > 0) {
					if (footerView != null) {
						footerView.setState(TaskState.SUCCESSFUL);
					}
					posts.addAll(temp);
					if (postAdapter != null) {
						postAdapter.setData(posts);
					}
				} else {
					if (footerView != null) {
						footerView.setState(TaskState.COMPLETE);
					}
				}

				if (refreshHelper != null) {
					refreshHelper.finishRefresh();
				}

				if (postListView != null) {
					postListView.finishUpdate();
				}

				if (PostListActivity.this.nextOffset <= 0 && footerView != null) {
					footerView.setState(TaskState.COMPLETE);
				}

				// The hint appears only when the list is still empty after the load, as with an
				// empty first page.
				if (posts.size()>0) {
					emptyView.hide();
				} else {
					emptyView.showHint("还没有帖子哦，赶紧来抢个楼吧~");
				}
			}

			// With nothing on screen, the full-screen error is shown and its retry runs the
			// RefreshHelper callback; with posts already listed, only the footer shows FAILED and
			// a tap on it retries the same offset.
			public void handleFailure(PostListResult postListResult, String errors) {
				if (footerView != null)
					footerView.setState(TaskState.FAILED);

				if (postListView != null)
					postListView.finishUpdate();

				if (refreshHelper != null) {
					if (posts.isEmpty())
						refreshHelper.showError(null);
					else {
						refreshHelper.finishRefresh();
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Converts the list row position into an index into the adapter's data, taking header rows
		// into account; only a non-negative index opens a post.
		position = ListPositionUtils.getDataPosition(postListView.getHeaderViewsCount(), position, postAdapter.getCount());
		if (position>=0) {
			clickedPosition = position;
			PostInfo postInfo = postAdapter.getItem(position);
			// Request code 3242 ties the detail screen's result back to this post in
			// onActivityResult.
			PostDetailActivity.startForResult(this, postInfo,3242);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK leaves the list unchanged.
		if (resultCode== Activity.RESULT_OK) {
			if (requestCode== 1887) {
			postListView.startUpdate();//设置为刷新状态
			onRefresh();//直接进入刷新

			} else if(requestCode==3242){
				if (data!=null) {
					// The detail screen reports the post's comment total in "total_count", and a
					// missing extra gives 0. The total is written into the shared PostInfo, and
					// notifyDataSetChanged redraws the row.
					int commentCount=data.getIntExtra("total_count",0);
					PostInfo postInfo=posts.get(clickedPosition);
					postInfo.setCommentCount(commentCount);
					postAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	class PostAdapter extends BaseListAdapter<PostInfo> {
		public PostAdapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup parent) {
			View view = inflater.inflate(R.layout.post_list_item_layout, null, false);
			// bindView reads this tag back, so every row must come from createView.
			view.setTag(new PostViewHolder(view));
			return view;
		}

		@Override
		protected void bindView(View view, final PostInfo post, int position, ViewGroup parent) {
			final PostViewHolder viewHolder = (PostViewHolder) view.getTag();
			PostViewHolder.bind(PostListActivity.this, viewHolder, post, playingPostId);
			// The listener is replaced on each bind so it plays the current post's voice through
			// the shared VoiceManager. playingPostId is set only once the player is prepared and
			// is reset to -1 on completion. Each change redraws every row, so the animated icon
			// moves to the right post.
			viewHolder.voicePanel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							VoiceManager.getInstance().playUrl(post.getVoice(), new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mediaPlayer) {
									playingPostId = post.getId();
									PostAdapter.this.notifyDataSetChanged();
								}
							}, new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mediaPlayer) {
									playingPostId = -1;
									PostAdapter.this.notifyDataSetChanged();
								}
							});

						}
					}
			);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the shared voice player whenever the screen stops being visible.
		VoiceManager.getInstance().release();
	}

	/**
	 * Drag-to-refresh reload from the first page. Unlike the RefreshHelper path, it leaves the
	 * list visible instead of showing the loading view; both result handlers end the list's update
	 * state.
	 */
	@Override
	public void onRefresh() {
		nextOffset=0;
		loadPosts(nextOffset);
	}
}
