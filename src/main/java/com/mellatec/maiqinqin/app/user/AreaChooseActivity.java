/*
 * Lets the user pick a province and city from a two-level expandable list and returns the choice
 * to the calling activity. AreaAdapter reads the ProvinceList from CityManager, with provinces as
 * groups and their cities as children. A child click returns the province and city ids. A group
 * click either toggles that group and collapses the one clicked before, or, for provinces where
 * CityManager.isDirectCity is true, returns at once with city 0. Results go back through setResult
 * with the extras "param_province" and "param_city", and finish then closes the screen.
 */
package com.mellatec.maiqinqin.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import app.common.CityManager;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.data.CityData;
import com.mellatec.maiqinqin.core.api.data.ProvinceData;
import com.mellatec.maiqinqin.core.api.data.ProvinceList;

public class AreaChooseActivity extends StickActionBarActivity {
    private ExpandableListView expandableList;
    private AreaAdapter adapter;
    /**
     * Position of the last group clicked, or -1 until any group has been clicked; used to collapse
     * that group when another is opened.
     */
    private int selectedGroup = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("地区");
        setContentView(R.layout.area_choose_layout);
        expandableList = (ExpandableListView) findViewById(R.id.area_list);

        adapter = new AreaAdapter(CityManager.getInstance().getProvinceList());
        expandableList.setAdapter(adapter);
        expandableList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Both ids come from the adapter at the clicked positions, so they match the rows
                // shown on screen.
                AreaChooseActivity.this.setResult(Activity.RESULT_OK, new Intent().
                        putExtra("param_province", adapter.getProvince(groupPosition).getId()).
                        putExtra("param_city", adapter.getCity(groupPosition, childPosition).getId()));
                finish();
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Collapses the previously clicked group so at most one stays open. Direct-city
                // groups are skipped because this listener never expands them. E.g. group 2 is
                // open and group 5 is clicked: group 2 collapses, then group 5 toggles open.
                if (selectedGroup != -1 && selectedGroup != groupPosition&&!CityManager.getInstance().isDirectCity(adapter.getProvince(selectedGroup).getId())) {
                    expandableList.collapseGroup(selectedGroup);
                }
                if(!CityManager.getInstance().isDirectCity(adapter.getProvince(groupPosition).getId()))
                {
                    toggleGroup(groupPosition);
                }
                // Recorded for direct-city groups too; the check above then keeps them from being
                // collapsed.
                selectedGroup = groupPosition;
                if(CityManager.getInstance().isDirectCity(adapter.getProvince(groupPosition).getId()))
                {
                    // A direct-city province has no city step, so it returns 0 as the city id.
                    AreaChooseActivity.this.setResult(Activity.RESULT_OK, new Intent().
                            putExtra("param_province", adapter.getProvince(groupPosition).getId()).
                            putExtra("param_city", 0));
                    finish();
                }
                // Returning true consumes the click, so the list's own expand/collapse does not
                // run and toggleGroup alone controls expansion.
                return true;
            }
        });
    }


    /**
     * Flips the group's expanded state. On expand it also selects the group header so the list
     * scrolls to it.
     */
    private void toggleGroup(int groupPosition) {
        if (expandableList.isGroupExpanded(groupPosition)) {
            expandableList.collapseGroup(groupPosition);
        } else {
            expandableList.expandGroup(groupPosition);
            expandableList.setSelectedGroup(groupPosition);
        }
    }

    class GroupViewHolder {
        public TextView name;
        public ImageView expandIcon;

        public GroupViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.group_name);
            expandIcon = (ImageView) view.findViewById(R.id.expend_icon);
        }
    }

    class ChildViewHolder {
        public TextView name;

        public ChildViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.child_name);
        }
    }

    /**
     * Maps the province list onto the expandable list: the group position indexes provinces, and
     * the child position indexes that province's getCityDatas list. Each lookup reads the list
     * afresh, so after setProvinces every position refers to the new list.
     */
    class AreaAdapter extends BaseExpandableListAdapter {
        private ProvinceList provinces;

        public AreaAdapter(ProvinceList provinceList) {
            provinces = provinceList;
            notifyDataSetChanged();
        }

        /**
         * notifyDataSetChanged makes the list redraw with the new group and child counts.
         */
        public void setProvinces(ProvinceList provinces) {
            this.provinces = provinces;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return provinces.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return provinces.get(groupPosition).getCityDatas().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getProvince(groupPosition);
        }

        public ProvinceData getProvince(int groupPosition) {
            return provinces.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getCity(groupPosition, childPosition);
        }

        public CityData getCity(int groupPosition, int childPosition) {
            return provinces.get(groupPosition).getCityDatas().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are the province and city ids. hasStableIds returns false, so
            // the list does not rely on them across data changes.
            return provinces.get(groupPosition).getId();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return provinces.get(groupPosition).getCityDatas().get(childPosition).getId();

        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // Rows are reused. A new row is inflated and its holder is stored as the tag; a
            // recycled row gets its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AreaChooseActivity.this).inflate(R.layout.area_choose_group_item, null, false);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.name.setText(provinces.get(groupPosition).getName());
            if (CityManager.getInstance().isDirectCity(provinces.get(groupPosition).getId())) {
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                holder.expandIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.expandIcon.setVisibility(View.VISIBLE);
                // The icon follows the isExpanded flag the list passes in, so it changes each time
                // a group is toggled.
                holder.expandIcon.setImageResource(isExpanded ?
                        R.drawable.icon_expend_opened : R.drawable.icon_expend_closed);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AreaChooseActivity.this).inflate(R.layout.area_choose_child_item, null, false);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.name.setText(provinces.get(groupPosition).getCityDatas().get(childPosition).getName());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
