package app.network;

import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.entity.MedalAwardListResult;
import com.ld.projectcore.entity.MedalPopupImgInfo;
import com.ld.projectcore.entity.NetGatewayReq;
import com.ld.projectcore.entity.NetGatewayResp;
import com.ld.projectcore.entity.RiskItem;
import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.entity.UserMedalInfo;
import com.ld.projectcore.entity.UserMedalResInfo;
import com.ld.projectcore.entity.UserMedalResQuestionInfo;
import com.ld.projectcore.entity.UserMedalResStudyInfo;
import com.ld.projectcore.entity.VipRewardInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.TemporaryUploadAkBean;
import com.ld.sdk.account.entry.account.UsedLimitTimeItem;
import com.ld.sdk.account.entry.info.Phone2PhoneTime;
import com.ld.sdk.account.entry.vip.ActivityItemInfo;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.AudioMirrorRiskBean;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.AudioVerifyBean;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.RefreshAudioMirrorTokenBean;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.ServerTimeInfo;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.SkipAudioRiskBean;
import com.prinono.cloud.core.room.entry.InviteBean;
import com.prinono.cloud.core.room.entry.RoomBean;
import com.prinono.cloud.core.room.entry.RoomInvitationCodeBean;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.core.room.entry.RoomUserPermissionsBean;
import com.prinono.cloud.core.server.bean.AcMirrorQrCodeVerify;
import com.prinono.cloud.core.server.bean.AirControlRiskInfo;
import com.prinono.cloud.core.server.bean.ApiResponseSeq;
import com.prinono.cloud.core.server.bean.CouponVipEventInfo;
import com.prinono.cloud.core.server.bean.DeviceListResult;
import com.prinono.cloud.core.server.bean.DeviceStartResult;
import com.prinono.cloud.core.server.bean.FreezeTime;
import com.prinono.cloud.core.server.bean.GameKeyFileBean;
import com.prinono.cloud.core.server.bean.GameKeyFileGlobalBean;
import com.prinono.cloud.core.server.bean.GroupPlayerItemRsp;
import com.prinono.cloud.core.server.bean.GroupingReq;
import com.prinono.cloud.core.server.bean.GroupingRsp;
import com.prinono.cloud.core.server.bean.IDReq;
import com.prinono.cloud.core.server.bean.MirrorQrcodeSkipBean;
import com.prinono.cloud.core.server.bean.ModifyDeviceNameBean;
import com.prinono.cloud.core.server.bean.NoticeDetail;
import com.prinono.cloud.core.server.bean.OpLogBean;
import com.prinono.cloud.core.server.bean.OpLogReqBean;
import com.prinono.cloud.core.server.bean.RegisterDeviceBean;
import com.prinono.cloud.core.server.bean.UploadFileBean;
import com.prinono.cloud.core.server.bean.VipEventInfo;
import com.prinono.cloud.core.server.entity.AuthReq;
import com.prinono.cloud.core.server.entity.AuthResp;
import com.prinono.cloud.core.server.entity.DeleteComputerReq;
import com.prinono.cloud.core.server.entity.DeleteShareMnqReq;
import com.prinono.cloud.core.server.entity.DeviceReq;
import com.prinono.cloud.core.server.entity.EumResp;
import com.prinono.cloud.core.server.entity.GPerInfo;
import com.prinono.cloud.core.server.entity.RecycleEumReq;
import com.prinono.cloud.core.server.entity.SdkTokenReq;
import com.prinono.cloud.core.server.entity.SdkTokenResp;
import com.bralavan.connect.pay.entry.H5PayResult;
import com.bralavan.connect.pay.entry.Order;
import com.bralavan.connect.pay.entry.PayAreaSelect;
import com.bralavan.connect.pay.entry.PayRecord;
import com.bralavan.connect.pay.entry.PayStatus;
import com.bralavan.connect.pay.entry.Product;
import com.bralavan.connect.pay.entry.ProductResult;
import com.bralavan.connect.pay.entry.UnifiedOrder;
import com.bralavan.connect.pay.entry.WXPayResult;

import cipher.DeviceCipherResult;

import hk.g0;

import iz.d_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service. Every path without a scheme is resolved against the base URL of the Retrofit
 * instance that creates it. Bodies are written by that instance's converter, and each return type
 * must have a matching call adapter.
 */
public interface CloudApi extends BaseApi {

    /**
     * Body keys and values are strings only. Numeric fields must be turned into text before they
     * are put into the map.
     */
    @POST("userRelat/adVideoAcquireTime")
    g0<ApiResponse<VipRewardInfo>> getAdVideoAcquireTime(@Body Map<String, String> body);


    /**
     * Same request and response shapes as getAdVideoAcquireTime, but a different endpoint.
     */
    @POST("userRelat/adGameAcquireTime")
    g0<ApiResponse<VipRewardInfo>> getAdGameAcquireTime(@Body Map<String, String> body);

    /**
     * Same shapes as the other ad acquire-time calls.
     */
    @POST("userRelat/adUniteGameAcquireTime")
    g0<ApiResponse<VipRewardInfo>> getAdUniteGameAcquireTime(@Body Map<String, String> body);

    /**
     * Returns the award list for the medal feature; the request map is sent as the JSON body.
     */
    @POST("user/getMedalAwardList")
    g0<ApiResponse<MedalAwardListResult>> getMedalAwardList(@Body Map<String, String> body);

    /**
     * The server replies with a Boolean in the data field.
     */
    @POST("user/reportMedalPopup")
    g0<ApiResponse<Boolean>> reportMedalPopup(@Body Map<String, String> params);

    /**
     * The response is the image info for the medal popup.
     */
    @POST("user/getMedalPopupImg")
    g0<ApiResponse<MedalPopupImgInfo>> getMedalPopupImg(@Body Map<String, String> body);

    /**
     * The path string is sent exactly as written here, whatever the method name.
     */
    @POST("user/reportMedaltProgress")
    g0<ApiResponse<UserMedalInfo>> reportMedalProgress(@Body Map<String, String> body);

    /**
     * A granted award comes back as a UserVipChangePopup.
     */
    @POST("user/applyMedalAward")
    g0<ApiResponse<UserVipChangePopup>> applyMedalAward(@Body Map<String, String> body);

    /**
     * 上报时长
     *
     * @param body
     * @return
     */
    @POST("user/reportControlTime")
    g0<ApiResponse<UsedLimitTimeItem>> reportControlTime(@Body Map<String, String> body);

    /**
     * Raw ApiResponse: the data field has no declared type, so callers can only use it as whatever
     * the converter makes of untyped JSON.
     */
    @POST("user/reportMSLook")
    g0<ApiResponse> reportMSLook(@Body Map<String, String> map);

    /**
     * 客户端本版升级
     */
    @POST("rcmnq/checkVersion")
    g0<ApiResponse<AppUpdateBean>> checkVersion(@Body Map<String, Object> body);


    /**
     * The data is a list of GroupPlayerItemRsp; an empty list is a valid result.
     */
    @POST("rcmnq/list")
    g0<ApiResponse<List<GroupPlayerItemRsp>>> listEum(@Body Map<String, Object> body);

    /**
     * 生成效验值
     */
    @POST("rcmnq/getProof")
    g0<ApiResponse<SdkTokenResp>> getProof(@Body SdkTokenReq body);

    /**
     * 重新分配虚拟机
     */
    @POST("rcmnq/share")
    g0<ApiResponse<EumResp>> share(@Body DeviceReq body);

    /**
     * Same path as modifyName(ModifyDeviceNameBean). Each method serializes its own body type, so
     * the server sees whichever fields that type carries. This one expects a String in the data
     * field.
     */
    @POST("rcmnq/modify")
    g0<ApiResponse<String>> modify(@Body DeviceReq body);

    /**
     * 修改备注名称
     */
    @POST("rcmnq/modify")
    g0<ApiResponse> modifyName(@Body ModifyDeviceNameBean modifyDeviceNameBean);

    /**
     * 回收管理的虚拟机
     */
    @POST("rcmnq/delDevice")
    g0<ApiResponse> deleteDevice(@Body DeleteComputerReq deleteComputerReq);

    /**
     * 回收虚拟机
     */
    @POST("rcmnq/recovery")
    g0<ApiResponse<EumResp>> recovery(@Body RecycleEumReq body);

    /**
     * 回收全部虚拟机
     */
    @POST("rcmnq/recoveryAll")
    g0<ApiResponse> recoveryAll(@Body RecycleEumReq body);

    /**
     * 回收分享的虚拟机
     */
    @POST("rcmnq/delShareMnq")
    g0<ApiResponse> delShareMnq(@Body DeleteShareMnqReq deleteMnqReq);

    /**
     * 创建分组
     */
    @POST("rcmnq/createGroup")
    g0<ApiResponse<GroupingRsp>> createGroup(@Body GroupingReq groupingReq);

    /**
     * 修改分组
     */
    @POST("rcmnq/modifyGroup")
    g0<ApiResponse> modifyGroup(@Body GroupingReq groupingReq);

    /**
     * 删除分组
     */
    @POST("rcmnq/removeGroup")
    g0<ApiResponse> removeGroup(@Body GroupingReq groupingReq);

    /**
     * 虚拟机加入分组
     */
    @POST("rcmnq/addGroupMnq")
    g0<ApiResponse> addGroupMnq(@Body GroupingReq groupingReq);

    /**
     * 虚拟机移出分组
     */
    @POST("rcmnq/removeGroupMnq")
    g0<ApiResponse> removeGroupMnq(@Body GroupingReq groupingReq);

    /**
     * 虚拟机信息
     */
    @POST("rcmnq/sfid")
    g0<ApiResponse<List<String>>> getAssetList(@Body IDReq idReq);

    /**
     * Params are Object-valued, so numbers keep their JSON number type.
     */
    @POST("rcmnq/reportDeviceSerialno")
    g0<ApiResponse> reportDeviceSerialo(@Body Map<String, Object> params);

    /**
     * 新增虚拟机
     */
    @POST("rcmnq/regDevice")
    g0<ApiResponse<RegisterDeviceBean>> regDevice(@Body Map<String, Object> params);

    /**
     * The start result arrives as DeviceStartResult in the data field.
     */
    @POST("rcmnq/blendStart2IF")
    g0<ApiResponse<DeviceStartResult>> blendStart(@Body Map<String, Object> map);


    /**
     * Returns the same RoomBean type as getUserRoomListInfoOld but calls a different endpoint, so
     * callers can switch between the two without changing parsing.
     */
    @POST("rcmnqRoom/getUserRoomListInfoHasDetail2")
    g0<ApiResponse<RoomBean>> getUserRoomListInfo(@Body Map<String, Object> map);

    /**
     * Same response type as getUserRoomListInfo.
     */
    @POST("rcmnqRoom/getUserRoomListInfo")
    g0<ApiResponse<RoomBean>> getUserRoomListInfoOld(@Body Map<String, Object> map);

    @POST("rcmnqRoom/ackMsgRoomIn2")
    g0<ApiResponse> ackMsgRoomIn(@Body Map<String, Object> map);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segments in the base URL, unlike the relative paths around it. The result is a raw
     * ResponseBody, not an ApiResponse, so the caller must read and parse the body itself, and
     * must close it.
     */
    @POST("/rcmnqRoom/getRoomOnlineUserNumNew")
    g0<ResponseBody> getRoomOnlineUserNum(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getOneRoomDetailInfo2")
    g0<ApiResponse<RoomItemBean>> getOneRoomDetailInfo2(@Body Map<String, Object> map);

    @POST("rcmnqRoom/createRoom")
    g0<ApiResponse<RoomItemBean>> createRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/dissolveRoom")
    g0<ApiResponse> dissolveRoom(@Body Map<String, Object> map);

    /**
     * Overload of modifyName. Passing a Map selects this room endpoint, while passing a
     * ModifyDeviceNameBean selects rcmnq/modify, so the argument type decides which server call is
     * made.
     */
    @POST("rcmnqRoom/modifyName")
    g0<ApiResponse> modifyName(@Body Map<String, Object> map);

    @POST("rcmnqRoom/inviteInRoom")
    g0<ApiResponse> inviteInRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getMsgRoomInviteLists")
    g0<ApiResponse<List<InviteBean>>> getMsgRoomInviteLists(@Body Map<String, Object> map);

    @POST("rcmnqRoom/inviteOutRoom")
    g0<ApiResponse> inviteOutRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/userDeviceInRoom")
    g0<ApiResponse> userDeviceInRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/userDeviceOutRoom")
    g0<ApiResponse> userDeviceOutRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/modifyOptionauth2")
    g0<ApiResponse> modifyOptionauth(@Body Map<String, Object> map);

    @POST("rcmnqRoom/onOffRoomLock")
    g0<ApiResponse> onOffRoomLock(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getRoomInfoByCode")
    g0<ApiResponse<RoomItemBean>> getRoomInfoByCode(@Body Map<String, Object> map);

    @POST("rcmnqRoom/inRoomByCode")
    g0<ApiResponse> inRoomByCode(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getRoomInvitationCode")
    g0<ApiResponse<RoomInvitationCodeBean>> getRoomInvitationCode(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getMsgRoomIn2List")
    g0<ApiResponse<List<RoomUserPermissionsBean>>> getMsgRoomIn2List(@Body Map<String, Object> map);

    @POST("rcmnqRoom/handleRoomMsg")
    g0<ApiResponse> handleRoomMsgIn(@Body Map<String, Object> map);

    @POST("rcmnqRoom/cutRoomSet")
    g0<ApiResponse> cutRoomSet(@Body Map<String, Object> map);

    /**
     * String-only map; the reply data is a Boolean.
     */
    @POST("user/editCipher")
    g0<ApiResponse<Boolean>> editCipher(@Body Map<String, String> map);

    /**
     * The reply data is an untyped map; callers read keys by name.
     */
    @POST("rcmnq/editDeviceCipher")
    g0<ApiResponse<Map<String, Object>>> editDeviceCipher(@Body Map<String, String> map);

    /**
     * The reply data is an untyped map, like editDeviceCipher.
     */
    @POST("rcmnq/editDeviceCipherCode")
    g0<ApiResponse<Map<String, Object>>> editDeviceCipherCode(@Body Map<String, String> map);

    /**
     * Verification result is parsed into DeviceCipherResult.
     */
    @POST("rcmnq/verifyDeviceCipher")
    g0<ApiResponse<DeviceCipherResult>> verifyDeviceCipher(@Body Map<String, String> map);

    /**
     * Reply values are read as Integer, so non-integer JSON in the data field fails to convert.
     */
    @POST("user/verifyIDcard")
    g0<ApiResponse<Map<String, Integer>>> verifyIDcard(@Body Map<String, String> map);

    @POST("user/getUserIDcardInfo")
    g0<ApiResponse<Map<String, Object>>> getUserIDcardInfo(@Body Map<String, String> map);

    @POST("rcmnq/vChange")
    g0<ApiResponse> vChange(@Body Map<String, String> map);

    @POST("user/sendSms")
    g0<ApiResponse<Integer>> sendSms(@Body Map<String, String> map);

    @POST("user/editUserRonPushwitch")
    g0<ApiResponse> editUserRonPushwitch(@Body Map<String, String> map);

    @POST("userVip/getVipProductInfoV2")
    g0<ApiResponse<List<Product>>> getVipProductInfoV2(@Body Map<String, String> map);

    @POST("userVip/getVipProductInfoV11")
    g0<ApiResponse<List<Product>>> getVipProductInfoV11(@Body Map<String, String> map);

    @POST("userVip/getVipProductInfoV12")
    g0<ApiResponse<List<ProductResult>>> getVipProductInfoV12(@Body Map<String, String> map);

    @POST("userVip/createVipOrder")
    g0<ApiResponse<Order>> createVipOrder(@Body Map<String, String> map);

    @POST("userVip/createCouponVipOrder")
    g0<ApiResponse<Order>> createCouponVipOrder(@Body Map<String, Object> map);

    @POST("userVip/querySuccVipOrder")
    g0<ApiResponse<List<PayRecord>>> querySuccVipOrder(@Body Map<String, String> map);

    @POST("userVip/getGameActivInfo")
    g0<ApiResponse<VipEventInfo>> getGameActivInfo(@Body Map<String, String> map);

    @POST("userVip/getTimeLimitInfo")
    g0<ApiResponse<VipEventInfo>> getTimeLimitInfo(@Body Map<String, String> map);

    @POST("userVip/getUsableCouponList")
    g0<ApiResponse<List<CouponItemInfo>>> getUsableCouponList(@Body Map<String, String> map);

    @POST("userVip/getSpecificPayInfo2")
    g0<ApiResponse<CouponVipEventInfo>> getSpecificPayInfo2(@Body Map<String, String> map);

    @POST("pay/unified/query")
    g0<ApiResponse<PayStatus>> queryOrderStatus(@Body Map<String, String> map);

    @POST("pay/unified/create")
    g0<ApiResponse<UnifiedOrder>> createOrder(@Body Map<String, String> map);

    @POST("userVip/payActivityLottery")
    g0<ApiResponse<CouponItemInfo>> payActivityLottery(@Body Map<String, String> map);

    @POST("userVip/getHwPayInfo")
    g0<ApiResponse<H5PayResult>> getHwPayInfo(@Body Map<String, String> map);

    @POST("userVip/payActivityShut")
    g0<ApiResponse> payActivityShut(@Body Map<String, String> map);

    @POST("pay/wechat/newcreate")
    g0<ApiResponse<WXPayResult>> wechatNewCreate(@Body Map<String, String> map);

    /**
     * An absolute URL here overrides the Retrofit base URL, so this call always goes to this host
     * whatever base URL the client was built with. Changing the base URL does not move it.
     */
    @POST("https://pay.example/pay/unified/newCreate")
    g0<ApiResponse<UnifiedOrder>> googleOrderCreate(@Body Map<String, String> map);

    /**
     * Absolute URL, like googleOrderCreate; it ignores the configured base URL.
     */
    @POST("https://pay.example/pay/googlePay/notify")
    g0<ApiResponse> payGoogleNotify(@Body Map<String, String> map);

    @POST("pay/alipay/create")
    g0<ApiResponse<String>> createAliPayOrder(@Body Map<String, String> map);

    @POST("userRelat/cdkey")
    g0<ApiResponse<VipRewardInfo>> reportCdKey(@Body Map<String, Object> map);

    @POST("userRelat/promocode")
    g0<ApiResponse<Boolean>> reportPromocode(@Body Map<String, Object> map);

    @POST("log/report/reportAction")
    g0<ApiResponse<Boolean>> reportAction(@Body Map<String, Object> map);

    @POST("log/report/reportPcgameLog")
    g0<ApiResponse> reportPcGameLog(@Body Map<String, Object> map);

    @POST("log/report/reportVipActivLog")
    g0<ApiResponse> reportVipActivLog(@Body Map<String, Object> map);

    @POST("log/report/actionGsh")
    g0<ApiResponse<GPerInfo>> actionGsh(@Body Map<String, Object> map);

    @POST("log/report/reportDyeLogInfo")
    g0<ApiResponse> reportDyeLogInfo(@Body Map<String, Object> map);

    @POST("log/qc/getIp")
    g0<ApiResponse> getIp(@Body Map<String, Object> map);

    /**
     * The response data is parsed as DeviceListResult; listMnqSeq reads the same endpoint into a
     * different wrapper.
     */
    @POST("rcmnq/alllist")
    g0<ApiResponse<DeviceListResult>> listMnq(@Body Map<String, Object> map);

    /**
     * Same endpoint as listMnq, but the body is converted into ApiResponseSeq instead of
     * ApiResponse. Retrofit picks the converter target from the declared return type, so both
     * wrappers must match the same JSON.
     */
    @POST("rcmnq/alllist")
    g0<ApiResponseSeq<DeviceListResult>> listMnqSeq(@Body Map<String, Object> map);

    @POST("rcmnq/assessDevice")
    g0<ApiResponse<RiskItem>> assessDevice(@Body Map<String, Object> map);

    @POST("rcmnq/getFreezeInfo")
    g0<ApiResponse<FreezeTime>> getFreezeInfo(@Body Map<String, Object> map);

    @POST("rcmnqMPush/uploadPushDevicetoken")
    g0<ApiResponse> uploadPushDevicetoken(@Body Map<String, Object> map);

    @POST("rcmnqMPush/updatePushAliasOrTag")
    g0<ApiResponse> updatePushAliasOrTag(@Body Map<String, Object> map);

    @POST("rcmnqMPush/pushRonMsg")
    g0<ApiResponse> pushRonMsg(@Body Map<String, Object> map);

    @POST("rcmnq/init")
    g0<ApiResponse<AppConfig.AppConfigInfo>> init(@Body Map<String, Object> map);

    @POST("rcmnq/selectBizNetGateway")
    g0<ApiResponse<NetGatewayResp>> selectBizNetGateway(@Body NetGatewayReq netGatewayReq);

    @POST("rcmnq/getMnqOpLog")
    g0<ApiResponse<List<OpLogBean>>> getMnqOpLog(@Body OpLogReqBean body);


    @POST("rcmnq/auth")
    g0<ApiResponse<AuthResp>> auth(@Body AuthReq authReq);

    //通知列表
    @POST("rcmnq/getNoticeList")
    g0<ApiResponse<List<NoticeDetail>>> getNoticeList(@Body Map<String, Object> map);

    /**
     * The data field is read as Object, so its runtime shape depends on the converter, for example
     * a map for a JSON object.
     */
    @POST("rcmnq/feedbacklog")
    g0<ApiResponse<Object>> feedback(@Body Map<String, String> map);

    /**
     * 获取镜像二维码
     */
    @POST("rcmnq/mirrorQRcode")
    g0<ApiResponse<AirControlRiskInfo>> mirrorQRcode(@Body Map<String, String> map);

    /**
     * 校验二维码
     */
    @POST("rcmnq/mirrorQRcodeVerify")
    g0<ApiResponse<AcMirrorQrCodeVerify>> mirrorQRcodeVerify(@Body Map<String, String> map);

    /**
     * 检验成功上报
     */
    @POST("rcmnq/mirrorQRcodeScan")
    g0<ApiResponse> mirrorQRcodeScan(@Body Map<String, String> map);

    /**
     * 跳过风控
     */
    @POST("rcmnq/mirrorQRcodeSkip")
    g0<ApiResponse<MirrorQrcodeSkipBean>> mirrorQRcodeSkip(@Body Map<String, String> map);

    /**
     * 镜像风控
     */
    @POST("rcmnq/mirrorRisk")
    g0<ApiResponse<AirControlRiskInfo>> mirrorRisk(@Body Map<String, String> map);

    /**
     * 音频镜像风控
     */
    @POST("rcmnq/audioMirrorRisk")
    g0<ApiResponse<AudioMirrorRiskBean>> audioMirrorRisk(@Body Map<String, String> map);

    /**
     * 镜像获取音频token
     */
    @POST("rcmnq/mirrorAudio")
    g0<ApiResponse<RefreshAudioMirrorTokenBean>> mirrorAudio(@Body Map<String, String> map);

    /**
     * 校验音频
     */
    @POST("rcmnq/mirrorAudioVerify")
    g0<ApiResponse<AudioVerifyBean>> mirrorAudioVerify(@Body Map<String, String> map);

    /**
     * 音频脚本执行成功上报
     */
    @POST("rcmnq/mirrorAudioScan")
    g0<ApiResponse<Boolean>> mirrorAudioScan(@Body Map<String, String> map);

    /**
     * 音频跳过校验
     */
    @POST("rcmnq/mirrorAudioSkip")
    g0<ApiResponse<SkipAudioRiskBean>> mirrorAudioSkip(@Body Map<String, String> map);

    @POST("userVip/submitGameJoinInfo")
    g0<ApiResponse<Boolean>> submitGameJoinInfo(@Body Map<String, String> map);

    /**
     * 排行榜
     */
    @POST("userVip/getGameJoinRank")
    g0<ApiResponse<Map<String, Object>>> getGameJoinRank(@Body Map<String, String> map);

    /**
     * Returns one UserInfo per entry; the data may be an empty list.
     */
    @POST("userRelat/getAllUserVipInfo")
    g0<ApiResponse<List<UserInfo>>> getAllUserVipInfo(@Body Map<String, Object> map);

    /**
     * 获取app的广告配置信息
     */
    @POST("userRelat/getAdJoinInfoV2")
    g0<ApiResponse<AppConfig.AdInfo>> getAdJoinInfoV2(@Body Map<String, String> map);

    /**
     * 获取IP所属国家
     */
    @GET("https://ad.example/getIpCountryJsonFile")
    g0<LinkedHashMap<String, String>> getIpCountry();

    /**
     * Fire-and-report: the reply data is untyped.
     */
    @POST("log/report/reportP2PLog")
    g0<ApiResponse> reportP2PLog(@Body Map<String, Object> map);

    /**
     * String-only map, unlike reportP2PLog.
     */
    @POST("log/rcOperate/reportP2POperateApp")
    g0<ApiResponse> reportP2POperateApp(@Body Map<String, String> map);

    /**
     * Goes to the loglow path, not log like the other reports.
     */
    @POST("loglow/ra/reportStreamInfo")
    g0<ApiResponse> reportStreamInfo(@Body Map<String, Object> map);

    @POST("user/reportApp2AppTime")
    g0<ApiResponse<Phone2PhoneTime>> reportApp2AppTime(@Body Map<String, String> authReq);


    @POST("userVip/getPayActivityInfo")
    g0<ApiResponse<ActivityItemInfo>> getPayActivityInfo(@Body Map<String, String> map);

    /**
     * The data maps a key to a list of PayAreaSelect entries.
     */
    @POST("userVip/getWjHwPayChannelInfo")
    g0<ApiResponse<Map<String, List<PayAreaSelect>>>> getWjHwPayChannelInfo(@Body Map<String, String> body);

    /**
     * 获取服务器当前时间
     */
    @POST("log/connect/getNow")
    g0<ApiResponse<ServerTimeInfo>> getNow(@Body Map<String, String> map);

    /**
     * 获取客户端资源相关配置（临时参数）
     */
    @GET("rc/appTempParam.data")
    g0<Map<String, String>> getAppTempParam();

    /**
     * Returns a list of global key-file entries.
     */
    @POST("rcmnq/pcZipConfList")
    g0<ApiResponse<List<GameKeyFileGlobalBean>>> pcZipConfList(@Body Map<String, String> map);

    /**
     * Single key-file entry for a PC game config.
     */
    @POST("rcmnq/pcZipConf")
    g0<ApiResponse<GameKeyFileBean>> pcZipConf(@Body Map<String, String> map);

    /**
     * Shares the GameKeyFileBean response type with pcZipConf.
     */
    @POST("rcmnq/gameIconZipConf")
    g0<ApiResponse<GameKeyFileBean>> gameIconZipConf(@Body Map<String, String> map);

    /**
     * 上传日志
     */
    @POST("log/connect/report?")
    g0<ApiResponse> connectReport(@Query("uid") String uid, @Body Map<String, String> mapParmas);

    /**
     * 上传文件
     */
    @POST("file/add")
    d_2<ApiResponse<UploadFileBean>> uploadFile(@Query("uid") String uid,
                                                @Query("fileMd5") String fileMd5,
                                                @Query("fileName") String fileName,
                                                @Query("size") long size,
                                                @Query("url") String url,
                                                @Query("exdesc") String exdesc);

    /**
     * 添加文件
     */
    @POST("file/add")
    g0<ApiResponse<UploadFileBean>> file_add(@Body Map<String, Object> map);

    /**
     * 删除文件
     */
    @POST("file/del")
    g0<ApiResponse> file_del(@Body Map<String, Object> map);

    /**
     * 获取文件信息
     */
    @POST("file/get")
    g0<ApiResponse<UploadFileBean>> file_get(@Body Map<String, Object> map);

    /**
     * 获取所有文件信息
     */
    @POST("file/all_file")
    g0<ApiResponse<List<UploadFileBean>>> file_all(@Body Map<String, Object> map);

    /**
     * 获取文件信息
     */
    @POST("file/get")
    d_2<ApiResponse<UploadFileBean>> file_get1(@Body Map<String, Object> map);

    /**
     * 获取上传的AK和SK
     */
    @POST("rcmnq/temporary-upload-ak")
    g0<ApiResponse<TemporaryUploadAkBean>> temporaryUploadAk(@Body Map<String, Object> map);

    /**
     * The full target comes from the url argument at call time. A relative value is resolved
     * against the base URL and an absolute one replaces it. No body is sent, and the raw
     * ResponseBody must be closed by the caller.
     */
    @POST
    d_2<ResponseBody> post(@Url String url);

    @GET
    d_2<ResponseBody> get(@Url String url);


    /**
     * Takes no parameters; the list is read as UserMedalResInfo items.
     */
    @GET("rcmnq/medal/medalList")
    g0<ApiResponse<List<UserMedalResInfo>>> getMedalList();


    /**
     * Shares its path with getMedalQuestionInfo. The declared element type alone decides how the
     * same JSON is read, so callers pick the method that matches the medal kind behind the id.
     */
    @GET("rcmnq/medal/{id}")
    g0<ApiResponse<List<UserMedalResStudyInfo>>> getMedalInfo(@Path("id") String id);


    /**
     * Same request as getMedalInfo; only the converter target differs.
     */
    @GET("rcmnq/medal/{id}")
    g0<ApiResponse<List<UserMedalResQuestionInfo>>> getMedalQuestionInfo(@Path("id") String id);

}
