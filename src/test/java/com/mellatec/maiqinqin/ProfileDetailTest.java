/*
 * Robolectric tests of the profile detail screen, reached by clicking the mine tab's avatar.
 * openDetail launches the logged-in main screen and advances the clock past the main screen's
 * delayed refresh, then builds the detail from the intent that the avatar click recorded. Child
 * screens are built from the detail's start-for-result intent by openFromRow, and their results
 * are passed back by returnResult. Both methods share the started field, so each openFromRow must
 * be followed by its own returnResult before the next one. save clicks submit and waits for the
 * answering dialog; the tests then check the last "full" request on BackendServer and the
 * UserSession's user.
 */
package com.mellatec.maiqinqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.advance.InputActivity;
import com.mellatec.maiqinqin.app.user.AreaChooseActivity;
import com.mellatec.maiqinqin.app.user.UserInfoDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.common.CityManager;
import app.input.UserSession;
import backend.BackendServer;

/** The profile detail, opened from the mine tab's avatar: editing the fields, the area and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailTest {

    /**
     * Kept so its looper and dialogs stay alive while the detail, which Robolectric builds
     * separately, is used.
     */
    private MainActivity main;
    private UserInfoDetailActivity detail;
    /** What the detail started for a result last. */
    private ShadowActivity.IntentForResult started;

    /**
     * Resets BackendServer after each test, so an answer replaced with setAnswer in one test does
     * not affect the next.
     */
    @After
    public void forgetAnswers() {
        BackendServer.reset();
    }

    private void openDetail() throws Exception {
        main = MineTabTest.launchLoggedIn();
        // The detail is opened only after CityManager reports a non-null province list.
        StartExample.runUntil(() -> CityManager.getInstance().getProvinceList() != null);
        // the main screen refreshes the user a second after it starts: that answer comes first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advancing the clock only posts the refresh; settling lets its answer be handled before
        // the avatar is clicked.
        Await.settle();
        main.findViewById(R.id.profile_avatar).performClick();
        // Built from the intent the avatar click recorded, so the detail gets the same extras,
        // such as user_info, that the mine tab put in.
        detail = Robolectric.buildActivity(UserInfoDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of the detail and opens the screen that the row starts for a result. */
    private <A extends Activity> A openFromRow(int row, Class<A> type) {
        detail.findViewById(row).performClick();
        // If the row starts its screen with a plain startActivity, this is null and the next line
        // fails; the intent is kept in started so returnResult can match the request code.
        started = shadowOf(detail).getNextStartedActivityForResult();
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the result of the screen, which has closed, back to the detail. */
    private void returnResult(Activity screen) {
        // A screen that refused its input does not finish, so this check fails before any result
        // is passed on.
        assertTrue(screen.isFinishing());
        // receiveResult finds the request code through started.intent, so no other
        // start-for-result may happen between openFromRow and this call.
        shadowOf(detail).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose whole text equals the given
     * one; it does not stop at the first match, so two equal labels are both clicked.
     */
    private static void tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        // The instanceof test in the loop condition makes leaf views end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tapText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Taps submit and waits for the dialog that answers it (the mine tab's reload may show its own after it). */
    private void save() throws Exception {
        detail.getRightButton().performClick();
        // Polls until a showing dialog with a message view exists, so the waiting ends whether the
        // answer was a success or an error.
        StartExample.runUntil(() -> answer() != null);
    }

    /**
     * Returns the first dialog, in the order they were shown, that is still showing and has a
     * dialog_message view. Pickers and closed dialogs are skipped, and null is returned when none
     * match.
     */
    private static Dialog answer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_message) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void editsNicknameGenderBirthdayAndSignatureAndSavesThem() throws Exception {
        openDetail();
        assertEquals("麦友阿峰", text(detail, R.id.nickname));
        assertEquals("男", text(detail, R.id.sex));
        assertEquals("1990-01-01", text(detail, R.id.birthday));
        assertEquals("杭州", text(detail, R.id.area));
        // Submit starts disabled while nothing has been edited.
        assertFalse(detail.getRightButton().isEnabled());

        InputActivity input = openFromRow(R.id.nickname_panel, InputActivity.class);
        assertEquals("修改昵称", input.getTitle());
        ((EditText) input.findViewById(R.id._input)).setText("唱歌的阿峰");
        input.getRightButton().performClick();
        returnResult(input);

        detail.findViewById(R.id.sex_panel).performClick();
        // The sex row opens a dialog; tapping the option's text selects it, and button_left
        // confirms.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();

        // The year, month and day pickers are set to 1992, 6 and 15, which the row then shows as
        // 1992-06-15 with the month zero-padded.
        detail.findViewById(R.id.birthday_panel).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setValue(1992);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.month)).setValue(6);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.day)).setValue(15);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();

        input = openFromRow(R.id.label_panel, InputActivity.class);
        ((EditText) input.findViewById(R.id._input)).setText("周末一起去唱K");
        input.getRightButton().performClick();
        returnResult(input);

        assertEquals("唱歌的阿峰", text(detail, R.id.nickname));
        assertEquals("女", text(detail, R.id.sex));
        assertEquals("1992-06-15", text(detail, R.id.birthday));
        assertEquals("周末一起去唱K", text(detail, R.id.label));
        save();
        BackendServer.Request sent = BackendServer.getLastRequest("full");
        assertEquals("10000001", sent.getParam("userid"));
        assertEquals("唱歌的阿峰", sent.getParam("nickname"));
        // Choosing the second option in the sex dialog sends gender "0".
        assertEquals("0", sent.getParam("gender"));
        assertEquals("1992-06-15", sent.getParam("birthday"));
        assertEquals("周末一起去唱K", sent.getParam("signature"));
        // The area was not touched, so the city id of the loaded profile is sent again.
        assertEquals("3301", sent.getParam("city_id"));
        // no new avatar picked: the one stored is sent unchanged
        assertEquals("http://img.app.example/avatar/10000001.png", sent.getParam("avatar"));
        assertEquals("资料修改成功^0^", text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        // Confirming the success dialog closes the detail.
        assertTrue(detail.isFinishing());
        // the session, which the mine tab shows, holds the saved profile
        assertEquals("唱歌的阿峰", UserSession.getInstance().getUserInfo().getNickName());
        assertEquals("周末一起去唱K", UserSession.getInstance().getUserInfo().getLabel());
    }

    @Test
    public void wrongValuesAreRefusedAsTheScreensSay() throws Exception {
        openDetail();
        InputActivity input = openFromRow(R.id.nickname_panel, InputActivity.class);
        EditText field = (EditText) input.findViewById(R.id._input);
        // The hint tells the user the nickname is limited to 20 characters.
        assertEquals("请不要超过20字", text(input, R.id._input_hint));
        // a nickname only padded with spaces is no change: confirm stays off
        field.setText("麦友阿峰  ");
        assertFalse(input.getRightButton().isEnabled());
        input.getRightButton().performClick();
        assertFalse(input.isFinishing());
        // a longer one is cut to the 20 characters allowed
        field.setText("一二三四五六七八九十一二三四五六七八九十多出");
        // Twenty-two characters were typed; the field keeps only the first 20, so the input is cut
        // rather than refused.
        assertEquals("一二三四五六七八九十一二三四五六七八九十", field.getText().toString());
        input.getRightButton().performClick();
        returnResult(input);

        // the backend refuses the save: its message shows and the screen stays
        BackendServer.setAnswer("full", 500, "昵称含有不允许的字");
        // The refusal is set before saving, so the detail's submit receives code 500 with the text
        // it must show.
        save();
        // answer() is used rather than the latest dialog because the mine tab's reload may show a
        // dialog after this one.
        assertEquals("昵称含有不允许的字", text(answer(), R.id.dialog_message));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void choosesAProvinceThenACityAndTheNamesComeBack() throws Exception {
        openDetail();
        // a municipality has no cities to open: its row is the choice
        AreaChooseActivity area = openFromRow(R.id.area_panel, AreaChooseActivity.class);
        // The picked province's row, which has no cities, closes the chooser with a result
        // straight away.
        tapRow(area, "北京");
        returnResult(area);
        assertEquals("北京", text(detail, R.id.area));

        area = openFromRow(R.id.area_panel, AreaChooseActivity.class);
        tapRow(area, "浙江");
        // A province that has cities stays on screen and expands instead of finishing.
        assertFalse(area.isFinishing());
        tapRow(area, "宁波");
        returnResult(area);
        assertEquals("宁波", text(detail, R.id.area));
        save();
        // Choosing a city sends both its own id and its province's id.
        assertEquals("3302", BackendServer.getLastRequest("full").getParam("city_id"));
        assertEquals("33", BackendServer.getLastRequest("full").getParam("prov_id"));
    }

    private static void tapRow(Activity area, String name) {
        // Only rows that are laid out can be found, so a row scrolled out of view raises the
        // AssertionError below.
        ExpandableListView list = (ExpandableListView) area.findViewById(R.id.area_list);
        // Idling the main looper first lets the list lay out rows that a previous tap expanded.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Child rows are bare TextViews; group rows hold their name in group_name.
            TextView label = (TextView) (row instanceof TextView ? row : row.findViewById(R.id.group_name));
            if (name.equals(label.getText().toString())) {
                // getChildAt counts only visible rows, so the first visible position is added to
                // get the list position; for example, first visible 2 and i 1 give position 3.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aPickedImageIsUploadedAndItsAddressSaved() throws Exception {
        openDetail();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 60 by 40 PNG in the app's cache dir is the image the gallery will return.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picked);

        detail.findViewById(R.id.avatar_panel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pick_from_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        // The avatar row's gallery choice goes through a chooser intent started for a result.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // Passing back RESULT_OK with the file's Uri plays the gallery's answer.
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the picked image shows, cropped to a square as wide as the screen
        int width = detail.getResources().getDisplayMetrics().widthPixels;
        ImageView avatar = (ImageView) detail.findViewById(R.id.avatar);
        // the upload's answer shows nowhere on screen: wait for the field that the save reads
        java.lang.reflect.Field uploaded = UserInfoDetailActivity.class.getDeclaredField("uploadedAvatarUrl");
        // uploadedAvatarUrl is private, so it is read through reflection; renaming that field
        // breaks this test.
        uploaded.setAccessible(true);
        // Waits both for the upload answer and for a bitmap as wide as the screen, because the
        // crop and the upload finish independently.
        StartExample.runUntil(() -> uploaded.get(detail) != null && avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == width);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(width + "x" + width, shown.getWidth() + "x" + shown.getHeight());
        // The expected address is the upload prefix followed by the Filedata value that the upload
        // request sent; save must send exactly this address, and the session must store it.
        String url = "http://img.app.example/upload/" + BackendServer.getLastRequest("up").getParam("Filedata");
        save();
        assertEquals(url, BackendServer.getLastRequest("full").getParam("avatar"));
        assertEquals(url, UserSession.getInstance().getUserInfo().getAvatar());
    }
}
