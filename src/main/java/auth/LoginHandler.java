package auth;

import android.app.Activity;
import android.content.Intent;

import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.projectcore.login.LoginInterface;

/**
 * The regional build's login pages. This build has no carrier one-tap login, so both kinds open
 * the phone and SMS code page; one already on top is reused.
 */
public class LoginHandler implements LoginInterface {
    @Override
    public void gotoLogin(Activity activity, LoginType loginType) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
