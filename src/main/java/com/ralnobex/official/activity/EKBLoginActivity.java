/*
 * Login screen that decodes a background image, pre-fills remembered credentials and sends a
 * password login request when the login button is pressed. initView finds the views and initData
 * then uses them, so initView has to run first. On a successful reply the user is saved, the
 * username is saved along with a password and remember flag chosen by the checkbox, and control
 * moves to the main screen. onFinishOver cancels a pending login task and recycles the background
 * bitmap.
 */
package com.ralnobex.official.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralnobex.official.http.object.user.LoginRequest;
import com.ralnobex.official.http.object.user.LoginResponse;
import com.ralnobex.official.http.request.RequestTask;
import com.ralnobex.official.http.request.ResponseCallback;
import com.ralnobex.official.image.UserPrefs;
import com.ralnobex.official.parent.EKBApplication;
import com.ralnobex.official.parent.EKBBaseActivity;
import com.ralnobex.official.util.model.LoginInfo;
import com.example.yikubao.R;

import java.io.IOException;
import java.io.InputStream;

public class EKBLoginActivity extends EKBBaseActivity {

    private Button buttonRegister;
    private Button buttonForgetPassword;
    private Button buttonToLogin;

    private EditText editTextLoginUsername;
    private EditText editTextLoginPassword;

    private LinearLayout layoutLoginBackground;

    /**
     * Stored login info read once in initData to pre-fill the form.
     */
    private LoginInfo usi_current;
    CheckBox check_pwd;
    protected RelativeLayout loading_view;
    /**
     * Trimmed values captured in loginFunction and read later by the callback, so what gets saved
     * is what was sent, even if the fields changed meanwhile.
     */
    String username;
    String password;
    /**
     * Created in initData; the login callback parses replies with it.
     */
    Gson gson;
    /**
     * Decoded in initData and recycled in onFinishOver.
     */
    private Bitmap bitmap;
    private RequestTask loginTask;

    /**
     * Hides the loading view, parses the reply and on success saves the user JSON and login info
     * before opening EKBMainActivity and finishing this one; on failure shows the server message.
     * A null or empty reply leaves the screen as it is.
     */
    private ResponseCallback buildLoginReq() {
        return new ResponseCallback() {
            @Override
            public String returnResult(String result) {
                dismissLoading(loading_view);
                LoginResponse response = gson.fromJson(result, LoginResponse.class);
                if (result != null && !result.equals("") && response != null) {
                    if (response.getSuccess()) {
                        UserPrefs.saveUser(EKBApplication.getInstance(),
                                EKBApplication.getInstance().getGson().toJson(response.getUser())
                        );
                        // Checked saves the password with remember set to true; unchecked saves an
                        // empty password with false, so the next launch leaves the form empty.
                        if (check_pwd.isChecked()) {
                            UserPrefs.saveLoginInfo(EKBApplication.getInstance(),
                                    username,
                                    password,
                                    true
                            );
                        } else {
                            UserPrefs.saveLoginInfo(EKBApplication.getInstance(),
                                    username,
                                    "",
                                    false
                           );
                        }
                        skipToActivityFinish(EKBLoginActivity.this, EKBMainActivity.class);
                    } else {
                        if (response != null)
                            Toast.makeText(getApplicationContext(), response.getMessage(), 1000)
                                    .show();
                    }
                }
                return null;
            }
        };
    }

    /**
     * Both fields are trimmed and must be non-empty; otherwise only a toast is shown and no
     * request is sent. The task is kept in loginTask so onFinishOver can cancel it.
     */
    private void loginFunction() {
        username = editTextLoginUsername.getText().toString().trim();
        password = editTextLoginPassword.getText().toString().trim();
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            showLoading(loading_view);
            LoginRequest request = new LoginRequest();
            request.setUsername(username);
            request.setPassword(password);
            request.setType(LoginRequest.TYPE_PASSWORD);
            loginTask = new RequestTask(request.code(), request, buildLoginReq());
            loginTask.execute();
        }else{
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.login_username_or_password_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initData() {
        super.initData();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888. Example: a 1080×1920
        // image takes about 4.1 MB instead of 8.3 MB. The purgeable options are deprecated, which
        // the suppression on this method covers.
        InputStream is = getResources().openRawResource(R.drawable.login_bg);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            // A failure to close the stream is only printed; the bitmap has already been decoded
            // by then.
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        layoutLoginBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        buttonRegister.setOnClickListener(this);
        buttonForgetPassword.setOnClickListener(this);
        buttonToLogin.setOnClickListener(this);
        gson = new Gson();
        // Only a login saved with the remember flag set fills both fields and checks the box.
        usi_current = UserPrefs.getLoginInfo();
        if (usi_current.getRememberMe()) {
            editTextLoginUsername.setText(usi_current.getUsername());
            editTextLoginPassword.setText(usi_current.getPassword());
            check_pwd.setChecked(true);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // requestWindowFeature has to be called before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
        buttonRegister = (Button) findViewById(R.id.buttonRegister);
        buttonForgetPassword = (Button) findViewById(R.id.buttonForgetPassword);
        buttonToLogin = (Button) findViewById(R.id.buttonToLogin);

        editTextLoginUsername = (EditText) findViewById(R.id.editTextLoginUsername);
        editTextLoginPassword = (EditText) findViewById(R.id.editTextLoginPassword);

        check_pwd = (CheckBox) findViewById(R.id.check_pwd);

        layoutLoginBackground = (LinearLayout) findViewById(R.id.layoutLoginBackground);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while isFastDoubleAction returns true; otherwise the button id picks
        // register, forgot-password or login.
        if (!isFastDoubleAction()) {
            switch (v.getId()) {
                case R.id.buttonRegister:
                    skipToActivity(EKBLoginActivity.this, RegisterActivity.class);
                    break;
                case R.id.buttonForgetPassword:
                    skipToActivity(EKBLoginActivity.this, ForgetPasswordActivity.class);
                    break;
                case R.id.buttonToLogin:
                    loginFunction();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinishOver() {
        // Cancelling the task stops a pending reply from being handled, and recycling frees the
        // bitmap memory right away.
        super.onFinishOver();
        loading_view = null;
        buttonRegister = null;
        buttonForgetPassword = null;
        buttonToLogin = null;

        check_pwd = null;
        editTextLoginUsername = null;
        editTextLoginPassword = null;
        username = null;
        password = null;
        gson = null;
        usi_current = null;
        if (loginTask != null)
            loginTask.cancel(true);
        loginTask = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
