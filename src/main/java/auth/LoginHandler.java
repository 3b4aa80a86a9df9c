package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.projectcore.login.LoginInterface;

import app.util.AppContextHolder;

/**
 * The regional build's login pages. This build has no carrier one-tap login, so both kinds open
 * the phone and SMS code page; one already on top is reused. Without an activity (a logout while
 * no screen is shown) the page opens in a new task from the application.
 */
public class LoginHandler implements LoginInterface {
    @Override
    public void gotoLogin(Activity activity, LoginType loginType) {
        Context context = activity != null ? activity : AppContextHolder.appContext;
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
