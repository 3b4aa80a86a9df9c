/*
 * Holds the settings for one requested content stream: scene, layout, exclusivity, video frame
 * size, rate and bitrate, index list, room, crop region and optional game capture. buildContent
 * turns these into a protobuf Content builder. It maps the int scene and layout through
 * toSceneType and toLayoutType, wraps the video, room, region and game-capture data in a
 * ContentDesc, and attaches that desc. Region and game capture are optional and are left out of
 * the message when null. onMessage reacts to an incoming Msg that carries a contents response by
 * replacing contentInfo, which hasContentInfo then reports.
 */
package app.content2;

import android.graphics.RectF;

import com.ld.cloud.core.LdMessage.CaptureGameReq;
import com.ld.cloud.core.LdMessage.Content;
import com.ld.cloud.core.LdMessage.ContentDesc;
import com.ld.cloud.core.LdMessage.ContentRsp2;
import com.ld.cloud.core.LdMessage.LayoutType;
import com.ld.cloud.core.LdMessage.Msg;
import com.ld.cloud.core.LdMessage.RectInfo;
import com.ld.cloud.core.LdMessage.SceneType;
import com.ld.cloud.core.LdMessage.VideoConfig;

import app.nortanor.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容配置，包括分辨率、帧率、码率、裁切区域、内容列表等。
 */

public class ContentConfig {
    /**
     * 场景类型
     */
    public int sceneType;
    
    /**
     * 布局方式，多开场景使用
     */
    public static final int LAYOUT_TYPE_1 = 1;
    public static final int LAYOUT_TYPE_4 = 4;
    public static final int LAYOUT_TYPE_9 = 9;
    public static final int LAYOUT_TYPE_16 = 16;
    /**
     * Expected to hold one of the LAYOUT_TYPE_ values. Any other int, including the default 0,
     * becomes LayoutType_unknown in buildContent.
     */
    public int layoutType;
    
    /**
     * 是否排他
     */
    public boolean exclusive;
    
    /**
     * 视频帧属性
     */
    public int width;
    /**
     * These are copied unchecked into VideoConfig. No range or zero check is applied here, so a
     * default 0 is sent as 0.
     */
    public int height;
    public int fps;
    public int bitrate;
    
    /**
     * 内容序号列表，多开内容使用
     */
    public List<Integer> uniIndexEmuList = new ArrayList<>();
    
    /**
     * 房间号
     */
    public long roomId;
    
    /**
     * 裁切区域
     */
    public RectF region;
    
    /**
     * 采集模式，用于指定游戏等采集
     */
    public GameCaptureConfig gameCapture;
    /**
     * buildContent copies these fields one to one into CaptureGameReq. The class itself validates
     * nothing.
     */
    public static class GameCaptureConfig {
        public int gameId;
        public int captureMode;
        public float cursorX;
        public float cursorY;
        public boolean hideSystemCursor;
    }
    
    /**
     * 生成对应的protobuf配置消息对象
     */
    public Content.Builder buildContent() {
        // A new builder is created on each call and returned unbuilt, so the caller can add it to
        // a request. Fields changed afterwards do not affect a builder already returned.
        Content.Builder builder = Content.newBuilder();
        
        builder.setExclusive(exclusive);
        
        // An unrecognised sceneType falls back to SceneType_Small rather than failing.
        builder.setScene(toSceneType(sceneType));
        
        // 设置布局方式
        LayoutType emuLayoutType = toLayoutType(layoutType);
        builder.setLayoutType(emuLayoutType);
    
        // An empty list leaves the repeated field empty.
        builder.addAllUniIndexEmuList(uniIndexEmuList);
        

        
        ContentDesc.Builder descBuilder = ContentDesc.newBuilder();
        VideoConfig.Builder videoConfigBuilder = VideoConfig.newBuilder()
                .setWidth(width)
                .setHeight(height)
                .setFps(fps)
                .setBitrate(bitrate);
        descBuilder.setVideoConfig(videoConfigBuilder);
        
        descBuilder.setRoomID(roomId);
        
        // The crop rectangle is sent as four raw floats. Nothing checks that left is below right
        // or that top is below bottom.
        if (region != null) {
            RectInfo.Builder regionBuilder = RectInfo.newBuilder()
                    .setLeft(region.left)
                    .setTop(region.top)
                    .setRight(region.right)
                    .setBottom(region.bottom);
            descBuilder.setRegion(regionBuilder);
        }
        
        // The game section is attached only when gameCapture is set. Otherwise the desc carries
        // none.
        if (gameCapture != null) {
            CaptureGameReq.Builder captureBuilder = CaptureGameReq.newBuilder()
                    .setGameID(gameCapture.gameId)
                    .setCaptureMode(gameCapture.captureMode)
                    .setCursorX(gameCapture.cursorX)
                    .setCursorY(gameCapture.cursorY)
                    .setHideSystemCursor(gameCapture.hideSystemCursor);
            descBuilder.setGameInfo(captureBuilder);
        }
        
        builder.setDesc(descBuilder);
        
        
        return builder;
    }
    
    /**
     * Maps the LAYOUT_TYPE_ constants onto the protobuf enum. For example, 9 gives LayoutType_9,
     * while 2 or 0 gives LayoutType_unknown.
     */
    public static LayoutType toLayoutType(int layoutType) {
        LayoutType emuLayoutType = LayoutType.LayoutType_unknown;
        switch (layoutType) {
            case LAYOUT_TYPE_1:
                emuLayoutType = LayoutType.LayoutType_1;
                break;
            case LAYOUT_TYPE_4:
                emuLayoutType = LayoutType.LayoutType_4;
                break;
            case LAYOUT_TYPE_9:
                emuLayoutType = LayoutType.LayoutType_9;
                break;
            case LAYOUT_TYPE_16:
                emuLayoutType = LayoutType.LayoutType_16;
                break;
            default:
                break;
        }
        return emuLayoutType;
    }
    
    /**
     * Compares the int with each enum constant's wire number in turn and returns the first match.
     * Anything unmatched, such as a negative value, yields SceneType_Small, so the result is never
     * null.
     */
    public static SceneType toSceneType(int sceneType) {
        if (sceneType == SceneType.SceneType_Small.getNumber()) {
            return SceneType.SceneType_Small;
        }else if (sceneType == SceneType.SceneType_Big.getNumber()) {
            return SceneType.SceneType_Big;
        }else if (sceneType == SceneType.SceneType_Big.getNumber()) {
            return SceneType.SceneType_Big;
        }else if (sceneType == SceneType.SceneType_APP_WIN_SMALL.getNumber()) {
            return SceneType.SceneType_APP_WIN_SMALL;
        }else if (sceneType == SceneType.SceneType_APP_MNQ.getNumber()) {
            return SceneType.SceneType_APP_MNQ;
        }else if (sceneType == SceneType.SceneType_APP_WIN.getNumber()) {
            return SceneType.SceneType_APP_WIN;
        }else if (sceneType == SceneType.SceneType_APP_PCGAME.getNumber()) {
            return SceneType.SceneType_APP_PCGAME;
        }else if (sceneType == SceneType.SceneType_APP_APP.getNumber()) {
            return SceneType.SceneType_APP_APP;
        }else if (sceneType == SceneType.SceneType_WIN_APP.getNumber()) {
            return SceneType.SceneType_WIN_APP;
        }else if (sceneType == SceneType.SceneType_WIN_WIN_SLEEP.getNumber()) {
            return SceneType.SceneType_WIN_WIN_SLEEP;
        }else if (sceneType == SceneType.SceneType_WIN_WIN.getNumber()) {
            return SceneType.SceneType_WIN_WIN;
        }else if (sceneType == SceneType.SceneType_WIN_WIN_POWERSAVE.getNumber()) {
            return SceneType.SceneType_WIN_WIN_POWERSAVE;
        }else {
            return SceneType.SceneType_Small;
        }
    }
    
    
    public boolean isEqualTo(ContentConfig config) {
        return false;
    }
    
    /**
     * Null until onMessage sees a message with a contents response. hasContentInfo tests exactly
     * this.
     */
    public ContentInfo contentInfo;
    public boolean hasContentInfo() {
        return contentInfo != null;
    }
    /**
     * Ignores any object that is not a Msg, and any Msg that lacks a contents response. Otherwise
     * it replaces contentInfo with a new ContentInfo whose fields are all defaults, discarding any
     * earlier one.
     */
    public void onMessage(Object msg) {
        if (!(msg instanceof Msg)) {
            return;
        }
        Msg msgReal = (Msg) msg;
        if (!msgReal.hasContentsRsp()) {
            return;
        }
        msgReal.getContentsRsp();
        contentInfo = new ContentInfo();
    }
    public void onContentsRsp(ContentRsp2 rsp) {
    
    }
    
    /**
     * Plain data holder. contentList and contentTitle start as null.
     */
    public static class ContentInfo {
        public int contentStatus;
        public long contentTime;
        public int contentType;
        public List<ContentItem> contentList;
        public String contentTitle;
        public boolean isValid() {
            return true;
        }
    }
}
