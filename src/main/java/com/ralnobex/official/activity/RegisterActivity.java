/*
 * Registers a new account. The verification button starts a 59-second countdown on itself and asks
 * the server to text a code to the typed phone number. The register button checks that phone, code
 * and both passwords are filled in and that the passwords match, then sends a register request. On
 * success the phone number and password are saved as login info, every activity is closed and the
 * main screen is started. The phone_number and password fields carry the typed values from the
 * request to its callback, and gson, created in initData and nulled in onFinishOver, tells the
 * callbacks whether the screen is still open.
 */
package com.ralnobex.official.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralnobex.official.http.object.user.RegisterRequest;
import com.ralnobex.official.http.object.user.RegisterResponse;
import com.ralnobex.official.http.object.user.SendsmsRequest;
import com.ralnobex.official.http.object.user.SendsmsResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;

public class RegisterActivity extends EKBBaseActivity {
	Button btn_get_verification_code;
	private Button button_to_register;
	private EditText edittext_email, edittext_company_name,
			edittext_verification_code, edittext_phone_number,
			edittext_password, edittext_password_comfirm;

	protected RelativeLayout loading_view;

	/**
	 * The running resend countdown, if any. startVerificationCodeCount keeps at most one, and
	 * onFinishOver cancels it so no tick writes to the button after the views are nulled.
	 */
	private CountDownTimer cdt = null;

	@Override
	public void initData() {
		super.initData();
		btn_get_verification_code.setOnClickListener(this);
		button_to_register.setOnClickListener(this);
		// A separate Gson instance for this screen. Besides parsing replies, its null state marks
		// the screen as closed for both callbacks.
		gson = new Gson();
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_register);
		initActionBar(getResources().getString(R.string.register));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		btn_get_verification_code = (Button) findViewById(R.id.button_verification_code_countdown);
		button_to_register = (Button) findViewById(R.id.button_to_register);
		edittext_phone_number = (EditText) findViewById(R.id.edittext_phone_number);
		edittext_verification_code = (EditText) findViewById(R.id.edittext_verification_code);
		edittext_password = (EditText) findViewById(R.id.edittext_password);
		edittext_password_comfirm = (EditText) findViewById(R.id.edittext_password_comfirm);
		edittext_email = (EditText) findViewById(R.id.edittext_email);
		edittext_company_name = (EditText) findViewById(R.id.edittext_company_name);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (isFastDoubleAction())
			return;
		switch (v.getId()) {
		case R.id.button_verification_code_countdown:
			// The countdown starts before the phone number is checked, so a click with an empty
			// number still locks the button for the countdown while only the empty-number toast
			// appears.
			startVerificationCodeCount();
			sendSMSRequestFunction();
			break;
		case R.id.button_to_register:
			registerRequestFunction();
			break;
		default:
			break;
		}
	}

	Gson gson;

	private void registerRequestFunction() {
		// Email and company name are not required; when left empty they are sent as empty strings.
		if (!TextUtils.isEmpty(edittext_phone_number.getText())
				&& !TextUtils.isEmpty(edittext_verification_code.getText())
				&& !TextUtils.isEmpty(edittext_password.getText())
				&& !TextUtils.isEmpty(edittext_password_comfirm.getText())) {
			if (!edittext_password.getText().toString()
					.equals(edittext_password_comfirm.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.password_different_error),
						Toast.LENGTH_SHORT).show();
			} else {
				// Kept in fields because buildRegisterReq stores them as login info once the reply
				// arrives, after this method has returned.
				phone_number = edittext_phone_number.getText().toString();
				password = edittext_password.getText().toString();
				RegisterRequest request = new RegisterRequest();
				request.setEmail(edittext_email.getText().toString());
				request.setCompanyname(edittext_company_name.getText().toString());
				request.setPassword(edittext_password.getText().toString());
				request.setRepassword(edittext_password_comfirm.getText()
						.toString());
				request.setVcode(edittext_verification_code.getText()
						.toString());
				request.setFrom("ANDROID");
				showLoading(loading_view);
				new RequestTask(request.code(), request, buildRegisterReq()).execute();
			}

		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.info_empty_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * phone_number is also overwritten by every verification-code request, so it holds whichever
	 * number was last sent.
	 */
	String phone_number, password;

	private ResponseCallback buildRegisterReq() {
		return new ResponseCallback() {
			public String returnResult(String response) {
				// No gson check comes before this, so the overlay is removed even for a reply that
				// comes after closing.
				dismissLoading(loading_view);
				// gson is nulled in onFinishOver, so a reply that comes after the screen closed is dropped.
				if (gson == null)
					return null;
				RegisterResponse res = gson
						.fromJson(response, RegisterResponse.class);
				if (response == null || response.equals("")) {
					return null;
				}
				if (res != null) {
					if (res.getSuccess()) {
						UserPrefs.saveLoginInfo(EKBApplication.getInstance(),
								phone_number, password, true);
						// All activities, this one included, are closed before the main screen
						// starts. The start goes through the application object, which is not an
						// activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
						EKBApplication.getInstance().finishAllActivity();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("android.intent.action.EKBFREEMAIN");
						EKBApplication.getInstance().startActivity(intent);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_success),
								Toast.LENGTH_SHORT).show();
					} else {
						if (res != null) {
							Toast.makeText(getApplicationContext(),
									res.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				return null;
			}
		};
	}

	private void sendSMSRequestFunction() {
		phone_number = edittext_phone_number.getText().toString();
		if (!TextUtils.isEmpty(phone_number)) {
			SendsmsRequest sent_ssms_request = new SendsmsRequest();
			sent_ssms_request.setUsername(phone_number);
			// The type marks the code as one for registration; the number sent is the one just
			// read from the field.
			sent_ssms_request.setType(SendsmsRequest.TYPE_REGISTER);
			new RequestTask(sent_ssms_request.code(), sent_ssms_request,
					buildSSMSReq()).execute();
		} else {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.phonenumber_empty_prompt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private ResponseCallback buildSSMSReq() {
		return new ResponseCallback() {
			public String returnResult(String response) {
				// No loading overlay is shown for the SMS request, so nothing is dismissed here.
				// gson is nulled in onFinishOver, so a reply that comes after the screen closed is dropped.
				if (gson == null)
					return null;
				SendsmsResponse res = gson
						.fromJson(response, SendsmsResponse.class);
				if (response == null || response.equals("")) {
					return null;
				}
				if (res != null) {
					if (res.getSuccess()) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_send_already),
								Toast.LENGTH_SHORT).show();
					} else {
						if (res != null) {
							Toast.makeText(getApplicationContext(),
									res.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				return null;
			}
		};
	}

	private void startVerificationCodeCount() {
		// Cancelling the old timer before starting a new one keeps two timers from writing
		// different counts into the same button.
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		// Counts down 59000 ms with a tick each 1000 ms; each tick shows the whole seconds left,
		// for example 58999 / 1000 = 58, followed by the fixed text, and onFinish enables the
		// button again with its normal label.
		cdt = new CountDownTimer(59000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_get_verification_code.setEnabled(false);
				btn_get_verification_code.setText(millisUntilFinished / 1000
						+ "秒后可重发");
			}

			@Override
			public void onFinish() {
				btn_get_verification_code.setEnabled(true);
				btn_get_verification_code.setText(getResources().getString(R.string.get_verification_code));
			}
		};
		cdt.start();
	}

	/**
	 * The timer is cancelled before the button it updates is nulled; otherwise a later tick or
	 * onFinish would dereference a null button.
	 */
	@Override
	public void onFinishOver() {
		super.onFinishOver();
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		loading_view = null;
		btn_get_verification_code = null;
		button_to_register = null;
		edittext_phone_number = null;
		edittext_verification_code = null;
		edittext_password = null;
		edittext_password_comfirm = null;
		edittext_email = null;
		edittext_company_name = null;
		gson = null;
		phone_number = null;
		password = null;
	}
}
