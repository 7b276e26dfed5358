/*
 * Lets the signed-in user change their password. initView binds the three password fields, the
 * button and the loading view. initData then attaches the click listener, so it needs initView to
 * have run first. onClick validates the input and calls modifyPassword, which sends a
 * PwdmodifyRequest through RequestTask. The callback from buildModifyPasswordReq hides the loading
 * view, parses the reply with the application's Gson, and either closes the screen with a success
 * toast or shows the server's message. onFinishOver drops the view references once the activity is
 * torn down.
 */
package com.ralnobex.official.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnobex.official.http.object.user.PwdmodifyRequest;
import com.ralnobex.official.http.object.user.PwdmodifyResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;

/**
 * 账户设置：修改当前登录用户的密码。三个输入框都要填，两次新密码要一致。
 */
public class AccountSettingActivity extends EKBBaseActivity {

	private EditText edittext_old_password_as, edittext_password_as,
			edittext_password_comfirm_as;
	private Button buttonModifyPassword;
	RelativeLayout loading_view;

	/**
	 * Builds the reply handler. The loading view is hidden before parsing, so it goes away
	 * whatever the reply holds. A null or empty reply leaves the screen open with no message,
	 * because Gson returns null for it and the check below skips both branches.
	 */
	private ResponseCallback buildModifyPasswordReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				dismissLoading(loading_view);
				PwdmodifyResponse result = EKBApplication.getInstance()
						.getGson().fromJson(response, PwdmodifyResponse.class);
				if (response != null && !response.equals("") && result != null) {
					if (result.getSuccess()) {
						// On success the screen closes and a toast confirms it. On failure the
						// screen stays open so the user can correct the fields and tap again.
						finish();
						showToast(getResources().getString(R.string.motify_success));
					} else {
						Toast.makeText(EKBApplication.getInstance(),
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				return null;
			}
		};
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		// The three fields are sent exactly as typed. onClick has already checked that none is
		// empty and that the two new passwords match.
		PwdmodifyRequest request = new PwdmodifyRequest();
		request.setOldpassword(edittext_old_password_as.getText().toString());
		request.setPassword(edittext_password_as.getText().toString());
		request.setRepassword(edittext_password_comfirm_as.getText().toString());
		// The loading view is shown before the task starts and is hidden only in the callback from
		// buildModifyPasswordReq.
		showLoading(loading_view);
		new RequestTask(request.code(), request, buildModifyPasswordReq())
				.execute();
	}

	@Override
	public void initData() {
		super.initData();
		buttonModifyPassword.setOnClickListener(this);
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_account_setting);
		initActionBar(getResources().getString(R.string.label_account_setting));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		edittext_old_password_as = (EditText) findViewById(R.id.edittext_old_password_as);
		edittext_password_as = (EditText) findViewById(R.id.edittext_password_as);
		edittext_password_comfirm_as = (EditText) findViewById(R.id.edittext_password_comfirm_as);
		buttonModifyPassword = (Button) findViewById(R.id.buttonModifyPassword);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// When isFastDoubleAction returns true, the tap is ignored: no validation and no request.
		if (isFastDoubleAction()) {
			return;
		}
		switch (v.getId()) {
		case R.id.buttonModifyPassword:
			// 有空的输入框或两次新密码不一致时只提示，不发送
			if (TextUtils.isEmpty(edittext_old_password_as.getText())
					|| TextUtils.isEmpty(edittext_password_as.getText())
					|| TextUtils.isEmpty(edittext_password_comfirm_as.getText())) {
				showToast(getResources().getString(R.string.info_empty_error));
			} else if (!edittext_password_as.getText().toString()
					.equals(edittext_password_comfirm_as.getText().toString())) {
				showToast(getResources().getString(
						R.string.password_different_error));
			} else {
				modifyPassword();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		// Drops the view references that initView set up.
		loading_view = null;
		edittext_old_password_as = null;
		edittext_password_as = null;
		edittext_password_comfirm_as = null;
		buttonModifyPassword = null;
	}

}
