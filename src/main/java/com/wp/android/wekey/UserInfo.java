/*
 * Shows a bound account's details and runs the account actions started from them. onCreate reads
 * the BindUser from the launching intent and fills the views in initViews. initViews also sets up
 * the shared LoadingDialog, so the static helpers only change its message and show it. Each helper
 * builds a request on the shared JsonBuilder and passes it to apiClient with a callback class that
 * holds this activity. Dialog buttons go to listener classes that likewise receive the activity
 * and, where there is one, the input field. Avatar and phone-row clicks are posted to handler as
 * messages 0 and 1.
 */
package com.wp.android.wekey;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnevo.android.mode.JsonBuilder;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.image.ImageLoader;
import com.wp.android.wekey.styleview.AvatarPickerPopup;
import com.wp.android.wekey.styleview.LoadingDialog;
import com.wp.android.wekey.styleview.TelPopup;

import java.util.regex.Pattern;

public class UserInfo extends BaseActivity implements View.OnClickListener {
    private TextView usernameText;
    private TextView uidText;
    private TextView emailText;
    private TextView telText;
    private Bitmap defaultIcon;
    private ImageView iconView;
    private RelativeLayout bindTelLayout;
    private RelativeLayout bindEmailLayout;
    private ImageView backButton;
    ImageView unbundleButton;
    BindUser bindUser;
    /**
     * Request text built up by appendContent and sent as "content" by requestAccountInfo.
     */
    String content;
    private String defaultContent = "";

    /**
     * Concatenates part onto content, stores the result back and returns it, so repeated calls add
     * up. For example, content "ab" plus 1 becomes "ab1".
     */
    static String appendContent(UserInfo info, Object part) {
        return info.content = info.content + part;
    }

    final void initViews() {
        backButton = (ImageView) findViewById(R.id.info_widget_back);
        backButton.setOnClickListener(this);
        unbundleButton = (ImageView) findViewById(R.id.info_widget_unbundling);
        unbundleButton.setOnClickListener(this);
        usernameText = (TextView) findViewById(R.id.user_info_username);
        usernameText.setText(bindUser.getUsername());
        uidText = (TextView) findViewById(R.id.user_info_uid);
        uidText.setText(bindUser.getUid());
        bindTelLayout = (RelativeLayout) findViewById(R.id.user_info_bind_tel_layout);
        bindTelLayout.setOnClickListener(this);
        bindEmailLayout = (RelativeLayout) findViewById(R.id.user_info_bind_email_layout);
        bindEmailLayout.setOnClickListener(this);
        telText = (TextView)findViewById(R.id.user_info_tel);
        emailText = (TextView) findViewById(R.id.user_info_email);
        // An 11-digit number keeps only its first three and last three digits. For example,
        // 13812345678 shows as 138*****678, with indices 3 to 7 replaced by five asterisks.
        if(TextUtils.isEmpty(bindUser.getTel())) 
            telText.setText("未绑定手机号");
        else 
            telText.setText("号码:" + bindUser.getTel().substring(0, 3) + "*****" + bindUser.getTel().substring(8, 11));
        // A needChangeEmail value of 1 shows the unbound message; any other value shows the stored
        // address.
        if(bindUser.getNeedChangeEmail() == 1)
        	emailText.setText("邮箱未绑定");
        else
        	emailText.setText("邮箱:" + bindUser.getEmail());
        iconView = (ImageView) findViewById(R.id.user_info_icon);
        iconView.setOnClickListener(this);
        // The default icon is decoded only to size the loader's target, so the avatar is scaled to
        // the placeholder's dimensions.
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.account_fm_item_user_icon_default);
        ImageLoader imageloader = new ImageLoader(this);
        imageloader.enableRoundCorners();
        imageloader.setTargetSize(defaultIcon.getWidth(), defaultIcon.getHeight());
        imageloader.displayImage(bindUser.getAvatar(), iconView);
        // Setup happens here once, with an empty message. Every helper below relies on it and only
        // calls setMessage and show.
        LoadingDialog.getInstance().setup(this, "", false);
    }

    /**
     * Shows the loading dialog, then sends the uid and the entered phone number to
     * apiClient.iosPhoneChange. UserInfoCheckTelCallback receives the reply.
     */
    static void checkTel(UserInfo info, String tel) {
        LoadingDialog.getInstance().setMessage("正在验证手机号，请稍候...");
        LoadingDialog.getInstance().show();
        JsonBuilder jsonBuilder = JsonBuilder.getInstance();
        jsonBuilder.reset();
        jsonBuilder.putString("uid", info.bindUser.getUid());
        jsonBuilder.putString("telno", tel);
        jsonBuilder.putExpiredDate();
        info.apiClient.iosPhoneChange(jsonBuilder.toString(), new UserInfoCheckTelCallback(info));
    }

    static boolean isValidEmail(String email) {
        return Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).find();
    }

    /**
     * Sends the uid, username and entered email together. UserInfoEmailCallback handles the reply.
     */
    static void bindEmail(UserInfo info, String email) {
        LoadingDialog.getInstance().setMessage("正在绑定邮箱，请稍后...");
        LoadingDialog.getInstance().show();
        JsonBuilder jsonBuilder = JsonBuilder.getInstance();
        jsonBuilder.reset();
        jsonBuilder.putString("uid", info.bindUser.getUid());
        jsonBuilder.putString("username", info.bindUser.getUsername());
        jsonBuilder.putString("email", email);
        jsonBuilder.putExpiredDate();
        info.apiClient.bindEmail(jsonBuilder.toString(), new UserInfoEmailCallback(info));
    }

    // Asks the user to send the given text by SMS to the service number.
    static void showSendSmsDialog(UserInfo info, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(info);
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("发送" + text + "到1069 0000 0000 00");
        builder.setPositiveButton("取消", new UserInfoSendCancelListener(info));
        // The button labelled as sent goes to UserInfoSendConfirmListener and the other button to
        // UserInfoSendCancelListener, both holding this activity.
        builder.setNegativeButton("已发送", new UserInfoSendConfirmListener(info));
        builder.create().show();
    }

    /**
     * Sends the accumulated content with the uid through apiClient.sendInterface, with
     * UserInfoRefreshCallback handling the reply. content should therefore be built with
     * appendContent first.
     */
    static void requestAccountInfo(UserInfo info) {
        LoadingDialog.getInstance().setMessage("正在获取帐号信息，请稍后...");
        LoadingDialog.getInstance().show();
        JsonBuilder jsonBuilder = JsonBuilder.getInstance();
        jsonBuilder.reset();
        jsonBuilder.putString("uid", info.bindUser.getUid());
        jsonBuilder.putString("content", info.content);
        jsonBuilder.putExpiredDate();
        info.apiClient.sendInterface(jsonBuilder.toString(), new UserInfoRefreshCallback(info));
    }

    static void showChangeTelDialog(UserInfo info) {
        // Inflated with a null parent because the dialog supplies its own container. The EditText
        // is passed to UserInfoTelInputListener so that the typed number can be read on confirm.
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(info).inflate(R.layout.change_tel_old_input, null);
        EditText telEdit = (EditText) dialogLayout.findViewById(R.id.editName);
        new AlertDialog.Builder(info).setTitle("更换手机绑定").setView(dialogLayout)
                .setPositiveButton("取消", new UserInfoChangeCancelListener(info))
                .setNegativeButton("确定", new UserInfoTelInputListener(info, telEdit))
                .show();
    }

    /**
     * Logs in again with the username and password stored on bindUser, not with values typed on
     * screen. BindUserCallback receives the reply.
     */
    static void loginAgain(UserInfo info) {
        JsonBuilder jsonBuilder = JsonBuilder.getInstance();
        jsonBuilder.reset();
        jsonBuilder.putString("login", info.bindUser.getUsername());
        jsonBuilder.putString("password", info.bindUser.getPassword());
        jsonBuilder.putString("token", info.app.getDeviceToken());
        jsonBuilder.putString("deviceType", "phone");
        jsonBuilder.putString("ower", info.app.getModel());
        jsonBuilder.putString("osinfo", "Android Mobile");
        jsonBuilder.putExpiredDate();
        info.apiClient.login(jsonBuilder.toString(), new BindUserCallback(info));
    }

    /**
     * The request is built before the loading dialog is shown. UserInfoUnbindCallback receives the
     * reply.
     */
    static void unbindAccount(UserInfo info) {
        JsonBuilder jsonBuilder = JsonBuilder.getInstance();
        jsonBuilder.reset();
        jsonBuilder.putString("username", info.bindUser.getUsername());
        jsonBuilder.putString("uid", info.bindUser.getUid());
        jsonBuilder.putString("token", info.app.getDeviceToken());
        jsonBuilder.putExpiredDate();
        LoadingDialog.getInstance().setMessage("正在解绑帐号，请稍候...");
        LoadingDialog.getInstance().show();
        info.apiClient.unbindToken(jsonBuilder.toString(), new UserInfoUnbindCallback(info));
    }

    /**
     * Delegates to the application, which drops the account from its map and store and broadcasts
     * the removal.
     */
    static void removeBinding(UserInfo info) {
        info.app.unbindUser(info.bindUser);
    }

    /**
     * Created at field initialization with this activity. onClick posts message 0 for the avatar
     * and 1 for the phone row.
     */
    Handler  handler = new UserInfoHandler(this);	
	
    View.OnClickListener  telClickListener = new UserInfoBindTelClickListener(this);
    
    View.OnClickListener  avatarClickListener = new UserInfoDismissListener(this);
    
    TelPopup telPopup;
    AvatarPickerPopup avatarPopup;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.info_widget_back:
            finish();
            break;
        case R.id.info_widget_unbundling:
            // Nothing is sent until the user confirms, and confirmation is handled by
            // UserInfoUnbindConfirmListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage("您将解绑帐号，请确认是本人操作，确定吗？");
            builder.setPositiveButton("取消", new UserInfoUnbindCancelListener(this));
            builder.setNegativeButton("确定", new UserInfoUnbindConfirmListener(this));
            builder.create().show();
            break;
        case R.id.user_info_icon :
        	handler.sendEmptyMessage(0);
        	break;
        case R.id.user_info_bind_tel_layout :
        	handler.sendEmptyMessage(1);
        	break;
        case R.id.user_info_bind_email_layout :
        	// The email dialog opens only while needChangeEmail is 1; in any other state this
        	// row's click does nothing.
        	if(bindUser.getNeedChangeEmail() == 1) {
        	    LayoutInflater layoutInflater = LayoutInflater.from(this);
                LinearLayout dialogLayout = (LinearLayout) layoutInflater.inflate(R.layout.bind_email_dialog, null);
                EditText emailEdit = (EditText) dialogLayout.findViewById(R.id.bind_email_edit);
                AlertDialog.Builder builderemail = new AlertDialog.Builder(this);
                builderemail.setTitle("邮箱绑定");
                builderemail.setView(dialogLayout);
                builderemail.setPositiveButton("取消", new UserInfoEmailCancelListener(this));
                builderemail.setNegativeButton("确定", new UserInfoEmailInputListener(this, emailEdit));
                builderemail.show();        	    
        	}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        // The account arrives as a Parcelable under "binduser". If it is absent, the screen closes
        // and returns before initViews, which reads bindUser throughout.
        bindUser = getIntent().getParcelableExtra("binduser");
        if(bindUser == null) {
        	Toast.makeText(this, "获取用户信息失败!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
    }
}
