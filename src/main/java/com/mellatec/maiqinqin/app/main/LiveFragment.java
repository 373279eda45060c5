package com.mellatec.maiqinqin.app.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.LocationCallback;
import com.mellatec.maiqinqin.app.ktv.HistoryMVActivity;
import com.mellatec.maiqinqin.app.ktv.KTVMapActivity;
import com.mellatec.maiqinqin.app.lottery.LotteryEntryActivity;
import com.mellatec.maiqinqin.app.post.PostListActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.KTVAPI;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.RoomInfo;
import com.mellatec.maiqinqin.core.api.data.RoomListResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import install.ApkInstaller;
import prefs.SharedPrefs;
import app.input.UserSession;
import refresh.RefreshHelper;
import adapter.BaseListAdapter;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Room list that is located once, then loaded. Location arrives either from the last known fix or
 * from the first update, and the room request uses that location.
 */
public class LiveFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        DragUpdateHelper.DragUpdateListener
{
    private static final int DEFAULT_PAGE_SIZE = 4;
    /**
     * The interval and distance bound repeated updates. In practice only the first update is used,
     * because the listener stops location on its first fix.
     */
    private static final long LOCATION_INTERVAL_MS = 5000;
    private static final float LOCATION_MIN_DISTANCE_M = 10;

    private DragUpdateListView roomListView;

    private RoomListAdapter roomAdapter;

    private List<RoomInfo> rooms = new ArrayList<RoomInfo>();

    /**
     * Placeholder so latitude, longitude and city can be read and set before any real fix exists.
     */
    private AMapLocation currentLocation = new AMapLocation("lbs");
    
    private LocationManagerProxy locationManager;

    private RefreshHelper emptyStateView;
    
    private LocationCallback locationCallback;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        locationManager = LocationManagerProxy.getInstance(getActivity());
        locationManager.setGpsEnable(true);
        
        AMapLocation location = null;
        // Any exception from the location provider is swallowed. location then stays null and the
        // saved values below are used instead.
        try
        {
            locationManager.requestLocationUpdates("lbs",
                    LOCATION_INTERVAL_MS, LOCATION_MIN_DISTANCE_M, locationListener);
            
            location = locationManager.getLastKnownLocation("lbs");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // On first run nothing is saved, so this gives latitude 0, longitude 0 and the default
        // city string.
        if (location == null)
        {
            // Fall back to the last saved location
            currentLocation.setLatitude(SharedPrefs.getFloat("location_latitude", 0));
            currentLocation.setLongitude(SharedPrefs.getFloat("location_longitude", 0));
            currentLocation.setCity(SharedPrefs.getString("location_city", "中国"));
        }
        else
        {
            currentLocation = location;
            // The callback only fires here if setLocationCallback was called before onCreate.
            saveLocation();
        }
    }
    
    public void setLocationCallback(LocationCallback locationCallback)
    {
        this.locationCallback = locationCallback;
    }
    
    /**
     * Coordinates are stored as float, which keeps about 7 significant digits. For example
     * 116.397128 is read back as roughly 116.39713.
     */
    private void saveLocation()
    {
        SharedPrefs.put("location_latitude", (float)currentLocation.getLatitude());
        SharedPrefs.put("location_longitude", (float)currentLocation.getLongitude());
        SharedPrefs.put("location_city", currentLocation.getCity());
        
        if (locationCallback != null)
        {
            locationCallback.onLocationReceived(currentLocation);
        }
    }
    
    private AMapLocationListener locationListener = new AMapLocationListener()
    {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            
        }
        
        @Override
        public void onProviderEnabled(String provider)
        {
            
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            
        }

        @Override
        public void onLocationChanged(AMapLocation location)
        {
            // The first fix replaces the location, is persisted, and ends all updates.
            // stopLocation nulls the manager, so the stop in onDestroy does nothing after this.
            // The list is then loaded with the new coordinates.
            currentLocation = location;
            saveLocation();
            stopLocation();
            
            loadRoomList();
        }

        @Override
        public void onLocationChanged(Location location)
        {
            
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.live_entry_layout, null,
                false);

        roomListView = (DragUpdateListView) rootView
                .findViewById(R.id.live_listview);
        roomListView.setDragUpdateListener(this);
        roomListView.setOnItemClickListener(this);

        // Retry from the empty or error state shows the loading state, then requests again.
        emptyStateView = new RefreshHelper(getActivity(),
                new RefreshHelper.RefreshCallback()
                {
                    
                    @Override
                    public void onRefresh()
                    {
                        emptyStateView.showLoading(null);
                        loadRoomList();
                    }
                }, (ViewGroup)rootView);
        
        roomAdapter = new RoomListAdapter(getActivity());
        roomListView.setAdapter(roomAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadRoomList()
    {
        // This can run from the location listener, which is registered in onCreate, before
        // onCreateView has created the views. That is why the callbacks below null-check every
        // view field.
        KTVAPI.requestRoomList((float) currentLocation.getLatitude(),
                (float) currentLocation.getLongitude(), "", "",
                new BaseAPI.APIRequestListener<RoomListResult>()
                {

                    @Override
                    public void onAPIRequestFail(RoomListResult obj,
                            String actionTag)
                    {
                        if (emptyStateView != null)
                        {
                            // A failed request keeps any rooms already shown and only ends the
                            // spinner. The error view appears only when there is nothing to show.
                            if (rooms != null && !rooms.isEmpty())
                            {
                                emptyStateView.finishRefresh();
                            }
                            else
                            {
                                emptyStateView.showError(null);
                            }
                        }
                        
                        if (roomListView != null)
                        {
                            roomListView.finishUpdate();
                        }
                    }

                    @Override
                    public void onAPIRequestSuccess(RoomListResult obj)
                    {
                        if (emptyStateView != null)
                        {
                            emptyStateView.finishRefresh();
                        }
                        
                        // Replaces the whole list with the server result. It assumes
                        // getRoomListInfo() is non-null, and rooms may become null here, hence the
                        // null checks elsewhere.
                        rooms = obj.getRoomListInfo().getRoomInfos();
                        if (roomAdapter != null)
                        {
                            roomAdapter.setData(rooms);
                        }
                        
                        if (roomListView != null)
                        {
                            roomListView.finishUpdate();
                        }
                    }

                });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        stopLocation();
    }
    
    /**
     * Turns GPS off, removes the listener and releases the manager. Failures are swallowed and the
     * field is cleared, so repeated calls are harmless.
     */
    private void stopLocation()
    {
        if (locationManager != null)
        {
            try
            {
                locationManager.setGpsEnable(false);
                locationManager.removeUpdates(locationListener);
                locationManager.destory();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            locationManager = null;
        }
    }
    
    @Override
    protected void onShow()
    {
        // Cached rooms are shown again without a request. Only an empty or null list triggers a
        // load.
        if (rooms != null && !rooms.isEmpty())
        {
            emptyStateView.finishRefresh();
            roomAdapter.setData(rooms);
        }
        else
        {
            emptyStateView.showLoading(null);
            loadRoomList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3)
    {
        // Converts the row position to a data index, taking header rows into account. A negative
        // result means a non-data row was tapped, which is ignored.
        position = ListPositionUtils.getDataPosition(roomListView.getHeaderViewsCount(),
                position, roomAdapter.getCount());
        if (position >= 0)
        {
            RoomInfo roomInfo = roomAdapter.getItem(position);
            
            // The room screen receives the id, name and distance, wrapped in a KTVInfo.
            KTVInfo ktv = new KTVInfo();
            ktv.setId(roomInfo.getId());
            ktv.setName(roomInfo.getName());
            ktv.setDistance(roomInfo.getDistance());
            
            getActivity().startActivity(
                    new Intent(getActivity(), KTVRoomActivity.class).putExtra(
                            "ktv_info", ktv));
        }
    }

    @Override
    public void onRefresh()
    {
        loadRoomList();
    }

    class RoomItemHolder
    {
        private View rootView;

        private ImageView roomCoverView;

        private ImageView activeIconView;

        private TextView activeText;

        private TextView phoneText;

        private TextView addressText;
        
        private View forumPanel;

        private TextView forumTipText;

        private View historyPanel;

        private View lotteryPanel;

        private ImageView titleImage;

        public RoomItemHolder(View rootView)
        {
            this.rootView = rootView;

            this.roomCoverView = (ImageView) rootView
                    .findViewById(R.id.live_room_cover);
            this.activeIconView = (ImageView) rootView
                    .findViewById(R.id.live_active_icon);
            this.activeText = (TextView) rootView
                    .findViewById(R.id.live_active_txt);
            this.phoneText = (TextView) rootView.findViewById(R.id.live_phone);
            this.addressText = (TextView) rootView
                    .findViewById(R.id.live_address);
            this.forumPanel = rootView.findViewById(R.id.live_forum_panel);
            this.forumTipText = (TextView) rootView.findViewById(R.id.live_forum_tip);
            this.historyPanel = rootView.findViewById(R.id.live_history_panel);
            this.lotteryPanel = rootView.findViewById(R.id.live_lottery_panel);
            this.titleImage = (ImageView) rootView.findViewById(R.id.title_img);
        }
    }

    class RoomListAdapter extends BaseListAdapter<RoomInfo>
    {

        public RoomListAdapter(Context context)
        {
            super(context);
        }

        /**
         * The holder is stored as the view tag here, and bindView relies on that tag being
         * present.
         */
        @Override
        protected View createView(LayoutInflater inflater,
                ViewGroup parentViewGroup)
        {
            View convertView = inflater.inflate(R.layout.live_room_item_layout,
                    null, false);
            RoomItemHolder holder = new RoomItemHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        protected void bindView(View convertView, final RoomInfo roomInfo,
                int position, ViewGroup parentViewGroup)
        {
            RoomItemHolder holder = (RoomItemHolder) convertView.getTag();

            ImageLoader.display(holder.roomCoverView, roomInfo.getCover(),
                    DensityUtils.getScreenWidth(), DensityUtils.dpToPx(116),
                    R.drawable.bg_cover_default);

            // The live indicator is shown only when getShowerId() > 0. INVISIBLE keeps the row
            // layout from shifting.
            holder.activeIconView.setVisibility(roomInfo.getShowerId() > 0 ? View.VISIBLE
                    : View.INVISIBLE);
            holder.activeText.setVisibility(roomInfo.getShowerId() > 0 ? View.VISIBLE
                    : View.INVISIBLE);
            if (holder.activeIconView.getVisibility() == View.VISIBLE)
            {
                // A fresh AnimationDrawable is loaded and started on every bind of a live room.
                AnimationDrawable animation = (AnimationDrawable) getResources()
                        .getDrawable(R.drawable.icon_race_active);
                holder.activeIconView.setImageDrawable(animation);
                animation.start();
            }
            else
            {
                // Rows are recycled, so the image is cleared to keep a previous room's animation
                // off this row.
                holder.activeIconView.setImageResource(0);
            }

            if (TextUtils.isEmpty(roomInfo.getTitleImg()))
            {
                // Clears the image so a recycled row does not keep another room's title image.
                holder.titleImage.setImageResource(0);
            }
            else
            {
                ImageLoader.display(holder.titleImage, roomInfo.getTitleImg(),
                        DensityUtils.getScreenWidth(), DensityUtils.dpToPx(44), 0);
            }

            holder.addressText.setText(roomInfo.getAddress());
            // Listeners are recreated on every bind so they capture this row's roomInfo, not the
            // room that previously used the recycled view.
            holder.addressText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    getActivity().startActivity(
                            new Intent(getActivity(), KTVMapActivity.class)
                                    .putExtra("key_address",
                                            roomInfo.getAddress())
                                    .putExtra("key_latitude",
                                            roomInfo.getLatitude())
                                    .putExtra("key_longitude",
                                            roomInfo.getLongitude()));
                }
            });

            holder.phoneText.setText(roomInfo.getTelephone());
            holder.phoneText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String content = "电话：" + roomInfo.getTelephone();
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(
                            content);
                    ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(
                            0xff4f4f4f);
                    ForegroundColorSpan valueColorSpan = new ForegroundColorSpan(
                            0xff1283fe);
                    // "电话：" has length 3. The label color covers 0..2, the two characters before
                    // the colon, and the value color covers 3 to the end.
                    spannableString.setSpan(labelColorSpan, 0,
                            "电话：".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(valueColorSpan, "电话：".length(), content.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Ask for confirmation before dialing the number
                    ConfirmDialog
                            .show(getActivity(), null, spannableString, "呼叫",
                                    new DialogCallback.ConfirmListener<DialogResult>()
                                    {

                                        @Override
                                        public void onConfirm(DialogResult r)
                                        {
                                            // The displayed telephone text is passed through
                                            // toDialNumber before dialing.
                                            String telephone = CountFormatter
                                                    .toDialNumber(roomInfo
                                                            .getTelephone());
                                            ApkInstaller.dial(getActivity(),
                                                    telephone);
                                        }
                                    }, "取消", null);
                }
            });

            // Counts above 99 are capped, so 150 shows "99+" and 99 shows "99". Zero or negative
            // counts hide the badge.
            if (roomInfo.getForumCount() > 0)
            {
                holder.forumTipText.setVisibility(View.VISIBLE);
                holder.forumTipText
                        .setText(roomInfo.getForumCount() > 99 ? "99+"
                                : String.valueOf(roomInfo.getForumCount()));
            }
            else
            {
                holder.forumTipText.setVisibility(View.GONE);
            }
            holder.forumPanel.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    PostListActivity.start(getActivity(), roomInfo.getId());
                }
            });

            holder.historyPanel.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    HistoryMVActivity.start(getActivity(), roomInfo.getId());
                }
            });

            holder.lotteryPanel.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The lottery opens only if checkLoginOrPrompt returns true. It receives the
                    // fragment's current location, not the room's coordinates.
                    if (UserSession.getInstance().checkLoginOrPrompt(
                            getActivity()))
                    {
                        LotteryEntryActivity.launch(getActivity(),
                                roomInfo.getId(), (float) currentLocation
                                        .getLatitude(), (float) currentLocation
                                        .getLongitude());
                    }
                }
            });
        }

    }
}
