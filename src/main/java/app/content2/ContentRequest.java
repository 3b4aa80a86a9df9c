/*
 * Gathers what a content request needs and assembles a ContentReq2 Msg from it: optional member
 * data, H.265 support and a set of ContentConfig entries. buildRequest stamps the current time and
 * VERSION and adds member info when it is set. It then describes the device from DeviceUtil, calls
 * buildContent on each config, and wraps the result with the user and source ids from
 * UserVipHelper. buildEmptyRequest sends the same envelope with no request body.
 */
package app.content2;

import androidx.collection.ArraySet;

import com.ld.cloud.core.LdMessage;
import com.ld.cloud.core.LdMessage.Content;
import com.ld.cloud.core.LdMessage.ContentsReq2;
import com.ld.cloud.core.LdMessage.DeviceDesc;
import com.ld.cloud.core.LdMessage.Msg;

import app.user.UserVipHelper;
import device.DeviceUtil;

import java.util.Set;

public class ContentRequest {
    /**
     * Sent as the request version by every buildRequest call.
     */
    public static final int VERSION = 1;
    /**
     * 用户等级信息
     */
    public MemberInfo memberInfo;
    
    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
    
    /**
     * 内容列表
     */
    public Set<ContentConfig> contentConfigs = new ArraySet<>();
    
    /**
     * 是否支持H.265编码
     */
    public boolean supportH265;
    public void setSupportH265(boolean supportH265) {
        this.supportH265 = supportH265;
    }
    
    /**
     * 添加内容配置
     */
    public void addContentConfig(ContentConfig config) {
        // The set is an ArraySet and ContentConfig does not override equals, so only re-adding the
        // very same instance is deduplicated.
        contentConfigs.add(config);
    }
    
    /**
     * 构建并返回内容请求消息
     */
    public Msg buildRequest() {
        ContentsReq2.Builder reqBuilder = ContentsReq2.newBuilder();
        // Wall-clock milliseconds at build time, so each call carries a fresh stamp.
        reqBuilder.setTimeStamp(System.currentTimeMillis());
        reqBuilder.setVersion(VERSION);
        
        // Member info is optional. When memberInfo is null, the request has none.
        if (memberInfo != null) {
            LdMessage.MemberInfo.Builder memberInfoBuilder = LdMessage.MemberInfo.newBuilder()
                    .setAstrict(memberInfo.accessStrict)
                    .setCutofftime(memberInfo.cutoffTime)
                    .setRegtime(memberInfo.regTime)
                    .setResiduetime(memberInfo.residueTime)
                    .setViptype(memberInfo.vipType)
                    .setIsLimit(memberInfo.limited);
            reqBuilder.setMemberInfo(memberInfoBuilder.build());
        }
        
        DeviceDesc.Builder deviceDescBuilder = DeviceDesc.newBuilder();
        deviceDescBuilder.setIsSupportH265(supportH265);
        deviceDescBuilder.setWidth(DeviceUtil.getWidth());
        deviceDescBuilder.setHeight(DeviceUtil.getHeight());
        deviceDescBuilder.setDpi(DeviceUtil.getDpi());
        // Rotation is always reported as 0, whatever the device orientation.
        deviceDescBuilder.setRotation(0);
        reqBuilder.setDesc(deviceDescBuilder);
        
        // Contents follow the set's iteration order. An empty set produces a request with no
        // contents.
        for (ContentConfig contentConfig : contentConfigs) {
            Content.Builder contentBuilder = contentConfig.buildContent();
            reqBuilder.addContents(contentBuilder);
        }
        
        Msg.Builder msgBuilder = Msg.newBuilder()
                .setUid(UserVipHelper.getUserId())
                .setType(Msg.Type.ContentReq2)
                .setContentsReq2(reqBuilder)
                .setDeviceID(UserVipHelper.getSourceId());
        
        return msgBuilder.build();
    }
    
    /**
     * Same envelope as buildRequest, but without a ContentsReq2 body, so no device desc, member
     * info or contents are sent.
     */
    public Msg buildEmptyRequest() {
        Msg.Builder msgBuilder = Msg.newBuilder()
                .setUid(UserVipHelper.getUserId())
                .setType(Msg.Type.ContentReq2)
                .setDeviceID(UserVipHelper.getSourceId());
        
        return msgBuilder.build();
    }
    
    /**
     * Mirrors the protobuf MemberInfo fields. accessStrict goes to astrict and limited goes to
     * isLimit.
     */
    public static class MemberInfo {
        public int accessStrict;
        public long cutoffTime;
        public long regTime;
        public long residueTime;
        public int vipType;
        public boolean limited;

    }
}
