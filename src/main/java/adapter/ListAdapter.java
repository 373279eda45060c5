package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items: a subclass makes a row view in createView (once per recycled
 * view) and fills it in bindView. getItem hands out the item as a plain Object, as Adapter does;
 * BaseListAdapter narrows it to the item type.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<T> mItems;

    public ListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Shows the given list. The list itself is kept, not copied, so items added to it later
     * show after notifyDataSetChanged. Null shows no rows.
     */
    public void setData(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createView(mInflater, parent);
        }
        bindView(view, mItems.get(position), position, parent);
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindView(View view, T item, int position, ViewGroup parent);
}
