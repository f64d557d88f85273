/*
 * Login screen that adds another account to the app's set of bound users. Login checks the fields,
 * refuses a username already bound, and sends the credentials with device details through
 * apiClient. handleLoginResult either binds the returned user at once or first asks for an SMS
 * code, and submitVerifyCode sends that code step with the same username and password fields plus
 * the server-supplied phone and uid. The shared loading dialog is set up with this activity in
 * onCreate and given a new message before each show.
 */
package com.wp.android.wekey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalnevo.android.mode.JsonBuilder;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.styleview.LoadingDialog;

import java.util.Iterator;
import java.util.Map;

public class LoginDalnevo extends BaseActivity implements View.OnClickListener {

	EditText usernameEdit;
	EditText passwordEdit;
	ImageView clearButton;
	ImageView showPasswordButton;
	private Button loginButton;

	private ImageView backButton;

	private boolean passwordVisible;

	private Button registerButton;

	TextWatcher usernameWatcher = new LoginUserNameWatcher(this);
	TextWatcher passwordWatcher = new LoginPasswordWatcher(this);

	// Binds the logged-in user directly, or asks for the SMS code sent to the user's phone first
	static void handleLoginResult(LoginDalnevo activity, BindUser user) {
		// A bind token of 0 means no further step: the user is stored and the screen closes.
		if (user.getBindToken() == 0) {
			activity.app.addUser(user);
			activity.finish();
		} else {
			// Needs a phone number of at least 11 characters: "13812345678" becomes "138*****678".
			String maskedTel = user.getTel().substring(0, 3) + "*****" + user.getTel().substring(8, 11);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.change_tel_old_input, null);
			EditText codeEdit = (EditText) layout.findViewById(R.id.editName);
			codeEdit.setHint("请输入验证码");
			// The cancel text sits on the positive button and the confirm text on the negative
			// one; confirm hands the code field and the user to the verify listener.
			new AlertDialog.Builder(activity)
					.setTitle("我们已经向" + maskedTel
							+ "发送了短信验证码，请输入收到的短信验证码才能绑定")
					.setView(layout).setPositiveButton("取消", new LoginCancelListener(activity))
					.setNegativeButton("确定", new LoginVerifyClickListener(activity, codeEdit, user)).show();
		}
	}

	/**
	 * Reads username and password from the edit fields again, so they must still hold the values
	 * used to log in.
	 */
	static void submitVerifyCode(LoginDalnevo activity, BindUser user) {
		LoadingDialog.getInstance().setMessage("正在校验验证码，请稍候...");
		LoadingDialog.getInstance().show();
		JsonBuilder jsonBuilder = JsonBuilder.getInstance();
		jsonBuilder.reset();
		// This request uses the key "username", while the first login request uses "login".
		jsonBuilder.putString("username", activity.usernameEdit.getText().toString());
		jsonBuilder.putString("password", activity.passwordEdit.getText().toString());
		jsonBuilder.putString("token", activity.app.getDeviceToken());
		jsonBuilder.putString("deviceType", "phone");
		jsonBuilder.putString("ower", activity.app.getModel());
		jsonBuilder.putString("tel", user.getTel());
		jsonBuilder.putString("uid", user.getUid());
		jsonBuilder.putExpiredDate();
		activity.apiClient.bindPhoneAfterCode(jsonBuilder.toString(), new LoginVerifyCallback(activity, user));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_fragment_login);
		// Set up with an empty message; every show is preceded by setMessage.
		LoadingDialog.getInstance().setup(LoginDalnevo.this, "", false);

		// Starts masked; the show button's click toggles this flag.
		passwordVisible = false;

		usernameEdit = (EditText) findViewById(R.id.account_login_username_edit);
		passwordEdit = (EditText) findViewById(R.id.account_login_psssword_edit);

		usernameEdit.addTextChangedListener(usernameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);

		usernameEdit.setOnFocusChangeListener(new LoginUserNameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));

		clearButton = (ImageView) findViewById(R.id.account_login_edit_widget_clear);
		showPasswordButton = (ImageView) findViewById(R.id.account_login_edit_widget_show);

		clearButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);

		// Both helper buttons start hidden.
		clearButton.setVisibility(View.GONE);
		clearButton.setSelected(passwordVisible);
		showPasswordButton.setVisibility(View.GONE);

		loginButton = (Button) findViewById(R.id.accout_login_widget_login);
		loginButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.account_login_widget_register);
		registerButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.account_login_widget_back);
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.account_login_widget_back:
			this.finish();
			break;
		case R.id.account_login_edit_widget_clear:
			usernameEdit.setText("");
			break;
		case R.id.account_login_edit_widget_show:
			passwordVisible = !passwordVisible;
			showPasswordButton.setSelected(passwordVisible);
			if (passwordVisible) {
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Puts the cursor back at the end of the password after the display mode changes.
			passwordEdit.setSelection(passwordEdit.getText().toString().length());
			break;
		case R.id.accout_login_widget_login:
			InputMethodManager methodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Both fields are hidden from the keyboard, since focus may be in either.
			methodManager.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
			methodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			// Both checks run even if the first fails, so each invalid field shows its own error.
			boolean pass = true;
			if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
				usernameEdit.setError("用户名不能为空");
				pass = false;
			}
			// A password must have at least 6 characters; an empty one fails here too.
			if (passwordEdit.getText().toString().length() < 6) {
				passwordEdit.setError("密码必须大于等于6个字符");
				pass = false;
			}
			// Runs even when validation failed; an exact, case-sensitive match with a stored
			// account's username stops the login.
			Iterator<Map.Entry<String, BindUser>> users = app.getUsers().entrySet().iterator();
			while (users.hasNext()) {
				Map.Entry<String, BindUser> entry = users.next();
				BindUser user = entry.getValue();
				if (user.getUsername().equals(usernameEdit.getText().toString())) {
					Toast.makeText(this, "帐号已经存在，请勿重复添加!", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// The request is sent only if both fields passed.
			if (pass) {
				JsonBuilder jsonBuilder = JsonBuilder.getInstance();
				jsonBuilder.reset();
				jsonBuilder.putString("login", usernameEdit.getText().toString());
				jsonBuilder.putString("password", passwordEdit.getText().toString());
				jsonBuilder.putString("token", app.getDeviceToken());
				jsonBuilder.putString("deviceType", "phone");
				jsonBuilder.putString("ower", app.getModel());
				jsonBuilder.putString("osinfo", "Android Mobile");
				jsonBuilder.putExpiredDate();
				LoadingDialog.getInstance().setMessage("正在登录，请稍候...");
				LoadingDialog.getInstance().show();
				apiClient.login(jsonBuilder.toString(), new LoginCallback(LoginDalnevo.this));
			}
			break;
		case R.id.account_login_widget_register:
			Intent intent = new Intent(LoginDalnevo.this, RegisterDalneVo.class);
			startActivity(intent);
			// The login screen closes once registration opens.
			this.finish();
			break;
		}
	}
}
