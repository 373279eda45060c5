package dialog;

import android.content.Context;
import android.view.View;

import com.mellatec.maiqinqin.R;

/**
 * Bottom panel offering the ways to pay: card payment on the web, Alipay on the web and Alipay's
 * quick pay. A tap closes the panel and then calls the listener.
 */
public class PayOptionDialog extends BaseDialog {

    public interface OnPayOptionListener {
        void onEPay();

        void onAliWapPay();

        void onAliPay();
    }

    public PayOptionDialog(Context context, final OnPayOptionListener listener) {
        super(context);
        setContentView(R.layout.pay_select_dialog_panel);
        findViewById(R.id.epay_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onEPay();
            }
        });
        findViewById(R.id.alipay_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onAliWapPay();
            }
        });
        findViewById(R.id.ali_quick_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onAliPay();
            }
        });
        findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
