/*
 * Full-screen pager that shows a list of photos passed in an intent, with one dot indicator per
 * photo when there are two or more. launch packs the list and the start index into extras.
 * onCreate routes the launch intent through onNewIntent, which reads those extras, rebuilds the
 * indicators and a fresh PhotoPagerAdapter, and jumps to the chosen page. Each page first tries
 * the in-memory image cache; on a miss it loads asynchronously and tags the ImageView with the
 * photo path so the callback can match the result to its page. A page-change listener keeps the
 * enabled dot in step with the pager.
 */
package com.mellatec.maiqinqin.app.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.core.api.data.PhotoInfo;
import com.mellatec.maiqinqin.lib.cache.imagecache.ImageCache;
import com.mellatec.maiqinqin.lib.cache.imagecache.ImageLoadTaskInfo;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.FileUtils;

import java.util.ArrayList;

public class PhotoViewActivity extends FragmentActivity {
    
    /**
     * Intent extra keys read back in onNewIntent: a Parcelable ArrayList of PhotoInfo and the
     * starting page index.
     */
    public static final String EXTRA_PHOTO_INFOS = "photo_infos";
    public static final String EXTRA_KEY_SELECTION = "key_selection";
    
    public static final int INDICATOR_MARGIN_DP = 4;
    
    /**
     * Result codes. In this class only RESULT_CHANGED is ever set, once in onCreate.
     */
    public static final int RESULT_SELECTED = 1;
    public static final int RESULT_CANCELED = 2;
    public static final int RESULT_CHANGED = 3;
    
    private static final String TAG = "PhotoViewActivity";
    
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle("相册");
        setContentView(R.layout.photo_view_layout);
        viewPager = (ViewPager) findViewById(R.id.photo_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the dot row in sync whenever the user swipes or setCurrentItem changes the
                // page.
                PhotoViewActivity.this.setSelectedIndicator(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        indicatorLayout = (LinearLayout) findViewById(R.id.page_indicator);
        setResult(RESULT_CHANGED);
        // Sends the launching intent through the same path as later intents, so the first setup
        // and a re-delivered intent build the pager the same way.
        onNewIntent(getIntent());
    }
    
    /**
     * The caller receives the result in onActivityResult under requestCode. selection is the page
     * shown first.
     */
    public static void launch(Activity activity, ArrayList<PhotoInfo> photos, int selection, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoViewActivity.class).putParcelableArrayListExtra(EXTRA_PHOTO_INFOS, photos)
                .putExtra(EXTRA_KEY_SELECTION, selection), requestCode);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            ArrayList<PhotoInfo> photos = intent.getParcelableArrayListExtra(EXTRA_PHOTO_INFOS);
            // A missing selection defaults to page 0. The photo list extra has no default and must
            // be present, because its size is read directly.
            int selection = intent.getIntExtra(EXTRA_KEY_SELECTION, 0);
            showIndicators(photos.size(), selection);
            pagerAdapter = new PhotoPagerAdapter(photos);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(selection);
        }
    }
    
    /**
     * Enables only the child whose index equals selection. An index outside 0..count-1 leaves
     * every dot disabled, and with no dots the loop does nothing.
     */
    private void setSelectedIndicator(int selection) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            indicatorLayout.getChildAt(i).setEnabled(i == selection);
        }
    }

    public void showIndicators(int count, int selection) {
        // Old dots are removed first so a new intent never stacks a second row. With zero or one
        // photo the row stays empty.
        indicatorLayout.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.indicator);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DensityUtils.dpToPx(INDICATOR_MARGIN_DP);
                // The same margin goes on all four sides, so neighbouring dots sit twice that
                // distance apart.
                params.setMargins(margin, margin, margin, margin);
                indicatorLayout.addView(imageView, params);
            }
            // Marks the starting page, since setAdapter and setCurrentItem in onNewIntent run
            // after this call.
            setSelectedIndicator(selection);
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {
        
        private ArrayList<PhotoInfo> photos;
        
        PhotoPagerAdapter(ArrayList<PhotoInfo> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager instead of an exception here.
            return photos != null ? photos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }
        
        private View inflateItemView() {
            // Inflated without a parent; instantiateItem adds it to the container itself.
            return getLayoutInflater().inflate(R.layout.photo_foreground_view_item_layout, null, false);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflateItemView();
            final PhotoItemHolder holder = new PhotoItemHolder(view);
            view.setTag(holder);
            container.addView(view);
            String path = photos.get(position).getPhoto();
            // 网络图片使用url，本地图片使用文件名
            String imageUrl = (path.startsWith("http:") || path.startsWith("https:")) ? path : null;
            // Exactly one cache key is non-null. For "http:" and "https:" paths it is the URL; for
            // all other paths it is the file name.
            String fileName = imageUrl != null ? null : FileUtils.getFileName(path);
            // Hidden up front; only the cache-miss branch shows it again.
            holder.loadingBar.setVisibility(View.GONE);
            // Synchronous memory lookup using the screen size as the target dimensions. A hit
            // skips the loading state entirely.
            Bitmap bitmap = ImageCache.getInstance().getMemoryBitmap(imageUrl, fileName, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
            if (bitmap != null) {
                holder.photoView.setImageBitmap(bitmap);
                // Fits the bitmap to the screen width. For landscape or square images it pads the
                // bottom by the height left after the scaled image and a further dpToPx(104).
                // Example: on a 1080x1920 screen, a 2160x1080 bitmap gives scale 0.5 and a scaled
                // height of 540, so if dpToPx(104) is 312 the padding is 1920-540-312 = 1068.
                // Portrait images get no padding.
                float scale = (float)DensityUtils.getScreenWidth() / bitmap.getWidth();
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    holder.photoView.setPadding(0, 0, 0, DensityUtils.getScreenHeight() - (int)(scale * (float)bitmap.getHeight()) - DensityUtils.dpToPx(104));
                } else {
                    holder.photoView.setPadding(0, 0, 0, 0);
                }
            } else {
                holder.loadingBar.setVisibility(View.VISIBLE);
                // Clears any previous image and records the requested path so the asynchronous
                // result can be checked against it.
                holder.photoView.setImageResource(0);
                holder.photoView.setTag(path);
                ImageCache.getInstance().loadImage(imageUrl, fileName, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(), new ImageCache.ResultCallback() {

                    @Override
                    public void onResult(ImageLoadTaskInfo taskInfo, Bitmap bitmap) {
                        holder.loadingBar.setVisibility(View.GONE);
                        if (bitmap != null) {
                            // The bitmap is applied only when the task's URL equals the tagged
                            // path, or its file name equals the file name of the tagged path. The
                            // padding below is applied whether or not it matched.
                            if ((taskInfo.getUrl() != null && taskInfo.getUrl().equals(holder.photoView.getTag())) ||
                                (taskInfo.getFileName() != null && taskInfo.getFileName().equals(FileUtils.getFileName((String)holder.photoView.getTag())))) {
                                holder.photoView.setImageBitmap(bitmap);
                            }
                            // Same fit-to-width padding rule as the memory-cache branch.
                            float scale = (float)DensityUtils.getScreenWidth() / bitmap.getWidth();
                            if (bitmap.getWidth() >= bitmap.getHeight()) {
                                holder.photoView.setPadding(0, 0, 0, DensityUtils.getScreenHeight() - (int)(scale * (float)bitmap.getHeight()) - DensityUtils.dpToPx(104));
                            } else {
                                holder.photoView.setPadding(0, 0, 0, 0);
                            }
                        } else {
                            // A null bitmap leaves the page blank, with the loading bar already
                            // hidden above.
                            holder.photoView.setImageResource(0);
                        }
                    }
                    
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Pages are not reused: a destroyed page's view is dropped, and a new one is inflated
            // when that position comes back.
            container.removeView(view);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }
        
    }
    
    /**
     * Holds the two child views found once per inflated page; stored as the page view's tag.
     */
    class PhotoItemHolder {
        
        private View itemView;
        private ImageView photoView;
        private ProgressBar loadingBar;
        
        public PhotoItemHolder(View itemView) {
            this.itemView = itemView;
            this.photoView = (ImageView) this.itemView.findViewById(R.id.photo_view);
            this.loadingBar = (ProgressBar) this.itemView.findViewById(R.id.photo_loading);
        }
        
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Requests a garbage collection every time the activity stops.
        Runtime.getRuntime().gc();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
