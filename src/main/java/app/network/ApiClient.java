/*
 * Builds request parameters for the app's cloud back end and hands them to five service interfaces
 * obtained from ApiClient2. Callers get back Observables, a synchronous body, or a string through
 * a callback. Most requests start from buildBaseParams, which refreshes identity, locale and time
 * entries in the shared commonParams map and returns a copy. buildSignedParams turns that copy
 * into strings so that an AccountApi signer can compute a sign or auth value before it is
 * attached. Other requests fill request objects from the uid, token and deviceId fields, which are
 * snapshots stored by setCredentials. The instance is reached through getInstance, which returns
 * the one created by SingletonHolder.
 */
package app.network;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ld.projectcore.base.application.BaseApplication;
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
import com.prinono.cloud.core.device.Player;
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
import com.prinono.cloud.core.server.bean.OpLogInfo;
import com.prinono.cloud.core.server.bean.OpLogReqBean;
import com.prinono.cloud.core.server.bean.RegisterDeviceBean;
import com.prinono.cloud.core.server.bean.UploadFileBean;
import com.prinono.cloud.core.server.bean.VipEventInfo;
import com.prinono.cloud.core.server.entity.AuthReq;
import com.prinono.cloud.core.server.entity.AuthResp;
import com.prinono.cloud.core.server.entity.DeleteComputerReq;
import com.prinono.cloud.core.server.entity.DeviceReq;
import com.prinono.cloud.core.server.entity.EumResp;
import com.prinono.cloud.core.server.entity.GPerInfo;
import com.prinono.cloud.core.server.entity.RecycleEumReq;
import com.prinono.cloud.core.server.entity.SdkTokenReq;
import com.prinono.cloud.core.server.entity.SdkTokenResp;
import com.prinono.cloud.core.utils.ADActGameHelper;
import com.prinono.cloud.view.group.GroupingUpdateInfo;
import com.bralavan.connect.pay.entry.H5PayResult;
import com.bralavan.connect.pay.entry.Order;
import com.bralavan.connect.pay.entry.PayAreaSelect;
import com.bralavan.connect.pay.entry.PayRecord;
import com.bralavan.connect.pay.entry.PayStatus;
import com.bralavan.connect.pay.entry.Product;
import com.bralavan.connect.pay.entry.ProductResult;
import com.bralavan.connect.pay.entry.UnifiedOrder;
import com.bralavan.connect.pay.entry.WXPayResult;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.log.LogTimer;
import app.upload.AccountApi;
import app.user.UserVipHelper;

import ca.ResultCallback;

import verify.VerifyCodeHelper;

import cipher.DeviceCipherResult;

import pay.PayType;

import app.util.AppContextHolder;
import app.util.RegionUtil;

import logging.DeviceInfoProvider;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Snapshot of the user id stored by setCredentials. Request objects and several maps read this
     * field. buildBaseParams instead reads the current id from UserVipHelper on every call, so the
     * two can differ until setCredentials runs again.
     */
    public String uid;
    /**
     * Snapshot of the session token stored by setCredentials. It is used by request beans and by
     * maps that overwrite the refreshed base token.
     */
    public String token;
    /**
     * Snapshot of the device id stored by setCredentials. It is used by request beans and by maps
     * that overwrite the refreshed base deviceid.
     */
    public String deviceId;
    /**
     * The constructor sets this to "22345". getSmsCount and verifySetCipher put it under gameid.
     */
    public String gameId;
    /**
     * Shared, mutable parameter template. initCommonParams seeds it and buildBaseParams updates it
     * before copying it, so every map-based request here reads and writes this one map. Being a
     * LinkedHashMap, it keeps first-insertion order, and that order fixes the key order of every
     * copy.
     */
    public Map<String, Object> commonParams = new LinkedHashMap<>();
    /**
     * Each service field is filled in a field initializer, by name, from ApiClient2. Field
     * initializers run before the constructor body, so all five services and commonParams exist by
     * the time setCredentials calls initCommonParams.
     */
    public CloudApi businessService = ApiClient2.getService("business_service", CloudApi.class);
    public CloudApi payService = ApiClient2.getService("pay_service", CloudApi.class);
    public CloudApi userService = ApiClient2.getService("user_service", CloudApi.class);
    public CloudApi logService = ApiClient2.getService("log_service", CloudApi.class);
    public CloudApi resService = ApiClient2.getService("res_service", CloudApi.class);

    /**
     * Reads the signed-in user id and token and the device id, then passes them with game id
     * "22345" to setCredentials. getCurrentUserInfo() must return a non-null object here, because
     * reading .token on null throws and construction fails.
     */
    public ApiClient() {
        String uid = UserVipHelper.getUserId();
        String token = UserVipHelper.getCurrentUserInfo().token;
        String key = VerifyCodeHelper.getDeviceId(AppContextHolder.appContext);
        setCredentials(uid, token, key, "22345");
    }

    /**
     * Returns the instance held by SingletonHolder. The holder class is initialized on first
     * access, so the constructor runs on the first getInstance call.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The sign call is evaluated before put, so the signature covers the base entries plus
     * activityid but not the sign key itself. Any key added after this line would be outside the
     * signature.
     */
    public Observable<ApiResponse<CouponItemInfo>> getActivityItem(String activityId) {
        Map<String, String> params = buildSignedParams();
        params.put("activityid", activityId);
        params.put("sign", AccountApi.getSigner(AppContextHolder.appContext).sign(params, ""));
        return userService.payActivityLottery(params);
    }

    /**
     * 上报app2app在线时长
     */
    public Observable<ApiResponse<Phone2PhoneTime>> getPhone2PhoneTime(int time) {
        // Several base entries are overwritten here: channelid, pchannelid, clienttypeno, gameid,
        // openid, token and uid are re-put as strings read again from the helpers. duration
        // carries the time as decimal text, for example 90 becomes "90". All of these are in place
        // before signing.
        final Map<String, String> params = buildSignedParams();
        params.put("channelid", "10500");
        params.put("clienttypeno", "1");
        params.put("duration", String.valueOf(time));
        params.put("gameid", "22345");
        params.put("openid", VerifyCodeHelper.getOpenId());
        params.put("pchannelid", "10502");
        params.put("token", UserVipHelper.getCurrentUserInfo().token);
        params.put("uid", UserVipHelper.getUserId());
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.reportApp2AppTime(params);
    }

    /**
     * Sends the stringified base map with feedback fields and no sign entry. fbtype is "1" when
     * isVideo is true and "2" otherwise.
     */
    public Observable<ApiResponse<Object>> submitFeedback(String logUrl, boolean isVideo, String fbdesc, String fbimgurls, String fbcm) {
        Map<String, String> params = buildSignedParams();
        params.put("username", UserVipHelper.getUserName());
        params.put("clienttype", "android");
        params.put("deviceinfo", DeviceInfoProvider.getDeviceInfo());
        params.put("logurl", logUrl);
        params.put("fbdesc", fbdesc);
        params.put("fbimgurls", fbimgurls);
        params.put("fbcm", fbcm);
        if (isVideo) {
            params.put("fbtype", "1");
        } else {
            params.put("fbtype", "2");
        }
        return businessService.feedback(params);
    }

    /**
     * Sends the object-valued base map with scene "gsh" and the caller's content under unique. No
     * signature is added.
     */
    public Observable<ApiResponse<GPerInfo>> getGshInfo(String content) {
        final Map<String, Object> params = buildBaseParams();
        params.put("scene", "gsh");
        params.put("unique", content);
        return logService.actionGsh(params);
    }

    /**
     * Records metadata for an uploaded file. Because this map holds Object values, size is sent as
     * a long number rather than text.
     */
    public Observable<ApiResponse<UploadFileBean>> uploadFile(String fileMd5, String fileName, long size, String path, String exdesc) {
        final Map<String, Object> params = buildBaseParams();
        params.put("fileMd5", fileMd5);
        params.put("fileName", fileName);
        params.put("size", size);
        params.put("url", path);
        params.put("exdesc", exdesc);
        return businessService.file_add(params);
    }

    /**
     * A single id is sent under the plural key "ids".
     */
    public Observable<ApiResponse> deleteByIds(int id) {
        final Map<String, Object> params = buildBaseParams();
        params.put("ids", id);
        return businessService.file_del(params);
    }

    /**
     * Runs the call synchronously with execute(), which blocks the calling thread, so keep it off
     * the Android main thread. Any exception is printed and returns null. A non-2xx reply also
     * yields null, because Retrofit's body() is null for unsuccessful responses. Only uid and
     * fileMd5 are sent; the uid argument, not the field, is used.
     */
    public ApiResponse<UploadFileBean> checkFileExists(String uid, String fullMd5) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("fileMd5", fullMd5);
            return businessService.file_get1(params).execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends only the snapshot fields uid, token and deviceId, with none of the refreshed base
     * parameters.
     */
    public Observable<ApiResponse<List<UploadFileBean>>> getUploadFiles() {
        final Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("deviceid", deviceId);
        return businessService.file_all(params);
    }

    /**
     * Sends a one-element list describing only the given player. player.pelbeLix must not be null.
     */
    public Observable<ApiResponse<List<OpLogBean>>> getOpLogs(Player player) {
        List<OpLogInfo> list = new ArrayList<>();
        OpLogInfo info = new OpLogInfo();
        info.rcmac = player.pelbeLix.getRcmac();
        info.msid = player.playerIndex;
        list.add(info);
        OpLogReqBean bean = new OpLogReqBean();
        // The identity fields come from the snapshot stored by setCredentials, not from
        // UserVipHelper.
        bean.deviceid = deviceId;
        bean.uid = uid;
        bean.token = token;
        bean.rcmnqlist = list;
        return businessService.getMnqOpLog(bean);
    }

    /**
     * Stores the four values and then reseeds commonParams. initCommonParams reads uid, token and
     * device id from UserVipHelper and VerifyCodeHelper rather than from these arguments. Passing
     * uid "u2", for example, changes the uid field but not the uid entry in commonParams.
     */
    public void setCredentials(String uid, String token, String deviceId, String gameId) {
        this.uid = uid;
        this.token = token;
        this.deviceId = deviceId;
        this.gameId = gameId;
        initCommonParams();
    }

    /**
     * Signs the stringified base map alone and attaches the result under sign.
     */
    public Observable<ApiResponse<VipEventInfo>> getVipEvents() {
        final Map<String, String> params = buildSignedParams();
        params.put("sign", AccountApi.getSigner(AppContextHolder.appContext).sign(params, ""));
        return userService.getGameActivInfo(params);
    }

    /**
     * 获取优惠券列表
     */
    public Observable<ApiResponse<List<CouponItemInfo>>> getCouponItems() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getUsableCouponList(params);
    }

    public Observable<ApiResponse> sendSetCipherSms(String phone, String sourceid) {
        final Map<String, String> params = buildSignedParams();
        // uid and deviceid come from the snapshot fields and replace the refreshed base values.
        // token is then replaced by an empty string.
        params.put("uid", uid);
        params.put("sourceid", sourceid);
        params.put("phone", phone);
        params.put("smstype", "setcipher");
        params.put("clienttypeno", "1");
        params.put("deviceid", deviceId);
        params.put("token", "");
        // The request is not sent; callers get null.
        return null;
    }

    public Observable<ApiResponse> verifySetCipher(String auth, String verifytime, String phone, String sign, String sourceid) {
        final Map<String, String> params = buildSignedParams();
        params.put("uid", uid);
        params.put("sourceid", sourceid);
        params.put("phone", phone);
        params.put("smstype", "setcipher");
        params.put("auth", auth);
        params.put("verifytime", verifytime);
        // This sign is the caller's value, stored as given; nothing is computed here.
        params.put("sign", sign);
        params.put("clienttypeno", "1");
        params.put("deviceid", deviceId);
        params.put("gameid", gameId);
        params.put("token", "");
        // The request is not sent; callers get null.
        return null;
    }

    /**
     * uid, deviceid and gameid are overwritten with the snapshot fields before signing, so the
     * signature covers those values rather than the ones buildBaseParams read.
     */
    public Observable<ApiResponse<Integer>> getSmsCount(String phone) {
        Map<String, String> params = buildSignedParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("smstype", "setcipher");
        params.put("deviceid", deviceId);
        params.put("gameid", gameId);
        String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return businessService.sendSms(params);
    }

    /**
     * Takes no parameters. The reply is a plain string map, not an ApiResponse wrapper.
     */
    public Observable<Map<String, String>> getResourceMap() {
        return resService.getAppTempParam();
    }

    /**
     * The seq argument is sent as sfnum in an IDReq built from the snapshot fields.
     */
    public Observable<ApiResponse<List<String>>> querySfnumList(int seq) {
        IDReq req = new IDReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.sfnum = seq;
        return businessService.getAssetList(req);
    }

    /**
     * Only uid, read fresh from UserVipHelper, and the package name are sent, without any base
     * parameters.
     */
    public Observable<ApiResponse> getAppInstallInfo(String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserVipHelper.getUserId());
        params.put("apppackage", packageName);
        return logService.reportP2POperateApp(params);
    }

    /**
     * pullnum and sumflow go into the object map as integers.
     */
    public Observable<ApiResponse> reportFlow(int pullnum, int sumflow) {
        final Map<String, Object> params = buildBaseParams();
        params.put("pullnum", pullnum);
        params.put("sumflow", sumflow);
        return logService.reportStreamInfo(params);
    }

    /**
     * Sends the base parameters alone, with nothing added.
     */
    public Observable<ApiResponse> reportClientInfo() {
        final Map<String, Object> params = buildBaseParams();
        return logService.getIp(params);
    }

    /**
     * The medaltype argument is sent under activtype and activityid under activid. The
     * four-argument overload below adds imgserial.
     */
    public Observable<ApiResponse> reportActivityStep(int medaltype, int activityid, int step) {
        final Map<String, Object> params = buildBaseParams();
        params.put("activtype", medaltype);
        params.put("activid", activityid);
        params.put("step", step);
        return logService.reportVipActivLog(params);
    }

    /**
     * Same as the three-argument version, plus imgserial.
     */
    public Observable<ApiResponse> reportActivityStep(int medaltype, int activityid, int step, int imgserial) {
        final Map<String, Object> params = buildBaseParams();
        params.put("activtype", medaltype);
        params.put("activid", activityid);
        params.put("step", step);
        params.put("imgserial", imgserial);
        return logService.reportVipActivLog(params);
    }

    /**
     * 上报连接日志
     */
    public Observable<ApiResponse> reportConnection(String devicename, String cclienttype, String cip,
                                                     String cuid, String cusername, String csourceid,
                                                     String cdevicename, Long verifytime) {

        // Built from scratch instead of from buildBaseParams, so only the keys listed here are
        // sent. verifytime must be non-null, because toString() is called on it. The signature
        // comes from signWithSecret with a fixed secret. The current user's userId is passed
        // separately as a path suffix.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", UserVipHelper.getUserId());
        // Concatenating with the empty string turns the numeric source id into decimal text.
        params.put("sourceid", "" + UserVipHelper.getSourceId());
        params.put("devicename", devicename);
        params.put("deviceid", VerifyCodeHelper.getDeviceId(AppContextHolder.appContext));
        params.put("clienttype", "android");
        params.put("cclienttype", cclienttype);
        params.put("clienttypeno", "1");
        params.put("clientversion", "" + AppUtils.getAppVersionCode());
        params.put("cip", cip);
        params.put("cuid", cuid);
        params.put("cusername", cusername);
        params.put("csourceid", csourceid);
        params.put("cdevicename", cdevicename);
        params.put("opcode", "1");
        params.put("opdcode", "0");
        params.put("verifytime", verifytime.toString());
        String sign = AccountApi.getSigner(AppContextHolder.appContext).signWithSecret(params, "", "YOUR_LOG_SIGN_SECRET");
        params.put("sign", sign);
        String suffix = UserVipHelper.getCurrentUserInfo().userId;
        return logService.connectReport(suffix, params);
    }

    /**
     * 业务网关
     */
    public Observable<ApiResponse<NetGatewayResp>> getNetGateway() {
        // rcmac is sent empty and sourceid as decimal text. uid, token and deviceid come from the
        // snapshot fields.
        NetGatewayReq req = new NetGatewayReq();
        req.clienttype = "android";
        req.rcmac = "";
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.sourceid = UserVipHelper.getSourceId() + "";
        return businessService.selectBizNetGateway(req);
    }

    /**
     * The duration is converted to text before signing, for example 120 becomes "120".
     */
    public Observable<ApiResponse<UsedLimitTimeItem>> getUsedLimitTime(int time) {
        final Map<String, String> params = buildSignedParams();
        params.put("duration", time + "");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.reportControlTime(params);
    }

    /**
     * dtime, itime and ltime come from ADActGameHelper for the package and are sent as text. rtime
     * is the current time in whole seconds: integer division drops the milliseconds, so 12345678
     * ms becomes "12345". accountName goes under unique. All of these are signed together.
     */
    public Observable<ApiResponse<VipRewardInfo>> getGameInstallReward(String accountName, int activityId, String packageName) {
        // getInstallTimeInfo must return a non-null object, because its fields are read directly
        // below.
        ADActGameHelper.ActGameInstallTimeInfo timeInfo = ADActGameHelper.getInstallTimeInfo(packageName);
        Map<String, String> mapParams = buildSignedParams();
        mapParams.put("dtime", timeInfo.dtime + "");
        mapParams.put("itime", timeInfo.itime + "");
        mapParams.put("ltime", timeInfo.ltime + "");
        mapParams.put("rtime", System.currentTimeMillis() / 1000 + "");
        mapParams.put("unique", accountName);
        mapParams.put("activityid", activityId + "");
        mapParams.put("packagename", packageName);
        String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(mapParams, "");
        mapParams.put("sign", sign);
        return userService.getAdUniteGameAcquireTime(mapParams);
    }

    /**
     * Sends only the signed base parameters. The reply payload is typed as a generic
     * string-to-object map.
     */
    public Observable<ApiResponse<Map<String, Object>>> getMapConfig() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.editDeviceCipherCode(params);
    }

    /**
     * medaltype is fixed to "10" in each medal request here. The same 10 appears in the resource
     * keys used by getMedalQuestions and getMedalStudyList.
     */
    public Observable<ApiResponse<MedalAwardListResult>> getMedalAwards() {
        final Map<String, String> params = buildSignedParams();
        params.put("medaltype", "10");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getMedalAwardList(params);
    }

    /**
     * The answer count goes as decimal text, alongside the fixed language zh_CN and medal type 10.
     */
    public Observable<ApiResponse<UserMedalInfo>> getMedalAnswerInfo(int count) {
        final Map<String, String> params = buildSignedParams();
        params.put("medallanguage", "zh_CN");//语言
        params.put("medaltype", "10");
        params.put("answernum", count + "");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.reportMedalProgress(params);
    }

    /**
     * popupid is converted to text before signing, so it is covered by the signature.
     */
    public Observable<ApiResponse<Boolean>> markPopupShown(int popupid) {
        final Map<String, String> params = buildSignedParams();
        params.put("medaltype", "10");
        params.put("popupid", popupid + "");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.reportMedalPopup(params);
    }

    /**
     * Unlike the other medal calls, the medal type and language come from the caller here rather
     * than being fixed.
     */
    public Observable<ApiResponse> submitMedalStudy(String medaltype, String medallanguage, String studyid) {
        final Map<String, String> params = buildSignedParams();
        params.put("medaltype", medaltype);
        params.put("medallanguage", medallanguage);//语言
        params.put("studyid", studyid);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.reportMSLook(params);
    }

    /**
     * Signs base parameters plus medaltype "10". The reply is typed as a VIP change popup.
     */
    public Observable<ApiResponse<UserVipChangePopup>> getVipPopup() {
        final Map<String, String> params = buildSignedParams();
        params.put("medaltype", "10");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.applyMedalAward(params);
    }

    /**
     * Signs base parameters plus medaltype "10" and returns popup image info.
     */
    public Observable<ApiResponse<MedalPopupImgInfo>> getMedalPopupImg() {
        final Map<String, String> params = buildSignedParams();
        params.put("medaltype", "10");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getMedalPopupImg(params);
    }

    /**
     * The resource key embeds medal type 10 and the zh_CN language used by the signed medal
     * requests. Keep them in step if either changes.
     */
    public Observable<ApiResponse<List<UserMedalResQuestionInfo>>> getMedalQuestions() {
        return resService.getMedalQuestionInfo("examList-10-zh_CN");
    }

    public Observable<ApiResponse<List<UserMedalResInfo>>> getMedalResList() {
        return resService.getMedalList();
    }

    /**
     * The study list key follows the same type-language pattern as the exam list key.
     */
    public Observable<ApiResponse<List<UserMedalResStudyInfo>>> getMedalStudyList() {
        return resService.getMedalInfo("studyList-10-zh_CN");
    }

    /**
     * Built without base parameters. clientversion stays an integer, while sourceid is converted
     * to text.
     */
    public Observable<ApiResponse> reportClientDevice(String cuid, String csourceid) {
        Map<String, Object> map = new HashMap<>();
        map.put("clienttypeno", "1");
        map.put("clientversion", AppUtils.getAppVersionCode());
        map.put("uid", UserVipHelper.getUserId());
        map.put("sourceid", String.valueOf(UserVipHelper.getSourceId()));
        map.put("cuid", cuid);
        map.put("csourceid", csourceid);
        return logService.reportP2PLog(map);
    }

    /**
     * The three times go as decimal text, and path is part of the signed map.
     */
    public Observable<ApiResponse<Boolean>> reportActivityTime(int activityid, String packagename,
                                                                long dtime, long itime, long ltime, String path) {
        final Map<String, String> params = buildSignedParams();
        params.put("activityid", activityid + "");
        params.put("packagename", packagename);
        params.put("dtime", "" + dtime);
        params.put("itime", "" + itime);
        params.put("ltime", "" + ltime);
        params.put("path", path);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.submitGameJoinInfo(params);
    }

    /**
     * Signs base parameters plus activityid as text. The payload is a generic map.
     */
    public Observable<ApiResponse<Map<String, Object>>> getActivityInfo(int activityid) {
        final Map<String, String> params = buildSignedParams();
        params.put("activityid", activityid + "");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getGameJoinRank(params);
    }

    /**
     * Signs base parameters alone.
     */
    public Observable<ApiResponse<ActivityItemInfo>> getActivityItems() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getPayActivityInfo(params);
    }

    /**
     * The activity id string is added before signing, so it is covered by the signature.
     */
    public Observable<ApiResponse> receiveActivity(String activityId) {
        final Map<String, String> params = buildSignedParams();
        params.put("activityid", activityId);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.payActivityShut(params);
    }

    /**
     * Signs base parameters alone and returns reward info.
     */
    public Observable<ApiResponse<VipRewardInfo>> getVipInfo() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getAdVideoAcquireTime(params);
    }

    /**
     * The shared package name goes under packagename before signing.
     */
    public Observable<ApiResponse<VipRewardInfo>> getVipReward(String sharepackagename) {
        final Map<String, String> params = buildSignedParams();
        params.put("packagename", sharepackagename);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getAdGameAcquireTime(params);
    }

    /**
     * Signs the string map, then copies it into an Object-valued LinkedHashMap and adds sign
     * there. The body carries exactly the signed keys plus sign, in the same order.
     */
    public Observable<ApiResponse<VipRewardInfo>> redeemCdkey(String cdkey) {
        final Map<String, String> params = buildSignedParams();
        params.put("cdkey", cdkey);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        Map<String, Object> body = new LinkedHashMap<>();
        body.putAll(params);
        body.put("sign", sign);
        return userService.reportCdKey(body);
    }

    /**
     * Same construction as redeemCdkey but sent to a different endpoint, with a Boolean result.
     */
    public Observable<ApiResponse<Boolean>> checkCdkey(String cdkey) {
        final Map<String, String> params = buildSignedParams();
        params.put("cdkey", cdkey);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        Map<String, Object> body = new LinkedHashMap<>();
        body.putAll(params);
        body.put("sign", sign);
        return userService.reportPromocode(body);
    }

    /**
     * Vip限时活动
     */
    public Observable<ApiResponse<VipEventInfo>> getVipOffEvent(boolean isVipOff) {
        // timelimitkey is fixed, and firstflag is "1" when isVipOff is true and "0" otherwise.
        // Both are signed.
        final Map<String, String> params = buildSignedParams();
        params.put("timelimitkey", "act_vip_off");
        params.put("firstflag", isVipOff ? "1" : "0");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getTimeLimitInfo(params);
    }

    /**
     * Vip优惠
     */
    public Observable<ApiResponse<CouponVipEventInfo>> getVipCouponEvents() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getSpecificPayInfo2(params);
    }

    /**
     * Signs base parameters alone and returns a list of payment records.
     */
    public Observable<ApiResponse<List<PayRecord>>> getPayRecords() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.querySuccVipOrder(params);
    }

    /**
     * uid, token and deviceid are overwritten with the snapshot fields before signing. The new
     * cipher, auth and phone are all inside the signed map.
     */
    public Observable<ApiResponse<Boolean>> setPayCipher(String phone, String auth, String cipher) {
        final Map<String, String> params = buildSignedParams();
        params.put("auth", auth);
        params.put("cipher", cipher);
        params.put("clienttypeno", "1");
        params.put("deviceid", deviceId);
        params.put("phone", phone);
        params.put("smstype", "setcipher");
        params.put("token", token);
        params.put("uid", uid);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return businessService.editCipher(params);
    }

    /**
     * No signature is computed here: the caller's sign is sent as given, and sourceid replaces the
     * base sourceid. uid, token and deviceid come from the snapshot fields.
     */
    public Observable<ApiResponse<DeviceCipherResult>> verifyCipher(String cipher, String verifytime, String sign, String sourceid) {
        final Map<String, String> params = buildSignedParams();
        params.put("uid", uid);
        params.put("sourceid", sourceid);
        params.put("cipher", cipher);
        params.put("verifytime", verifytime);
        params.put("sign", sign);
        params.put("clienttypeno", "1");
        params.put("token", token);
        params.put("deviceid", deviceId);
        return businessService.verifyDeviceCipher(params);
    }

    public Observable<ApiResponse> setRoomPushSwitch(boolean enable) {
        final Map<String, String> params = buildSignedParams();
        // The key is spelled ronpushwitch and is sent exactly as written. The value is "1" for
        // enable and "0" otherwise.
        params.put("ronpushwitch", enable ? "1" : "0");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.editUserRonPushwitch(params);
    }

    /**
     * uidList is signed as the JSON text of the set, so {"7","9"} becomes ["7","9"], with element
     * order following the set's iteration. The posted body then carries the Set itself under
     * uidList. The converter therefore serializes a list, while the signature covers the string
     * form.
     */
    public Observable<ApiResponse<List<UserInfo>>> getUserInfoList(Set<String> uids) {
        final Map<String, String> params = buildSignedParams();
        params.put("uidList", new JSONArray(uids).toString());
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        Map<String, Object> body = new LinkedHashMap<>();
        body.putAll(params);
        body.put("uidList", uids);
        body.put("sign", sign);
        return userService.getAllUserVipInfo(body);
    }

    /**
     * Takes no parameters and returns a plain ordered string map.
     */
    public Observable<LinkedHashMap<String, String>> getUserConfigMap() {
        return userService.getIpCountry();
    }

    /**
     * The three product requests below build identical signed base maps and differ only in
     * endpoint and result type.
     */
    public Observable<ApiResponse<List<Product>>> getProductList() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getVipProductInfoV11(params);
    }

    public Observable<ApiResponse<List<Product>>> getProductListGroup() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getVipProductInfoV2(params);
    }

    public Observable<ApiResponse<List<ProductResult>>> getProductResults() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getVipProductInfoV12(params);
    }

    /**
     * Wraps doPost in a cold Observable. Each subscription runs one blocking request on the
     * subscribing thread, so callers choose the scheduler.
     */
    public Observable<String> postStringRx(String url) {
        return Observable.create((ObservableEmitter<String> emitter) -> {
            doPost(url, emitter);
        });
    }

    /**
     * Public overload: it wraps the private emitter-based doGet below, and the emitter argument
     * selects that overload.
     */
    public Observable<String> doGet(String url) {
        return Observable.create((ObservableEmitter<String> emitter) -> {
            doGet(url, emitter);
        });
    }

    /**
     * Parses the fetched text with org.json. A malformed body makes the map function throw, and
     * RxJava delivers that as onError.
     */
    public Observable<JSONObject> fetchJsonObjectRx(String url) {
        return doGet(url).map(ApiClient::parseJsonObject);
    }

    /**
     * Executes synchronously and emits the whole body as one string, then completes. A non-2xx
     * status becomes an error carrying the code, for example "get error:404". I/O and other
     * exceptions are passed to onError unchanged.
     */
    private void doGet(String url, ObservableEmitter<String> emitter) throws Throwable {
        try {
            Response<ResponseBody> response = businessService.get(url).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                emitter.onNext(json);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("get error:" + response.code()));
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static JSONObject parseJsonObject(String json) throws Throwable {
        return new JSONObject(json);
    }

    /**
     * Mirrors the private doGet for POST. Non-2xx statuses produce messages such as "post
     * error:500".
     */
    private void doPost(String url, ObservableEmitter<String> emitter) throws Throwable {
        try {
            Response<ResponseBody> response = businessService.post(url).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                emitter.onNext(json);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("post error:" + response.code()));
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * auth is computed by signWithKey over only appId, orderId and openuid with a fixed key, then
     * lowercased. The base parameters are merged into the request but are not covered by auth.
     * orderId is sent as decimal text.
     */
    public Observable<ApiResponse<PayStatus>> getPayStatus(long orderId) {
        final Map<String, String> params = buildSignedParams();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appId", "1002");
        map.put("orderId", orderId + "");
        map.put("openuid", UserVipHelper.getUserId());
        String auth = AccountApi.getSigner(AppContextHolder.appContext).signWithKey(map, "YOUR_APP_CLIENT_KEY");
        params.putAll(map);
        params.put("auth", auth.toLowerCase());
        return payService.queryOrderStatus(params);
    }

    /**
     * The token parameter shadows the field, so the purchase token passed in replaces the base
     * token entry. appUid comes from the uid snapshot. No signature is added.
     */
    public Observable<ApiResponse> notifyGooglePay(String pOrderId, String appOrderId, String appProductId,
                                                    String pProductId, String token) {
        final Map<String, String> params = buildSignedParams();
        params.put("appId", "1002");
        params.put("appUid", uid);
        params.put("orderId", appOrderId);
        params.put("otherOrderId", pOrderId);
        params.put("productId", appProductId);
        params.put("otherProductId", pProductId);
        params.put("token", token);
        return userService.payGoogleNotify(params);
    }

    /**
     * Sends only the twelve order keys plus auth, with no base parameters. regionCode is the
     * default locale's country code, for example "US", and payCurrency is fixed to USD. auth is
     * signWithKey over all twelve keys with the overseas key, then lowercased.
     */
    public Observable<ApiResponse<UnifiedOrder>> createPayOrder(Order order, String productId_10, String channelID) {
        String locale = Locale.getDefault().getCountry();
        Map<String, String> map = new LinkedHashMap<>();
        Map<String, String> singleMap = new LinkedHashMap<>();
        singleMap.put("amount", "" + order.payment);
        singleMap.put("regionCode", locale);
        singleMap.put("mainChannelId", "10500");
        singleMap.put("openuid", UserVipHelper.getUserId());
        singleMap.put("productId", "" + order.productid);
        singleMap.put("otherProductId", "" + productId_10);
        singleMap.put("appOrderId", "" + order.orderno);
        singleMap.put("appId", "1002");
        singleMap.put("payCurrency", "USD");
        singleMap.put("subChannelId", VerifyCodeHelper.getOpenId());
        singleMap.put("pltType", channelID);
        singleMap.put("productName", order.productname);
        String authStr = AccountApi.getSigner(AppContextHolder.appContext).signWithKey(singleMap, "YOUR_OVERSEAS_PAY_KEY");
        map.putAll(singleMap);
        map.put("auth", authStr.toLowerCase());
        return payService.googleOrderCreate(map);
    }

    /**
     * auth covers only appId, tradeType, time and orderId. time is the current time as fourteen
     * digits, year down to seconds, in the device's default time zone.
     */
    public Observable<ApiResponse<WXPayResult>> createWxPayOrder(UnifiedOrder payOrder) {
        final Map<String, String> params = buildSignedParams();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appId", "1002");
        map.put("tradeType", "APP");
        map.put("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        map.put("orderId", payOrder.id + "");
        String authStr = AccountApi.getSigner(AppContextHolder.appContext).signWithKey(map, "YOUR_APP_CLIENT_KEY");
        params.putAll(map);
        params.put("auth", authStr.toLowerCase());
        return payService.wechatNewCreate(params);
    }

    /**
     * Uses the same four auth keys as createWxPayOrder, and adds six agreement fields only when
     * order.signed equals 1. They are added before signing, so auth covers them too. Any other
     * signed value sends just the four.
     */
    public Observable<ApiResponse<String>> createSignedOrder(Order order, UnifiedOrder payOrder) {
        final Map<String, String> params = buildSignedParams();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appId", "1002");
        map.put("tradeType", "APP");
        map.put("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        map.put("orderId", payOrder.id + "");
        if(order.signed == 1) {
            map.put("signed", order.signed + "");
            map.put("externalAgreementNo", order.externalAgreementNo + "");
            map.put("period", order.period + "");
            map.put("periodType", order.periodType + "");
            map.put("executeTime", order.executeTime + "");
            map.put("singleAmount", order.singleAmount + "");
        }
        String authStr = AccountApi.getSigner(AppContextHolder.appContext).signWithKey(map, "YOUR_APP_CLIENT_KEY");
        params.putAll(map);
        params.put("auth", authStr.toLowerCase());
        return payService.createAliPayOrder(params);
    }

    /**
     * auth covers the eleven entries of singleMap. otherProductId is added after auth is computed,
     * so it lies outside the auth value. regionCode is fixed to CN and the currency to CNY.
     */
    public Observable<ApiResponse<UnifiedOrder>> createCnyOrder(Order order, String productId_10, String channelID) {
        final Map<String, String> params = buildSignedParams();
        Map<String, String> singleMap = new LinkedHashMap<>();
        singleMap.put("appId", "1002");
        singleMap.put("openuid", UserVipHelper.getUserId());
        singleMap.put("productId", order.productid + "");
        singleMap.put("productName", order.productname);
        singleMap.put("appOrderId", order.orderno + "");
        singleMap.put("amount", order.payment + "");
        singleMap.put("payCurrency", "CNY");
        singleMap.put("pltType", channelID);
        singleMap.put("regionCode", "CN");
        singleMap.put("subChannelId", VerifyCodeHelper.getOpenId());
        singleMap.put("mainChannelId", "10500");
        String authStr = AccountApi.getSigner(AppContextHolder.appContext).signWithKey(singleMap, "YOUR_APP_CLIENT_KEY");
        params.putAll(singleMap);
        params.put("auth", authStr.toLowerCase());
        params.put("otherProductId", productId_10 + "");
        return payService.createOrder(params);
    }

    /**
     * usercouponidlist is signed as JSON text, for example [12,34]. The body is then rebuilt in a
     * HashMap, which does not keep key order, and the raw list is put back under the same key. The
     * body therefore carries a list while the signature covers its string form. signStatus is "1"
     * or "0".
     */
    public Observable<ApiResponse<Order>> createOrder(int productid, String otherProductId, PayType.Channel channel,
                                                       List<Integer> usercouponids, boolean signStatus) {
        final Map<String, String> params = buildSignedParams();
        params.put("productId", productid + "");
        params.put("otherProductId", otherProductId + "");
        params.put("plttype", channel.type);
        params.put("usercouponidlist", new JSONArray(usercouponids).toString());
        params.put("signStatus", signStatus ? "1" : "0");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        Map<String, Object> cps = new HashMap<>();
        for (String key : params.keySet()) {
            cps.put(key, params.get(key));
        }
        cps.remove("usercouponidlist");
        cps.put("usercouponidlist", usercouponids);
        cps.put("sign", sign);
        return userService.createCouponVipOrder(cps);
    }

    /**
     * Signs the product ids and the channel's type; no coupon list is involved.
     */
    public Observable<ApiResponse<Order>> createVipOrder(int productId, String otherProductId, PayType.Channel channel) {
        final Map<String, String> params = buildSignedParams();
        params.put("productId", productId + "");
        params.put("otherProductId", otherProductId + "");
        params.put("plttype", channel.type);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.createVipOrder(params);
    }

    /**
     * 设备列表
     */
    public Observable<ApiResponse<DeviceListResult>> getDeviceList() {
        // Sends the base parameters alone.
        final Map<String, Object> params = buildBaseParams();
        return businessService.listMnq(params);
    }

    /**
     * 设备列表
     */
    public Observable<ApiResponseSeq<DeviceListResult>> getDeviceListSeq(int start) {
        // start is sent as dataseq, and the reply uses the ApiResponseSeq wrapper.
        final Map<String, Object> params = buildBaseParams();
        params.put("dataseq", start);
        return businessService.listMnqSeq(params);
    }

    /**
     * Signs base parameters alone and returns ad info from AppConfig.
     */
    public Observable<ApiResponse<AppConfig.AdInfo>> getAppConfig() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getAdJoinInfoV2(params);
    }

    /**
     * Unsigned counterpart that sends the object base map to init.
     */
    public Observable<ApiResponse<AppConfig.AppConfigInfo>> getAppConfig11() {
        final Map<String, Object> params = buildBaseParams();
        return businessService.init(params);
    }

    /**
     * clienttypeno and version are re-put with the integer 1 and the current version code, the
     * same kinds of values initCommonParams seeds.
     */
    public Observable<ApiResponse<AppUpdateBean>> checkAppUpdate() {
        final Map<String, Object> params = buildBaseParams();
        params.put("clienttypeno", 1);
        params.put("version", AppUtils.getAppVersionCode());
        return businessService.checkVersion(params);
    }

    /**
     * Adds expectedversion to the base update request.
     */
    public Observable<ApiResponse<AppUpdateBean>> checkAppUpdate(int expectedVersion) {
        final Map<String, Object> params = buildBaseParams();
        params.put("clienttypeno", 1);
        params.put("version", AppUtils.getAppVersionCode());
        params.put("expectedversion", expectedVersion);
        return businessService.checkVersion(params);
    }

    /**
     * The notice ids are sent as a list of longs under noticenolist.
     */
    public Observable<ApiResponse<List<NoticeDetail>>> getNoticeDetails(List<Long> noticeIds) {
        final Map<String, Object> params = buildBaseParams();
        params.put("clienttypeno", 1);
        params.put("version", AppUtils.getAppVersionCode());
        params.put("noticenolist", noticeIds);
        return businessService.getNoticeList(params);
    }

    /**
     * uid is replaced by the snapshot field and deviceid by the id read through BaseApplication.
     * sourceid is re-put with the value just read by buildBaseParams.
     */
    public Observable<ApiResponse<DeviceStartResult>> startDevice() {
        final Map<String, Object> params = buildBaseParams();
        params.put("uid", uid);
        params.put("clienttypeno", 1);
        params.put("clienttype", "android");
        params.put("sourceid", UserVipHelper.getSourceId());
        params.put("devicename", VerifyCodeHelper.getDeviceName());
        String key = VerifyCodeHelper.getDeviceId(BaseApplication.getInstance());
        params.put("deviceid", key);
        return businessService.blendStart(params);
    }

    /**
     * Sends the account id and token passed in rather than the stored ones. loginfirst is 1 or 0,
     * and deviceinfo is manufacturer and model joined by a comma.
     */
    public Observable<ApiResponse<RegisterDeviceBean>> registerDevice(String accountId, String accountToken, boolean first) {
        final Map<String, Object> params = buildBaseParams();
        params.put("uid", accountId);
        params.put("token", accountToken);
        params.put("clienttype", "android");
        params.put("devicename", VerifyCodeHelper.getDeviceName());
        params.put("deviceid", VerifyCodeHelper.getDeviceId(BaseApplication.getInstance()));
        params.put("loginfirst", first ? 1 : 0);
        params.put("deviceinfo", DeviceUtils.getManufacturer() + "," + DeviceUtils.getModel());
        return businessService.regDevice(params);
    }

    /**
     * optype "device" with mnqsid 0 and an empty mnqname. renameDevice below uses optype "mobile"
     * on the same endpoint.
     */
    public Observable<ApiResponse> modifyDeviceName(String deviceName, String rcmac) {
        ModifyDeviceNameBean param = new ModifyDeviceNameBean();
        param.deviceid = deviceId;
        param.uid = uid;
        param.token = token;
        param.devicename = deviceName;
        param.rcmac = rcmac;
        param.mnqsid = 0;
        param.optype = "device";
        param.mnqname = "";
        return businessService.modifyName(param);
    }

    /**
     * optype "mobile" with clienttype android. mnqsid and mnqname keep whatever the bean sets by
     * default.
     */
    public Observable<ApiResponse> renameDevice(String deviceName, String rcmac) {
        ModifyDeviceNameBean param = new ModifyDeviceNameBean();
        param.deviceid = deviceId;
        param.uid = uid;
        param.token = token;
        param.devicename = deviceName;
        param.rcmac = rcmac;
        param.optype = "mobile";
        param.clienttype = "android";
        return businessService.modifyName(param);
    }

    /**
     * optype is "sharemnq" for a shared entry and "mymnq" otherwise. mnqsid is converted to text
     * for DeviceReq.
     */
    public Observable<ApiResponse<String>> modifyMnqName(String mnqname, int mnqsid, String rcmac, String devicename, boolean shared) {
        DeviceReq req = new DeviceReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.optype = shared ? "sharemnq" : "mymnq";
        req.mnqname = mnqname;
        req.devicename = devicename;
        req.rcmac = rcmac;
        req.mnqsid = String.valueOf(mnqsid);
        return businessService.modify(req);
    }

    /**
     * The name argument is sent as roominvitecode.
     */
    public Observable<ApiResponse<RoomItemBean>> getRoomByName(String name) {
        final Map<String, Object> params = buildBaseParams();
        params.put("roominvitecode", name);
        return businessService.getRoomInfoByCode(params);
    }

    /**
     * The name argument is sent as wjroomname to createRoom.
     */
    public Observable<ApiResponse<RoomItemBean>> getRoomByNameQuery(String name) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomname", name);
        return businessService.createRoom(params);
    }

    /**
     * This and the following mirror and audio requests share one shape: the stringified base map
     * plus clienttypeno "1" and clientversion as text. None computes a signature here; those
     * taking a sign argument pass the caller's value through.
     */
    public Observable<ApiResponse<AirControlRiskInfo>> getAirControlRiskInfo(String cuid, String csourceid) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        return businessService.mirrorRisk(params);
    }

    /**
     * Adds msgid to the shared mirror request shape.
     */
    public Observable<ApiResponse<AirControlRiskInfo>> getAirControlRisk(String cuid, String csourceid, String msgid) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("msgid", msgid);
        return businessService.mirrorQRcode(params);
    }

    /**
     * verifytime comes from the caller as text.
     */
    public Observable<ApiResponse<MirrorQrcodeSkipBean>> getMirrorQrSkip(String cuid, String csourceid, String verifytime) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("verifytime", verifytime);
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        return businessService.mirrorQRcodeSkip(params);
    }

    /**
     * Sends only the caller's sign on top of the shared shape.
     */
    public Observable<ApiResponse> checkSkipAudio(String sign) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("sign", sign);
        return businessService.mirrorQRcodeScan(params);
    }

    public Observable<ApiResponse<RefreshAudioMirrorTokenBean>> getRefreshAudioToken(String cuid, String csourceid, String msgid) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("msgid", msgid);
        return businessService.mirrorAudio(params);
    }

    /**
     * The caller's client type number, version and IP go under the c-prefixed keys.
     */
    public Observable<ApiResponse<AudioMirrorRiskBean>> getAudioMirrorRisk(String cuid, String csourceid, String cclienttypeno, String cclientversion, String cip) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("cclienttypeno", cclienttypeno);
        params.put("cclientversion", cclientversion);
        params.put("cip", cip);
        return businessService.audioMirrorRisk(params);
    }

    public Observable<ApiResponse<Boolean>> verifyMirrorSign(String cuid, String csourceid, String sign) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("sign", sign);
        return businessService.mirrorAudioScan(params);
    }

    public Observable<ApiResponse<AudioVerifyBean>> audioVerify(String cuid, String csourceid, String sign) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("sign", sign);
        return businessService.mirrorAudioVerify(params);
    }

    /**
     * Sends the caller's client fields under the c-prefixed keys, on the same shape as
     * getAudioMirrorRisk.
     */
    public Observable<ApiResponse<SkipAudioRiskBean>> skipAudioRisk(String cuid, String csourceid, String cclienttypeno,
                                                                      String cclientversion, String cip) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("cclienttypeno", cclienttypeno);
        params.put("cclientversion", cclientversion);
        params.put("cip", cip);
        return businessService.mirrorAudioSkip(params);
    }

    public Observable<ApiResponse<AcMirrorQrCodeVerify>> verifyMirrorQr(String cuid, String csourceid, String sign) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttypeno", "1");
        params.put("clientversion", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("cuid", cuid);
        params.put("csourceid", csourceid);
        params.put("sign", sign);
        return businessService.mirrorQRcodeVerify(params);
    }

    /**
     * The source id is sent as csourceid in the base map.
     */
    public Observable<ApiResponse<RiskItem>> getRiskItem(String sourceId) {
        final Map<String, Object> params = buildBaseParams();
        params.put("csourceid", sourceId);
        return businessService.assessDevice(params);
    }

    /**
     * optype is fixed to "mobile".
     */
    public Observable<ApiResponse<FreezeTime>> getFreezeTime() {
        final Map<String, Object> params = buildBaseParams();
        params.put("optype", "mobile");
        return businessService.getFreezeInfo(params);
    }

    /**
     * Uses the capitalized key wjroomId. getRoomItem and other calls use wjroomid, and each
     * spelling is sent exactly as written.
     */
    public Observable<ApiResponse<List<RoomUserPermissionsBean>>> getRoomPermissions(long apmsid) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomId", apmsid);
        return businessService.getMsgRoomIn2List(params);
    }

    /**
     * apmac is sent as roomdeviceid, and optionauth is 1 or 0.
     */
    public Observable<ApiResponse> setRoomDeviceAuth(long apmsid, long apmac, boolean optiontype) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomId", apmsid);
        params.put("roomdeviceid", apmac);
        params.put("optionauth", optiontype ? 1 : 0);
        return businessService.modifyOptionauth(params);
    }

    /**
     * cutRoomSet is shared by several setters; optype selects the setting and optionauth carries
     * its value.
     */
    public Observable<ApiResponse> setRoomCanCloseBox(long apmsid, String optype, int optiontype) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomId", apmsid);
        params.put("optype", optype);
        params.put("optionauth", optiontype);
        return businessService.cutRoomSet(params);
    }

    /**
     * Same as setRoomCanCloseBox, plus the target user under outuid.
     */
    public Observable<ApiResponse> setRoomUserAuth(long apmsid, String optype, int optiontype, String outuid) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomId", apmsid);
        params.put("optype", optype);
        params.put("optionauth", optiontype);
        params.put("outuid", outuid);
        return businessService.cutRoomSet(params);
    }

    /**
     * mnqsid is converted to text for DeviceReq. Identity comes from the snapshot fields.
     */
    public Observable<ApiResponse<EumResp>> shareDevice(String shareuname, String rcmac, int mnqsid, String mnqname,
                                                         int optionauth, int isob) {
        DeviceReq req = new DeviceReq();
        req.deviceid = deviceId;
        req.uid = uid;
        req.token = token;
        req.shareuname = shareuname;
        req.rcmac = rcmac;
        req.mnqsid = String.valueOf(mnqsid);
        req.optionauth = optionauth;
        req.isob = isob;
        req.mnqname = mnqname;
        return businessService.share(req);
    }

    /**
     * 地区
     */
    public Observable<ApiResponse<Map<String, List<PayAreaSelect>>>> getPayAreas() {
        // Signs base parameters alone. The reply maps a key to lists of pay areas.
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getWjHwPayChannelInfo(params);
    }

    /**
     * appProductId is sent under orderno, and both it and pltType are signed.
     */
    public Observable<ApiResponse<H5PayResult>> getH5Pay(String appProductId, String pltType) {
        final Map<String, String> params = buildSignedParams();
        params.put("appId", "1002");
        params.put("orderno", appProductId + "");
        params.put("plttype", pltType + "");
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getHwPayInfo(params);
    }

    /**
     * alias is omitted when it is null or empty, as TextUtils.isEmpty reports.
     */
    public Observable<ApiResponse> unbindPush(String devicetoken, String alias) {
        final Map<String, Object> params = buildBaseParams();
        params.put("devicetoken", devicetoken);
        if (!TextUtils.isEmpty(alias)) {
            params.put("alias", alias);
        }
        return businessService.uploadPushDevicetoken(params);
    }

    /**
     * alias and tag are each added only when non-empty, so either may be absent from the request.
     */
    public Observable<ApiResponse> pushBindDevice(String deviceToken, String alias, String tag) {
        final Map<String, Object> params = buildBaseParams();
        params.put("devicetoken", deviceToken);
        if (!TextUtils.isEmpty(alias)) {
            params.put("alias", alias);
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        return businessService.updatePushAliasOrTag(params);
    }

    /**
     * This and the next two requests send the stringified base map with no sign entry.
     */
    public Observable<ApiResponse<GameKeyFileBean>> getGameKeyFiles() {
        final Map<String, String> params = buildSignedParams();
        return businessService.gameIconZipConf(params);
    }

    public Observable<ApiResponse<List<GameKeyFileGlobalBean>>> getGameKeyGlobal() {
        final Map<String, String> params = buildSignedParams();
        return businessService.pcZipConfList(params);
    }

    public Observable<ApiResponse<GameKeyFileBean>> getGameKeys() {
        final Map<String, String> params = buildSignedParams();
        return businessService.pcZipConf(params);
    }

    /**
     * platformNo stays an integer in the object map.
     */
    public Observable<ApiResponse<TemporaryUploadAkBean>> getTemporaryUploadAk(
            String bucketName,
            String objectKey,
            String realName,
            int platformNo
    ) {
        final Map<String, Object> params = buildBaseParams();
        params.put("bucketName", bucketName);
        params.put("objectKey", objectKey);
        params.put("realName", realName);
        params.put("platformNo", platformNo);
        return businessService.temporaryUploadAk(params);
    }

    /**
     * clienttype is fixed to "android", and the argument goes under typevalue.
     */
    public Observable<ApiResponse> setClientType(String clienttype) {
        final Map<String, String> params = buildSignedParams();
        params.put("clienttype", "android");
        params.put("typevalue", clienttype);
        return businessService.vChange(params);
    }

    public Observable<ApiResponse<RoomBean>> getRoomList() {
        final Map<String, Object> params = buildBaseParams();
        return businessService.getUserRoomListInfo(params);
    }

    /**
     * Same base map as getRoomList, sent to a different endpoint.
     */
    public Observable<ApiResponse<RoomBean>> getRoomListV2() {
        final Map<String, Object> params = buildBaseParams();
        return businessService.getUserRoomListInfoOld(params);
    }

    /**
     * The room id goes as a long under lowercase wjroomid.
     */
    public Observable<ApiResponse<RoomItemBean>> getRoomItem(long apmsid) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", apmsid);
        return businessService.getOneRoomDetailInfo2(params);
    }

    /**
     * The room id is passed as a string here.
     */
    public Observable<ApiResponse> leaveRoom(String deviceRoomId) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", deviceRoomId);
        return businessService.dissolveRoom(params);
    }

    /**
     * The mnqsid argument is sent as the room id, wjroomid.
     */
    public Observable<ApiResponse> inviteUser(long mnqsid, String uname) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", mnqsid);
        params.put("inviteuname", uname);
        return businessService.inviteInRoom(params);
    }

    /**
     * The uname argument is sent as outuid.
     */
    public Observable<ApiResponse> kickUser(long mnqsid, String uname) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", mnqsid);
        params.put("outuid", uname);
        return businessService.inviteOutRoom(params);
    }

    public Observable<ApiResponse> getRoomByInviteCode(String roominvitecode) {
        final Map<String, Object> params = buildBaseParams();
        params.put("roominvitecode", roominvitecode);
        return businessService.inRoomByCode(params);
    }

    /**
     * The room-naming calls share modifyName. optype is roomname, roommnq or nickname, and the
     * roominvitecode argument goes under wjroomid.
     */
    public Observable<ApiResponse> renameRoom(String roominvitecode, String newname) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", roominvitecode);
        params.put("optype", "roomname");
        params.put("newname", newname);
        return businessService.modifyName(params);
    }

    public Observable<ApiResponse> renameRoomMnq(String roominvitecode, String roomdeviceid, String newname) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", roominvitecode);
        params.put("optype", "roommnq");
        params.put("roomdeviceid", roomdeviceid);
        params.put("newname", newname);
        return businessService.modifyName(params);
    }

    public Observable<ApiResponse> renameRoomNick(String roominvitecode, String roomdeviceid, String newname) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", roominvitecode);
        params.put("optype", "nickname");
        params.put("roomdeviceid", roomdeviceid);
        params.put("newname", newname);
        return businessService.modifyName(params);
    }

    /**
     * The model value is sent through cutRoomSet under the caller's optype.
     */
    public Observable<ApiResponse> updateRoomModel(long mnqsid, String optype, int model) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomId", mnqsid);
        params.put("optype", optype);
        params.put("model", model);
        return businessService.cutRoomSet(params);
    }

    /**
     * Each player becomes a map of rcmac, msid and mnqname. An empty collection sends an empty
     * rcmnqlist. Every player.pelbeLix must be non-null.
     */
    public Observable<ApiResponse> setRoomPlayers(long apmsid, boolean canKick, Collection<Player> players) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", apmsid);
        List tempListParams = new ArrayList<>();
        for (Player player : players) {
            HashMap<String, Object> items = new HashMap<>();
            items.put("rcmac", player.pelbeLix.getRcmac());
            items.put("msid", player.playerIndex);
            items.put("mnqname", player.playerName);
            tempListParams.add(items);
        }
        // optionauth is 1 when canKick is true and 0 otherwise.
        params.put("optionauth", canKick ? 1 : 0);
        params.put("rcmnqlist", tempListParams);
        return businessService.userDeviceInRoom(params);
    }

    /**
     * optionauth is 1 or 0 and goes to onOffRoomLock.
     */
    public Observable<ApiResponse> setRoomAuth(long mnqsid, boolean optionauth) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", mnqsid);
        params.put("optionauth", optionauth ? 1 : 0);
        return businessService.onOffRoomLock(params);
    }

    public Observable<ApiResponse> removeRoomDevice(long roomid, long roomdeviceid) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", roomid);
        params.put("roomdeviceid", roomdeviceid);
        return businessService.userDeviceOutRoom(params);
    }

    public Observable<ApiResponse<List<InviteBean>>> getRoomInvites() {
        final Map<String, Object> params = buildBaseParams();
        return businessService.getMsgRoomInviteLists(params);
    }

    /**
     * isaccept is 1 when agree is true and 0 otherwise.
     */
    public Observable<ApiResponse> acceptRoomMessage(String roommsgid, boolean agree) {
        final Map<String, Object> params = buildBaseParams();
        params.put("roommsgid", roommsgid);
        params.put("isaccept", agree ? 1 : 0);
        return businessService.handleRoomMsgIn(params);
    }

    /**
     * Uses the capitalized key wjroomId, like getRoomPermissions.
     */
    public Observable<ApiResponse> deleteRoomMessage(long wjRoomId, int roommsgid) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomId", wjRoomId);
        params.put("roommsgid", roommsgid);
        return businessService.ackMsgRoomIn(params);
    }

    public Observable<ApiResponse<RoomInvitationCodeBean>> getRoomInvite(long roomid) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", roomid);
        return businessService.getRoomInvitationCode(params);
    }

    /**
     * pushtype is fixed to "2", and the uid list is sent as a list.
     */
    public Observable<ApiResponse> pushRoomNotice(String roomId, String roomName, List<String> uids) {
        final Map<String, Object> params = buildBaseParams();
        params.put("wjroomid", roomId);
        params.put("wjroomname", roomName);
        params.put("pushtype", "2");
        params.put("uidList", uids);
        return businessService.pushRonMsg(params);
    }

    /**
     * uid and sourceid are re-put with values just read from UserVipHelper.
     */
    public Observable<ApiResponse> bindSerialNumber(String serialno) {
        final Map<String, Object> params = buildBaseParams();
        params.put("serialno", serialno);
        params.put("uid", UserVipHelper.getUserId());
        params.put("sourceid", UserVipHelper.getSourceId());
        return businessService.reportDeviceSerialo(params);
    }

    /**
     * Identifies the entry by group id, rcmac and mnqsid, using the snapshot identity.
     */
    public Observable<ApiResponse> removeGroupMnq(int groupid, int mnqsid, String rcmac) {
        GroupingReq req = new GroupingReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.groupid = groupid;
        req.rcmac = rcmac;
        req.mnqsid = mnqsid;
        return businessService.removeGroupMnq(req);
    }

    /**
     * The whole list is sent as rcmnqlist in a single request.
     */
    public Observable<ApiResponse> addGroupMnq(int groupid, List<GroupingUpdateInfo> arraynode) {
        GroupingReq req = new GroupingReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.groupid = groupid;
        req.rcmnqlist = arraynode;
        return businessService.addGroupMnq(req);
    }

    /**
     * Sends device name, rcmac and pcid. The mobile variant below sends pcid with optype "mobile"
     * instead.
     */
    public Observable<ApiResponse> deleteComputer(String name, String rcmac, int pcid) {
        DeleteComputerReq req = new DeleteComputerReq();
        req.deviceid = deviceId;
        req.uid = uid;
        req.token = token;
        req.devicename = name;
        req.rcmac = rcmac;
        req.pcid = pcid;
        return businessService.deleteDevice(req);
    }

    public Observable<ApiResponse> deleteComputerMobile(int pcid) {
        DeleteComputerReq req = new DeleteComputerReq();
        req.deviceid = deviceId;
        req.uid = uid;
        req.token = token;
        req.pcid = pcid;
        req.optype = "mobile";
        req.clienttype = "android";
        return businessService.deleteDevice(req);
    }

    /**
     * Sent to recoveryAll without an isall flag. recycleEum sets isall and uses recovery.
     */
    public Observable<ApiResponse> recycleMnq(int mnqid, String rcmac, int mnqsid, String shareuid) {
        RecycleEumReq req = new RecycleEumReq();
        req.deviceid = deviceId;
        req.uid = uid;
        req.token = token;
        req.mnqid = mnqid;
        req.shareuid = shareuid;
        req.rcmac = rcmac;
        req.mnqsid = String.valueOf(mnqsid);
        return businessService.recoveryAll(req);
    }

    /**
     * isall is 1 when true and 0 otherwise. mnqsid is converted to text.
     */
    public Observable<ApiResponse<EumResp>> recycleEum(int mnqid, String rcmac, int mnqsid, String shareuid, boolean isall) {
        RecycleEumReq req = new RecycleEumReq();
        req.deviceid = deviceId;
        req.uid = uid;
        req.token = token;
        req.isall = isall ? 1 : 0;
        req.mnqid = mnqid;
        req.shareuid = shareuid;
        req.rcmac = rcmac;
        req.mnqsid = String.valueOf(mnqsid);
        return businessService.recovery(req);
    }

    /**
     * Sends only the snapshot identity fields.
     */
    public Observable<ApiResponse<AuthResp>> getAuthInfo() {
        AuthReq req = new AuthReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        return businessService.auth(req);
    }

    /**
     * The caller's source and game ids are sent next to the snapshot identity.
     */
    public Observable<ApiResponse<SdkTokenResp>> getSdkToken(String sourceid, String gameid) {
        SdkTokenReq req = new SdkTokenReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.sourceid = sourceid;
        req.gameid = gameid;
        return businessService.getProof(req);
    }

    /**
     * Sends an empty map.
     */
    public Observable<ApiResponse<ServerTimeInfo>> getServerTime() {
        HashMap<String, String> map = new HashMap<>();
        return logService.getNow(map);
    }

    /**
     * dyeversion is fixed to 1. clienttime overwrites the base value with a fresh millisecond
     * reading.
     */
    public Observable<ApiResponse> reportDyeCodes(int dyeMsgId, List<Integer> dyeCodeList) {
        Map<String, Object> params = buildBaseParams();
        params.put("sourceid", UserVipHelper.getSourceId());
        params.put("dyeversion", 1);
        params.put("dyemsgid", dyeMsgId);
        params.put("clienttime", System.currentTimeMillis());
        params.put("dyecodelist", dyeCodeList);
        return logService.reportDyeLogInfo(params);
    }

    /**
     * The raw body is converted by parseOnlineUsers instead of a typed converter.
     */
    public Observable<ApiResponse<Map<Long, Integer>>> getOnlineUserNum(List<Long> list) {
        Map<String, Object> body = buildBaseParams();
        body.put("roomids", list);
        return businessService.getRoomOnlineUserNum(body).map(this::parseOnlineUsers);
    }

    /**
     * A null body is treated as empty text. Gson parses the text into a map keyed by room id, so a
     * JSON key "101" with value 3 becomes entry 101L to 3. When Gson yields null, as it does for
     * empty input, a fallback with code -1, message "parse empty" and an empty map is returned.
     * Malformed non-empty text still throws.
     */
    public final ApiResponse<Map<Long, Integer>> parseOnlineUsers(ResponseBody body) throws IOException {
        String content = body == null ? "" : body.string();
        final Type type = new TypeToken<ApiResponse<Map<Long, Integer>>>(){}.getType();
        JsonReader reader = new JsonReader(new StringReader(content));
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        reader.setLenient(true);
        ApiResponse<Map<Long, Integer>> resp = new Gson().fromJson(reader, type);
        // Logs both the parsed object and the raw text.
        LogTimer.logInfo("ApiServer::getRoomOnlineUserNum parsed response:%s raw:%s", resp, content);
        if (resp == null) {
            return new ApiResponse<>(-1, "parse empty", new LinkedHashMap<>());
        }
        return resp;
    }

    /**
     * Type 1 selects the dev file name and type 2 the usb one. For example, type 1, info "abc" and
     * version 3 give resourceUrl + "rc/developer/devConf_dev_abc_3.data".
     */
    public void downloadDevConf(int type, String info, int version, ResultCallback callback) {
        String url = "";
        if (type == 1) {
            url = ApiClient2.getResourceUrl() + "rc/developer/devConf_dev_" + info + "_" + version + ".data";
        } else if (type == 2) {
            url = ApiClient2.getResourceUrl() + "rc/developer/devConf_usb_" + info + "_" + version + ".data";
        }
        // When FileUtils reports this path as existing, the method returns without calling
        // callback. Callers cannot count on always receiving a result.
        if (FileUtils.isFileExists(url)) {
            return;
        }
        // The request runs asynchronously. Each path below reports back once: the body text on
        // HTTP 200, and an empty string otherwise, on read errors or on transport failure.
        resService.get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        callback.onResult(response.body().string());
                    } else {
                        callback.onResult("");
                    }
                } catch (IOException e) {
                    callback.onResult("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult("");
            }
        });
    }

    /**
     * The game id is placed in the file name, so id 7 fetches "rc/game/gameGuideConf_7.data".
     * Results are reported as in downloadDevConf.
     */
    public void downloadGameGuide(int gameId, ResultCallback callback) {
        String url = ApiClient2.getResourceUrl() + "rc/game/gameGuideConf_" + gameId + ".data";
        resService.get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        callback.onResult(response.body().string());
                    } else {
                        callback.onResult("");
                    }
                } catch (IOException e) {
                    callback.onResult("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult("");
            }
        });
    }

    /**
     * A 200 reply with no body also reports an empty string.
     */
    public void downloadFkParam(ResultCallback callback) {
        String url = ApiClient2.getResourceUrl() + "rc/fkParam.data";
        resService.get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        callback.onResult(response.body().string());
                    } else {
                        callback.onResult("");
                    }
                } catch (IOException e) {
                    callback.onResult("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult("");
            }
        });
    }

    /**
     * Same handling as downloadFkParam, for a different resource file.
     */
    public void downloadFkVideoConf(ResultCallback callback) {
        String url = ApiClient2.getResourceUrl() + "rc/fk_video_conf.data";
        resService.get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        callback.onResult(response.body().string());
                    } else {
                        callback.onResult("");
                    }
                } catch (IOException e) {
                    callback.onResult("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult("");
            }
        });
    }

    /**
     * Only the group name and the snapshot identity are sent. The reply is typed as GroupingRsp.
     */
    public Observable<ApiResponse<GroupingRsp>> createGroup(String groupname) {
        GroupingReq req = new GroupingReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.groupname = groupname;
        return businessService.createGroup(req);
    }

    public Observable<ApiResponse> removeGroup(int groupid) {
        GroupingReq req = new GroupingReq();
        req.uid = uid;
        req.token = token;
        req.deviceid = deviceId;
        req.groupid = groupid;
        return businessService.removeGroup(req);
    }

    /**
     * The range from 0 to 1000 is fixed, so one request asks for at most that window of entries.
     */
    public Observable<ApiResponse<List<GroupPlayerItemRsp>>> getGroupPlayers(String groupid) {
        final Map<String, Object> params = buildBaseParams();
        params.put("grouptype", "groupmnqlist");
        params.put("groupid", groupid);
        params.put("from", 0);
        params.put("to", 1000);
        return businessService.listEum(params);
    }

    /**
     * Sends the new name for the given group id through modifyGroup.
     */
    public Observable<ApiResponse> renameGroup(int groupid, String groupname) {
        GroupingReq req = new GroupingReq();
        req.deviceid = deviceId;
        req.uid = uid;
        req.token = token;
        req.groupname = groupname;
        req.groupid = groupid;
        return businessService.modifyGroup(req);
    }

    /**
     * Both the card id and the real name are inside the signed map.
     */
    public Observable<ApiResponse<Map<String, Integer>>> verifyIdentity(String cardid, String realname) {
        final Map<String, String> params = buildSignedParams();
        params.put("cardid", cardid);
        params.put("realname", realname);
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.verifyIDcard(params);
    }

    public Observable<ApiResponse<Map<String, Object>>> getRealNameInfo() {
        final Map<String, String> params = buildSignedParams();
        final String sign = AccountApi.getSigner(AppContextHolder.appContext).sign(params, "");
        params.put("sign", sign);
        return userService.getUserIDcardInfo(params);
    }

    /**
     * Seeds the shared template with eleven keys. Re-putting an existing key keeps its position in
     * the LinkedHashMap, so a later call only updates values. clientversion and version both hold
     * the app version code, while gameid, channelid and pchannelid are fixed.
     */
    public final void initCommonParams() {
        commonParams.put("uid", UserVipHelper.getUserId());
        commonParams.put("token", UserVipHelper.getCurrentUserInfo().token);
        commonParams.put("deviceid", VerifyCodeHelper.getDeviceId(AppContextHolder.appContext));
        commonParams.put("clienttypeno", 1);
        commonParams.put("gameid", "22345");
        commonParams.put("channelid", "10500");
        commonParams.put("pchannelid", "10502");
        commonParams.put("openid", VerifyCodeHelper.getOpenId());
        commonParams.put("mnqver", VerifyCodeHelper.getMnqVersion());
        commonParams.put("clientversion", AppUtils.getAppVersionCode());
        commonParams.put("version", AppUtils.getAppVersionCode());
    }

    /**
     * Refreshes eight per-request entries in the shared map, then returns a copy, so callers can
     * add keys without touching commonParams. The first call appends language, country, clienttime
     * and sourceid after the eleven seeded keys. That gives the order uid, token, deviceid,
     * clienttypeno, gameid, channelid, pchannelid, openid, mnqver, clientversion, version,
     * language, country, clienttime, sourceid.
     */
    public final Map<String, Object> buildBaseParams() {
        commonParams.put("openid", VerifyCodeHelper.getOpenId());
        commonParams.put("language", RegionUtil.getLanguage());
        commonParams.put("country", RegionUtil.getCountry());
        // Milliseconds since the epoch, read fresh on each build.
        commonParams.put("clienttime", System.currentTimeMillis());
        commonParams.put("uid", UserVipHelper.getUserId());
        commonParams.put("token", UserVipHelper.getCurrentUserInfo().token);
        commonParams.put("deviceid", VerifyCodeHelper.getDeviceId(AppContextHolder.appContext));
        commonParams.put("sourceid", UserVipHelper.getSourceId());
        return new LinkedHashMap<>(commonParams);
    }

    /**
     * Converts each value by string concatenation, so numbers become decimal text (clienttypeno 1
     * becomes "1") and a null value becomes the text "null". The new LinkedHashMap keeps the base
     * key order.
     */
    public final Map<String, String> buildSignedParams() {
        Map<String, Object> tempParam = buildBaseParams();
        Map<String, String> params = new LinkedHashMap<>();
        for (String key : tempParam.keySet()) {
            params.put(key, tempParam.get(key) + "");
        }
        return params;
    }

    /**
     * Collects build and account fields into a JSON object and sends its text as value, under the
     * same scene "gsh" as getGshInfo. A JSONException is ignored, so value holds whatever fields
     * were added before it. getUserInfo() must return non-null.
     */
    public Observable<ApiResponse<Boolean>> reportDeviceSensitiveInfo(String unique) {
        final JSONObject body = new JSONObject();
        try {
            body.put("sdk_int", Build.VERSION.SDK_INT + "");
            body.put("board", Build.BOARD);
            body.put("model", Build.MODEL);
            body.put("manufacturer", Build.MANUFACTURER);
            body.put("source_id", BaseApplication.getInstance().getUserInfo().sourceId);
            body.put("android_id", DeviceUtils.getAndroidID());
            body.put("username", UserVipHelper.getUserName());
            body.put("userId", UserVipHelper.getUserId());
        } catch (JSONException ignored) {

        }
        final Map<String, Object> params = buildBaseParams();
        params.put("scene", "gsh");
        params.put("unique", unique);
        params.put("value", body.toString());
        return logService.reportAction(params);
    }

    /**
     * The caller's map is applied last, so any key in it, such as uid or clienttypeno, replaces
     * the value set here. clienttypeno is re-put as the string "1" and sourceid as text, replacing
     * the base map's numbers.
     */
    public Observable<ApiResponse> reportEvent(String eventid, Map<String, Object> params) {
        final Map<String, Object> paramsTemp = buildBaseParams();
        paramsTemp.put("clienttypeno", "1");
        paramsTemp.put("clientversion", AppUtils.getAppVersionCode());
        paramsTemp.put("uid", UserVipHelper.getUserId());
        paramsTemp.put("sourceid", String.valueOf(UserVipHelper.getSourceId()));
        paramsTemp.put("eventid", eventid);
        paramsTemp.putAll(params);
        return logService.reportPcGameLog(paramsTemp);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates INSTANCE, on first use. The
     * runtime serializes class initialization, so concurrent first calls see the same object.
     */
    public static final class SingletonHolder {
        public static final ApiClient INSTANCE = new ApiClient();

        public static ApiClient getInstance() {
            return INSTANCE;
        }
    }
}
