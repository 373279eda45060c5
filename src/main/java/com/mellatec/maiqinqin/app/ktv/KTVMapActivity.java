package com.mellatec.maiqinqin.app.ktv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.KTVAPI;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.KTVInfoResult;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.util.List;

import adapter.BaseListAdapter;
import app.common.ApiParamKeys;
import refresh.RefreshHelper;

/**
 * Where a KTV is, without a map SDK: the place handed in (address and coordinates, as the room
 * list passes them) is shown as a label, and the KTVs around those coordinates, from the backend,
 * as a list under it. Tapping a listed KTV shows it in the label; the right button hands the place
 * in the label to a map app on the device through a geo: link.
 */
public class KTVMapActivity extends StickActionBarActivity {

    private TextView infoText;
    private KTVAdapter adapter;
    private RefreshHelper refreshHelper;

    private float latitude;
    private float longitude;

    /**
     * The place in the label (the right button opens it): name (may be null), address and
     * coordinates.
     */
    private String placeName;
    private String placeAddress;
    private float placeLatitude;
    private float placeLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("KTV位置");
        setRightButtonVisible(true);
        setRightButtonText("导航");
        setContentView(R.layout.ktv_map);
        infoText = (TextView) findViewById(R.id.map_info_txt);
        ListView listView = (ListView) findViewById(R.id.ktv_map);

        Intent intent = getIntent();
        latitude = intent.getFloatExtra(ApiParamKeys.KEY_LATITUDE, 0);
        longitude = intent.getFloatExtra(ApiParamKeys.KEY_LONGITUDE, 0);
        showPlace(null, intent.getStringExtra(ApiParamKeys.KEY_ADDRESS), latitude, longitude);

        adapter = new KTVAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KTVInfo ktv = adapter.getItem(position);
                showPlace(ktv.getName(), ktv.getAddress(), ktv.getLatitude(), ktv.getLongitude());
            }
        });

        refreshHelper = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                loadNearbyKTVs();
            }
        }, (ViewGroup) findViewById(R.id.ktv_list_layout));
        loadNearbyKTVs();
    }

    private void showPlace(String name, String address, float lat, float lon) {
        placeName = name;
        placeAddress = address;
        placeLatitude = lat;
        placeLongitude = lon;
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            text.append(name).append('\n');
        }
        text.append("地址：").append(TextUtils.isEmpty(address) ? "未知" : address);
        text.append("\n坐标：").append(lat).append(", ").append(lon);
        infoText.setText(text);
    }

    /**
     * Lists the KTVs the backend knows around the place handed in.
     */
    private void loadNearbyKTVs() {
        refreshHelper.showLoading(null);
        KTVAPI.requestKTVList(latitude, longitude, "", "", new BaseAPI.APIRequestListener<KTVInfoResult>() {
            @Override
            public void onAPIRequestSuccess(KTVInfoResult result) {
                if (isFinishing()) {
                    return;
                }
                List<KTVInfo> ktvs = result.getInfos();
                adapter.setData(ktvs);
                if (ktvs == null || ktvs.isEmpty()) {
                    // the label above still shows the place; the hint says why the list is empty
                    refreshHelper.showError("附近没有找到KTV，点击重试");
                } else {
                    refreshHelper.finishRefresh();
                }
            }

            @Override
            public void onAPIRequestFail(KTVInfoResult result, String errorMessage) {
                if (isFinishing()) {
                    return;
                }
                refreshHelper.showError(null);
            }
        });
    }

    /**
     * Opens the place in the label in a map app, when the device has one.
     */
    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        String query = placeLatitude + "," + placeLongitude;
        String label = !TextUtils.isEmpty(placeName) ? placeName : placeAddress;
        if (!TextUtils.isEmpty(label)) {
            query += "(" + label + ")";
        }
        Uri uri = Uri.parse("geo:" + placeLatitude + "," + placeLongitude + "?q=" + Uri.encode(query));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有找到可以打开地图的应用");
        }
    }

    /**
     * One KTV of the list: name, address and telephone.
     */
    class KTVAdapter extends BaseListAdapter<KTVInfo> {

        public KTVAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.ktv_item, parent, false);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        protected void bindView(View view, KTVInfo ktv, int position, ViewGroup parent) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.title.setText(ktv.getName());
            holder.address.setText(ktv.getAddress());
            holder.phone.setText(TextUtils.isEmpty(ktv.getTelephone()) ? "" : "电话：" + ktv.getTelephone());
        }
    }

    class ViewHolder {
        TextView title;
        TextView address;
        TextView phone;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.ktv_title);
            address = (TextView) view.findViewById(R.id.ktv_address);
            phone = (TextView) view.findViewById(R.id.ktv_phone);
        }
    }
}
