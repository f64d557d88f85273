/*
 * Runs the account registration form. onCreate wires three EditText fields, their watchers and
 * focus listeners, and routes every button to onClick. Submitting checks the fields in order,
 * builds a request on the shared JsonBuilder singleton and hands it to apiClient.register with a
 * RegisterCallback while a LoadingDialog is shown. loginAfterRegister re-reads the same fields to
 * build a login request, so the form must still hold the registered values when it runs. The back
 * arrow and the back key both open LoginDalnevo and finish this screen.
 */
package com.wp.android.wekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalnevo.android.mode.JsonBuilder;
import com.wp.android.wekey.styleview.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterDalneVo extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private Button submitButton;

	EditText usernameEdit;
	EditText passwordEdit;
	EditText passwordAginEdit;

	ImageView clearButton;
	ImageView showPasswordButton;
	ImageView showAginPasswordButton;

	/**
	 * Plain-text state of each password field. Each is toggled in onClick and set to false in
	 * onCreate.
	 */
	private boolean passwordVisible;
	private boolean aginPasswordVisible;

	Pattern usernamePattern;
	Matcher usernameMatcher;

	/**
	 * Each watcher is created during field initialization, before onCreate runs, and holds this
	 * activity. onCreate attaches the watchers to their fields.
	 */
	TextWatcher usernameWatcher = new RegisterNameWatcher(this);

	TextWatcher passwordWatcher = new RegisterPasswordWatcher(this);

	TextWatcher aginPasswordWatcher = new RegisterConfirmWatcher(this);

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}

	// Logs in with the credentials just entered in the form.
	static void loginAfterRegister(RegisterDalneVo register) {
		// JsonBuilder is a shared singleton, so reset clears whatever an earlier request left
		// before the login fields are added.
		JsonBuilder jsonBuilder = JsonBuilder.getInstance();
		jsonBuilder.reset();
		jsonBuilder.putString("login", register.usernameEdit.getText().toString());
		jsonBuilder.putString("password", register.passwordEdit.getText().toString());
		jsonBuilder.putString("token", register.app.getDeviceToken());
		jsonBuilder.putString("deviceType", "phone");
		jsonBuilder.putString("ower", register.app.getModel());
		jsonBuilder.putString("osinfo", "Android Mobile");
		jsonBuilder.putExpiredDate();
		// The JSON string is built before the call. RegisterCompleteCallback receives this
		// activity to handle the login reply.
		register.apiClient.login(jsonBuilder.toString(), new RegisterCompleteCallback(register));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regiset_widget_back:
			hideKeyboard();
			startActivity(new Intent(RegisterDalneVo.this, LoginDalnevo.class));
			finish();
			break;
		case R.id.regiset_edit_widget_clear:
			usernameEdit.setText("");
			break;
		case R.id.regiset_edit_widget_show:
			// One flag drives both the icon's selected state and the transformation, so the two
			// stay in step.
			passwordVisible = !passwordVisible;
			showPasswordButton.setSelected(passwordVisible);
			if (passwordVisible)
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			else
				passwordEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			// Swapping the transformation method can move the cursor, so it is put back at the end
			// of the text.
			passwordEdit.setSelection(passwordEdit.getText().toString().length());
			break;
		case R.id.regiset_edit_agin_widget_show:
			aginPasswordVisible = !aginPasswordVisible;
			showAginPasswordButton.setSelected(aginPasswordVisible);
			if (aginPasswordVisible)
				passwordAginEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			else
				passwordAginEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			passwordAginEdit.setSelection(passwordAginEdit.getText().toString().length());
			break;
		case R.id.regiset_btn_submit:
			hideKeyboard();
			// The else-if chain stops at the first failing check, so each submit marks at most one
			// field with an error.
			boolean passed = true;
			usernameMatcher = usernamePattern.matcher(usernameEdit.getText().toString());
			// The username needs at least 3 characters, all ASCII letters, digits, underscore or
			// in the CJK range of the pattern. For example, "ab" fails on length, "ab!" fails the
			// pattern and "张三丰" passes.
			if (usernameEdit.getText().toString().length() <= 2 || !usernameMatcher.matches()) {
				usernameEdit.setError("大于2个字符，使用（汉字、字母、下划线等字符）");
				passed = false;
			} else if (passwordEdit.getText().toString().length() < 6) {
				passwordEdit.setError("密码必须大于等于6个字符");
				passed = false;
			} else if (!passwordEdit.getText().toString()
					.equals(passwordAginEdit.getText().toString())) {
				passwordAginEdit.setError("两次输入密码不一致");
				passed = false;
			}
			
			if(passed) {
				JsonBuilder jsonBuilder = JsonBuilder.getInstance();
				// Clears the shared builder so no fields from an earlier request leak into the
				// registration body.
				jsonBuilder.reset();
				jsonBuilder.putString("username", usernameEdit.getText().toString());
				jsonBuilder.putString("password", passwordEdit.getText().toString());
				jsonBuilder.putString("token", app.getDeviceToken());
				jsonBuilder.putExpiredDate();
				// The dialog is bound to this activity and given the progress message before show
				// is called.
				LoadingDialog.getInstance().setup(RegisterDalneVo.this,
						"正在注册，请稍候...",
						false);
				LoadingDialog.getInstance().show();
				// The reply goes to RegisterCallback, which holds this activity.
				apiClient.register(jsonBuilder.toString(),
						new RegisterCallback(this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature has to run before setContentView; here it also comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The pattern is compiled once per creation and reused on every submit.
		usernamePattern = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]+$");
		setContentView(R.layout.register_wekey);

		backButton = (ImageView) findViewById(R.id.regiset_widget_back);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.regiset_btn_submit);
		submitButton.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.regiset_edit_username);
		passwordEdit = (EditText) findViewById(R.id.regiset_edit_password);
		passwordAginEdit = (EditText) findViewById(R.id.regiset_edit_password_agin);

		clearButton = (ImageView) findViewById(R.id.regiset_edit_widget_clear);
		showPasswordButton = (ImageView) findViewById(R.id.regiset_edit_widget_show);
		showAginPasswordButton = (ImageView) findViewById(R.id.regiset_edit_agin_widget_show);
		
		usernameEdit.addTextChangedListener(usernameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		passwordAginEdit.addTextChangedListener(aginPasswordWatcher);
		
		// The clear and show icons start hidden. The toggle flags start false to match the masked
		// password fields.
		clearButton.setVisibility(View.GONE);
		showPasswordButton.setVisibility(View.GONE);
		showAginPasswordButton.setVisibility(View.GONE);

		clearButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		showAginPasswordButton.setOnClickListener(this);

		passwordVisible = false;
		aginPasswordVisible = false;

		// Each field gets its own focus listener, bound to this activity.
		usernameEdit.setOnFocusChangeListener(new RegisterNameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		passwordAginEdit.setOnFocusChangeListener(new RegisterConfirmFocusListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default finish does not run and
		// LoginDalnevo opens instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(RegisterDalneVo.this, LoginDalnevo.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
