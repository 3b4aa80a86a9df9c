package app.core;

import util.PlayerManager;

/**
 * App-wide constants: the site's base URL and the pages under it, the fragment behind the help
 * entry, and the keys and defaults of the home grid's column counts.
 */
public final class AppConstants {
    /**
     * Set by the flavor's init (for example "www.cloudapp.example"); the page URLs are built from
     * it.
     */
    public static String baseUrl = "";

    public static final String userHelpFragmentName = "com.ld.mine.fragment.UserHelpFragment";

    public static final String MAIN_PAGE_ITEM_COUNT = "main_page_item_count";
    public static final String TABLET_MAIN_PAGE_ITEM_COUNT = "tablet_main_page_item_count";
    public static final String PC_PHONE_MAIN_PAGE_ITEM_COUNT = "pc_phone_main_page_item_count";
    public static final String PC_TABLET_MAIN_PAGE_ITEM_COUNT = "pc_tablet_main_page_item_count";

    private AppConstants() {
    }

    public static void setBaseUrl(String host) {
        baseUrl = host.startsWith("http") ? host : "https://" + host;
    }

    public static String termsOfServiceUrl() {
        return baseUrl + "/agreement/terms";
    }

    public static String privacyPolicyUrl() {
        return baseUrl + "/agreement/privacy";
    }

    public static String personalInfoListUrl() {
        return baseUrl + "/agreement/personal-info";
    }

    public static String thirdPartySdkListUrl() {
        return baseUrl + "/agreement/third-party-sdk";
    }

    public static String agreementUrl() {
        return baseUrl + "/agreement";
    }

    public static String vipAgreementUrl() {
        return baseUrl + "/agreement/vip";
    }

    public static String paymentAgreementUrl() {
        return baseUrl + "/agreement/payment";
    }

    public static String renewUrl() {
        return baseUrl + "/agreement/renew";
    }

    // 手机主页列数
    public static String mainPageItemCountKey() {
        return MAIN_PAGE_ITEM_COUNT;
    }

    // 平板主页列数
    public static String tabletMainPageItemCountKey() {
        return TABLET_MAIN_PAGE_ITEM_COUNT;
    }

    // 电脑页列数（手机）
    public static String pcPhoneMainPageItemCountKey() {
        return PC_PHONE_MAIN_PAGE_ITEM_COUNT;
    }

    // 电脑页列数（平板）
    public static String pcTabletMainPageItemCountKey() {
        return PC_TABLET_MAIN_PAGE_ITEM_COUNT;
    }

    /**
     * Portrait phones default to one column, as the layout popup shows.
     */
    public static int phoneMainPageItemCount() {
        return PlayerManager.getInstance().getInt(mainPageItemCountKey(), 1);
    }

    /**
     * Landscape defaults to two columns, as the layout popup shows on tablets.
     */
    public static int tabletMainPageItemCount() {
        return PlayerManager.getInstance().getInt(tabletMainPageItemCountKey(), 2);
    }
}
