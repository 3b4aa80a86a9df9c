/*
 * Helpers that open chat, group and community destinations from an activity. Each QQ helper builds
 * an Intent from a URI and starts it. If startActivity throws, it copies a fallback number to the
 * clipboard and shows a "copied" toast instead. copyGameQq, copyQqGroup and copyQq share
 * openQqUrl, which appends a token key to the configured open URI and reports success as a
 * boolean. The community and link helpers pass a URL to BitmapUtils.openBrowser.
 */
package app.feature;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.AppConfig;

import java.util.Locale;

import locale.LocaleUtils;

import app.util.BitmapUtils;
import app.util.ToastUtils;

public class ContactUtils {
    /**
     * 打开qq聊天，失败则复制qq号
     */
    public static void openQqChat(final Activity activity) {
        // The same fixed number goes into the chat URI and is the clipboard fallback, so both
        // paths point to one account.
        final String qq = "123456789";
        Intent intent = new Intent();
        intent.setData(
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));

        // Any exception from startActivity, not only a missing handler, leads to the clipboard
        // fallback.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText(null, qq);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showDefaultText(activity.getString(R.string.qq_copied));
        }
    }

    /**
     * 打开配置中的qq聊天链接，失败则复制qq号
     */
    public static void openQqService(Activity activity) {
        Intent intent = new Intent();
        // The URI is qqChatUrl with qqChatUin appended, while the fallback copies qqChatNumber, a
        // separate config value.
        intent.setData(
                Uri.parse(AppConfig.qqChatUrl + AppConfig.qqChatUin));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText(null, AppConfig.qqChatNumber);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showDefaultText(activity.getString(R.string.qq_copied));
        }
    }

    /**
     * 游戏qq
     */
    public static void copyGameQq(final Activity activity) {
        // The token link is tried first; gameQQ is copied only if starting that link threw.
        String qqTokenKey = AppConfig.qqConfig.gameQQTokenKey;
        if (!openQqUrl(activity, qqTokenKey)) {
            String gameQQ = AppConfig.qqConfig.gameQQ;
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText(null, gameQQ);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showDefaultText(activity.getString(R.string.qq_copied));
        }
    }


    /**
     * qq群
     */
    public static void copyQqGroup(final Activity activity) {
        // The group token key is read from AppConfig directly rather than from qqConfig. The URI
        // prefix added in openQqUrl still comes from qqConfig.openUri.
        String qqTokenKey = AppConfig.qqGroupTokenKey;
        if (!openQqUrl(activity, qqTokenKey)) {
            String shortQQ = AppConfig.shortQQ;
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText(null, shortQQ);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showDefaultText(activity.getString(R.string.qq_copied));
        }
    }

    /**
     * qq
     */
    public static void copyQq(final Activity activity) {
        String qqTokenKey = AppConfig.qqConfig.qqTokenKey;
        if (!openQqUrl(activity, qqTokenKey)) {
            String qq = AppConfig.qqConfig.qq;
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData mClipData = ClipData.newPlainText(null, qq);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showDefaultText(activity.getString(R.string.qq_copied));
        }
    }

    /**
     * Returns true as soon as startActivity returns without throwing, which only means the intent
     * was dispatched. It returns false when an exception was caught and swallowed.
     */
    public static boolean openQqUrl(final Activity activity, String qqTokenKey) {
        Intent intent = new Intent();
        intent.setData(
                Uri.parse(AppConfig.qqConfig.openUri + qqTokenKey));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openCommunityPage(LDActivity activity) {
        // The country comes from the system locale unless a saved locale exists, which then wins.
        // For example, system en_US with saved zh_TW gives "TW".
        Locale languageLocale = LocaleUtils.getSystemLocale();
        Locale countryLocale = LocaleUtils.getSavedLocale();
        String language = languageLocale.getCountry();
        if (countryLocale != null){
            language = countryLocale.getCountry();
        }
        if (language.equals("TW")) {
            BitmapUtils.openBrowser(activity, "https://community.example/tw");
        } else if (language.equals("KR")) {
            BitmapUtils.openBrowser(activity, "https://community.example/kr");
        } else if (language.equals("TH")) {
            BitmapUtils.openBrowser(activity, "https://community.example/th");
        } else if (language.equals("VN")) {
            // VN 不打开社区页面
        } else {
            // Any country not matched above gets the global community page.
            BitmapUtils.openBrowser(activity, "https://community.example/global");
        }
    }

    /**
     * Passes linkUrl straight to BitmapUtils.openBrowser without checking it.
     */
    public static void openLink(LDActivity activity, String linkUrl) {
        BitmapUtils.openBrowser(activity, linkUrl);
    }
}
