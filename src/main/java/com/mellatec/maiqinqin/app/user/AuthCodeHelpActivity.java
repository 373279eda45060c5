/*
 * Shows a fixed help page that lists reasons a phone verification code may not arrive and what to
 * do about each. The action bar's left and right buttons are hidden, and the text is set once in
 * onCreate.
 */
package com.mellatec.maiqinqin.app.user;

import android.os.Bundle;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;

public class AuthCodeHelpActivity extends StickActionBarActivity {
    /**
     * The whole page is this one constant. The numbered tips are separated by newline characters,
     * which the TextView shows as line breaks.
     */
    private static final String helpText = "如果长时间收不到手机校验码，可能是由于以下原因：\n \n" +
            "1.请检查您的手机号码输入是否正确；\n" +
            "解决方法：正确输入手机号码\n" +
            "2.查看百度手机助手、360手机卫士等产品的拦截短信；\n" +
            "解决方法：到您现用的手机助手拦截短信处查看\n" +
            "3.手机通讯服务商网关异常\n" +
            "解决方法：换时间段再申请。\n" +
            "4.节假日手机通讯服务商短信发送拥堵\n" +
            "解决方法：换时间段再申请。\n" +
            "5.不支持的手机号段\n" +
            "解决方法：由于手机通讯服务商网关的限制，目前暂支持以下号段手机:\n" +
            "移动：134,135,136,137,138,139,147,150,151,152,\n" +
            "157,158,159,182,187,188\n" +
            "联通：130,131,132,155,156,183,185,186\n" +
            "电信：133,153,180,189 \n" +
            "6.周围的人可以正常使用，但自己始终收不到\n" +
            "解决方法：可能是手机本身的原因，建议将手机卡换到别人的手机上再次进行尝试。\n" +
            "7.如果您遇到页面提示“ 验证码错误 ”，建议您确认验证码输入是否有误，" +
            "如果获取了多条验证码，请输入最后收到的验证码。";
    private TextView helpTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLeftButton(false);
        setRightButtonVisible(false);
        setTitle("帮助");
        setContentView(R.layout.authcode_help);
        helpTextView = (TextView) findViewById(R.id.authcode_help_txt);
        helpTextView.setText(helpText);
    }
}
