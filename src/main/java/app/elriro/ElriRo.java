/*
 * Builds ContentsReq2 messages that ask the connected device session for one or more video content
 * streams, and renders requests and responses as JSON or as short summary strings for logging. The
 * instance fields hold the request settings. requestStart reads them and calls buildContent, once
 * for all items or once per item when group is set, then adds member info, H.265 support and the
 * cached decoder capability, logs the result and sends it once through device. buildContent turns
 * the int scene, layout and stream codes into protocol values, lowers the bitrate to the smallest
 * custom bitrate found for its items, and copies the final video config into the session cache's
 * override. All JSON helpers write through appendField, appendRaw and appendQuoted, which put a
 * comma before a pair only when told to, so the first field of each object must pass comma=false.
 */
package app.elriro;

import android.graphics.RectF;

import com.ld.cloud.core.LdMessage;
import com.ld.projectcore.entity.UserInfo;

import app.nortanor.ContentItem;

import device.DeviceUtil;

import video.GameCaptureInfo;
import video.VideoParams;

import app.channel.Request2;
import app.channel.ResponseCallback;

import app.pelbelix.BitrateController;
import app.pelbelix.PelbeLixSession;
import app.pelbelix.MediaCoderCaps;

import app.log.LogTimer;

import app.user.UserVipHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数。
 */
public class ElriRo {
    public static final int NONE = 0;
    public static final int FIRST_INDEX = 1;
    /**
     * Layout codes recognized by toLayoutType; any other layoutType value, including NONE, is sent
     * as LayoutType_unknown.
     */
    public static final int LAYOUT_1 = 1;
    public static final int LAYOUT_4 = 4;
    public static final int LAYOUT_9 = 9;
    public static final int LAYOUT_16 = 16;
    /**
     * Version stamped on every ContentsReq2 built by the three send methods.
     */
    public static final int DEFAULT_VERSION = 1;
    public static final int FIVE_MINUTES_MS = 300000;
    public static final int TEN_MINUTES_MS = 600000;

    /**
     * Copied into each Content's desc as roomID by buildContent.
     */
    public long roomId;
    /**
     * Sent as DeviceDesc.isSupportH265 by requestStart.
     */
    public boolean supportH265;
    public boolean allowReplay;
    /**
     * Reported by toDebugString under the label allowReplay.
     */
    public boolean allowReplay2;

    /**
     * Protocol scene number; toSceneType converts it with SceneType_Small as fallback, and the
     * converted scene is also passed to MediaCoderCaps.selectCaps.
     */
    public int sceneType;
    /**
     * One of the LAYOUT_ codes.
     */
    public int layoutType;
    /**
     * Reported by toString and toDebugString and checked in differsFrom's single-item branch.
     */
    public boolean full;
    /**
     * When true, requestStart sends one Content per item instead of one Content that lists every
     * item.
     */
    public boolean group;
    /**
     * Copied to every Content that buildContent produces.
     */
    public boolean exclusive;
    /**
     * StreamConfig wire number; videoParamsFor throws for any value it does not list, so
     * buildContent and requestStart fail on such values before anything is sent.
     */
    public int streamConfig;
    public boolean extraFlag1;
    public boolean extraFlag2;
    public boolean pcGame;
    /**
     * When non-null, each Content's desc gets a CaptureGameReq built from its fields.
     */
    public GameCaptureInfo gameInfo;
    /**
     * Written by buildContent just before it is copied into the request's RectInfo.
     */
    public RectF region;
    /**
     * Players to request; each playerIndex becomes one entry of a Content's uniIndexEmuList, in
     * list order.
     */
    public List<ContentItem> items = new ArrayList<>();
    /**
     * Added to the request only when non-null.
     */
    public String strSafeCode;
    /**
     * Session that creates and sends messages. The three send methods call it without a null
     * check, so it must be set first; buildContent, applyVideoConfig and toDebugString accept
     * null.
     */
    public PelbeLixSession device;

    /**
     * Maps 1, 4, 9 and 16 to the matching LayoutType. For example 4 gives LayoutType_4, while 0 or
     * 2 gives LayoutType_unknown.
     */
    public static LdMessage.LayoutType toLayoutType(int layoutType) {
        if (layoutType == LAYOUT_1) {
            return LdMessage.LayoutType.LayoutType_1;
        } else if (layoutType == LAYOUT_4) {
            return LdMessage.LayoutType.LayoutType_4;
        } else if (layoutType == LAYOUT_9) {
            return LdMessage.LayoutType.LayoutType_9;
        } else if (layoutType == LAYOUT_16) {
            return LdMessage.LayoutType.LayoutType_16;
        }
        return LdMessage.LayoutType.LayoutType_unknown;
    }


    /**
     * Compares the number with each listed SceneType's wire number and returns that enum. A number
     * that matches none of them falls back to SceneType_Small, so a bad scene never fails the
     * request.
     */
    public static LdMessage.SceneType toSceneType(int sceneType) {
        if (sceneType == LdMessage.SceneType.SceneType_Small.getNumber()) {
            return LdMessage.SceneType.SceneType_Small;
        } else if (sceneType == LdMessage.SceneType.SceneType_Big.getNumber()) {
            return LdMessage.SceneType.SceneType_Big;
        } else if (sceneType == LdMessage.SceneType.SceneType_Big.getNumber()) {
            return LdMessage.SceneType.SceneType_Big;
        } else if (sceneType == LdMessage.SceneType.SceneType_APP_WIN_SMALL.getNumber()) {
            return LdMessage.SceneType.SceneType_APP_WIN_SMALL;
        } else if (sceneType == LdMessage.SceneType.SceneType_APP_MNQ.getNumber()) {
            return LdMessage.SceneType.SceneType_APP_MNQ;
        } else if (sceneType == LdMessage.SceneType.SceneType_APP_WIN.getNumber()) {
            return LdMessage.SceneType.SceneType_APP_WIN;
        } else if (sceneType == LdMessage.SceneType.SceneType_APP_PCGAME.getNumber()) {
            return LdMessage.SceneType.SceneType_APP_PCGAME;
        } else if (sceneType == LdMessage.SceneType.SceneType_APP_APP.getNumber()) {
            return LdMessage.SceneType.SceneType_APP_APP;
        } else if (sceneType == LdMessage.SceneType.SceneType_WIN_APP.getNumber()) {
            return LdMessage.SceneType.SceneType_WIN_APP;
        } else if (sceneType == LdMessage.SceneType.SceneType_WIN_WIN_SLEEP.getNumber()) {
            return LdMessage.SceneType.SceneType_WIN_WIN_SLEEP;
        } else if (sceneType == LdMessage.SceneType.SceneType_WIN_WIN.getNumber()) {
            return LdMessage.SceneType.SceneType_WIN_WIN;
        } else if (sceneType == LdMessage.SceneType.SceneType_WIN_WIN_POWERSAVE.getNumber()) {
            return LdMessage.SceneType.SceneType_WIN_WIN_POWERSAVE;
        }
        return LdMessage.SceneType.SceneType_Small;
    }

    /**
     * Builds new VideoParams for a StreamConfig number. 480P gives 640x360, both 720P configs give
     * 1280x720 and 416 gives 416x234. The _30 configs set fps to 300000 and the _60 configs to
     * 600000. Every listed config uses bitrate 5000. Any other number throws RuntimeException,
     * which escapes buildContent.
     */
    public static VideoParams videoParamsFor(int streamConfig) {
        VideoParams params = new VideoParams();
        if (streamConfig == LdMessage.StreamConfig.Stream_480P_30.getNumber()) {
            params.width = 640;
            params.height = 360;
            params.fps = 300000;
            params.bitrate = 5 * 1000;
        } else if (streamConfig == LdMessage.StreamConfig.Stream_1080P_30.getNumber()) {
            // Both 1080P configs take the current screen size from DeviceUtil, so the requested
            // size differs from device to device.
            params.width = DeviceUtil.getScreenWidth();
            params.height = DeviceUtil.getScreenHeight();
            params.fps = 300000;
            params.bitrate = 5 * 1000;
        } else if (streamConfig == LdMessage.StreamConfig.Stream_1080P_60.getNumber()) {
            params.width = DeviceUtil.getScreenWidth();
            params.height = DeviceUtil.getScreenHeight();
            params.fps = 600000;
            params.bitrate = 5 * 1000;
        } else if (streamConfig == LdMessage.StreamConfig.Stream_720P_60.getNumber()) {
            params.width = 1280;
            params.height = 720;
            params.fps = 600000;
            params.bitrate = 5 * 1000;
        } else if (streamConfig == LdMessage.StreamConfig.Stream_720P_30.getNumber()) {
            params.width = 1280;
            params.height = 720;
            params.fps = 300000;
            params.bitrate = 5 * 1000;
        } else if (streamConfig == LdMessage.StreamConfig.Stream_416_30.getNumber()) {
            params.width = 416;
            params.height = 234;
            params.fps = 300000;
            params.bitrate = 5 * 1000;
        } else {
            throw new RuntimeException("请求Content:videoConfig异常");
        }
        return params;
    }

    /**
     * Joins the values with commas inside brackets, for example [3,7]. A null or empty list gives
     * []. requestSummary uses it for index lists.
     */
    public static String indexListToString(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.append("]").toString();
    }

    /**
     * Null-safe bracketed list with the same output as indexListToString; the JSON writers embed
     * the result as an unquoted raw array.
     */
    public static String intListToString(List<Integer> list) {
        StringBuilder sb = new StringBuilder("[");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i));
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Hand-built JSON for a request. version is written first with comma=false and every later
     * field with true. memberInfo, desc and caps are written only when their has-method reports
     * them present, so an absent submessage is left out rather than written with default values.
     */
    public static String requestToJson(LdMessage.ContentsReq2 req) {
        if (req == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendInt(sb, "version", req.getVersion(), false);
        appendLong(sb, "timeStamp", req.getTimeStamp(), true);
        appendString(sb, "strSafeCode", req.getStrSafeCode(), true);
        // contents is always written, as [] when the request has none.
        appendField(sb, "contents", contentsToJson(req.getContentsList()), true, false);
        if (req.hasMemberInfo()) {
            appendField(sb, "memberInfo", memberInfoToJson(req.getMemberInfo()), true, false);
        }
        if (req.hasDesc()) {
            appendField(sb, "desc", deviceDescToJson(req.getDesc()), true, false);
        }
        if (req.hasCaps()) {
            appendField(sb, "caps", capabilityToJson(req.getCaps()), true, false);
        }
        return sb.append("}").toString();
    }

    /**
     * JSON array of contentToJson results; a null list gives [].
     */
    public static String contentsToJson(List<LdMessage.Content> contents) {
        StringBuilder sb = new StringBuilder("[");
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(contentToJson(contents.get(i)));
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Each enum is written twice: its name as a quoted string, and its wire number under a
     * matching Value key. desc is written only when present.
     */
    public static String contentToJson(LdMessage.Content content) {
        if (content == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendBoolean(sb, "exclusive", content.getExclusive(), false);
        appendString(sb, "scene", content.getScene().toString(), true);
        appendInt(sb, "sceneValue", content.getScene().getNumber(), true);
        appendString(sb, "layoutType", content.getLayoutType().toString(), true);
        appendInt(sb, "layoutValue", content.getLayoutType().getNumber(), true);
        appendField(sb, "uniIndexEmuList", intListToString(content.getUniIndexEmuListList()), true, false);
        appendString(sb, "mode", content.getMode().toString(), true);
        appendInt(sb, "modeValue", content.getMode().getNumber(), true);
        if (content.hasDesc()) {
            appendField(sb, "desc", contentDescToJson(content.getDesc()), true, false);
        }
        return sb.append("}").toString();
    }

    /**
     * Every field here is optional, so needComma records whether anything has been written yet and
     * the first present field gets no comma. With only roomID and gameInfo present, for example,
     * roomID is written without a comma and gameInfo with one.
     */
    public static String contentDescToJson(LdMessage.ContentDesc desc) {
        if (desc == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        boolean needComma = false;
        if (desc.hasRegion()) {
            appendField(sb, "region", rectToJson(desc.getRegion()), needComma, false);
            needComma = true;
        }
        if (desc.hasVideoConfig()) {
            appendField(sb, "videoConfig", videoConfigToJson(desc.getVideoConfig()), needComma, false);
            needComma = true;
        }
        if (desc.hasRoomID()) {
            appendLong(sb, "roomID", desc.getRoomID(), needComma);
            needComma = true;
        }
        if (desc.hasGameInfo()) {
            // needComma is not raised after this call because gameInfo is the last field. A field
            // appended below must set the flag after this call.
            appendField(sb, "gameInfo", captureGameToJson(desc.getGameInfo()), needComma, false);
        }
        return sb.append("}").toString();
    }

    /**
     * isCustomBitrate appears only when it was set explicitly. buildContent sets it only when a
     * custom bitrate replaced the default.
     */
    public static String videoConfigToJson(LdMessage.VideoConfig config) {
        if (config == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendString(sb, "codec", config.getCodec().toString(), false);
        appendInt(sb, "codecValue", config.getCodec().getNumber(), true);
        appendBoolean(sb, "hardware", config.getHardware(), true);
        appendInt(sb, "width", config.getWidth(), true);
        appendInt(sb, "height", config.getHeight(), true);
        appendInt(sb, "fps", config.getFps(), true);
        appendInt(sb, "bitrate", config.getBitrate(), true);
        if (config.hasIsCustomBitrate()) {
            appendBoolean(sb, "isCustomBitrate", config.getIsCustomBitrate(), true);
        }
        return sb.append("}").toString();
    }

    /**
     * Floats are written with String.valueOf, so 1.0f appears as 1.0.
     */
    public static String rectToJson(LdMessage.RectInfo rect) {
        if (rect == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendFloat(sb, "left", rect.getLeft(), false);
        appendFloat(sb, "top", rect.getTop(), true);
        appendFloat(sb, "right", rect.getRight(), true);
        appendFloat(sb, "bottom", rect.getBottom(), true);
        return sb.append("}").toString();
    }

    /**
     * The cursor coordinates are doubles and are written unquoted like the other numbers.
     */
    public static String captureGameToJson(LdMessage.CaptureGameReq game) {
        if (game == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendInt(sb, "gameID", game.getGameID(), false);
        appendInt(sb, "captureMode", game.getCaptureMode(), true);
        appendDouble(sb, "cursorX", game.getCursorX(), true);
        appendDouble(sb, "cursorY", game.getCursorY(), true);
        appendBoolean(sb, "hideSystemCursor", game.getHideSystemCursor(), true);
        return sb.append("}").toString();
    }

    public static String memberInfoToJson(LdMessage.MemberInfo member) {
        if (member == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendInt(sb, "viptype", member.getViptype(), false);
        appendInt(sb, "astrict", member.getAstrict(), true);
        appendLong(sb, "cutofftime", member.getCutofftime(), true);
        appendLong(sb, "residuetime", member.getResiduetime(), true);
        appendLong(sb, "regtime", member.getRegtime(), true);
        appendBoolean(sb, "isLimit", member.getIsLimit(), true);
        return sb.append("}").toString();
    }

    public static String deviceDescToJson(LdMessage.DeviceDesc desc) {
        if (desc == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendBoolean(sb, "isSupportH265", desc.getIsSupportH265(), false);
        appendInt(sb, "width", desc.getWidth(), true);
        appendInt(sb, "height", desc.getHeight(), true);
        appendInt(sb, "dpi", desc.getDpi(), true);
        appendInt(sb, "rotation", desc.getRotation(), true);
        return sb.append("}").toString();
    }

    /**
     * timeStamp opens the object without a comma. verifyRsp is written only when present.
     */
    public static String contentsRspToJson(LdMessage.ContentsRsp rsp) {
        if (rsp == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendLong(sb, "timeStamp", rsp.getTimeStamp(), false);
        appendBoolean(sb, "privacyScreenOpen", rsp.getPrivacyScreenOpen(), true);
        appendBoolean(sb, "verifySafeSuccess", rsp.getVerifySafeSuccess(), true);
        appendInt(sb, "verifySafeErrorCode", rsp.getVerifySafeErrorCode(), true);
        appendField(sb, "contents", contentRspsToJson(rsp.getContentsList()), true, false);
        if (rsp.hasVerifyRsp()) {
            appendField(sb, "verifyRsp", verifyAccessRspToJson(rsp.getVerifyRsp()), true, false);
        }
        return sb.append("}").toString();
    }

    /**
     * JSON array of contentRspToJson results; a null list gives [].
     */
    public static String contentRspsToJson(List<LdMessage.ContentRsp2> rsps) {
        StringBuilder sb = new StringBuilder("[");
        if (rsps != null) {
            for (int i = 0; i < rsps.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(contentRspToJson(rsps.get(i)));
            }
        }
        return sb.append("]").toString();
    }

    /**
     * streamID goes through appendString, so quotes and control characters in it are escaped.
     * videoConfig and caps are written only when present.
     */
    public static String contentRspToJson(LdMessage.ContentRsp2 rsp) {
        if (rsp == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendString(sb, "errorCode", rsp.getErrorCode().toString(), false);
        appendInt(sb, "errorCodeValue", rsp.getErrorCode().getNumber(), true);
        appendString(sb, "streamID", rsp.getStreamID(), true);
        appendString(sb, "layoutType", rsp.getLayoutType().toString(), true);
        appendInt(sb, "layoutValue", rsp.getLayoutType().getNumber(), true);
        appendField(sb, "layoutList", layoutsToJson(rsp.getLayoutListList()), true, false);
        if (rsp.hasVideoConfig()) {
            appendField(sb, "videoConfig", videoConfigToJson(rsp.getVideoConfig()), true, false);
        }
        appendField(sb, "supportResolutions", intListToString(rsp.getSupportResolutionsList()), true, false);
        if (rsp.hasCaps()) {
            appendField(sb, "caps", capabilityToJson(rsp.getCaps()), true, false);
        }
        return sb.append("}").toString();
    }

    /**
     * The comma before decoders depends on whether display was written first. Without display,
     * decoders is the first field and gets no comma.
     */
    public static String capabilityToJson(LdMessage.DecoderCapability caps) {
        if (caps == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (caps.hasDisplay()) {
            appendField(sb, "display", displayToJson(caps.getDisplay()), false, false);
            appendField(sb, "decoders", decodersToJson(caps.getDecodersList()), true, false);
        } else {
            appendField(sb, "decoders", decodersToJson(caps.getDecodersList()), false, false);
        }
        return sb.append("}").toString();
    }

    public static String displayToJson(LdMessage.DisplayCapability display) {
        if (display == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendInt(sb, "width", display.getWidth(), false);
        appendInt(sb, "height", display.getHeight(), true);
        appendInt(sb, "fps", display.getFps(), true);
        return sb.append("}").toString();
    }

    /**
     * Writes each decoder object inline rather than through a separate helper, with its profiles
     * as a nested array.
     */
    public static String decodersToJson(List<LdMessage.DecodingCapability> decoders) {
        StringBuilder sb = new StringBuilder("[");
        if (decoders != null) {
            for (int i = 0; i < decoders.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                LdMessage.DecodingCapability decoder = decoders.get(i);
                sb.append("{");
                appendString(sb, "codec", decoder.getCodec().toString(), false);
                appendInt(sb, "codecValue", decoder.getCodec().getNumber(), true);
                appendBoolean(sb, "hardware", decoder.getHardware(), true);
                appendField(sb, "profiles", profilesToJson(decoder.getProfilesList()), true, false);
                sb.append("}");
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Each profile becomes an object with width, height and fps; a null list gives [].
     */
    public static String profilesToJson(List<LdMessage.VideoProfile> profiles) {
        StringBuilder sb = new StringBuilder("[");
        if (profiles != null) {
            for (int i = 0; i < profiles.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                LdMessage.VideoProfile profile = profiles.get(i);
                sb.append("{");
                appendInt(sb, "width", profile.getWidth(), false);
                appendInt(sb, "height", profile.getHeight(), true);
                appendInt(sb, "fps", profile.getFps(), true);
                sb.append("}");
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Rotation is written both as its enum name and as its number, like the other enums.
     */
    public static String layoutsToJson(List<LdMessage.Layout> layouts) {
        StringBuilder sb = new StringBuilder("[");
        if (layouts != null) {
            for (int i = 0; i < layouts.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                LdMessage.Layout layout = layouts.get(i);
                sb.append("{");
                appendInt(sb, "uniIndexEmu", layout.getUniIndexEmu(), false);
                appendFloat(sb, "x", layout.getX(), true);
                appendFloat(sb, "y", layout.getY(), true);
                appendFloat(sb, "width", layout.getWidth(), true);
                appendFloat(sb, "height", layout.getHeight(), true);
                appendString(sb, "rotation", layout.getRotation().toString(), true);
                appendInt(sb, "rotationValue", layout.getRotation().getNumber(), true);
                sb.append("}");
            }
        }
        return sb.append("]").toString();
    }

    /**
     * One-line form such as display:1920x1080@60 decoders:2. A missing display reports 0x0@0.
     */
    public static String capabilitySummary(LdMessage.DecoderCapability caps) {
        if (caps == null) {
            return "none";
        }
        return String.format("display:%sx%s@%s decoders:%s",
                caps.hasDisplay() ? caps.getDisplay().getWidth() : 0,
                caps.hasDisplay() ? caps.getDisplay().getHeight() : 0,
                caps.hasDisplay() ? caps.getDisplay().getFps() : 0,
                caps.getDecodersCount());
    }

    /**
     * Lists at most six contents, separated by semicolons, and adds ;...+N for the rest, so eight
     * contents give six entries and ;...+2. video is none when there is no desc or video config,
     * and room is 0 when there is no desc.
     */
    public static String requestSummary(LdMessage.ContentsReq2 req) {
        if (req == null || req.getContentsCount() == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        List<LdMessage.Content> contents = req.getContentsList();
        int max = Math.min(contents.size(), 6);
        for (int i = 0; i < max; i++) {
            if (i > 0) {
                sb.append(";");
            }
            LdMessage.Content content = contents.get(i);
            sb.append(String.format("{scene:%s,layout:%s,index:%s,video:%s,room:%s}",
                    content.getScene().getNumber(),
                    content.getLayoutType().getNumber(),
                    indexListToString(content.getUniIndexEmuListList()),
                    content.hasDesc() && content.getDesc().hasVideoConfig() ? videoConfigSummary(content.getDesc().getVideoConfig()) : "none",
                    content.hasDesc() ? content.getDesc().getRoomID() : 0L));
        }
        if (contents.size() > max) {
            sb.append(";...+").append(contents.size() - max);
        }
        return sb.append("]").toString();
    }

    /**
     * Shows only each item's playerIndex, with null for a null item.
     */
    public static String playerIndexesSummary(List<ContentItem> items) {
        if (items == null || items.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(";");
            }
            ContentItem item = items.get(i);
            sb.append(item == null ? "null" : item.playerIndex);
        }
        return sb.append("]").toString();
    }

    /**
     * Produces codec name, size, fps and bitrate, for example <codec>,1280x720,300000fps,5000kb.
     * The numbers are printed exactly as stored.
     */
    public static String videoConfigSummary(LdMessage.VideoConfig config) {
        if (config == null) {
            return "none";
        }
        return String.format("%s,%sx%s,%sfps,%skb",
                config.getCodec(), config.getWidth(), config.getHeight(), config.getFps(), config.getBitrate());
    }

    /**
     * streams is the count of response contents. The contents part is capped at six entries by
     * contentRspsSummary.
     */
    public static String contentsRspSummary(LdMessage.ContentsRsp rsp) {
        if (rsp == null) {
            return "rsp:null";
        }
        return String.format("streams:%s privacy:%s contents:%s",
                rsp.getContentsCount(), rsp.getPrivacyScreenOpen(), contentRspsSummary(rsp.getContentsList()));
    }

    /**
     * Same six-entry cap and ;...+N suffix as requestSummary.
     */
    public static String contentRspsSummary(List<LdMessage.ContentRsp2> rsps) {
        if (rsps == null || rsps.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        int max = Math.min(rsps.size(), 6);
        for (int i = 0; i < max; i++) {
            if (i > 0) {
                sb.append(";");
            }
            sb.append(contentRspSummary(rsps.get(i)));
        }
        if (rsps.size() > max) {
            sb.append(";...+").append(rsps.size() - max);
        }
        return sb.append("]").toString();
    }

    /**
     * Prefixes the streamID, then gives the error number, the capped layout list and the
     * capability summary, or none when caps is absent.
     */
    public static String contentRspSummary(LdMessage.ContentRsp2 rsp) {
        if (rsp == null) {
            return "null";
        }
        return String.format("%s{err:%s,layouts:%s,caps:%s}",
                rsp.getStreamID(),
                rsp.getErrorCode().getNumber(),
                layoutsSummary(rsp.getLayoutListList()),
                rsp.hasCaps() ? capabilitySummary(rsp.getCaps()) : "none");
    }

    /**
     * Each entry reads index:x,y,widthxheight, with the same six-entry cap.
     */
    public static String layoutsSummary(List<LdMessage.Layout> layouts) {
        if (layouts == null || layouts.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        int max = Math.min(layouts.size(), 6);
        for (int i = 0; i < max; i++) {
            if (i > 0) {
                sb.append(";");
            }
            LdMessage.Layout layout = layouts.get(i);
            sb.append(String.format("%s:%s,%s,%sx%s",
                    layout.getUniIndexEmu(), layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight()));
        }
        if (layouts.size() > max) {
            sb.append(";...+").append(layouts.size() - max);
        }
        return sb.append("]").toString();
    }

    /**
     * ret opens the object; errMsg is escaped as a quoted string.
     */
    public static String verifyAccessRspToJson(LdMessage.ContentVerifyAccessRsp rsp) {
        if (rsp == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendBoolean(sb, "ret", rsp.getRet(), false);
        appendString(sb, "errMsg", rsp.getErrMsg(), true);
        return sb.append("}").toString();
    }

    /**
     * The numeric and boolean helpers all go through appendRaw and write the value unquoted.
     */
    public static void appendInt(StringBuilder sb, String name, int value, boolean comma) {
        appendRaw(sb, name, String.valueOf(value), comma);
    }

    public static void appendLong(StringBuilder sb, String name, long value, boolean comma) {
        appendRaw(sb, name, String.valueOf(value), comma);
    }

    public static void appendFloat(StringBuilder sb, String name, float value, boolean comma) {
        appendRaw(sb, name, String.valueOf(value), comma);
    }

    public static void appendDouble(StringBuilder sb, String name, double value, boolean comma) {
        appendRaw(sb, name, String.valueOf(value), comma);
    }

    public static void appendBoolean(StringBuilder sb, String name, boolean value, boolean comma) {
        appendRaw(sb, name, String.valueOf(value), comma);
    }

    /**
     * Quoted variant. A null value becomes an empty quoted string, because appendQuoted writes
     * only the quotes for null.
     */
    public static void appendString(StringBuilder sb, String name, String value, boolean comma) {
        appendField(sb, name, value, comma, true);
    }

    /**
     * comma puts a separator in front, so callers pass false only for the first field of an
     * object. An unquoted value is inserted as prebuilt JSON, with null written as the literal
     * null. A quoted value is escaped by appendQuoted.
     */
    public static void appendField(StringBuilder sb, String name, String value, boolean comma, boolean quoted) {
        if (comma) {
            sb.append(",");
        }
        appendQuoted(sb, name);
        sb.append(":");
        if (quoted) {
            appendQuoted(sb, value);
        } else {
            sb.append(value == null ? "null" : value);
        }
    }

    /**
     * Inserts value exactly as given, with no null handling. Callers pass String.valueOf of a
     * primitive, which is never null.
     */
    public static void appendRaw(StringBuilder sb, String name, String value, boolean comma) {
        if (comma) {
            sb.append(",");
        }
        appendQuoted(sb, name);
        sb.append(":").append(value);
    }

    /**
     * Escapes backslash, double quote and the named control characters. Any other char below 0x20
     * becomes a backslash-u escape with four lowercase hex digits, so 0x1f becomes backslash, u,
     * 0, 0, 1, f. Chars at 0x20 or above, non-ASCII included, are copied unchanged, and null gives
     * an empty quoted string.
     */
    public static void appendQuoted(StringBuilder sb, String value) {
        sb.append("\"");
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                switch (ch) {
                    case '\\':
                        sb.append("\\\\");
                        break;
                    case '"':
                        sb.append("\\\"");
                        break;
                    case '\b':
                        sb.append("\\b");
                        break;
                    case '\f':
                        sb.append("\\f");
                        break;
                    case '\n':
                        sb.append("\\n");
                        break;
                    case '\r':
                        sb.append("\\r");
                        break;
                    case '\t':
                        sb.append("\\t");
                        break;
                    default:
                        if (ch < 0x20) {
                            sb.append(String.format("\\u%04x", (int) ch));
                        } else {
                            sb.append(ch);
                        }
                        break;
                }
            }
        }
        sb.append("\"");
    }

    /**
     * 发送不带内容的ContentsReq2请求。
     */
    public void sendRequest(ResponseCallback rspRunnable) {
        // Sends a ContentsReq2 with only timestamp and version and no contents. It uses
        // device.send and returns nothing, whereas requestStart uses sendOnce and returns the
        // Request2.
        LdMessage.Msg.Builder msg = device.newMsgBuilder();
        LdMessage.ContentsReq2.Builder req = LdMessage.ContentsReq2.newBuilder();
        req.setTimeStamp(System.currentTimeMillis());
        req.setVersion(DEFAULT_VERSION);

        msg.setType(LdMessage.Msg.Type.ContentReq2);
        msg.setContentsReq2(req);

        device.send(msg, rspRunnable);
    }

    /**
     * Builds the full request from the instance fields and sends it through device.sendOnce,
     * returning that call's Request2. If streamConfig is unknown it throws before sending.
     */
    public Request2 requestStart(ResponseCallback rspRunnable) {
        LdMessage.Msg.Builder msg = device.newMsgBuilder();
        LdMessage.ContentsReq2.Builder req = LdMessage.ContentsReq2.newBuilder();
        req.setTimeStamp(System.currentTimeMillis());
        req.setVersion(DEFAULT_VERSION);
        if (strSafeCode != null) {
            req.setStrSafeCode(strSafeCode);
        }

        // Member info is attached only when a current user exists, and isLimit is always sent as
        // false.
        UserInfo info = UserVipHelper.getCurrentUserInfo();
        if (info != null) {
            LdMessage.MemberInfo memberInfo = LdMessage.MemberInfo.newBuilder()
                    .setAstrict(info.astrict)
                    .setCutofftime(info.cutofftime)
                    .setRegtime(info.regtime)
                    .setResiduetime(info.residuetime)
                    .setViptype(info.viptype)
                    .setIsLimit(false)
                    .build();
            req.setMemberInfo(memberInfo);
        }

        // Only H.265 support is set on the device description; width, height, dpi and rotation
        // stay unset.
        LdMessage.DeviceDesc.Builder desc = LdMessage.DeviceDesc.newBuilder();
        desc.setIsSupportH265(supportH265);
        req.setDesc(desc);

        // Without group, one Content lists every item's index. With group, three items give three
        // Contents with one index each, and each of them gets its own custom bitrate check.
        if (!group) {
            LdMessage.Content.Builder content = buildContent(items);
            req.addContents(content);
        } else {
            for (ContentItem item : items) {
                List<ContentItem> singleItem = new ArrayList<>();
                singleItem.add(item);

                LdMessage.Content.Builder content = buildContent(singleItem);
                req.addContents(content);
            }
        }

        // Decoder capability comes from the class-wide default cache, not from this session. It is
        // left out when the cache or its capability is null.
        MediaCoderCaps caps = PelbeLixSession.getDefaultCache();
        if (caps != null) {
            LdMessage.DecoderCapability decoderCapability = caps.getDecoderCapability();
            if (decoderCapability != null) {
                req.setCaps(decoderCapability);
            }
        }

        msg.setType(LdMessage.Msg.Type.ContentReq2);
        msg.setContentsReq2(req);

        // Built only for the log line below, which records both a debug summary and the full JSON
        // of the request.
        LdMessage.ContentsReq2 builtReq = req.build();
        LogTimer.logInfo("ElriRo::requestStart request %s json:%s", toDebugString(builtReq), requestToJson(builtReq));
        return device.sendOnce(msg, rspRunnable);
    }


    /**
     * Sends the same message as sendRequest: timestamp and version only, through device.send.
     */
    public void sendEmptyRequest(ResponseCallback rspRunnable) {
        LdMessage.Msg.Builder msg = device.newMsgBuilder();
        LdMessage.ContentsReq2.Builder req = LdMessage.ContentsReq2.newBuilder();
        req.setTimeStamp(System.currentTimeMillis());
        req.setVersion(DEFAULT_VERSION);

        msg.setType(LdMessage.Msg.Type.ContentReq2);
        msg.setContentsReq2(req);

        device.send(msg, rspRunnable);
    }

    /**
     * Produces one Content for the given items from the instance settings. videoParamsFor supplies
     * size and fps, selectCaps then adjusts the builder for the scene, and the default bitrate is
     * set after selectCaps, so any bitrate it left is replaced. A custom bitrate may replace that
     * again, and only then is the final config copied into the cache override.
     */
    public LdMessage.Content.Builder buildContent(List<ContentItem> items) {
        LdMessage.Content.Builder content = LdMessage.Content.newBuilder();
        content.setExclusive(exclusive);

        LdMessage.SceneType scene = toSceneType(sceneType);
        content.setScene(scene);

        LdMessage.LayoutType layout = toLayoutType(layoutType);

        content.setLayoutType(layout);

        List<Integer> uniIndexEmuList = new ArrayList<>();
        // Every item must be non-null here, since playerIndex is read without a check.
        for (ContentItem item : items) {
            uniIndexEmuList.add(item.playerIndex);
        }
        content.addAllUniIndexEmuList(uniIndexEmuList);

        LdMessage.ContentDesc.Builder desc = LdMessage.ContentDesc.newBuilder();
        VideoParams params = videoParamsFor(streamConfig);

        LdMessage.VideoConfig.Builder videoConfig = LdMessage.VideoConfig.newBuilder();
        videoConfig.setWidth(params.width);
        videoConfig.setHeight(params.height);
        videoConfig.setFps(params.fps);
        MediaCoderCaps.selectCaps(scene, videoConfig);
        videoConfig.setBitrate(params.bitrate);

        if (!items.isEmpty()) {
            // 取各项自定义码率中的最小值
            boolean hasCustomBitrate = false;
            int customBitrate = 0;
            for (ContentItem item : items) {
                if (item == null) {
                    continue;
                }
                // An item with deviceId 0 falls back to the session's id. If that is also 0, or no
                // custom bitrate is stored for this device and playerIndex, the item is skipped.
                long deviceId = item.deviceId;
                if (deviceId == 0 && device != null) {
                    deviceId = device.getDeviceId();
                }
                if (deviceId == 0 || !BitrateController.hasCustomBitrate(deviceId, item.playerIndex)) {
                    continue;
                }
                // A normalized rate of 0 or less is ignored. For items with custom rates 3000 and
                // 2000 the result is 2000. With none, the default 5000 stays and isCustomBitrate
                // is left unset.
                int bitrate = BitrateController.normalizeBitrate(BitrateController.lookupBitrate(deviceId, item.playerIndex));
                if (bitrate > 0) {
                    // The first valid rate seeds the minimum; since customBitrate starts at 0, a
                    // plain min would always keep 0.
                    customBitrate = hasCustomBitrate ? Math.min(customBitrate, bitrate) : bitrate;
                    hasCustomBitrate = true;
                    LogTimer.logInfo("ElriRo::buildContent customBitrate device:%s playerIndex:%s kbps:%s",
                            deviceId, item.playerIndex, bitrate);
                }
            }
            if (hasCustomBitrate && customBitrate > 0) {
                videoConfig.setBitrate(customBitrate);
                videoConfig.setIsCustomBitrate(true);
            }
        }
        // Runs after every video field is final, so the override matches what is sent.
        applyVideoConfig(videoConfig);
        desc.setVideoConfig(videoConfig);

        desc.setRoomID(roomId);
        // The source id becomes the audio stream id as a String by concatenation.
        desc.setAudioStreamID(UserVipHelper.getSourceId() + "");

        // The field is reset to the unit rectangle 0,0 to 1,1 on every call, so that is the region
        // every Content carries.
        region = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        // This local builder shadows the field, which is why the next lines read this.region.
        LdMessage.RectInfo.Builder region = LdMessage.RectInfo.newBuilder();
        region.setLeft(this.region.left);
        region.setTop(this.region.top);
        region.setRight(this.region.right);
        region.setBottom(this.region.bottom);
        desc.setRegion(region);

        if (gameInfo != null) {
            LdMessage.CaptureGameReq.Builder builder = LdMessage.CaptureGameReq.newBuilder();
            builder.setGameID(gameInfo.gameID);
            builder.setCaptureMode(gameInfo.captureMode);
            builder.setCursorX(gameInfo.cursorX);
            builder.setCursorY(gameInfo.cursorY);
            builder.setHideSystemCursor(gameInfo.hideSystemCursor);
            desc.setGameInfo(builder);
        }
        content.setDesc(desc);
        return content;
    }

    /**
     * Copies codec, hardware flag, size, fps and bitrate into the session cache's configOverride,
     * changing that shared object in place. It returns without effect when the session, builder,
     * cache or override is null. Being final, it cannot be overridden.
     */
    public final void applyVideoConfig(LdMessage.VideoConfig.Builder videoConfig) {
        if (device == null || videoConfig == null) {
            return;
        }
        MediaCoderCaps caps = device.getCacheManager();
        if (caps == null) {
            return;
        }
        VideoParams configOverride = caps.configOverride;
        if (configOverride == null) {
            return;
        }
        configOverride.codec = videoConfig.getCodecValue();
        configOverride.hardware = videoConfig.getHardware();
        configOverride.width = videoConfig.getWidth();
        configOverride.height = videoConfig.getHeight();
        configOverride.fps = videoConfig.getFps();
        configOverride.bitrate = videoConfig.getBitrate();
    }


    /**
     * One-line log summary that mixes instance fields with the built request. It prints device id
     * 0 and an empty model when device is null, and none and timestamp 0 when req is null.
     */
    public String toDebugString(LdMessage.ContentsReq2 req) {
        return String.format("device:%s(%s) group:%s full:%s allowReplay:%s scene:%s layout:%s stream:%s contents:%s reqContents:%s caps:%s ts:%s",
                device == null ? 0L : device.getDeviceId(),
                device == null ? "" : device.getDeviceModel(),
                group,
                full,
                allowReplay2,
                sceneType,
                layoutType,
                streamConfig,
                playerIndexesSummary(items),
                requestSummary(req),
                req != null && req.hasCaps() ? capabilitySummary(req.getCaps()) : "none",
                req == null ? 0L : req.getTimeStamp());
    }

    /**
     * Items render as playerIndex:label joined by semicolons. The separator check uses the builder
     * length, so a semicolon goes before every item but the first.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (ContentItem item : items) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(item == null ? "null" : item.playerIndex + ":" + item.label);
        }
        return String.format("ElriRo:(%s,%s,%d,%d,%d), Item:%s", group, full, layoutType, sceneType, streamConfig, sb);
    }

    /**
     * Returns true when layout, scene, stream config or item count differ. With equal counts,
     * items are compared pairwise by index, so a reordered list counts as changed. other must be
     * non-null, and neither list may hold a null item at a compared index. group, full, exclusive
     * and roomId are not compared.
     */
    public boolean differsFrom(ElriRo other) {
        boolean changed = other.layoutType != layoutType ||
                other.sceneType != sceneType ||
                other.streamConfig != streamConfig ||
                other.items.size() != items.size();
        if (!changed) {
            // With one item on each side, the result is whatever the item comparison reports.
            if (full && items.size() == 1 && other.items.size() == 1) {
                return other.items.get(0).differsFrom(items.get(0));
            }
            for (int i = 0; i < items.size(); i++) {
                if (other.items.get(i).differsFrom(items.get(i))) {
                    return true;
                }
            }
        }
        return changed;
    }
}
