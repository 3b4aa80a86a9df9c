package app.user;

import android.text.TextUtils;

import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.entity.UserMedalInfo;
import com.prinono.cloud.core.account.AccountManager;

/**
 * Reads the logged-in account (AccountManager's UserInfo): ids, names, real-name state and the
 * membership the server reported. Membership times are server seconds and are measured against
 * the server's nowtime of the last user info. A paid membership has viptype > 0 and ends at
 * cutofftime; the newcomer membership is the viptype 11 entry of viplist, ending at its minctime.
 */
public final class UserVipHelper {

    /**
     * viplist type of the newcomer (free) membership.
     */
    public static final int VIP_TYPE_FREE = 11;
    /**
     * A cutoff beyond 2100-01-01 is a membership without end.
     */
    public static final long LIFETIME_CUTOFF = 4102444800L;

    /**
     * The account's source id parsed once; -1 until then, and again after resetSourceId.
     */
    private static volatile long sourceId = -1;

    private UserVipHelper() {
    }

    public static UserInfo getCurrentUserInfo() {
        return AccountManager.getInstance().getUserInfo();
    }

    /**
     * The user id, "" while nobody is logged in (callers put it in protobuf requests, which take no
     * null).
     */
    public static String getUserId() {
        String userId = getCurrentUserInfo().userId;
        return userId == null ? "" : userId;
    }

    public static String getUserName() {
        return getCurrentUserInfo().userName;
    }

    public static String getAvatarUrl() {
        return getCurrentUserInfo().portrait;
    }

    /**
     * The id the server gave this installation at login, as a number; 0 while there is none.
     */
    public static long getSourceId() {
        long id = sourceId;
        if (id >= 0) {
            return id;
        }
        String value = getCurrentUserInfo().sourceId;
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            id = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        sourceId = id;
        return id;
    }

    /**
     * Forgets the parsed source id (logout, new login).
     */
    public static void resetSourceId() {
        sourceId = -1;
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public static boolean isRealNameVerified() {
        return getCurrentUserInfo().isrealname == 1;
    }

    public static boolean isMobileNetworkTipEnabled() {
        return getCurrentUserInfo().saveMobileSwitch == 1;
    }

    public static boolean isVipExplanationShown() {
        return getCurrentUserInfo().vipexpl == 1;
    }

    /**
     * The account holds a paid membership type (whether or not it has run out).
     */
    public static boolean isCurrentUserVip() {
        return getCurrentUserInfo().viptype > 0;
    }

    /**
     * A membership is in force now: the paid one or the newcomer one has time left.
     */
    public static boolean isCurrentUserNonStrictVip() {
        return getVipLeftSeconds() > 0 || getFreeVipLeftSeconds() > 0;
    }

    public static boolean isLifetimeVip() {
        UserInfo info = getCurrentUserInfo();
        return info.viptype > 0 && info.cutofftime >= LIFETIME_CUTOFF;
    }

    /**
     * The first membership level (the popup's vipType 1).
     */
    public static boolean isLevelOne(int vipType) {
        return vipType == 1;
    }

    /**
     * Seconds the paid membership has left, 0 when there is none or it has ended.
     */
    public static long getVipLeftSeconds() {
        UserInfo info = getCurrentUserInfo();
        if (info.viptype <= 0) {
            return 0;
        }
        return Math.max(0, info.cutofftime - info.nowtime);
    }

    /**
     * Seconds the newcomer membership has left (the last viptype 11 entry), 0 when none.
     */
    public static long getFreeVipLeftSeconds() {
        UserInfo info = getCurrentUserInfo();
        long left = 0;
        if (info.viplist != null) {
            for (UserInfo.MemberInfo member : info.viplist) {
                if (member != null && member.viptype == VIP_TYPE_FREE) {
                    left = Math.max(0, member.minctime - info.nowtime);
                }
            }
        }
        return left;
    }

    public static UserMedalInfo findMedalByType(int type) {
        UserInfo info = getCurrentUserInfo();
        if (info.medallist == null) {
            return null;
        }
        for (UserMedalInfo medal : info.medallist) {
            if (medal != null && medal.medaltype == type) {
                return medal;
            }
        }
        return null;
    }
}
