/*
 * Declares the Retrofit service interface through which the app reaches its backend, with one
 * annotated method per HTTP endpoint covering devices, rooms, medals, VIP and payment, logging,
 * mirror risk checks and file storage. A Retrofit instance turns each method into a request: the
 * annotation supplies the method and a path resolved against that instance's base URL, and the
 * @Body object or @Query and @Path values are encoded by the converters registered on it. Most
 * methods return an RxJava Observable, so a request is sent only when something subscribes. A few
 * return a Retrofit Call instead, to be run with execute or enqueue. Most responses are parsed
 * into the shared ApiResponse wrapper, typed by its generic argument.
 */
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

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;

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

public interface CloudApi {

    /**
     * The three ad-reward endpoints share the same string map request and VipRewardInfo payload,
     * so a caller can pick among them by path alone without changing how it reads the reward.
     */
    @POST("userRelat/adVideoAcquireTime")
    Observable<ApiResponse<VipRewardInfo>> getAdVideoAcquireTime(@Body Map<String, String> body);


    @POST("userRelat/adGameAcquireTime")
    Observable<ApiResponse<VipRewardInfo>> getAdGameAcquireTime(@Body Map<String, String> body);

    @POST("userRelat/adUniteGameAcquireTime")
    Observable<ApiResponse<VipRewardInfo>> getAdUniteGameAcquireTime(@Body Map<String, String> body);

    /**
     * Paths without a leading slash, like this one, are appended to the base URL's path, so the
     * base URL must end in a slash for Retrofit to accept it.
     */
    @POST("user/getMedalAwardList")
    Observable<ApiResponse<MedalAwardListResult>> getMedalAwardList(@Body Map<String, String> body);

    /**
     * The payload is only a Boolean, so the caller gets an acknowledgement flag rather than any
     * updated medal state.
     */
    @POST("user/reportMedalPopup")
    Observable<ApiResponse<Boolean>> reportMedalPopup(@Body Map<String, String> params);

    @POST("user/getMedalPopupImg")
    Observable<ApiResponse<MedalPopupImgInfo>> getMedalPopupImg(@Body Map<String, String> body);

    /**
     * Only the annotation literal decides the endpoint; renaming the method changes nothing sent,
     * while editing the literal points the call at a different server path.
     */
    @POST("user/reportMedaltProgress")
    Observable<ApiResponse<UserMedalInfo>> reportMedalProgress(@Body Map<String, String> body);

    /**
     * Returns UserVipChangePopup rather than medal data, so claiming an award yields a VIP-change
     * result for the caller to display.
     */
    @POST("user/applyMedalAward")
    Observable<ApiResponse<UserVipChangePopup>> applyMedalAward(@Body Map<String, String> body);

    /**
     * 上报时长
     *
     * @param body
     * @return
     */
    @POST("user/reportControlTime")
    Observable<ApiResponse<UsedLimitTimeItem>> reportControlTime(@Body Map<String, String> body);

    /**
     * Declared with a raw ApiResponse, so no payload type reaches the converter; only the
     * wrapper's own fields are typed.
     */
    @POST("user/reportMSLook")
    Observable<ApiResponse> reportMSLook(@Body Map<String, String> map);

    /**
     * 客户端本版升级
     */
    @POST("rcmnq/checkVersion")
    Observable<ApiResponse<AppUpdateBean>> checkVersion(@Body Map<String, Object> body);


    /**
     * Map<String, Object> lets callers mix numbers, strings and nested values in one body; the
     * converter decides how each value is written.
     */
    @POST("rcmnq/list")
    Observable<ApiResponse<List<GroupPlayerItemRsp>>> listEum(@Body Map<String, Object> body);

    /**
     * 生成效验值
     */
    @POST("rcmnq/getProof")
    Observable<ApiResponse<SdkTokenResp>> getProof(@Body SdkTokenReq body);

    /**
     * 重新分配虚拟机
     */
    @POST("rcmnq/share")
    Observable<ApiResponse<EumResp>> share(@Body DeviceReq body);

    /**
     * Shares the rcmnq/modify path with the modifyName overload taking ModifyDeviceNameBean; the
     * two differ only in the body type sent and whether the reply is typed as String or left raw.
     */
    @POST("rcmnq/modify")
    Observable<ApiResponse<String>> modify(@Body DeviceReq body);

    /**
     * 修改备注名称
     */
    @POST("rcmnq/modify")
    Observable<ApiResponse> modifyName(@Body ModifyDeviceNameBean modifyDeviceNameBean);

    /**
     * 回收管理的虚拟机
     */
    @POST("rcmnq/delDevice")
    Observable<ApiResponse> deleteDevice(@Body DeleteComputerReq deleteComputerReq);

    /**
     * 回收虚拟机
     */
    @POST("rcmnq/recovery")
    Observable<ApiResponse<EumResp>> recovery(@Body RecycleEumReq body);

    /**
     * 回收全部虚拟机
     */
    @POST("rcmnq/recoveryAll")
    Observable<ApiResponse> recoveryAll(@Body RecycleEumReq body);

    /**
     * 回收分享的虚拟机
     */
    @POST("rcmnq/delShareMnq")
    Observable<ApiResponse> delShareMnq(@Body DeleteShareMnqReq deleteMnqReq);

    /**
     * 创建分组
     */
    @POST("rcmnq/createGroup")
    Observable<ApiResponse<GroupingRsp>> createGroup(@Body GroupingReq groupingReq);

    /**
     * 修改分组
     */
    @POST("rcmnq/modifyGroup")
    Observable<ApiResponse> modifyGroup(@Body GroupingReq groupingReq);

    /**
     * 删除分组
     */
    @POST("rcmnq/removeGroup")
    Observable<ApiResponse> removeGroup(@Body GroupingReq groupingReq);

    /**
     * 虚拟机加入分组
     */
    @POST("rcmnq/addGroupMnq")
    Observable<ApiResponse> addGroupMnq(@Body GroupingReq groupingReq);

    /**
     * 虚拟机移出分组
     */
    @POST("rcmnq/removeGroupMnq")
    Observable<ApiResponse> removeGroupMnq(@Body GroupingReq groupingReq);

    /**
     * 虚拟机信息
     */
    @POST("rcmnq/sfid")
    Observable<ApiResponse<List<String>>> getAssetList(@Body IDReq idReq);

    /**
     * Method name and path are spelled differently; callers find this endpoint by the method name
     * as written.
     */
    @POST("rcmnq/reportDeviceSerialno")
    Observable<ApiResponse> reportDeviceSerialo(@Body Map<String, Object> params);

    /**
     * 新增虚拟机
     */
    @POST("rcmnq/regDevice")
    Observable<ApiResponse<RegisterDeviceBean>> regDevice(@Body Map<String, Object> params);

    /**
     * Returns DeviceStartResult; its body map is not checked here, so required keys depend on the
     * caller and server.
     */
    @POST("rcmnq/blendStart2IF")
    Observable<ApiResponse<DeviceStartResult>> blendStart(@Body Map<String, Object> map);


    /**
     * Both room-list methods parse into RoomBean, so callers can switch between the detailed and
     * older endpoint without changing how they read the result.
     */
    @POST("rcmnqRoom/getUserRoomListInfoHasDetail2")
    Observable<ApiResponse<RoomBean>> getUserRoomListInfo(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getUserRoomListInfo")
    Observable<ApiResponse<RoomBean>> getUserRoomListInfoOld(@Body Map<String, Object> map);

    @POST("rcmnqRoom/ackMsgRoomIn2")
    Observable<ApiResponse> ackMsgRoomIn(@Body Map<String, Object> map);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, discarding any
     * path segment of the base URL. The reply is a raw ResponseBody, not parsed into ApiResponse,
     * and the subscriber must read or close it to release the connection.
     */
    @POST("/rcmnqRoom/getRoomOnlineUserNumNew")
    Observable<ResponseBody> getRoomOnlineUserNum(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getOneRoomDetailInfo2")
    Observable<ApiResponse<RoomItemBean>> getOneRoomDetailInfo2(@Body Map<String, Object> map);

    /**
     * Returns the created room as a RoomItemBean, the same type returned by room detail and code
     * lookup.
     */
    @POST("rcmnqRoom/createRoom")
    Observable<ApiResponse<RoomItemBean>> createRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/dissolveRoom")
    Observable<ApiResponse> dissolveRoom(@Body Map<String, Object> map);

    /**
     * Overloads the device modifyName above; Java picks the overload from the argument's static
     * type, so a Map goes to the room path and a ModifyDeviceNameBean goes to rcmnq/modify.
     */
    @POST("rcmnqRoom/modifyName")
    Observable<ApiResponse> modifyName(@Body Map<String, Object> map);

    /**
     * Invitation, membership and lock calls below all take a loose Map body, so none of their keys
     * are checked at compile time.
     */
    @POST("rcmnqRoom/inviteInRoom")
    Observable<ApiResponse> inviteInRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getMsgRoomInviteLists")
    Observable<ApiResponse<List<InviteBean>>> getMsgRoomInviteLists(@Body Map<String, Object> map);

    @POST("rcmnqRoom/inviteOutRoom")
    Observable<ApiResponse> inviteOutRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/userDeviceInRoom")
    Observable<ApiResponse> userDeviceInRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/userDeviceOutRoom")
    Observable<ApiResponse> userDeviceOutRoom(@Body Map<String, Object> map);

    @POST("rcmnqRoom/modifyOptionauth2")
    Observable<ApiResponse> modifyOptionauth(@Body Map<String, Object> map);

    @POST("rcmnqRoom/onOffRoomLock")
    Observable<ApiResponse> onOffRoomLock(@Body Map<String, Object> map);

    /**
     * Lookup by code returns the room's details, while inRoomByCode below returns only a raw
     * status wrapper.
     */
    @POST("rcmnqRoom/getRoomInfoByCode")
    Observable<ApiResponse<RoomItemBean>> getRoomInfoByCode(@Body Map<String, Object> map);

    @POST("rcmnqRoom/inRoomByCode")
    Observable<ApiResponse> inRoomByCode(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getRoomInvitationCode")
    Observable<ApiResponse<RoomInvitationCodeBean>> getRoomInvitationCode(@Body Map<String, Object> map);

    @POST("rcmnqRoom/getMsgRoomIn2List")
    Observable<ApiResponse<List<RoomUserPermissionsBean>>> getMsgRoomIn2List(@Body Map<String, Object> map);

    @POST("rcmnqRoom/handleRoomMsg")
    Observable<ApiResponse> handleRoomMsgIn(@Body Map<String, Object> map);

    @POST("rcmnqRoom/cutRoomSet")
    Observable<ApiResponse> cutRoomSet(@Body Map<String, Object> map);

    /**
     * The cipher calls mix a user-level path with device-level paths under rcmnq; the device edits
     * return an untyped map, while verification returns a DeviceCipherResult.
     */
    @POST("user/editCipher")
    Observable<ApiResponse<Boolean>> editCipher(@Body Map<String, String> map);

    @POST("rcmnq/editDeviceCipher")
    Observable<ApiResponse<Map<String, Object>>> editDeviceCipher(@Body Map<String, String> map);

    @POST("rcmnq/editDeviceCipherCode")
    Observable<ApiResponse<Map<String, Object>>> editDeviceCipherCode(@Body Map<String, String> map);

    @POST("rcmnq/verifyDeviceCipher")
    Observable<ApiResponse<DeviceCipherResult>> verifyDeviceCipher(@Body Map<String, String> map);

    /**
     * The result map is typed with Integer values, so the converter must find numeric values for
     * each key.
     */
    @POST("user/verifyIDcard")
    Observable<ApiResponse<Map<String, Integer>>> verifyIDcard(@Body Map<String, String> map);

    @POST("user/getUserIDcardInfo")
    Observable<ApiResponse<Map<String, Object>>> getUserIDcardInfo(@Body Map<String, String> map);

    @POST("rcmnq/vChange")
    Observable<ApiResponse> vChange(@Body Map<String, String> map);

    /**
     * The Integer payload is whatever number the server puts in the wrapper; nothing here
     * restricts its range.
     */
    @POST("user/sendSms")
    Observable<ApiResponse<Integer>> sendSms(@Body Map<String, String> map);

    @POST("user/editUserRonPushwitch")
    Observable<ApiResponse> editUserRonPushwitch(@Body Map<String, String> map);

    /**
     * Three product-list versions coexist; V2 and V11 return Product lists, while V12 returns
     * ProductResult lists, so callers must read the two shapes differently.
     */
    @POST("userVip/getVipProductInfoV2")
    Observable<ApiResponse<List<Product>>> getVipProductInfoV2(@Body Map<String, String> map);

    @POST("userVip/getVipProductInfoV11")
    Observable<ApiResponse<List<Product>>> getVipProductInfoV11(@Body Map<String, String> map);

    @POST("userVip/getVipProductInfoV12")
    Observable<ApiResponse<List<ProductResult>>> getVipProductInfoV12(@Body Map<String, String> map);

    @POST("userVip/createVipOrder")
    Observable<ApiResponse<Order>> createVipOrder(@Body Map<String, String> map);

    /**
     * Unlike createVipOrder, the coupon order takes an Object-valued map, so non-string values can
     * be sent as they are.
     */
    @POST("userVip/createCouponVipOrder")
    Observable<ApiResponse<Order>> createCouponVipOrder(@Body Map<String, Object> map);

    @POST("userVip/querySuccVipOrder")
    Observable<ApiResponse<List<PayRecord>>> querySuccVipOrder(@Body Map<String, String> map);

    @POST("userVip/getGameActivInfo")
    Observable<ApiResponse<VipEventInfo>> getGameActivInfo(@Body Map<String, String> map);

    @POST("userVip/getTimeLimitInfo")
    Observable<ApiResponse<VipEventInfo>> getTimeLimitInfo(@Body Map<String, String> map);

    @POST("userVip/getUsableCouponList")
    Observable<ApiResponse<List<CouponItemInfo>>> getUsableCouponList(@Body Map<String, String> map);

    @POST("userVip/getSpecificPayInfo2")
    Observable<ApiResponse<CouponVipEventInfo>> getSpecificPayInfo2(@Body Map<String, String> map);

    /**
     * Status query and unified order creation share the pay/unified prefix under the same base URL
     * as the VIP calls.
     */
    @POST("pay/unified/query")
    Observable<ApiResponse<PayStatus>> queryOrderStatus(@Body Map<String, String> map);

    @POST("pay/unified/create")
    Observable<ApiResponse<UnifiedOrder>> createOrder(@Body Map<String, String> map);

    @POST("userVip/payActivityLottery")
    Observable<ApiResponse<CouponItemInfo>> payActivityLottery(@Body Map<String, String> map);

    @POST("userVip/getHwPayInfo")
    Observable<ApiResponse<H5PayResult>> getHwPayInfo(@Body Map<String, String> map);

    @POST("userVip/payActivityShut")
    Observable<ApiResponse> payActivityShut(@Body Map<String, String> map);

    /**
     * The payload is a WXPayResult, distinct from the UnifiedOrder returned by the unified create
     * call.
     */
    @POST("pay/wechat/newcreate")
    Observable<ApiResponse<WXPayResult>> wechatNewCreate(@Body Map<String, String> map);

    /**
     * An absolute URL in the annotation overrides the base URL, so these two payment calls reach
     * their fixed host whatever base URL the Retrofit instance was built with.
     */
    @POST("https://pay.example/pay/unified/newCreate")
    Observable<ApiResponse<UnifiedOrder>> googleOrderCreate(@Body Map<String, String> map);

    @POST("https://pay.example/pay/googlePay/notify")
    Observable<ApiResponse> payGoogleNotify(@Body Map<String, String> map);

    /**
     * The order comes back as a single String rather than an order object.
     */
    @POST("pay/alipay/create")
    Observable<ApiResponse<String>> createAliPayOrder(@Body Map<String, String> map);

    /**
     * A cdkey returns a VipRewardInfo, while a promocode returns only a Boolean.
     */
    @POST("userRelat/cdkey")
    Observable<ApiResponse<VipRewardInfo>> reportCdKey(@Body Map<String, Object> map);

    @POST("userRelat/promocode")
    Observable<ApiResponse<Boolean>> reportPromocode(@Body Map<String, Object> map);

    /**
     * The reporting endpoints below mostly return raw wrappers; reportAction is typed Boolean and
     * actionGsh is typed GPerInfo.
     */
    @POST("log/report/reportAction")
    Observable<ApiResponse<Boolean>> reportAction(@Body Map<String, Object> map);

    @POST("log/report/reportPcgameLog")
    Observable<ApiResponse> reportPcGameLog(@Body Map<String, Object> map);

    @POST("log/report/reportVipActivLog")
    Observable<ApiResponse> reportVipActivLog(@Body Map<String, Object> map);

    @POST("log/report/actionGsh")
    Observable<ApiResponse<GPerInfo>> actionGsh(@Body Map<String, Object> map);

    @POST("log/report/reportDyeLogInfo")
    Observable<ApiResponse> reportDyeLogInfo(@Body Map<String, Object> map);

    @POST("log/qc/getIp")
    Observable<ApiResponse> getIp(@Body Map<String, Object> map);

    /**
     * Both alllist methods hit the same path; the caller picks whether the reply is parsed as
     * ApiResponse or ApiResponseSeq, and the converter fills whichever fields that wrapper
     * declares.
     */
    @POST("rcmnq/alllist")
    Observable<ApiResponse<DeviceListResult>> listMnq(@Body Map<String, Object> map);

    @POST("rcmnq/alllist")
    Observable<ApiResponseSeq<DeviceListResult>> listMnqSeq(@Body Map<String, Object> map);

    /**
     * Returns a RiskItem, while getFreezeInfo below returns FreezeTime.
     */
    @POST("rcmnq/assessDevice")
    Observable<ApiResponse<RiskItem>> assessDevice(@Body Map<String, Object> map);

    @POST("rcmnq/getFreezeInfo")
    Observable<ApiResponse<FreezeTime>> getFreezeInfo(@Body Map<String, Object> map);

    /**
     * The push calls return raw wrappers, so their success is read from the wrapper alone.
     */
    @POST("rcmnqMPush/uploadPushDevicetoken")
    Observable<ApiResponse> uploadPushDevicetoken(@Body Map<String, Object> map);

    @POST("rcmnqMPush/updatePushAliasOrTag")
    Observable<ApiResponse> updatePushAliasOrTag(@Body Map<String, Object> map);

    @POST("rcmnqMPush/pushRonMsg")
    Observable<ApiResponse> pushRonMsg(@Body Map<String, Object> map);

    /**
     * Parses the payload straight into the nested AppConfig.AppConfigInfo type.
     */
    @POST("rcmnq/init")
    Observable<ApiResponse<AppConfig.AppConfigInfo>> init(@Body Map<String, Object> map);

    /**
     * Takes a typed NetGatewayReq, so the request fields are fixed by that class rather than by
     * map keys.
     */
    @POST("rcmnq/selectBizNetGateway")
    Observable<ApiResponse<NetGatewayResp>> selectBizNetGateway(@Body NetGatewayReq netGatewayReq);

    @POST("rcmnq/getMnqOpLog")
    Observable<ApiResponse<List<OpLogBean>>> getMnqOpLog(@Body OpLogReqBean body);


    /**
     * Typed request and response, unlike most map-based calls here.
     */
    @POST("rcmnq/auth")
    Observable<ApiResponse<AuthResp>> auth(@Body AuthReq authReq);

    //通知列表
    @POST("rcmnq/getNoticeList")
    Observable<ApiResponse<List<NoticeDetail>>> getNoticeList(@Body Map<String, Object> map);

    /**
     * Object as the payload type leaves its shape to the converter's default mapping.
     */
    @POST("rcmnq/feedbacklog")
    Observable<ApiResponse<Object>> feedback(@Body Map<String, String> map);

    /**
     * 获取镜像二维码
     */
    @POST("rcmnq/mirrorQRcode")
    Observable<ApiResponse<AirControlRiskInfo>> mirrorQRcode(@Body Map<String, String> map);

    /**
     * 校验二维码
     */
    @POST("rcmnq/mirrorQRcodeVerify")
    Observable<ApiResponse<AcMirrorQrCodeVerify>> mirrorQRcodeVerify(@Body Map<String, String> map);

    /**
     * 检验成功上报
     */
    @POST("rcmnq/mirrorQRcodeScan")
    Observable<ApiResponse> mirrorQRcodeScan(@Body Map<String, String> map);

    /**
     * 跳过风控
     */
    @POST("rcmnq/mirrorQRcodeSkip")
    Observable<ApiResponse<MirrorQrcodeSkipBean>> mirrorQRcodeSkip(@Body Map<String, String> map);

    /**
     * 镜像风控
     */
    @POST("rcmnq/mirrorRisk")
    Observable<ApiResponse<AirControlRiskInfo>> mirrorRisk(@Body Map<String, String> map);

    /**
     * 音频镜像风控
     */
    @POST("rcmnq/audioMirrorRisk")
    Observable<ApiResponse<AudioMirrorRiskBean>> audioMirrorRisk(@Body Map<String, String> map);

    /**
     * 镜像获取音频token
     */
    @POST("rcmnq/mirrorAudio")
    Observable<ApiResponse<RefreshAudioMirrorTokenBean>> mirrorAudio(@Body Map<String, String> map);

    /**
     * 校验音频
     */
    @POST("rcmnq/mirrorAudioVerify")
    Observable<ApiResponse<AudioVerifyBean>> mirrorAudioVerify(@Body Map<String, String> map);

    /**
     * 音频脚本执行成功上报
     */
    @POST("rcmnq/mirrorAudioScan")
    Observable<ApiResponse<Boolean>> mirrorAudioScan(@Body Map<String, String> map);

    /**
     * 音频跳过校验
     */
    @POST("rcmnq/mirrorAudioSkip")
    Observable<ApiResponse<SkipAudioRiskBean>> mirrorAudioSkip(@Body Map<String, String> map);

    /**
     * Submission returns a Boolean, and the rank call below returns an untyped map.
     */
    @POST("userVip/submitGameJoinInfo")
    Observable<ApiResponse<Boolean>> submitGameJoinInfo(@Body Map<String, String> map);

    /**
     * 排行榜
     */
    @POST("userVip/getGameJoinRank")
    Observable<ApiResponse<Map<String, Object>>> getGameJoinRank(@Body Map<String, String> map);

    /**
     * The list of UserInfo allows several users' VIP data in one reply.
     */
    @POST("userRelat/getAllUserVipInfo")
    Observable<ApiResponse<List<UserInfo>>> getAllUserVipInfo(@Body Map<String, Object> map);

    /**
     * 获取app的广告配置信息
     */
    @POST("userRelat/getAdJoinInfoV2")
    Observable<ApiResponse<AppConfig.AdInfo>> getAdJoinInfoV2(@Body Map<String, String> map);

    /**
     * 获取IP所属国家
     */
    @GET("https://ad.example/getIpCountryJsonFile")
    Observable<LinkedHashMap<String, String>> getIpCountry();

    /**
     * Log paths carry different prefixes (log/report, log/rcOperate, loglow/ra), each resolved
     * separately against the base URL.
     */
    @POST("log/report/reportP2PLog")
    Observable<ApiResponse> reportP2PLog(@Body Map<String, Object> map);

    @POST("log/rcOperate/reportP2POperateApp")
    Observable<ApiResponse> reportP2POperateApp(@Body Map<String, String> map);

    @POST("loglow/ra/reportStreamInfo")
    Observable<ApiResponse> reportStreamInfo(@Body Map<String, Object> map);

    /**
     * Despite its parameter name, the body is a plain string map, not an AuthReq.
     */
    @POST("user/reportApp2AppTime")
    Observable<ApiResponse<Phone2PhoneTime>> reportApp2AppTime(@Body Map<String, String> authReq);


    @POST("userVip/getPayActivityInfo")
    Observable<ApiResponse<ActivityItemInfo>> getPayActivityInfo(@Body Map<String, String> map);

    /**
     * The nested map is keyed by string, and each value is a list of PayAreaSelect.
     */
    @POST("userVip/getWjHwPayChannelInfo")
    Observable<ApiResponse<Map<String, List<PayAreaSelect>>>> getWjHwPayChannelInfo(@Body Map<String, String> body);

    /**
     * 获取服务器当前时间
     */
    @POST("log/connect/getNow")
    Observable<ApiResponse<ServerTimeInfo>> getNow(@Body Map<String, String> map);

    /**
     * 获取客户端资源相关配置（临时参数）
     */
    @GET("rc/appTempParam.data")
    Observable<Map<String, String>> getAppTempParam();

    /**
     * The list call returns GameKeyFileGlobalBean entries, while the two single-config calls below
     * return GameKeyFileBean.
     */
    @POST("rcmnq/pcZipConfList")
    Observable<ApiResponse<List<GameKeyFileGlobalBean>>> pcZipConfList(@Body Map<String, String> map);

    @POST("rcmnq/pcZipConf")
    Observable<ApiResponse<GameKeyFileBean>> pcZipConf(@Body Map<String, String> map);

    /**
     * Same payload type as pcZipConf, so callers can reuse one handler for both config kinds.
     */
    @POST("rcmnq/gameIconZipConf")
    Observable<ApiResponse<GameKeyFileBean>> gameIconZipConf(@Body Map<String, String> map);

    /**
     * 上传日志
     */
    @POST("log/connect/report?")
    Observable<ApiResponse> connectReport(@Query("uid") String uid, @Body Map<String, String> mapParmas);

    /**
     * 上传文件
     */
    @POST("file/add")
    Call<ApiResponse<UploadFileBean>> uploadFile(@Query("uid") String uid,
                                                @Query("fileMd5") String fileMd5,
                                                @Query("fileName") String fileName,
                                                @Query("size") long size,
                                                @Query("url") String url,
                                                @Query("exdesc") String exdesc);

    /**
     * 添加文件
     */
    @POST("file/add")
    Observable<ApiResponse<UploadFileBean>> file_add(@Body Map<String, Object> map);

    /**
     * 删除文件
     */
    @POST("file/del")
    Observable<ApiResponse> file_del(@Body Map<String, Object> map);

    /**
     * 获取文件信息
     */
    @POST("file/get")
    Observable<ApiResponse<UploadFileBean>> file_get(@Body Map<String, Object> map);

    /**
     * 获取所有文件信息
     */
    @POST("file/all_file")
    Observable<ApiResponse<List<UploadFileBean>>> file_all(@Body Map<String, Object> map);

    /**
     * 获取文件信息
     */
    @POST("file/get")
    Call<ApiResponse<UploadFileBean>> file_get1(@Body Map<String, Object> map);

    /**
     * 获取上传的AK和SK
     */
    @POST("rcmnq/temporary-upload-ak")
    Observable<ApiResponse<TemporaryUploadAkBean>> temporaryUploadAk(@Body Map<String, Object> map);

    @POST
    Call<ResponseBody> post(@Url String url);

    /**
     * Same as post but as GET; the raw ResponseBody must be closed by the caller after reading.
     */
    @GET
    Call<ResponseBody> get(@Url String url);


    /**
     * GET without parameters; the medal list comes from the path alone.
     */
    @GET("rcmnq/medal/medalList")
    Observable<ApiResponse<List<UserMedalResInfo>>> getMedalList();


    /**
     * Both medal detail methods build the same URL from the id; Retrofit URL-encodes the value, so
     * a slash in it is sent as %2F. The caller's choice of method decides whether items are parsed
     * as study or question info.
     */
    @GET("rcmnq/medal/{id}")
    Observable<ApiResponse<List<UserMedalResStudyInfo>>> getMedalInfo(@Path("id") String id);


    /**
     * Uses the same endpoint as getMedalInfo but a different element type, so the converter maps
     * the same JSON list onto UserMedalResQuestionInfo fields.
     */
    @GET("rcmnq/medal/{id}")
    Observable<ApiResponse<List<UserMedalResQuestionInfo>>> getMedalQuestionInfo(@Path("id") String id);

}
