/*
 * Password-reset screen: the user asks for an SMS verification code for a phone number, then
 * submits the code with a new password typed twice. Tapping the code button starts a 59-second
 * countdown that disables the button, then sends the SMS request. Tapping reset checks the fields
 * and sends the reset request. Both replies are parsed with the gson field, which initData
 * creates. A successful reset saves the phone number and password as login info and moves to the
 * main screen.
 */
package com.ralnobex.official.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnobex.official.http.object.user.PwdresetRequest;
import com.ralnobex.official.http.object.user.PwdresetResponse;
import com.ralnobex.official.http.object.user.SendsmsRequest;
import com.ralnobex.official.http.object.user.SendsmsResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;
import com.google.gson.Gson;

public class ForgetPasswordActivity extends EKBBaseActivity {

	protected RelativeLayout loading_view;
	Button btn_get_verification_code;
	/**
	 * Countdown for the resend button, kept so it can be cancelled on a restart and when the
	 * screen closes.
	 */
	private CountDownTimer cdt = null;
	private EditText edittext_phone_number;
	private EditText edittext_verification_code;
	private EditText edittext_password;
	private EditText edittext_password_comfirm;
	private Button buttonToResetPWD;
	Gson gson;
	/**
	 * Captured when a request is sent and read by the reset callback to save the login.
	 */
	String phone_number, password;

	/**
	 * 重置密码
	 */
	private ResponseCallback buildResetPasswordReq() {
		// Hides the loading view before anything else. On success it saves phone_number and
		// password as they were when the request was sent, opens the main screen while finishing
		// this one, then shows a toast. A failed reply shows its message, and an empty reply does
		// nothing more.
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				System.out.println("Result:\n" + response);
				dismissLoading(loading_view);
				// gson is nulled in onFinishOver, so a reply that comes after the screen closed is dropped.
				if (gson == null)
					return null;
				PwdresetResponse result = gson.fromJson(response,
						PwdresetResponse.class);
				if (response == null || response.equals("") || result == null) {

				} else {
					if (result.getSuccess()) {

						UserPrefs.saveLoginInfo(
								EKBApplication.getInstance(),
								phone_number,
								password,
								true);
						skipToActivityFinish(ForgetPasswordActivity.this, EKBMainActivity.class);
						Toast.makeText(getApplicationContext(),
								getResources()
										.getString(R.string.register_success),
								Toast.LENGTH_SHORT).show();
					} else {
						if (result != null) {
							Toast.makeText(getApplicationContext(),
									result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				return null;
			}
		};
	}

	/**
	 * 发送短信
	 */
	private ResponseCallback buildSSMSReq() {
		// The SMS request uses no loading view; its reply only produces a toast, either the sent
		// notice or the server's message.
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				System.out.println("Result:\n" + response);
				// gson is nulled in onFinishOver, so a reply that comes after the screen closed is dropped.
				if (gson == null)
					return null;
				SendsmsResponse result = gson.fromJson(response,
						SendsmsResponse.class);
				if (response == null || response.equals("") || result == null) {

				} else {
					if (result.getSuccess()) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.sms_send_already),
								Toast.LENGTH_SHORT).show();
					} else {
						if (result != null) {
							Toast.makeText(getApplicationContext(),
									result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				return null;
			}
		};
	}

	/**
	 * 重置密码方法
	 */
	private void resetPasswordRequestFunction() {
		// The checks run in order. Any empty field gives the empty-info toast, then differing
		// passwords give the mismatch toast, and only a match sends the request.
		if (TextUtils.isEmpty(edittext_phone_number.getText())
				|| TextUtils.isEmpty(edittext_verification_code.getText())
				|| TextUtils.isEmpty(edittext_password.getText())
				|| TextUtils.isEmpty(edittext_password_comfirm.getText())) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.info_empty_error),
					Toast.LENGTH_SHORT).show();
		} else if (edittext_password.getText().toString()
				.equals(edittext_password_comfirm.getText().toString())) {
			password = edittext_password.getText().toString();
			phone_number = edittext_phone_number.getText().toString();
			PwdresetRequest request = new PwdresetRequest();
			request.setPassword(edittext_password.getText().toString());
			request.setRepassword(edittext_password_comfirm.getText()
					.toString());
			request.setVcode(edittext_verification_code.getText().toString());
			showLoading(loading_view);
			new RequestTask(request.code(), request, buildResetPasswordReq()).execute();

		} else {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.password_different_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送验证短信
	 */
	private void sendSMSRequestFunction() {
		// The field is overwritten even when the number is empty; the request goes out only when
		// it is non-empty.
		phone_number = edittext_phone_number.getText().toString();
		if (!TextUtils.isEmpty(phone_number)) {
			SendsmsRequest request = new SendsmsRequest();
			request.setUsername(phone_number);
			request.setType(SendsmsRequest.TYPE_FINDPWD);
			new RequestTask(request.code(), request, buildSSMSReq()).execute();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources()
							.getString(R.string.phonenumber_empty_prompt),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 启动验证码倒计时方法
	 */
	private void startVerificationCodeCount() {
		// Cancelling any running timer first makes a new tap restart the count from the top, so
		// two timers never edit the button at once.
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		// 59 seconds in total, with a tick every second.
		cdt = new CountDownTimer(59 * 1000, 1000) {
			@Override
			public void onFinish() {
				// Once time runs out, the button is enabled again and gets its original label
				// back.
				btn_get_verification_code.setEnabled(true);
				btn_get_verification_code.setText(getResources().getString(
						R.string.get_verification_code));
			}

			@Override
			public void onTick(long millisUntilFinished) {
				System.out.println("XXXXXX" + millisUntilFinished);
				btn_get_verification_code.setEnabled(false);
				// Integer division drops the fraction, so 58,400 ms left shows as 58.
				btn_get_verification_code.setText((millisUntilFinished / 1000)
						+ "秒后可重发");
			}
		};
		cdt.start();
	}

	@Override
	public void initData() {
		super.initData();
		btn_get_verification_code.setOnClickListener(this);
		buttonToResetPWD.setOnClickListener(this);
		// Both response callbacks parse with this instance and return early while it is null.
		gson = new Gson();
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_forget_password);
		initActionBar(getResources().getString(R.string.get_back_password));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		btn_get_verification_code = (Button) findViewById(R.id.button_verification_code_countdown);
		edittext_phone_number = (EditText) this
				.findViewById(R.id.edittext_phone_number);
		edittext_verification_code = (EditText) this
				.findViewById(R.id.edittext_verification_code);
		edittext_password = (EditText) this
				.findViewById(R.id.edittext_password);
		edittext_password_comfirm = (EditText) this
				.findViewById(R.id.edittext_password_comfirm);
		buttonToResetPWD = (Button) this.findViewById(R.id.buttonToResetPWD);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (isFastDoubleAction()) {
			return;
		}
		switch (v.getId()) {
		case R.id.button_verification_code_countdown:
			// The countdown starts before the phone number is checked, so it runs whether or not
			// an SMS goes out.
			startVerificationCodeCount();
			sendSMSRequestFunction();
			break;

		case R.id.buttonToResetPWD:
			resetPasswordRequestFunction();
			break;
		}
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		loading_view = null;
		btn_get_verification_code = null;
		edittext_phone_number = null;
		edittext_verification_code = null;
		edittext_password = null;
		edittext_password_comfirm = null;
		buttonToResetPWD = null;
		gson = null;
		// Cancelling stops further onTick and onFinish calls, which would otherwise reach the
		// button field that was just set to null.
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
	}

}
