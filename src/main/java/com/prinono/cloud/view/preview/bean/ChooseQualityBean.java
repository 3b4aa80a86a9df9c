package com.prinono.cloud.view.preview.bean;

import com.ld.playstream.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.StringUtils;

/**
 * One picture-quality level of a list (emulator, computer desktop, PC game) and the tables behind
 * them: the level titles, the bitrate each level stands for and the chips of the bitrate panels.
 * Level ids start at 1; id 1 (and 2 on the computer lists) are the free levels.
 */
public class ChooseQualityBean {
    /**
     * Chip ids of the bitrate panels besides the levels.
     */
    public static final int CHIP_AUTO = -1;
    public static final int CHIP_CUSTOM = -2;

    public static final int MIN_MBPS = 1;
    public static final int MAX_MBPS = 60;

    /**
     * Level id to the bitrate (Mbps) it stands for; index 0 is unused.
     */
    private static final int[] LEVEL_MBPS = {0, 4, 8, 15, 25};
    /**
     * Level id to the bitrate the preview panels put on the slider for it.
     */
    private static final int[] PREVIEW_MBPS = {0, 4, 8, 15, 25};

    private static final int[] MNQ_TITLES = {0, R.string.quality_level_smooth, R.string.quality_level_hd,
            R.string.quality_level_uhd, R.string.quality_level_bluray};
    private static final int[] DESK_TITLES = {0, R.string.quality_level_smooth, R.string.quality_level_sd,
            R.string.quality_level_hd, R.string.quality_level_uhd};

    public int id;
    private String title;
    private String des;
    private boolean check;

    public ChooseQualityBean(int id, String title, String des, boolean check) {
        this.id = id;
        this.title = title;
        this.des = des;
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    private static String titleOf(int[] titles, int level) {
        if (level < 1 || level >= titles.length) {
            level = 1;
        }
        return StringUtils.getString(titles[level]);
    }

    private static List<ChooseQualityBean> listOf(int[] titles, int checkedLevel) {
        List<ChooseQualityBean> list = new ArrayList<>();
        for (int level = 1; level < titles.length; level++) {
            String des = StringUtils.getString(R.string.quality_level_des, LEVEL_MBPS[level]);
            list.add(new ChooseQualityBean(level, StringUtils.getString(titles[level]), des, level == checkedLevel));
        }
        return list;
    }

    // Emulator (phone) levels, stored as saveflowlevel.
    public static List<ChooseQualityBean> getMnqQualityList(int checkedLevel) {
        return listOf(MNQ_TITLES, checkedLevel);
    }

    public static String getMnqQualityTitle(int level) {
        return titleOf(MNQ_TITLES, level);
    }

    public static String getQualityTitle(int level) {
        return getMnqQualityTitle(level);
    }

    // Computer desktop levels, stored as saveflowdesk.
    public static List<ChooseQualityBean> getDeskQualityList(int checkedLevel) {
        return listOf(DESK_TITLES, checkedLevel);
    }

    public static String getDeskQualityTitle(int level) {
        return titleOf(DESK_TITLES, level);
    }

    // PC game levels, stored as saveflowdgame.
    public static List<ChooseQualityBean> getDeskGameQualityList(int checkedLevel) {
        return listOf(DESK_TITLES, checkedLevel);
    }

    public static String getDeskGameQualityTitle(int level) {
        return titleOf(DESK_TITLES, level);
    }

    /**
     * The bitrate a level stands for; unknown ids count as level 1.
     */
    public static int mbpsForQualityId(int qualityId) {
        if (qualityId < 1 || qualityId >= LEVEL_MBPS.length) {
            return LEVEL_MBPS[1];
        }
        return LEVEL_MBPS[qualityId];
    }

    public static int previewMbpsForQualityId(int qualityId) {
        if (qualityId < 1 || qualityId >= PREVIEW_MBPS.length) {
            return PREVIEW_MBPS[1];
        }
        return PREVIEW_MBPS[qualityId];
    }

    /**
     * Chips of the preview's bitrate panel, in order: auto, the levels, custom.
     */
    public static List<Integer> getPreviewChipOptionIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(CHIP_AUTO);
        for (int level = 1; level < PREVIEW_MBPS.length; level++) {
            ids.add(level);
        }
        ids.add(CHIP_CUSTOM);
        return ids;
    }

    public static String getPreviewChipTitle(int qualityId) {
        if (qualityId == CHIP_AUTO) {
            return StringUtils.getString(R.string.quality_chip_auto);
        }
        if (qualityId == CHIP_CUSTOM) {
            return StringUtils.getString(R.string.quality_chip_custom);
        }
        return getMnqQualityTitle(qualityId);
    }

    /**
     * Levels above the free level need VIP; auto and custom are checked by their bitrate.
     */
    public static boolean isPreviewVipChip(int qualityId) {
        return qualityId > 0 && mbpsForQualityId(qualityId) > mbpsForQualityId(1);
    }

    /**
     * Chips of the room's bitrate sheet: the levels only.
     */
    public static int[] getRoomChipOptionIds() {
        int[] ids = new int[PREVIEW_MBPS.length - 1];
        for (int level = 1; level < PREVIEW_MBPS.length; level++) {
            ids[level - 1] = level;
        }
        return ids;
    }

    public static boolean isRoomVipChip(int qualityId) {
        return isPreviewVipChip(qualityId);
    }

    public static int clampCustomMbps(int mbps) {
        return Math.max(MIN_MBPS, Math.min(MAX_MBPS, mbps));
    }

    public static String formatPreviewMbpsLabel(int mbps) {
        return String.valueOf(clampCustomMbps(mbps));
    }

    public static String formatRoomMenuTitle(int mbps) {
        return StringUtils.getString(R.string.quality_room_menu_title, formatPreviewMbpsLabel(mbps));
    }

    public static String formatRoomSheetTitle(int mbps) {
        return StringUtils.getString(R.string.quality_room_sheet_title, formatPreviewMbpsLabel(mbps));
    }

    /**
     * Data used by an hour of streaming at this bitrate, e.g. 8 Mbps gives about 3.5 GB.
     */
    public static String formatTrafficEstimate(int mbps) {
        double gbPerHour = clampCustomMbps(mbps) * 3600.0 / 8 / 1024;
        return StringUtils.getString(R.string.quality_traffic_estimate, String.format(Locale.US, "%.1f", gbPerHour));
    }
}
