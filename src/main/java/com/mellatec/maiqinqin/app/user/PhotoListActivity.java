/*
 * Shows a user's photo album as a grid and, when the signed-in user views their own album, lets
 * them add and delete photos. onNewIntent reads the user id and calls loadPhotos, which fills the
 * shared photos list; for the owner, a placeholder tile is appended at its end to start adding.
 * Adding runs showPickerDialog, then gallery or camera, then onActivityResult, then cropAndUpload,
 * which re-encodes the image off the main thread, uploads the file, registers the returned URL and
 * inserts the new photo before the placeholder. Deleting goes through the adapter's delete button,
 * and tapping a photo opens a viewer that can report a deletion back.
 */
package com.mellatec.maiqinqin.app.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.NoContentHint;
import com.mellatec.maiqinqin.app.component.PhotoViewActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.UploadAPI;
import com.mellatec.maiqinqin.core.api.api.UserInfoAPI;
import com.mellatec.maiqinqin.core.api.data.AddPhotoResult;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.PhotoInfo;
import com.mellatec.maiqinqin.core.api.data.PhotoInfoResult;
import com.mellatec.maiqinqin.core.api.data.UploadResult;
import com.mellatec.maiqinqin.lib.cache.imagecache.ImageCache;
import com.mellatec.maiqinqin.lib.utils.BitmapUtils;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.FileUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import adapter.ListAdapter;
import dialog.ConfirmDialog;
import dialog.LoadingDialog;
import refresh.RefreshHelper;
import app.input.UserSession;
import app.common.StoragePaths;
import task.BackgroundTask;

/**
 * Keeps one PhotoInfo list, photos, that the adapter renders and every load, add and delete
 * callback edits in place before passing it back through setData.
 */
public class PhotoListActivity extends StickActionBarActivity {
    private static final String TAG = "PhotoListActivity";

    // id of the "add photo" tile shown at the end of the owner's list
    private static final String NEW_PHOTO_ID = "-1";

    /**
     * Used for the picker intents and also for launching PhotoViewActivity, so onActivityResult
     * sees one request code from both.
     */
    private static final int REQUEST_PICK_PHOTO = 4;
    private static final String KEY_REQUEST_CODE = "key_request_code";

    /**
     * In MODE_VIEW a tap opens the viewer and the placeholder tile is shown; MODE_EDIT shows
     * delete buttons and hides the placeholder.
     */
    private static final int MODE_VIEW = 0;
    private static final int MODE_EDIT = 1;

    /**
     * Static but assigned in onCreate; pickFromCamera and onActivityResult both rebuild the File
     * from it, so the camera output and the later check point at the same file.
     */
    private static String TEMP_IMAGE_PATH;

    private int editMode = MODE_VIEW;
    private String userId;
    /**
     * Grid position of the last photo opened in the viewer, used to remove that entry when the
     * viewer returns result code 1.
     */
    private int selectedPosition;
    private NoContentHint emptyStateView;
    private LoadingDialog loadingDialog;

    /**
     * Shared placeholder entry with id NEW_PHOTO_ID, appended to the owner's list so the grid
     * shows an add tile in the last cell.
     */
    private final PhotoInfo addPhotoPlaceholder = new PhotoInfo();
    private GridView photoGrid;
    private RefreshHelper photoGroupController;

    private PhotoAdapter photoAdapter;
    private ArrayList<PhotoInfo> photos;

    private int screenWidth;
    private int screenHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Target file for the re-encoded image; it is deleted and rewritten before each upload.
     */
    private String cropOutputPath;

    public static final int SOURCE_GALLERY = 0;
    public static final int SOURCE_CAMERA = 1;
    /**
     * Remembered across the round trip to the other activity, because onActivityResult relies on
     * it to choose between the camera temp file and the Uri in the returned data.
     */
    private int pickSource = SOURCE_GALLERY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSticky(false);
        setRightButtonVisible(true);
        setTitle("相册");
        setActionButtonIcon(R.drawable.icon_action_edit);
        setContentView(R.layout.photo_list_layout);

        emptyStateView = new NoContentHint(this, (ViewGroup) getContentContainer());
        emptyStateView.hide();

        TEMP_IMAGE_PATH = StoragePaths.getImagePath(this) + File.separator + ".temp.jpg";
        cropOutputPath = StoragePaths.getImagePath(this) + File.separator + "tmp_photo.png";
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Square thumbnail size used both by ImageLoader.display and by ImageCache.removeCache, so
        // the cache entries cleared for the temp files use the same size as those that were
        // loaded.
        thumbWidth = DensityUtils.dpToPx(102);
        thumbHeight = thumbWidth;
        addPhotoPlaceholder.setId(NEW_PHOTO_ID);

        photoGrid = (GridView) findViewById(R.id.photo_gridview);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PhotoInfo photo = (PhotoInfo) photoAdapter.getItem(position);
                // Ignores taps in edit mode and taps on the add tile.
                if (editMode == MODE_VIEW && !NEW_PHOTO_ID.equals(photo.getId())) {
                    selectedPosition = position;
                    // Copies photos without the placeholder for the viewer; the placeholder is
                    // always appended last, so the grid position still indexes the same photo.
                    // Example: photos [A, B, +], a tap at position 1 passes [A, B] with index 1,
                    // which is B.
                    final ArrayList<PhotoInfo> pictures = new ArrayList<PhotoInfo>();
                    for (PhotoInfo photo2 : photos) {
                        if (!NEW_PHOTO_ID.equals(photo2.getId())) {
                            pictures.add(photo2);
                        }
                    }
                    PhotoViewActivity.launch(PhotoListActivity.this, pictures, position, REQUEST_PICK_PHOTO);
                }
            }
        });

        // Pull-to-refresh and retry both go through loadPhotos, which shows the loading state
        // again itself.
        photoGroupController = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                photoGroupController.showLoading(null);
                loadPhotos();
            }
        }, (ViewGroup) findViewById(R.id.photo_group));

        photoAdapter = new PhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);

        // First launch reuses the onNewIntent path, so reading the user id and loading happen in
        // one place for both a new and a reused activity.
        onNewIntent(getIntent());

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Edit mode toggles only when there is more than one entry; for the owner, this means at
        // least one real photo besides the placeholder. Example: [A, +] has size 2 and toggles,
        // while [+] alone does not.
        if (photos != null && photos.size() > 1) {
            editMode = editMode != MODE_VIEW ? MODE_VIEW : MODE_EDIT;
            setActionButtonIcon(editMode == MODE_VIEW ? R.drawable.icon_action_edit
                    : R.drawable.icon_action_complete);
            photoAdapter.notifyDataSetChanged();
        } else if (editMode == MODE_EDIT) {
            editMode = MODE_VIEW;
            setActionButtonIcon(R.drawable.icon_action_edit);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True only when someone is logged in and their id equals the userid extra; this decides both
     * the edit button and whether the placeholder is appended.
     */
    private boolean isOwnerViewing() {
        return UserSession.getInstance().isLoggedIn()
            && UserSession.getInstance().getUserInfo().getUserId().equals(userId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            userId = intent.getStringExtra("userid");
            // Only the owner gets the edit button; other users see the album read-only.
            setRightButtonVisible(isOwnerViewing());
        }

        loadPhotos();
    }

    private void loadPhotos() {
        photoGroupController.showLoading(null);
        // The request's callbacks replace photos wholesale, so any edit made earlier is discarded
        // by a reload.
        UserInfoAPI.getPhotos(userId, new BaseAPI.APIRequestListener() {

            @Override
            public void onAPIRequestFail(Object result, String failMessage) {
                onLoadFailed((PhotoInfoResult) result, failMessage);
            }

            @Override
            public void onAPIRequestSuccess(Object result) {
                onLoadSuccess((PhotoInfoResult) result);
            }

            public void onLoadSuccess(PhotoInfoResult result) {
                ArrayList<PhotoInfo> photos1 = result.getInfos();
                if (photos1 != null) {
                    // The server list becomes the shared list itself, and the placeholder is added
                    // into that same object.
                    photos = photos1;
                    if (isOwnerViewing()) {
                        photos.add(addPhotoPlaceholder);
                    }

                    // For the current user the placeholder is counted, so a size of 1 means no
                    // real photos; for others, only an empty list counts. Example: own album [+]
                    // has size 1 and shows no_photo_self.
                    if (UserSession.getInstance().isCurrentUser(userId) ? photos.size() <= 1 : photos.size() <= 0) {
                        emptyStateView
                                .showHint(getString(UserSession.getInstance().isCurrentUser(userId) ? R.string.no_photo_self
                                        : R.string.no_photo_other));
                    } else {
                        emptyStateView.hide();
                    }

                    photoAdapter.setData(photos);
                    photoGroupController.finishRefresh();
                } else {
                    // A success result with a null list is shown as an error rather than as an
                    // empty album.
                    photoGroupController.showError(null);
                }
            }

            public void onLoadFailed(PhotoInfoResult result, String failMessage) {
                photoGroupController.showError(null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; a second press then closes the activity.
        if (editMode == MODE_EDIT) {
            editMode = MODE_VIEW;
            setActionButtonIcon(R.drawable.icon_action_edit);
            photoAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dialog with gallery and camera buttons; each dismisses the dialog after starting its intent
     * and passes requestCode through.
     */
    private void showPickerDialog(final int requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("选择图片");

        final View dialogView = getLayoutInflater().inflate(R.layout.image_picker_layout, null, false);
        final Button pickFromGalleryButton = (Button) dialogView.findViewById(R.id.pick_from_gallery);
        final Button pickFromCameraButton = (Button) dialogView.findViewById(R.id.pick_from_camera);
        pickFromGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pickFromGallery(requestCode);
                dialog.dismiss();
            }
        });

        pickFromCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pickFromCamera(requestCode);
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        // The cancel listener is empty; AlertDialog buttons dismiss the dialog on their own.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.show();
    }

    private void pickFromGallery(int requestCode) {
        pickSource = SOURCE_GALLERY;
        // ACTION_PICK on the external images collection; the chosen image comes back as a content
        // Uri in the result data.
        final Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                .putExtra("return-data", false);
        final Intent chooserIntent = Intent.createChooser(intent, "选择图片");
        startActivityForResult(chooserIntent, requestCode);
    }

    private void pickFromCamera(int requestCode) {
        pickSource = SOURCE_CAMERA;

        // The old temp file is deleted first, so after the camera returns, its existence shows a
        // new capture was written.
        final File tempImageFile = new File(TEMP_IMAGE_PATH);
        tempImageFile.delete();
        // Drops any cached thumbnail for the temp path, since the same path is reused for each
        // capture.
        ImageCache.getInstance().removeCache(null, FileUtils.toCacheKey(TEMP_IMAGE_PATH), thumbWidth, thumbHeight);

        // EXTRA_OUTPUT asks the camera to write the full image to TEMP_IMAGE_PATH;
        // onActivityResult reads that file instead of the returned data.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMP_IMAGE_PATH))).putExtra("return-data", true);
        final Intent chooserIntent = Intent.createChooser(intent, "选择图片");
        startActivityForResult(chooserIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes from the picker, such as cancel, skip the upload and only reach the
        // final refresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    Uri uri = data == null ? null : data.getData();
                    String path = null;
                    // For a camera pick the returned Uri is replaced by the temp file; a missing
                    // file sets uri to null and ends with the error toast.
                    if (pickSource == SOURCE_CAMERA) {
                        final File file = new File(TEMP_IMAGE_PATH);
                        if (file.exists()) {
                            uri = Uri.fromFile(file);
                        } else {
                            uri = null;
                        }

                        if (uri != null) {
                            path = file.getAbsolutePath();
                        }
                    }

                    if (uri == null) {
                        ToastUtils.show("无法打开图片");
                        return;
                    }

                    // Gallery picks need a filesystem path, so the content Uri is queried and the
                    // "_data" column of its first row is read; a null cursor leaves path null.
                    if (path == null) {
                        final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex("_data"));
                            cursor.close();
                        }
                    }

                    if (path == null) {
                        ToastUtils.show("无法打开图片");
                        return;
                    }
                    // The original file is never uploaded directly; it is always re-encoded into
                    // cropOutputPath first.
                    cropAndUpload(path, cropOutputPath);
                    break;

                default:
                    break;
            }
        } else if (resultCode == 1) {
            // the viewed photo was deleted
            photos.remove(selectedPosition);
            // selectedPosition was set when the viewer opened, so this removes the same grid entry
            // the viewer deleted.
            photoAdapter.setData(photos);
            if (UserSession.getInstance().isCurrentUser(userId) ? photos.size() <= 1 : photos.size() <= 0) {
                emptyStateView.showHint(getString(UserSession.getInstance().isCurrentUser(userId) ? R.string.no_photo_self
                        : R.string.no_photo_other));
            } else {
                emptyStateView.hide();
            }
        }

        // Runs for every result, including cancels, so the grid is redrawn in each case.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading dialog unless one is already up, then chains re-encode, upload and
     * addPhoto; every failure path dismisses the dialog and shows a toast, and the success path
     * dismisses it after inserting the photo.
     */
    private void cropAndUpload(final String imagePath, final String outputPath) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage("正在处理图片，请稍后");
            loadingDialog.show();
        }

        // imagePath is the task argument, and it arrives as the path parameter of doInBackground.
        BackgroundTask.execute(new BackgroundTask.BackgroundTaskCallback(imagePath) {

            @Override
            protected void onPostExecute(Object saved) {
                onSaved((Boolean) saved);
            }

            @Override
            protected Object doInBackground(Object path) {
                return compressAndSave((String) path);
            }

            protected Boolean compressAndSave(String path) {
                // Clears the previous output file and its cached thumbnail so a stale image under
                // the same path cannot be shown.
                new File(outputPath).delete();
                ImageCache.getInstance().removeCache(null, FileUtils.toCacheKey(outputPath), thumbWidth, thumbHeight);

                LogUtils.d(TAG, screenWidth + ":" + screenHeight);
                // The screen width and height are the target size given to BitmapUtils when it
                // decodes the picked image.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, screenWidth, screenHeight);

                FileOutputStream fileOutput = null;
                try {
                    fileOutput = new FileOutputStream(outputPath);
                    // Writes JPEG at quality 40; the Boolean from compress becomes the task result
                    // that onSaved checks.
                    boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutput);
                    fileOutput.flush();
                    fileOutput.close();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the stream again and recycles the bitmap on every
                    // path, including success.
                    if (fileOutput != null) {
                        try {
                            fileOutput.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                // Reached only when an exception was caught, so onSaved shows the failure toast.
                return false;
            }

            // Runs in onPostExecute; a false result stops here, and true starts the upload while
            // the dialog stays open with a new message.
            protected void onSaved(Boolean saved) {
                if (!saved) {
                    ToastUtils.show("获取图片失败。");
                    loadingDialog.dismiss();
                    return;
                }

                loadingDialog.setMessage("正在上传图片，请稍后");
                LogUtils.d(TAG, outputPath);
                UploadAPI.upload(outputPath, new BaseAPI.APIRequestListener() {

                    @Override
                    public void onAPIRequestFail(Object result, String failMessage) {
                        onUploadFailed((UploadResult) result, failMessage);
                    }

                    private void onUploadFailed(UploadResult result, String failMessage) {
                        ToastUtils.show("上传图片失败");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onAPIRequestSuccess(Object result) {
                        onUploadSuccess((UploadResult) result);
                    }

                    private void onUploadSuccess(final UploadResult result) {
                        final UploadResult.UploadInfo uploadInfo = result.getUploadInfo();
                        if (uploadInfo != null) {
                            // The server URL from the upload is registered as a new album photo;
                            // the returned PhotoInfo supplies only the id.
                            UserInfoAPI.addPhoto(uploadInfo.getUrl(), "", new BaseAPI.APIRequestListener() {

                                @Override
                                public void onAPIRequestFail(Object result, String failMessage) {
                                    onAddFailed((AddPhotoResult) result, failMessage);
                                }

                                private void onAddFailed(AddPhotoResult result, String failMessage) {
                                    ToastUtils.show("上传图片失败");
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onAPIRequestSuccess(Object result) {
                                    onAddSuccess((AddPhotoResult) result);
                                }

                                private void onAddSuccess(AddPhotoResult result) {
                                    final PhotoInfo photo = new PhotoInfo();
                                    photo.setId(result.getPhotoInfo().getId());
                                    photo.setPhoto(uploadInfo.getUrl());

                                    // Inserts just before the last entry, which is the
                                    // placeholder, so the add tile stays last. Example: [A, +]
                                    // becomes [A, N, +].
                                    photos.add(photos.size() - 1, photo);
                                    photoAdapter.setData(photos);

                                    if (UserSession.getInstance().isCurrentUser(userId) ? photos.size() <= 1 : photos.size() <= 0) {
                                        emptyStateView.showHint(getString(UserSession.getInstance().isCurrentUser(userId) ? R.string.no_photo_self
                                                : R.string.no_photo_other));
                                    } else {
                                        emptyStateView.hide();
                                    }
                                    loadingDialog.dismiss();
                                }

                            });
                        } else {
                            ToastUtils.show("上传图片失败");
                            loadingDialog.dismiss();
                        }
                    }

                });
            }
        });
    }

    /**
     * Binds each PhotoInfo to a tile whose controls depend on editMode and on whether the entry is
     * the placeholder.
     */
    class PhotoAdapter extends ListAdapter<PhotoInfo> {

        public PhotoAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            final View convertView = inflater.inflate(R.layout.photo_list_item, null, false);
            // Child views are looked up once per created view and cached in a ViewHolder tag, so
            // bindView only reads the tag.
            convertView.setTag(new ViewHolder(convertView, (ImageView) convertView.findViewById(R.id.photo_preview), (ImageView) convertView
                    .findViewById(R.id.photo_delete_btn), (ImageView) convertView.findViewById(R.id.photo_capture_btn)));
            return convertView;
        }

        @Override
        protected void bindView(View view, final PhotoInfo photo, final int position, ViewGroup parent) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            // In view mode, real photos show their thumbnail with no delete button; the
            // placeholder shows only the capture button.
            if (editMode == MODE_VIEW) {
                holder.deleteButton.setVisibility(View.GONE);

                holder.itemView.setVisibility(View.VISIBLE);
                if (photo.getId() != NEW_PHOTO_ID) {
                    holder.photoPreview.setVisibility(View.VISIBLE);
                    holder.captureButton.setVisibility(View.GONE);
                    ImageLoader.display(holder.photoPreview, photo.getPhoto(), thumbWidth, thumbHeight, R.drawable.icon_profile_pic_default);
                } else {
                    holder.photoPreview.setVisibility(View.GONE);
                    holder.captureButton.setVisibility(View.VISIBLE);
                }
            } else {
                // In edit mode, real photos also show the delete button, and the placeholder tile
                // is hidden entirely.
                if (photo.getId() != NEW_PHOTO_ID) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.photoPreview.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.captureButton.setVisibility(View.GONE);
                    ImageLoader.display(holder.photoPreview, photo.getPhoto(), thumbWidth, thumbHeight, R.drawable.icon_profile_pic_default);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    holder.photoPreview.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.captureButton.setVisibility(View.GONE);
                }
            }

            // Listeners are set again on each bind because views are reused for other positions;
            // the capture button is visible only on the placeholder.
            holder.captureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPickerDialog(REQUEST_PICK_PHOTO);
                }
            });

            // Delete asks for confirmation first; the confirm handler calls the delete API with
            // this entry's id.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.show(PhotoListActivity.this, "你确定要删除这张照片？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.setMessage("正在删除图片，请稍后");
                                loadingDialog.show();
                            }

                            UserInfoAPI.delPhoto(new BaseAPI.APIRequestListener() {
                                @Override
                                public void onAPIRequestFail(Object result, String failMessage) {
                                    onDeleteFailed((BaseData) result, failMessage);
                                }

                                private void onDeleteFailed(BaseData result, String failMessage) {
                                    ToastUtils.show("删除图片失败");
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onAPIRequestSuccess(Object result) {
                                    onDeleteSuccess((BaseData) result);
                                }

                                private void onDeleteSuccess(BaseData result) {
                                    // Removes by the position captured at bind time, so the list
                                    // must not have changed between binding and the server reply.
                                    photos.remove(position);
                                    photoAdapter.setData(photos);
                                    if (UserSession.getInstance().isCurrentUser(userId) ? photos.size() <= 1 : photos.size() <= 0) {
                                        emptyStateView
                                                .showHint(getString(UserSession.getInstance().isCurrentUser(userId) ? R.string.no_photo_self
                                                        : R.string.no_photo_other));
                                    } else {
                                        emptyStateView.hide();
                                    }
                                    // Once only one entry is left, edit mode is switched off,
                                    // matching the same size rule that onRightButtonClick uses.
                                    if (photos.size() <= 1) {
                                        editMode = MODE_VIEW;
                                        PhotoListActivity.this.setActionButtonIcon(R.drawable.icon_action_edit);
                                        photoAdapter.notifyDataSetChanged();
                                    }
                                    loadingDialog.dismiss();
                                }
                            }, photo.getId());
                        }
                    }, null);
                }
            });
        }

        /**
         * Plain holder for the item root and its three image views, attached as the item view's
         * tag.
         */
        class ViewHolder {
            View itemView;
            ImageView photoPreview;
            ImageView deleteButton;
            ImageView captureButton;

            public ViewHolder(View itemView, ImageView photoPreview, ImageView deleteButton, ImageView captureButton) {
                this.itemView = itemView;
                this.photoPreview = photoPreview;
                this.deleteButton = deleteButton;
                this.captureButton = captureButton;
            }

        }
    }
}
