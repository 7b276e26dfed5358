/*
 * Shows the signed-in user's profile in six edit fields and saves changes to the server. initData
 * takes only the user id from the locally stored user JSON and requests the server's copy; the
 * load callback fills the fields and keeps that copy in iUser. A click on the update button
 * compares the fields with iUser and sends a save only when something differs, and a successful
 * save copies the fields into iUser and writes it back to local prefs. initData uses the button
 * that initView looks up, so initView has to run first, and onFinishOver nulls the views that both
 * callbacks test before touching the screen.
 */
package com.ralnobex.official.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnobex.official.http.object.entity.IUser;
import com.ralnobex.official.http.object.user.InfoRequest;
import com.ralnobex.official.http.object.user.InfoResponse;
import com.ralnobex.official.http.object.user.InfosaveRequest;
import com.ralnobex.official.http.object.user.InfosaveResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;

public class PersionalInfoActivity extends EKBBaseActivity {

	/**
	 * Looked up in initView and nulled in onFinishOver; the username field's null state is what
	 * both callbacks check to tell that the screen has closed.
	 */
	EditText edittext_username_pi, edittext_email_pi,
			edittext_company_name_pi, edittext_childern_users_count_pi,
			edittext_wechat_pi, edittext_qq_pi;
	private Button buttonUpdateUserInfo;

	/**
	 * Holds the server's copy after a successful load. onClick treats null as not yet loaded, and
	 * the save callback updates this object in place before storing it.
	 */
	IUser iUser = null;
	/**
	 * The only value from the locally stored user that is used; it identifies whose info the load
	 * request asks for.
	 */
	private Integer userID;

	@Override
	public void initData() {
		super.initData();
		iUser = EKBApplication.getInstance().getGson()
				.fromJson(UserPrefs.getUser(EKBApplication.getInstance()), IUser.class);
		userID = iUser.getUserId();
		// cleared so saving stays blocked until the server's copy has loaded
		iUser = null;
		buttonUpdateUserInfo.setOnClickListener(this);
		loadUserInfo();
	}

	RelativeLayout loading_view;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_persional_info);
		initActionBar(getResources().getString(R.string.persional_info));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		edittext_username_pi = (EditText) findViewById(R.id.edittext_username_pi);
		edittext_email_pi = (EditText) findViewById(R.id.edittext_email_pi);
		edittext_company_name_pi = (EditText) findViewById(R.id.edittext_company_name_pi);
		edittext_childern_users_count_pi = (EditText) findViewById(R.id.edittext_childern_users_count_pi);
		edittext_wechat_pi = (EditText) findViewById(R.id.edittext_wechat_pi);
		edittext_qq_pi = (EditText) findViewById(R.id.edittext_qq_pi);
		buttonUpdateUserInfo = (Button) findViewById(R.id.buttonUpdateUserInfo);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (isFastDoubleAction())
			return;
		switch (v.getId()) {
		case R.id.buttonUpdateUserInfo:
			if (iUser != null) {
				// Each field is compared as text with the loaded value. The count is compared
				// against getUsernum() + "", so a count of 5 matches "5", but a null count gives
				// "null", which never equals the "0" the load wrote into the field, so that form
				// is always sent as changed.
				if (edittext_username_pi.getText().toString()
						.equals(iUser.getName())
						&& edittext_email_pi.getText().toString()
								.equals(iUser.getEmail())
						&& edittext_company_name_pi.getText().toString()
								.equals(iUser.getCompanyname())
						&& edittext_childern_users_count_pi.getText()
								.toString()
								.equals(iUser.getUsernum() + "")
						&& edittext_wechat_pi.getText().toString()
								.equals(iUser.getWeixin())
						&& edittext_qq_pi.getText().toString()
								.equals(iUser.getQq()))
					showToast(getResources().getString(
							R.string.save_user_info_no_change_error));
				else
					saveUserInfo();
			} else
				showToast(getResources().getString(
						R.string.save_user_info_error));
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the overlay that the load callback dismisses; the request runs through RequestTask and
	 * answers in loadInfoReq.
	 */
	private void loadUserInfo() {
		InfoRequest ir = new InfoRequest();
		ir.setUserId(userID);
		showLoading(loading_view);
		new RequestTask(ir.code(), ir, loadInfoReq()).execute();
	}

	private void saveUserInfo() {
		InfosaveRequest isr = new InfosaveRequest();
		// Question and answer are always sent as the fixed value "ekb", and the save callback
		// stores the same value into iUser.
		isr.setQuestion("ekb");
		isr.setAnswer("ekb");
		isr.setName(edittext_username_pi.getText().toString());
		isr.setEmail(edittext_email_pi.getText().toString());
		isr.setCompanyname(edittext_company_name_pi.getText().toString());
		// The load puts "0" in the count field when the server has no count. An empty or too
		// large count stops the save with a message.
		try {
			isr.setUsernum(Integer.parseInt(edittext_childern_users_count_pi
					.getText().toString()));
		} catch (NumberFormatException e) {
			showToast(getResources().getString(R.string.info_empty_error));
			return;
		}
		isr.setWeixin(edittext_wechat_pi.getText().toString());
		isr.setQq(edittext_qq_pi.getText().toString());
		showLoading(loading_view);
		// The overlay shown here is dismissed in buildSaveUserInfoReq, which sees the reply.
		new RequestTask(isr.code(), isr, buildSaveUserInfoReq()).execute();
	}

	private ResponseCallback loadInfoReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				// The overlay is dismissed first, so it is removed even when the reply is empty,
				// unparsable or comes after closing.
				dismissLoading(loading_view);
				// The fields are nulled in onFinishOver, so a reply that comes after the screen closed is
				// dropped.
				if (edittext_username_pi == null)
					return null;
				InfoResponse res = EKBApplication.getInstance()
						.getGson().fromJson(response, InfoResponse.class);
				if (response == null || response.equals("")) {
					return null;
				}
				if (res != null) {
					if (res.getSuccess()) {
						iUser = res.getUser();
						edittext_username_pi.setText((iUser.getName()));
						edittext_email_pi.setText((iUser.getEmail()));
						edittext_company_name_pi.setText((iUser
								.getCompanyname()));
						// A missing count is shown as 0, so the field always holds a number after
						// a successful load.
						if (iUser.getUsernum() != null)
							edittext_childern_users_count_pi
									.setText((iUser.getUsernum() + ""));
						else
							edittext_childern_users_count_pi
									.setText((0 + ""));
						edittext_wechat_pi.setText((iUser.getWeixin()));
						edittext_qq_pi.setText((iUser.getQq()));
					} else {
						if (res != null) {
							Toast.makeText(EKBApplication.getInstance(),
									res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return null;
			}
		};
	}

	private ResponseCallback buildSaveUserInfoReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				dismissLoading(loading_view);
				// The fields are nulled in onFinishOver, so a reply that comes after the screen closed is
				// dropped.
				if (edittext_username_pi == null)
					return null;
				InfosaveResponse res = EKBApplication.getInstance()
						.getGson().fromJson(response, InfosaveResponse.class);
				if (response == null || response.equals("")) {
					return null;
				}
				if (res != null) {
					// The stored user is rebuilt from what the fields hold now rather than from
					// the reply. Saving it to UserPrefs keeps the local copy, and the id that
					// initData reads from it, in step with the server.
					if (res.getSuccess()) {
						iUser.setQuestion("ekb");
						iUser.setAnswer("ekb");
						iUser.setName(edittext_username_pi.getText().toString());
						iUser.setEmail(edittext_email_pi.getText().toString());
						iUser.setCompanyname(edittext_company_name_pi.getText()
								.toString());
						// This repeats the parse that saveUserInfo already made succeed on the
						// same field text.
						iUser.setUsernum(Integer.parseInt(edittext_childern_users_count_pi
								.getText().toString()));
						iUser.setWeixin(edittext_wechat_pi.getText().toString());
						iUser.setQq(edittext_qq_pi.getText().toString());
						UserPrefs.saveUser(EKBApplication.getInstance(), EKBApplication.getInstance()
								.getGson().toJson(iUser));
						showToast(getResources().getString(R.string.save_success));
					} else {
						if (res != null) {
							Toast.makeText(EKBApplication.getInstance(),
									res.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return null;
			}
		};
	}

	/**
	 * Drops the views and the loaded user when the screen finishes; a reply still in flight then
	 * finds the username field null and returns without touching the screen.
	 */
	@Override
	public void onFinishOver() {
		super.onFinishOver();
		loading_view = null;
		edittext_username_pi = null;
		edittext_email_pi = null;
		edittext_company_name_pi = null;
		edittext_childern_users_count_pi = null;
		edittext_wechat_pi = null;
		edittext_qq_pi = null;
		iUser = null;
		buttonUpdateUserInfo = null;
	}
}
