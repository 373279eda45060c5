package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.mellatec.maiqinqin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private final List<String> answers = new ArrayList<String>();

    private DialogCallback.ConfirmListener<DialogResult> record(final String name) {
        return new DialogCallback.ConfirmListener<DialogResult>() {
            @Override
            public void onConfirm(DialogResult result) {
                answers.add(name + ":" + result.isConfirmed());
            }
        };
    }

    private Dialog showAndClick(int buttonId) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConfirmDialog.show(activity, "标题", "确定删除吗？", record("confirm"), record("cancel"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        return dialog;
    }

    @Test
    public void confirmReachesTheConfirmListener() {
        Dialog dialog = showAndClick(R.id.button_left);
        assertEquals("[confirm:true]", answers.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelReachesTheCancelListener() {
        showAndClick(R.id.button_right);
        assertEquals("[cancel:false]", answers.toString());
    }
}
