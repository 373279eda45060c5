package adapter;

import android.content.Context;

/**
 * ListAdapter whose getItem returns the item with its own type.
 */
public abstract class BaseListAdapter<T> extends ListAdapter<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return (T) super.getItem(position);
    }
}
