/*
 * Lets the signed-in user edit their profile: nickname, birthday, gender, an avatar and four photo
 * slots. Tapping the avatar opens the shared ImagePicker, and tapping a photo slot opens a
 * gallery-or-camera dialog; every choice leaves with a request code that onActivityResult uses to
 * route the returned image. Photos are downscaled and re-encoded to a fixed per-slot file on a
 * background task, shown locally and then uploaded. A cropped avatar arrives under result code
 * 10000 and is uploaded once the last routed request was the avatar. The activity listens to
 * UserSession and refreshes its fields whenever the session's user info changes.
 */
package com.mellatec.maiqinqin.app.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.input.UserSession;
import app.common.StoragePaths;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.component.imagepicker.ImagePicker;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.UploadAPI;
import com.mellatec.maiqinqin.core.api.data.RandomNickNameResult;
import com.mellatec.maiqinqin.core.api.data.UploadResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.cache.imagecache.ImageCache;
import com.mellatec.maiqinqin.lib.utils.BitmapUtils;
import com.mellatec.maiqinqin.lib.utils.FileUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ModifyUserInfoActivity extends StickActionBarActivity implements UserSession.UserListener {
    private static final int requestGallery = 0;
    private static final int requestCamera = 1;
    /**
     * Photo slots use request codes 1 to 4 and the avatar uses 0; the switch in onActivityResult
     * matches on these same values.
     */
    private static final int requestPick1 = 1;
    private static final int requestPick2 = 2;
    private static final int requestPick3 = 3;
    private static final int requestPick4 = 4;

    private static final int requestAvatar = 0;
    /**
     * Bundle keys that carry lastRequestCode and captureMode across recreation.
     */
    private static final String requestCodeKey = "key_request_code";
    private static final String captureModeKey = "key_capture_mode";

    private ImagePicker imagePicker;
    private UserInfo userInfo;

    /**
     * Each slot writes to its own fixed file, built in onCreate, so a new pick overwrites that
     * slot's previous image.
     */
    private String pic1Path;
    private String pic2Path;
    private String pic3Path;
    private String pic4Path;
    private String avatarPath;
    /**
     * The camera writes its photo to this file; onActivityResult then checks whether the file
     * exists to decide whether a capture happened.
     */
    private static String tempImagePath = null;

    // 0: picked from gallery, 1: taken with the camera
    private int captureMode = 0;
    /**
     * Set only when an avatar result is routed, and read by the code-10000 branch so the crop
     * result is applied to the avatar alone.
     */
    private int lastRequestCode;
    /**
     * The screen size caps bitmap decoding, and the thumbnail size is used for image cache keys
     * and display.
     */
    private int screenWidth, screenHeight, thumbWidth, thumbHeight;

    private ImageView avatarView;

    private EditText nicknameEdit;
    private Button randomNickButton;
    private TextView birthdayText;
    private CheckBox genderSwitcher;
    private TextView genderText;

    private ImageView pic1View;
    private ImageView pic2View;
    private ImageView pic3View;
    private ImageView pic4View;

    private DatePickerDialog birthdayPicker;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All image files sit in one directory, so for a directory D the avatar lands at
        // D/avatar.jpg and slot 3 at D/pic3.jpg.
        String imageDir = StoragePaths.getImagePath(this) + File.separator;
        tempImagePath = imageDir + ".temp.jpg";
        avatarPath = imageDir + "avatar.jpg";
        pic1Path = imageDir + "pic1.jpg";
        pic2Path = imageDir + "pic2.jpg";
        pic3Path = imageDir + "pic3.jpg";
        pic4Path = imageDir + "pic4.jpg";

        setTitle("修改资料");
        showLeftButton(false);
        setRightButtonVisible(true);
        setRightButtonText("提交");

        // Registration is paired with removal in onDestroy, and between the two onUserInfoChanged
        // refreshes this form.
        UserSession.getInstance().addUserListener(this);
        setContentView(R.layout.modify_user_profile);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        avatarView = (ImageView) this.findViewById(R.id.modify_avatar);
        nicknameEdit = (EditText) this.findViewById(R.id.modify_nickname);
        randomNickButton = (Button) this.findViewById(R.id.random_nickname);
        birthdayText = (TextView) this.findViewById(R.id.modify_birthday);
        genderSwitcher = (CheckBox) this.findViewById(R.id.gender_switcher);

        // The listener is attached before genderText is looked up; it runs only when the checked
        // state changes, and the first such change comes in bindUserInfo, after genderText has
        // been assigned.
        genderSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                genderText.setText(isChecked ? "女" : "男");
            }
        });
        genderText = (TextView) this.findViewById(R.id.gender_txt);

        pic1View = (ImageView) this.findViewById(R.id.pic1);
        pic2View = (ImageView) this.findViewById(R.id.pic2);
        pic3View = (ImageView) this.findViewById(R.id.pic3);
        pic4View = (ImageView) this.findViewById(R.id.pic4);

        // Views are not laid out yet during onCreate, so getWidth and getHeight return 0 and the
        // avatar dimension resources are used. In practice the thumbnail size here always comes
        // from those resources.
        thumbWidth = (int) pic1View.getWidth() == 0 ? (int)getResources().getDimension(R.dimen.avatar_width) : pic1View.getWidth();
        thumbHeight = (int) pic1View.getHeight() == 0 ? (int)getResources().getDimension(R.dimen.avatar_height) : pic1View.getHeight();

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar skips showImageSourceDialog and goes through ImagePicker with code 0,
                // asking for an image the size of the avatar dimensions.
                imagePicker.showPicker(requestAvatar, "选择头像", (int)getResources().getDimension(R.dimen.avatar_width),
                        (int)getResources().getDimension(R.dimen.avatar_height));
            }
        });

        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayPicker.show();
            }
        });

        randomNickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful result with no info, or a failed request, leaves the nickname field
                // as it is.
                AccountAPI.randomNickName(new BaseAPI.APIRequestListener() {
                    @Override
                    public void onAPIRequestSuccess(Object t) {
                        onRandomNickNameSuccess((RandomNickNameResult)t);
                    }

                    @Override
                    public void onAPIRequestFail(Object t, String errMsg) {
                        onRandomNickNameFail((RandomNickNameResult)t, errMsg);
                    }

                    public void onRandomNickNameSuccess(RandomNickNameResult result) {
                        RandomNickNameResult.RandomInfo randomInfo = result.getInfo();
                        if (randomInfo != null) {
                            nicknameEdit.setText(randomInfo.getNickName());
                        }
                    }

                    public void onRandomNickNameFail(RandomNickNameResult result, String errMsg) {

                    }
                });
            }
        });

        // Each slot passes its own request code, and that code later picks the target view and
        // file in onActivityResult.
        pic1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog(requestPick1);
            }
        });

        pic2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog(requestPick2);
            }
        });

        pic3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog(requestPick3);
            }
        });

        pic4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog(requestPick4);
            }
        });

        // This runs last because it fills the views looked up above and creates the ImagePicker
        // that the avatar click and state restore use.
        bindUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the listener stops session changes from reaching views of an activity that has
        // been destroyed.
        UserSession.getInstance().removeUserListener(this);
    }

    /**
     * Reads the session's current UserInfo, creates the ImagePicker, fills the form from the user
     * info and builds the birthday dialog.
     */
    private void bindUserInfo() {
        userInfo = UserSession.getInstance().getUserInfo();
        imagePicker = new ImagePicker(this);

        nicknameEdit.setText(userInfo.getNickName());
        birthdayText.setText(userInfo.getBirthday());
        // Gender 0 maps to the checked state, which matches the label chosen on the next line and
        // in the checkbox listener.
        genderSwitcher.setChecked(userInfo.getGender() == 0 ? true : false);
        genderText.setText(userInfo.getGender() == 0 ? "女" : "男");

        calendar = Calendar.getInstance();
        // DatePicker months are zero-based, so onDateSet adds 1 and pads nothing: year 2000,
        // monthOfYear 2 and day 7 become "2000-3-7".
        birthdayPicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                birthdayText.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
            }
        }, 1996, 1, 1);
    }

    /**
     * Passes the returned content URI to ImagePicker.cropImage with the fixed output path for that
     * request code; with no result intent the URI passed is null.
     */
    private void onPickedImage(int requestCode, Intent data) {
        Uri uri = null;
        if (requestCode == requestAvatar) {
            uri = data != null ? data.getData() : null;
            imagePicker.cropImage(uri, this.avatarPath);
        }
        else if (requestCode == requestPick1) {
            uri = data != null ? data.getData() : null;
            imagePicker.cropImage(uri, this.pic1Path);
        }
        else if (requestCode == requestPick2) {
            uri = data != null ? data.getData() : null;
            imagePicker.cropImage(uri, this.pic2Path);
        }
        else if (requestCode == requestPick3) {
            uri = data != null ? data.getData() : null;
            imagePicker.cropImage(uri, this.pic3Path);
        }
        else if (requestCode == requestPick4) {
            uri = data != null ? data.getData() : null;
            imagePicker.cropImage(uri, this.pic4Path);
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();

        String nickname = nicknameEdit.getText().toString().trim();
        String birthday = birthdayText.getText().toString().trim();
    }

    /**
     * Sets captureMode to 0 so onActivityResult reads the URI from the result intent and not from
     * the temp file.
     */
    private void pickImage(int requestCode) {
        captureMode = 0;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                .putExtra("return-data", false);
        intent = Intent.createChooser(intent, "选择图片");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets captureMode to 1, then deletes the old temp file and evicts its cached thumbnail.
     * Without this, a capture that writes nothing could be mistaken for success, since
     * onActivityResult only checks that the file exists.
     */
    private void captureImage(int requestCode) {
        captureMode = 1;

        File tempImageFile = new File(tempImagePath);
        tempImageFile.delete();
        ImageCache.getInstance().removeCache(null, FileUtils.toCacheKey(tempImagePath), thumbWidth, thumbHeight);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)))
                .putExtra("return-data", true);
        intent = Intent.createChooser(intent, "选择图片");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Both buttons start the request with the same code and then dismiss the dialog; the negative
     * button only closes it.
     */
    private void showImageSourceDialog(final int requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("选择图片");

        View contentView = getLayoutInflater().inflate(R.layout.image_picker_layout, null, false);
        Button gallery = (Button) contentView.findViewById(R.id.pick_from_gallery);
        Button camera = (Button) contentView.findViewById(R.id.pick_from_camera);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(requestCode);
                dialog.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage(requestCode);
                dialog.dismiss();
            }
        });

        dialog.setView(contentView);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.show();
    }

    /**
     * Runs in two steps. processImage runs in the background and writes a scaled JPEG to
     * targetPath, returning that path or null. uploadImage then receives that value and, on
     * success, shows the file in imageView and uploads it.
     */
    private void compressAndUpload(final ImageView imageView, String localPath, final String targetPath) {
        task.BackgroundTask.execute(new task.BackgroundTask.BackgroundTaskCallback(localPath) {
            @Override
            protected void onPostExecute(Object o) {
                uploadImage((String) o);
            }

            @Override
            protected Object doInBackground(Object o) {
                String path = (String) o;
                return processImage(path);
            }

            protected String processImage(String localPath) {
                // The old file and its cached thumbnail are removed first, so neither the file nor
                // the cache can serve the previous image for this slot.
                new File(targetPath).delete();
                ImageCache.getInstance().removeCache(null, FileUtils.toCacheKey(targetPath), thumbWidth, thumbHeight);

                // Decoding is sampled down to about the screen size, which keeps large camera
                // photos from being loaded at full resolution.
                final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(localPath, screenWidth, screenHeight);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(targetPath);
                    // JPEG at quality 70. A false return from compress or any exception while
                    // writing yields null, and uploadImage then shows an error toast.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                        return null;
                    }

                    fos.flush();

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // On success the target path, not the source path, is handed to uploadImage.
                return targetPath;
            }

            // Receives the processing result from onPostExecute; null means the image could not be
            // written, and nothing is displayed or uploaded.
            protected void uploadImage(String result) {
                if (result == null) {
                    ToastUtils.show("无法打开图片");
                    return;
                }
                // The local thumbnail is shown before the upload finishes, with a placeholder
                // drawable while it loads.
                ImageLoader.display(imageView, targetPath, thumbWidth, thumbHeight, R.drawable.icon_default_ktv);
                UploadAPI.upload(targetPath, new BaseAPI.APIRequestListener() {
                    @Override
                    public void onAPIRequestSuccess(Object t) {
                        onUploadSuccess((UploadResult) t);
                    }

                    @Override
                    public void onAPIRequestFail(Object t, String errMsg) {
                        onUploadFail((UploadResult) t, errMsg);
                    }

                    public void onUploadSuccess(UploadResult result) {
                        UploadResult.UploadInfo uploadInfo = result.getUploadInfo();
                        if (uploadInfo != null) {
                            if (targetPath.equals(pic1Path)) {

                            } else if (targetPath.equals(pic2Path)) {

                            } else if (targetPath.equals(pic3Path)) {

                            } else if (targetPath.equals(pic4Path)) {

                            }

                            // Listeners are notified only when the upload result carries upload
                            // info.
                            UserSession.getInstance().notifyUserInfoChanged();
                        }
                    }

                    public void onUploadFail(UploadResult result, String errMsg) {
                        ToastUtils.show("上传图片失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK, such as a cancelled chooser, are ignored entirely, so no
        // state changes.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case requestAvatar:
                    onPickedImage(requestCode, data);

                    // Records the avatar request so the later crop result, which arrives as code
                    // 10000, is known to belong to the avatar.
                    lastRequestCode = requestCode;

                    break;

                case requestPick1:
                case requestPick2:
                case requestPick3:
                case requestPick4:
                    Uri selectedImageUri = null;
                    String selectedImagePath = null;

                    // In camera mode the temp file counts as the image only if it exists, and its
                    // absolute path is used directly with no query.
                    if (captureMode == 1) {
                        File imageFile = new File(tempImagePath);
                        selectedImageUri = imageFile.exists() ? Uri.fromFile(imageFile) : null;
                        selectedImagePath = selectedImageUri != null ? imageFile.getAbsolutePath() : null;
                    } else {
                        selectedImageUri = data == null ? null : data.getData();
                    }

                    // A gallery URI is resolved to a file path through the MediaStore DATA column.
                    // When the column is missing or the cursor is empty, the path stays null.
                    if (selectedImageUri != null && selectedImagePath == null) {
                        Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null, null);
                        if (cursor != null) {
                            try {
                                String columnIndex = MediaStore.Images.Media.DATA;
                                int index = cursor.getColumnIndex(columnIndex);
                                if (cursor.moveToFirst() && index >= 0) {
                                    selectedImagePath = cursor.getString(index);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    }

                    // The URI and the path are checked separately, but both failures lead to the
                    // same toast and an early return.
                    if (selectedImageUri == null) {
                        ToastUtils.show("无法打开图片");
                        return;
                    }

                    if (selectedImagePath == null) {
                        ToastUtils.show("无法打开图片");
                        return;
                    }

                    // The request code decides which view shows the thumbnail and which fixed file
                    // receives the scaled copy.
                    if (requestCode == requestPick1) {
                        // resize
                        compressAndUpload(pic1View, selectedImagePath, pic1Path);

                    } else if (requestCode == requestPick2) {
                        // resize
                        compressAndUpload(pic2View, selectedImagePath, pic2Path);

                    } else if (requestCode == requestPick3) {
                        // resize
                        compressAndUpload(pic3View, selectedImagePath, pic3Path);

                    } else if (requestCode == requestPick4) {
                        // resize
                        compressAndUpload(pic4View, selectedImagePath, pic4Path);

                    }

                    break;

                // Acts only when the last routed request was the avatar, so a 10000 result after
                // any other request does nothing.
                case 10000:
                    if (lastRequestCode == requestAvatar) {
                        // The in-memory thumbnail for avatarPath is evicted so display reloads the
                        // newly cropped file rather than the cached old one.
                        ImageCache.getInstance().removeMemoryCache(null, FileUtils.toCacheKey(avatarPath), thumbWidth,
                                thumbHeight);
                        ImageLoader.display(avatarView, avatarPath, thumbWidth, thumbHeight, R.drawable.icon_default_avatar);
                        UploadAPI.upload(avatarPath, new BaseAPI.APIRequestListener() {
                            @Override
                            public void onAPIRequestSuccess(Object t) {
                                onUploadSuccess((UploadResult) t);
                            }

                            @Override
                            public void onAPIRequestFail(Object t, String errMsg) {
                                onUploadFail((UploadResult)t, errMsg);
                            }

                            public void onUploadSuccess(UploadResult result) {
                                UploadResult.UploadInfo uploadInfo = result.getUploadInfo();
                                if (uploadInfo != null) {
                                    // The new URL is stored on the session's UserInfo. Listeners,
                                    // including this activity's onUserInfoChanged, are then
                                    // notified.
                                    userInfo.setAvatar(uploadInfo.getUrl());
                                    UserSession.getInstance().notifyUserInfoChanged();

                                    // Logs the uploaded avatar URL under the activity's tag.
                                    LogUtils.d("ModifyUserInfoActivity", "avatar" + uploadInfo.getUrl());
                                }
                            }

                            public void onUploadFail(UploadResult result, String errMsg) {
                                ToastUtils.show("头像上传失败");
                            }
                        });
                    }

                    break;

            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The last request code, the capture mode and the picker's own state are saved, so a
        // result that arrives after recreation is still routed.
        if (outState != null) {
            outState.putInt(requestCodeKey, lastRequestCode);
            outState.putInt(captureModeKey, captureMode);
            imagePicker.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // The current field values serve as defaults, so keys absent from the bundle leave the
            // state unchanged.
            lastRequestCode = savedInstanceState.getInt(requestCodeKey, lastRequestCode);
            captureMode = savedInstanceState.getInt(captureModeKey, captureMode);
            imagePicker.restoreState(savedInstanceState);
        }
    }

    /**
     * Login and logout need no handling on this screen; only onUserInfoChanged updates it.
     */
    @Override
    public void onLogin(UserInfo userInfo) {

    }

    @Override
    public void onLogout(UserInfo userInfo) {

    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        nicknameEdit.setText(userInfo.getNickName());
        birthdayText.setText(userInfo.getBirthday());
        genderSwitcher.setChecked(userInfo.getGender() == 0 ? true : false);
    }
}
