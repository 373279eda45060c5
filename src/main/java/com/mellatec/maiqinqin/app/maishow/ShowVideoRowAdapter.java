/*
 * Binds list rows that each hold a pair of videos (a ShowVideoData[] of length 2) into a left and
 * a right card. Subclasses supply the row layout and say whether cards carry the tag icon.
 * createView stores a ShowVideoRowHolder in the view's tag, and bindView reads it back when the
 * view is reused. The static bindVideoItem fills one card and can also be called outside this
 * adapter.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.core.api.data.ShowVideoData;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;

import adapter.BaseListAdapter;

/**
 * Subclasses decide the layout through getLayoutId and whether the peak icon shows through
 * isBigBanner.
 */
public abstract class ShowVideoRowAdapter extends BaseListAdapter<ShowVideoData[]> {

    class ShowVideoRowHolder {
        VideoItemHolder leftItem;
        VideoItemHolder rightItem;
        View itemView;

        public ShowVideoRowHolder(View item) {
            this.itemView = item;
            leftItem = new VideoItemHolder(item.findViewById(R.id.item1));
            rightItem = new VideoItemHolder(item.findViewById(R.id.item2));
        }
    }

    public ShowVideoRowAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        // The layout is inflated without a parent, and the holder is attached as the tag, which
        // bindView relies on.
        View view = inflater.inflate(getLayoutId(), null, false);
        view.setTag(new ShowVideoRowHolder(view));
        return view;
    }

    @Override
    protected void bindView(View view, final ShowVideoData[] data, int position, ViewGroup parent) {
        ShowVideoRowHolder holder = (ShowVideoRowHolder) view.getTag();
        Context context = getContext();

        // Each row shows two videos side by side
        if (data != null && data.length == 2) {
            if (data[0] != null) {
                holder.leftItem.root.setVisibility(View.VISIBLE);
                bindVideoItem(context, holder.leftItem, data[0], isBigBanner(), false);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so a single remaining
                // video stays at half width instead of stretching across the row.
                holder.leftItem.root.setVisibility(View.INVISIBLE);
            }

            if (data[1] != null) {
                holder.rightItem.root.setVisibility(View.VISIBLE);
                bindVideoItem(context, holder.rightItem, data[1], isBigBanner(), false);
            } else {
                holder.rightItem.root.setVisibility(View.INVISIBLE);
            }
        }
    }

    public abstract int getLayoutId();

    public abstract boolean isBigBanner();

    /**
     * isTag shows the peak icon, and isSlide switches to full-width banner sizing. The row adapter
     * always passes isSlide as false.
     */
    public static void bindVideoItem(final Context context, VideoItemHolder holder, final ShowVideoData data, boolean isTag, boolean isSlide) {
        // On a 1080px-wide screen a card is 540px wide, while a slide uses all 1080px. The image
        // height comes from the matching dimension resource.
        int width = DensityUtils.getScreenWidth() / 2;
        int imageWidth = isSlide ? DensityUtils.getScreenWidth() : width;
        int imageHeight = (int) context.getResources().getDimension(isSlide ? R.dimen.big_banner_height : R.dimen.card_item_height);
        ImageLoader.display(holder.cover, data.getCover(), imageWidth, imageHeight, R.drawable.icon_profile_pic_default);
        holder.title.setText(VideoItemHolder.wrapWithMarks("《", "》", data.getTitle()));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.start(context, data.getId());
            }
        });

        holder.peakIcon.setVisibility(isTag ? View.VISIBLE : View.GONE);
        // The big icon is used only when the card is both tagged and a slide; every other case
        // uses the middle icon, even when the icon is hidden.
        holder.peakIcon.setImageResource(isTag && isSlide ? R.drawable.icon_peak_big : R.drawable.icon_peak_middle);
    }
}
