/*
 * Feedback screen: the user types a message plus name, phone number and email and sends them to
 * the server. onClick checks that all four fields are filled. sendFeedbackInfo then packs them
 * into one comment string and shows the loading view. The callback from buildSendFeedbackReq hides
 * the loading view and closes the screen on success. onFinishOver clears the view fields.
 */
package com.ralnobex.official.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnobex.official.http.object.user.SuggestionRequest;
import com.ralnobex.official.http.object.user.SuggestionResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.example.yikubao.R;

public class FeedbackActivity extends EKBBaseActivity {

	private EditText editTextFeedbackContent;
	private EditText edittext_yourname_fb, edittext_phonenumber_fb,
			edittext_email_fb;
	private Button buttonFeedback;
	RelativeLayout loading_view;

	/**
	 * Hides the loading view first, so it clears on every outcome, including an empty or
	 * unparsable reply, which otherwise does nothing. On success the screen finishes and a toast
	 * confirms. A failed reply shows its message through the application context, which outlives
	 * this activity.
	 */
	private ResponseCallback buildSendFeedbackReq() {
		return new ResponseCallback() {
			@Override
			public String returnResult(String response) {
				dismissLoading(loading_view);
				SuggestionResponse result = EKBApplication.getInstance()
						.getGson().fromJson(response, SuggestionResponse.class);
				if (response == null || response.equals("") || result == null) {

				} else {
					if (result.getSuccess()) {
						finish();
						showToast(getResources().getString(
								R.string.feedback_send_success));
					} else {
						if (result != null) {
							Toast.makeText(EKBApplication.getInstance(),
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
	 * 发送反馈信息
	 */
	private void sendFeedbackInfo() {
		// The title is always the feedback string; everything the user typed goes into the
		// comment.
		SuggestionRequest request = new SuggestionRequest();
		request.setTitle(getResources().getString(R.string.feedback));
		// Joins the content and the labelled name, phone and email with single spaces. For
		// example, content "Scanner stuck", name A, phone 123 and email x give "Scanner stuck
		// <name>:A <phone number>:123 <email>:x", where the labels are the localized strings.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(editTextFeedbackContent.getText().toString());
		sBuilder.append(" ");
		sBuilder.append(getResources().getString(R.string.name));
		sBuilder.append(":");
		sBuilder.append(edittext_yourname_fb.getText().toString());
		sBuilder.append(" ");
		sBuilder.append(getResources().getString(R.string.phone_number));
		sBuilder.append(":");
		sBuilder.append(edittext_phonenumber_fb.getText().toString());
		sBuilder.append(" ");
		sBuilder.append(getResources().getString(R.string.email));
		sBuilder.append(":");
		sBuilder.append(edittext_email_fb.getText().toString());
		request.setComment(sBuilder.toString());
		// Shown just before the request and hidden again in the callback.
		showLoading(loading_view);
		new RequestTask(request.code(), request, buildSendFeedbackReq())
				.execute();
	}

	@Override
	public void initData() {
		super.initData();
		// The button is wired here, so initView must already have found it.
		buttonFeedback.setOnClickListener(this);
	}

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_feedback);
		initActionBar(getResources().getString(R.string.feedback));
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		editTextFeedbackContent = (EditText) this
				.findViewById(R.id.editTextFeedbackContent);
		edittext_yourname_fb = (EditText) this
				.findViewById(R.id.edittext_yourname_fb);
		edittext_phonenumber_fb = (EditText) this
				.findViewById(R.id.edittext_phonenumber_fb);
		edittext_email_fb = (EditText) this
				.findViewById(R.id.edittext_email_fb);
		buttonFeedback = (Button) this.findViewById(R.id.buttonFeedback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (isFastDoubleAction()) {
			return;
		}
		switch (v.getId()) {

		case R.id.buttonFeedback:
			// Sends only when all four fields are non-empty. TextUtils.isEmpty treats null and
			// zero-length text alike, and a field holding only spaces still counts as filled.
			if (!TextUtils.isEmpty(editTextFeedbackContent.getText())
					&& !TextUtils.isEmpty(edittext_yourname_fb.getText())
					&& !TextUtils.isEmpty(edittext_phonenumber_fb.getText())
					&& !TextUtils.isEmpty(edittext_email_fb.getText())) {
				sendFeedbackInfo();
			} else {
				showToast(getResources().getString(
						R.string.feedback_less_data));
			}
			break;
		}
	}

	@Override
	public void onFinishOver() {
		super.onFinishOver();
		loading_view = null;
		editTextFeedbackContent = null;
		edittext_yourname_fb = null;
		edittext_phonenumber_fb = null;
		edittext_email_fb = null;
		buttonFeedback = null;
	}

}
