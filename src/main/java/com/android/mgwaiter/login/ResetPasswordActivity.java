/*
 * Screen where the waiter replaces the password: the submit button checks the new password
 * locally, then sends the old and new passwords to the server. On success the new password is
 * saved in preferences under passWord, the home screen opens and this screen finishes; on failure
 * the server's message is shown and the screen stays.
 */
package com.android.mgwaiter.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.mgwaiter.MainActivity;
import com.android.mgwaiter.R;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.common.ServerConfig;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.utils.PrefsManager;

import java.util.HashMap;

/**
 * 首次登录修改密码
 */
public class ResetPasswordActivity extends BaseActivity {

    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        MgApplication.getInstance().addActivity(this);
        setActionBarTitle("修改密码");
        setBackBtnShow(false);
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        Button bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPwd = et_new_password.getText().toString().trim();
                // Length is taken after trim, so 6 to 18 characters inclusive pass; "12345" and a
                // 19-character entry are rejected, and surrounding spaces don't count.
                if (newPwd.length() < 6 || newPwd.length() > 18) {
                    toast(ResetPasswordActivity.this, "请输入6到18位密码");
                } else if (!newPwd.equals(et_confirm_password.getText().toString().trim())) {
                    toast(ResetPasswordActivity.this, "两次输入的密码不一致");
                } else {
                    // The old password is only trimmed and sent; it is not checked here.
                    updatePassword(et_old_password.getText().toString().trim(), newPwd);
                }
            }
        });
    }

    private void updatePassword(String oldPwd, final String newPwd) {
        // The loading dialog opened here is closed by cancel() in both callbacks.
        showLoadingDia(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        // Turns the full update URL into the relative action path request expects by dropping
        // baseUrl and the one separator character after it; this needs updatePasswordUrl to start
        // with baseUrl, e.g. a 10-character base gives the text from index 11.
        String action = ServerConfig.updatePasswordUrl.substring(ServerConfig.baseUrl.length() + 1);
        RequestManager.getInstance(this).request(action, 1, params, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                cancel();
                // Saved before leaving so the value under passWord matches the one the server
                // accepted.
                PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("passWord", newPwd);
                toast(ResetPasswordActivity.this, "密码修改成功");
                startActivity(new Intent(ResetPasswordActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                cancel();
                // Shows only the text after the last '|', e.g. "a|b" shows "b"; a message without
                // '|' is shown whole.
                String[] error = errorMsg.split("\\|");
                toast(ResetPasswordActivity.this, error[error.length - 1]);
            }
        });
    }
}
