package com.talvetor.server.net;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.talvetor.palmHospital.me.report.MyReportDetailEntity;
import com.talvetor.palmHospital.me.report.MyReportListEntity;
import com.talvetor.server.api.HttpSessionClient;
import com.talvetor.server.api.JsonRequestFactory;
import com.talvetor.server.api.JsonResponseParser;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.config.DebugFlags;
import com.talvetor.server.config.UrlConfigParser;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.entity.AppointmentOrder;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.DeptDetailEntity;
import com.talvetor.server.entity.DiagnoseEntity;
import com.talvetor.server.entity.DoctorBriefEntity;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.DoctorSearchEntity;
import com.talvetor.server.entity.DoctorSearchParamEntity;
import com.talvetor.server.entity.ExtraInfo;
import com.talvetor.server.entity.GeneralDepartment;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.entity.ListResult;
import com.talvetor.server.entity.NoticeEntity;
import com.talvetor.server.entity.OrderInfo;
import com.talvetor.server.entity.OrderSubmitEntity;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.PagedItem;
import com.talvetor.server.entity.PagedResult;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.PrescriptionInfoEntity;
import com.talvetor.server.entity.PrescriptionRecordEntity;
import com.talvetor.server.entity.ReportDetailInfoEntity;
import com.talvetor.server.entity.ReportEntity;
import com.talvetor.server.entity.ReportInfoEntity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.SubHospitalEntity;
import com.talvetor.server.entity.SubmitOrderResult;
import com.talvetor.server.entity.SurveyEntity;
import com.talvetor.server.entity.SymptomEntity;
import com.talvetor.server.entity.UrlData;
import com.talvetor.server.entity.UserData;
import com.talvetor.server.entity.VersionInfo;
import com.talvetor.server.entity.WeixinPayParamEntity;
import com.talvetor.server.exception.OperationFailedException;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器访问实现类
 */
@Singleton
public class ServerStubImpl implements ServerApi {

	@Inject
	private Application application;
	@Inject
	private HttpSessionClient client;
	@Inject
	private JsonRequestFactory generator;
	@Inject
	private JsonResponseParser resultHandler;

	/**
	 * The constructor loads server addresses itself. Field injection runs only after construction,
	 * so loadServerUrl must not touch the injected fields; it uses only static parsing and
	 * DebugFlags.
	 */
	protected ServerStubImpl() {
		loadServerUrl();
	}

	/**
	 * 载入服务器地址
	 */
	private void loadServerUrl() {
		// The address file is read from the classpath path "/assets/url.xml", not through the
		// Android asset manager. Any mode value other than "release" is treated as debug.
		InputStream is = this.getClass().getResourceAsStream("/assets/url.xml");
		UrlData urldata = null;
		try {
			urldata = UrlConfigParser.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Parse errors are only printed here, so the code below works on whatever urldata holds
		// after the try block.
		String mode = urldata.getMode();
		boolean isDebug = true;
		// A missing, empty or unknown mode value falls back to "debug". For example, "Release"
		// with a capital R counts as debug, because the comparison is case-sensitive.
		if (mode == null || mode.equals("")) {
			mode = "debug";
		}
		if (!(mode.equals("debug") || mode.equals("release"))) {
			mode = "debug";
		}

		if (mode.equals("debug")) {
			isDebug = true;
		} else {
			isDebug = false;
		}

		// Both addresses are always passed to DebugFlags, and the flag decides which one is used.
		// After this call, DebugFlags getters reflect the newly loaded file.
		DebugFlags.setServerUrls(urldata.getDebugUrl(), urldata.getReleaseUrl(),
				isDebug);

		Log.e("GuahaoServerStubImpl", "setServerUrl(): " + "Debug: "
				+ urldata.getDebugUrl() + "Release: " + urldata.getReleaseUrl()
				+ "Mode: " + isDebug);
	}

	/**
	 * 重新载入服务器地址(地址发生了改变)
	 */
	private void reloadServerUrlIfNeeded() {
		// Each request method calls this before reading its URL from DebugFlags, so a pending
		// change is picked up before the request goes out.
		if (DebugFlags.isReloadNeeded())
			loadServerUrl();
	}

	@Override
	public void changePassword(String account, String oldPassword, String newPassword)
			throws OperationFailedException, JSONException {
		// Every request below reads its URL from DebugFlags only after this check, so a reload can
		// change the target of the same call.
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getChangePasswordUrl();
		// The request body comes from the generator's change-password builder with the old and new
		// password. The server response is only validated, and nothing is returned.
		JSONObject json = generator.buildChangePasswordRequest(account, oldPassword,
				newPassword);
		json = client.postJson(url, json, false);
		// 解析结果
		resultHandler.checkResponse(json);
	}

	/**
	 * 发送手机验证码(非阻塞接口)
	 * 
	 * @param mobile
	 *            手机号码
	 * @throws OperationFailedException
	 */
	@Override
	public void sendVerifyCode(String mobile, int type, String signature)
			throws OperationFailedException, JSONException {
		// The mobile number, type and signature go straight into the query body, and the result is
		// checked as an update result.
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getSendVerifyCodeUrl();
		JSONObject json = generator.buildStringQueryRequest(mobile, type, signature);
		json = client.postJson(url, json, false);
		// 解析结果
		resultHandler.parseHandleResult(json);
	}

	/**
	 * 注册用户
	 * 
	 * @param mobile
	 *            用户名
	 * @param checkCode
	 *            手机验证码
	 * @param password
	 *            密码
	 * @throws OperationFailedException
	 */
	@Override
	public void registerUser(String mobile, String password, String checkCode)
			throws OperationFailedException, JSONException {
		// The mobile number, verification code and password are sent unchanged. Success or failure
		// is signalled only through the result handler throwing.
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getRegisterUrl();
		JSONObject json = generator.buildRegisterRequest(mobile, checkCode, password);
		json = client.postJson(url, json, false);
		// 解析结果
		resultHandler.parseSaveResult(json);
	}

	/**
	 * 绑定
	 */
	@Override
	public void bindAccount(String oldPassword, String newPassword)
			throws OperationFailedException, JSONException {
		// Binding sends its request with the third postJson argument set to true, like the other
		// calls that act on the logged-in account.
		reloadServerUrlIfNeeded();

		// 执行网络操作
		String url = DebugFlags.getBindAccountUrl();
		JSONObject request = generator.buildBindRequest(oldPassword, newPassword);
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		resultHandler.parseResetResult(json);
	}

	/**
	 * 用户登录
	 * 
	 * @param loginId
	 *            用户名
	 * @param password
	 *            密码
	 */
	@Override
	public void login(String loginId, String password)
			throws OperationFailedException, JSONException {
		// The server reply must be accepted by parseLoginResult before any session state is
		// changed, so a failed login leaves the client untouched.
		reloadServerUrlIfNeeded();

		// 执行登录操作
		String url = DebugFlags.getLoginUrl();
		JSONObject request = generator.buildLoginRequest(loginId, password);
		JSONObject json = client.postJson(url, request, false);
		// 解析登录结果
		resultHandler.parseLoginResult(json);
		// org.json getString throws JSONException when "authentication" is absent, so a reply
		// without it fails the login even after the result check passed.
		String cookie = json.getString("authentication");

		// The cookie, token and session id are all stored before saveUserData is called, so it
		// saves the complete new session.
		client.setCookie(cookie);
		client.setToken(loginId);
		// optString yields an empty string when "userId" is missing, so the session id is set even
		// for replies without an id.
		client.setSessionId(json.optString("userId"));

		client.saveUserData();
	}

	/**
	 * 查询指定医院的科室列表
	 * 
	 * @param hospitalId
	 *            医院id
	 * @return 科室列表
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public List<GeneralDepartment> listDepartments(String hospitalId)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getListDepartmentsUrl();
		// The hospital id is wrapped by buildIdRequest. The reply is parsed into a department
		// list.
		JSONObject json = generator.buildIdRequest(hospitalId);
		json = client.postJson(url, json, false);
		// 解析结果
		return resultHandler.parseGeneralDepartmentList(json);
	}

	/**
	 * 查询版本信息
	 */
	@Override
	public VersionInfo getVersionInfo() throws JSONException {
		reloadServerUrlIfNeeded();

		String url = DebugFlags.getVersionInfoUrl();
		// The version query sends an empty JSON object. It declares no OperationFailedException,
		// unlike the other calls.
		JSONObject json = client.postJson(url, new JSONObject(), false);

		return resultHandler.parseVersionInfo(json);
	}

	/**
	 * 获取个人资料
	 */
	@Override
	public PersonalInfo getPersonalInfo() throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getPersonalInfoUrl();
		JSONObject req = new JSONObject();
		// Both flags are sent as 1 so that the reply includes the modify description and real-name
		// verification fields.
		req.put("showModifyDesc", 1);
		req.put("showRealNameVerify", 1);

		req = client.postJson(url, req, true);
		// 解析结果
		return resultHandler.parsePersonalInfo(req);
	}

	/**
	 * 更新个人资料
	 * 
	 * @param info
	 *            个人资料
	 * @throws OperationFailedException
	 */
	@Override
	public void updatePersonalInfo(PersonalInfo info, String checkCode)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getUpdatePersonalInfoUrl();
		JSONObject json = generator.buildPersonalInfoRequest(info, checkCode);
		// The result is handled first. Only after it passes is the cookie refreshed from the
		// reply.
		json = client.postJson(url, json, true);
		// 解析结果
		resultHandler.parseUploadResult(json);
		// 更新cookie,保持登录状态
		if (!TextUtils.isEmpty(json.getString("authentication"))) {
			// An empty authentication value keeps the current cookie. A missing key throws
			// JSONException from getString before the check.
			client.setCookie(json.getString("authentication"));
		}
	}

	/**
	 * 取消预约
	 * 
	 * @param orderNo
	 *            预约单id
	 */
	@Override
	public void cancelOrder(String orderNo) throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		JSONObject request = generator.buildRemoveRequest(orderNo);
		String url = DebugFlags.getCancelOrderUrl();
		JSONObject json = client.postJson(url, request, true);

		// 解析结果
		resultHandler.parseConfirmResult(json);
	}

	/**
	 * 查询单个预约订单信息
	 * 
	 * @param orderNo
	 *            预约单id
	 * @return 订单信息
	 */
	@Override
	public AppointmentOrder getAppointmentOrder(String orderNo)
			throws OperationFailedException, ParseException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getAppointmentOrderUrl();
		JSONObject request = generator.buildStatusRequest(orderNo);
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseAppointment(json);
	}

	/**
	 * 查询订单信息
	 * 
	 * @param orderType
	 *            1 与 2 对应不同的查询地址
	 * @return 订单信息
	 */
	@Override
	public OrderInfo queryOrderInfo(String hospitalId, String shiftId,
			String patientId, int orderType) throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		JSONObject jsonObject = new JSONObject();
		// The shift id goes out as "shiftCaseId".
		jsonObject.put("hospitalId", hospitalId);
		jsonObject.put("shiftCaseId", shiftId);
		jsonObject.put("patientId", patientId);

		// 请求网络
		String url = DebugFlags.getQueryOrderInfoUrl();
		// Only orderType 1 selects the alternative URL. A type of 2, or any other value, keeps the
		// default query URL.
		if (orderType == 2)
			url = DebugFlags.getQueryOrderInfoUrl();
		else if (orderType == 1)
			url = DebugFlags.getQueryOrderInfoAltUrl();
		JSONObject json = client.postJson(url, jsonObject, true);
		// 解析结果
		return resultHandler.parseOrderInfo(json);
	}

	/**
	 * 挂号
	 */
	@Override
	public SubmitOrderResult submitOrder(OrderSubmitEntity order)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行网络操作
		String url = DebugFlags.getSubmitOrderUrl();
		JSONObject request = generator.buildOrderRequest(order);
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseSubmitResult(json);
	}

	/**
	 * 注销
	 */
	@Override
	public void clearSession() {
		// Logout only clears the session on the client. No request is sent.
		client.clearCookies();
	}

	/**
	 * 查询医院详情
	 */
	@Override
	public HospitalDetailEntity getHospitalDetail() throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行网络操作
		String url = DebugFlags.getHospitalDetailUrl();
		// The hospital detail request uses the generator's base body and is sent with false as the
		// third postJson argument.
		JSONObject request = generator.buildBaseRequest();
		JSONObject json = client.postJson(url, request, false);
		// 解析结果
		return resultHandler.parseHospitalDetail(json);
	}

	/**
	 * 重置密码
	 * 
	 * @param mobile
	 *            手机号码
	 * @param code
	 *            手机验证码
	 * @param password
	 *            新密码
	 * @throws OperationFailedException
	 */
	@Override
	public void resetPassword(String mobile, String password, String code)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getResetPasswordUrl();
		JSONObject json = generator.buildVerifyRequest(mobile, code, password);
		json = client.postJson(url, json, false);
		// 解析结果
		resultHandler.parseRemoveResult(json);
	}

	/**
	 * 请求医生详情
	 * 
	 * @param doctorId
	 *            医生ID
	 * @return 医生详情
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public DoctorDetailEntity getDoctorDetail(String doctorId)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getDoctorDetailUrl();
		JSONObject json = generator.buildDetailRequest(doctorId);
		json = client.postJson(url, json, false);
		// 解析结果
		return resultHandler.parseDoctorDetail(json);
	}

	/**
	 * 获得亲友列表
	 * 
	 * @return 亲友列表
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public List<ContactEntity> listContacts() throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getContactsUrl();
		// The contact list is requested with an empty body. The server identifies the user from
		// the session.
		JSONObject json = client.postJson(url, new JSONObject(), true);
		// 解析结果
		return resultHandler.parseContactList(json);
	}

	/**
	 * 获得亲友信息
	 * 
	 * @param contactId
	 *            亲友id
	 * @return 亲友信息
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public ContactEntity getContact(String contactId) throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getContactUrl();
		JSONObject json = generator.buildFetchRequest(contactId);
		json = client.postJson(url, json, true);
		// 解析结果
		return resultHandler.parseContact(json);
	}

	/**
	 * 添加亲友
	 * 
	 * @param contact
	 *            亲友信息
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public void addContact(ContactEntity contact) throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getAddContactUrl();
		JSONObject json = generator.buildContactRequest(contact);
		json = client.postJson(url, json, true);
		// 解析结果
		resultHandler.parseStatusRequest(json);
	}

	/**
	 * 删除亲友
	 * 
	 * @param contact
	 *            亲友信息
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public void deleteContact(ContactEntity contact) throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getDeleteContactUrl();
		JSONObject json = generator.buildDeleteContactRequest(contact);
		json = client.postJson(url, json, true);
		// 解析结果
		resultHandler.parseSyncResult(json);
	}

	/**
	 * 解绑就诊卡
	 * 
	 * @param cardId
	 *            就诊卡id
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public void unbindCard(String cardId) throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getUnbindCardUrl();
		JSONObject json = generator.buildCancelRequest(cardId);
		json = client.postJson(url, json, true);
		// 解析结果
		resultHandler.parseFeedbackResult(json);
	}

	/**
	 * 当前会话是否已经登录
	 */
	@Override
	public boolean isLoggedIn() {
		// Login state is whatever the HTTP client reports. It is not derived from the stored
		// cookie in this class.
		return client.isLoggedIn();
	}

	/**
	 * 获得科室列表
	 * 
	 * @return 科室列表
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public List<OrganEntity> listOrgans() throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getOrgansUrl();
		JSONObject json = new JSONObject();
		json = client.postJson(url, json, false);
		// 解析结果
		return resultHandler.parseOrganList(json);
	}

	/**
	 * 根据科室获得症状列表
	 */
	@Override
	public List<SymptomEntity> listSymptomsByOrgan(OrganEntity organ)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getSymptomsByOrganUrl();
		// The organ id and type are sent with a fixed third value of 0.
		JSONObject json = generator.buildQueryRequest(organ.getId(),
				organ.getType(), 0);
		json = client.postJson(url, json, false);

		return resultHandler.parseSymptoms(json);
	}

	/**
	 * 根据症状获得诊断信息
	 * 
	 * @param symptom
	 *            症状
	 * @return 诊断信息
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public DiagnoseEntity diagnoseBySymptom(SymptomEntity symptom, String hospitalId)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getDiagnoseBySymptomUrl();
		JSONObject json = new JSONObject();
		// Only the symptom's uuid is sent, together with the hospital id passed in.
		json.put("symptomUuid", symptom.uuid);
		json.put("hospitalId", hospitalId);
		json = client.postJson(url, json, false);
		// 解析结果

		return resultHandler.parseDiagnoseResult(json);
	}

	@Override
	public DiagnoseEntity saveDiagnose(DiagnoseEntity diagnose, String hospitalId)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getSaveDiagnoseUrl();
		JSONObject json = new JSONObject();
		json.put("diagnoseUuid", diagnose.uuid);
		json.put("isSelect", diagnose.selected);
		// The hospital id is sent under the key "hospiatlId", spelled exactly as written. The
		// server must expect this key.
		json.put("hospiatlId", hospitalId);
		json = client.postJson(url, json, false);
		// 解析结果

		return resultHandler.parseDiagnoseResult(json);
	}

	/**
	 * 请求异步结算的版本号
	 * 
	 * @param orderNo
	 *            订单号
	 * @return 版本号
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public String getSessionKey(String orderNo, int hospitalType)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getSessionKeyUrl();
		JSONObject json = new JSONObject();
		json.put("orderNo", orderNo);
		// The hospital type is sent as "type". The reply is reduced to a single string by
		// parseSignature.
		json.put("type", hospitalType);
		json = client.postJson(url, json, true);

		return resultHandler.parseSignature(json);
	}

	/**
	 * 获得公告
	 * 
	 * @return 公告
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public ListResult<NoticeEntity> listNotices() throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getNoticesUrl();
		JSONObject json = client.postJson(url, new JSONObject(), true);
		// 解析结果
		return resultHandler.parseNoticeList(json);
	}

	/**
	 * 查询体检报告详细信息
	 * 
	 * @param report
	 *            报告
	 * @return 详细信息
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public ReportDetailInfoEntity fetchReportDetail(ReportEntity report)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		String url = DebugFlags.getReportDetailInfoUrl();
		// The report id and report time are taken from the report entity fields directly.
		JSONObject json = generator.buildCheckRequest(report.reportId,
				report.reportTime);
		json = client.postJson(url, json, true);
		// 解析结果
		return resultHandler.parseReportDetailInfo(json);
	}

	/**
	 * 获取我的缴费记录
	 * 
	 * @return 缴费记录数据
	 * @throws JSONException
	 * @throws OperationFailedException
	 */
	@Override
	public ExtraInfo fetchRecord(ExtraInfo sizeData)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		String url = DebugFlags.getRecordUrl();
		// The offset and page size come from the ExtraInfo passed in, not from method parameters.
		JSONObject json = generator.buildSizeRequest(sizeData.offset,
				sizeData.size);
		// This call uses postJsonWithHeader with an extra string argument. The same form
		// is used for the advice query.
		json = client.postJsonWithHeader(url, json, false, "EXAMPLEHOSP");
		// 解析json
		return resultHandler.parseRecord(json);
	}

	/**
	 * 获取医嘱信息
	 * 
	 * @param advice
	 *            医嘱
	 * @param offset
	 * @param size
	 *            获取数量
	 * @return 医嘱记录数据
	 * @throws JSONException
	 * @throws OperationFailedException
	 */
	@Override
	public AdviceEntity fetchAdvice(AdviceEntity advice, int offset,
			int size) throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		String url = DebugFlags.getAdviceUrl();
		// The advice id, offset and size are passed to the page builder in that order.
		JSONObject json = generator.buildPageRequest(advice.id, offset, size);
		json = client.postJsonWithHeader(url, json, false, "EXAMPLEHOSP");

		// 解析json
		return resultHandler.parseAdvice(json);
	}

	/**
	 * 交易缴费
	 */
	@Override
	public SubmitOrderResult submitPayment(OrderSubmitEntity order)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行网络操作
		String url = DebugFlags.getSubmitPaymentUrl();
		// Payment uses the submit builder but shares parseSubmitResult with order submission.
		JSONObject request = generator.buildSubmitRequest(order);
		JSONObject json = client.postJson(url, request, true);

		// 解析结果
		return resultHandler.parseSubmitResult(json);

	}

	/**
	 * 意见反馈
	 */
	@Override
	public void submitFeedback(String content, String phone, String email)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行网络操作
		String url = DebugFlags.getFeedbackUrl();
		JSONObject request = generator.buildFeedbackRequest(content, phone,
				email);
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		resultHandler.parseCancelResult(json);
	}

	/**
	 * 修改亲友信息
	 * 
	 */
	@Override
	public void updateContact(ContactEntity contact, String id)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行网络操作
		String url = DebugFlags.getUpdateContactUrl();
		// The update builder adds the contact id. The reply is checked the same way as for adding
		// a contact.
		JSONObject request = generator.buildContactRequestWithId(contact, id);
		JSONObject json = client.postJson(url, request, true);

		// 解析结果
		resultHandler.parseStatusRequest(json);

	}

	/**
	 * 查询处方单列表
	 * 
	 * @param patientId
	 *            查询标识
	 * @return 处方记录
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public List<PrescriptionRecordEntity> listPrescriptions(String patientId)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		String url = DebugFlags.getPrescriptionsUrl();
		JSONObject json = generator.buildListRequest(patientId);
		json = client.postJson(url, json, true);
		return resultHandler.parsePrescriptionList(json);
	}

	/**
	 * 查询处方单详情
	 * 
	 * @param recipeId
	 *            处方记录标识
	 * @return 处方详情
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public PrescriptionInfoEntity getPrescription(String recipeId)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		String url = DebugFlags.getPrescriptionUrl();
		JSONObject json = generator.buildSearchRequest(recipeId);
		json = client.postJson(url, json, true);
		return resultHandler.parsePrescription(json);
	}

	/**
	 * 分页查询预约单列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return 订单列表
	 * @throws OperationFailedException
	 * @throws ParseException
	 * @throws JSONException
	 */
	@Override
	public ListResult<AppointmentOrder> listAppointments(int pageNo, int pageSize)
			throws OperationFailedException, ParseException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getAppointmentsUrl();
		// All orders. The two methods below reach the same URL for one order type each, and all
		// three share one parser.
		JSONObject request = generator.buildPagedRequest(pageNo, pageSize);
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseAppointmentPage(json);
	}

	/**
	 * 分页查询预约单列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * 
	 * @return 订单列表
	 * @throws OperationFailedException
	 * @throws ParseException
	 * @throws JSONException
	 */
	@Override
	public ListResult<AppointmentOrder> listGuahaoOrders(int pageNo, int pageSize)
			throws OperationFailedException, ParseException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getAppointmentsUrl();
		// Registration orders, from the same appointments URL; only the order type in the body
		// differs.
		JSONObject request = generator.buildIndexRequest(pageNo, pageSize);
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseAppointmentPage(json);
	}

	/**
	 * 查询就诊日期中的预约单列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * 
	 * @return 订单列表
	 * @throws OperationFailedException
	 * @throws ParseException
	 * @throws JSONException
	 */
	@Override
	public ListResult<AppointmentOrder> listSubscriptionOrders(int pageNo, int pageSize)
			throws OperationFailedException, ParseException, JSONException {
		reloadServerUrlIfNeeded();

		// 执行操作
		String url = DebugFlags.getAppointmentsUrl();
		// Appointment orders, from the same appointments URL.
		JSONObject request = generator.buildRangeRequest(pageNo, pageSize);
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseAppointmentPage(json);
	}

	/**
	 * 查询医院列表
	 */
	@Override
	public List<SubHospitalEntity> listSubHospitals() throws OperationFailedException,
			JSONException {
		reloadServerUrlIfNeeded();
		String url = DebugFlags.getSubHospitalsUrl();
		JSONObject request = generator.buildDefaultRequest();
		JSONObject json = client.postJson(url, request, false);
		return resultHandler.parseSubHospitalList(json);

	}

	@Override
	public ReportInfoEntity getReportInfo(String contactId)
			throws OperationFailedException, JSONException {
		// Unlike most calls, this one does not check for a reload first. It uses the URLs as last
		// loaded. The same holds for many methods below.
		String url = DebugFlags.getReportInfoUrl();
		JSONObject request = generator.buildInfoRequest(contactId);
		JSONObject json = client.postJson(url, request, false);
		return resultHandler.parseReportInfo(json);
	}

	@Override
	public void setHospitalId(String hospitalId) {
		client.setHospitalId(hospitalId);
	}

	/**
	 * 获取科室或专家图片
	 */
	@Override
	public List<String> listImageUrls(String hospitalId, int type)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		String url = DebugFlags.getImageUrlsUrl();
		// The hospital id and type are chained into one body. The reply is a list of strings.
		JSONObject request = new JSONObject().put("hospitalId", hospitalId)
				.put("type", type);
		JSONObject json = client.postJson(url, request, true);
		return resultHandler.parseStringList(json);
	}
	/**
	 * 微信支付参数
	 */
	@Override
	public WeixinPayParamEntity getWeixinPayParams(String orderNo,int type)
			throws OperationFailedException, JSONException {
		String url = DebugFlags.getWeixinPayParamsUrl();
		JSONObject request = new JSONObject().put("orderNo", orderNo)
				.put("type", type);
		JSONObject json = client.postJson(url, request, true);
		return resultHandler.parseWeixinParams(json);
	}

	/**
	 * 上传专家图片
	 */
	@Override
	public boolean uploadFile(File file)
			throws OperationFailedException, JSONException {

		MultipartEntity contentEntity = new MultipartEntity();
		contentEntity.addPart("upload", new FileBody(file,
				"image/*"));

		JSONObject json = client.postMultipart(DebugFlags.getUploadUrl(),
				contentEntity, true);
		return resultHandler.parseBoolean(json);
	}

	@Override
	public PagedResult<DoctorSearchEntity> queryPagedRecords(String name,
			int pageNo, int pageSize) throws OperationFailedException,
			JSONException {
		// The search name is sent under the key "q", together with page number and size.
		JSONObject request = new JSONObject()
				.put("pageNo", pageNo)
				.put("pageSize", pageSize)
				.put("q", name);
		JSONObject json = client.postJson(DebugFlags.getPagedRecordsUrl(),
				request, false);
		return resultHandler.parsePagedRecords(json);
	}

	/**
	 * 获取分页信息
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param state
	 *            小于0时不按状态筛选
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public PagedResult<PagedItem> queryPagedInfo(int pageNo, int pageSize, int state)
			throws OperationFailedException, JSONException {
		String url = DebugFlags.getPagedInfoUrl();
		JSONObject request = new JSONObject();
		request.put("pageNo", pageNo);
		request.put("pageSize", pageSize);
		// A negative state leaves the "state" key out, so the server does not filter by state.
		// Zero is sent as a real filter.
		if(state>=0)
			request.put("state", state);
		JSONObject json = client.postJson(url, request, true);
		return resultHandler.parsePagedInfo(json);
	}

	/**
	 * 查询订单付款结果
	 */
	@Override
	public Integer getCount(String orderNo)
			throws OperationFailedException, JSONException {
		// This sends the same URL and body as getRecordCount. The two differ only in returning
		// Integer versus int.
		JSONObject request = new JSONObject().put("orderNo", orderNo).put(
				"signature", "示例诊所");
		JSONObject json = client.postJson(DebugFlags.getCountUrl(), request,
				true);
		return resultHandler.parseInteger(json);
	}

	/**
	 * 获取用户数据
	 */
	@Override
	public UserData getUserData() {
		return client.getUserData();
	}

	/**
	 * 查询未读消息数
	 */
	@Override
	public int countMessages(String mobile, long lastId)
			throws OperationFailedException, JSONException {

		JSONObject request = new JSONObject();
		// The mobile number goes out as "extend" and lastId as "patientId", with a fixed signature
		// string.
		request.put("extend", mobile);
		request.put("patientId", lastId);
		request.put("signature", "示例诊所");
		JSONObject json = client.postJson(DebugFlags.getMessageCountUrl(),
				request, true);
		return resultHandler.parseRecordCount(json);
	}

	/**
	 * 查询订单付款结果
	 */
	@Override
	public int getRecordCount(String orderNo)
			throws OperationFailedException, JSONException {

		JSONObject request = new JSONObject();
		request.put("orderNo", orderNo);
		// The body is identical to getCount's: the order number and the same fixed
		// signature.
		request.put("signature", "示例诊所");
		JSONObject json = client.postJson(DebugFlags.getCountUrl(),
				request, true);
		return resultHandler.parseInteger(json);
	}

	/**
	 * 医生排班表
	 */
	@Override
	public List<ShiftTable> listShifts(String departmentId, String doctorId, int type) throws OperationFailedException,
			ParseException, JSONException {

		JSONObject request = new JSONObject();

		// The department id is sent as "hospDeptId". All three values are sent even when empty.
		request.put("hospDeptId", departmentId);

		request.put("doctorId", doctorId);

		request.put("type", type);

		JSONObject json = client.postJson(DebugFlags.getShiftsUrl(), request, false);

		return resultHandler.parseShiftListData(json);
	}

	/**
	 * 获得就诊卡列表
	 * 
	 * @return 就诊卡列表
	 * @throws OperationFailedException
	 * @throws JSONException
	 */
	@Override
	public List<JiuZhenKaEntity> listMedicalCards(String hospitalId, long patientId)
			throws OperationFailedException, JSONException {
		// hospitalId is accepted but not sent here. Only patientId goes into the body. The next
		// method sends both, to a different URL.
		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		// 执行操作
		String url = DebugFlags.getMedicalCardsUrl();
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseMedicalCards(json);
	}

	@Override
	public List<JiuZhenKaEntity> listMedicalCardsSince(String hospitalId, long patientId)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		request.put("hospitalId", hospitalId);
		request.put("patientId", patientId);
		// 执行操作
		String url = DebugFlags.getMedicalCardsSinceUrl();
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseMedicalCards(json);
	}

	@Override
	public String getSignature(String hospitalId, long patientId)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		request.put("hospitalId", hospitalId);
		request.put("patientId", patientId);
		// 执行操作
		String url = DebugFlags.getSignatureUrl();
		JSONObject json = client.postJson(url, request, true);
		// 解析结果
		return resultHandler.parseToken(json);
	}

	/**
	 * 校验短信验证码
	 * 
	 * @param mobile
	 *            电话号码
	 * @param checkCode
	 *            短信验证码
	 * @param type
	 *            类型
	 * @throws JSONException
	 * @throws OperationFailedException
	 */
	@Override
	public void checkVerifyCode(String mobile, String checkCode, int type)
			throws OperationFailedException, JSONException {
		// The mobile number, code and type are sent as given. A rejection surfaces as an exception
		// from parseDeleteResult.
		JSONObject request = new JSONObject();
		request.put("mobile", mobile);
		request.put("checkCode", checkCode);
		request.put("type", type);
		// 执行操作
		String url = DebugFlags.getCancelAppointmentUrl();
		JSONObject json = client.postJson(url, request, false);
		// 解析json
		resultHandler.parseDeleteResult(json);
	}

	/** 获取当前安卓版本对应后台版本 */
	@Override
	public String getCurrentVersion()
			throws OperationFailedException, JSONException {
		// An empty body is posted. The reply's message field becomes the returned version string.
		JSONObject request = new JSONObject();
		JSONObject json = client.postJson(DebugFlags.getCurrentVersionUrl(), request, false);
		return resultHandler.parseMessage(json);
	}

	/**
	 * 提交
	 * 
	 * @param orderNo
	 *            订单号
	 * @param idCardNo
	 *            身份证号
	 * @param healthCardNo
	 *            健康卡号
	 * @param name
	 *            姓名
	 * @param mobile
	 *            手机号
	 * @param stars
	 *            类型
	 * @throws JSONException
	 * @throws OperationFailedException
	 */
	@Override
	public int submitEvaluation(String orderNo, String idCardNo, String healthCardNo, String name,
			String mobile, int stars) throws OperationFailedException,
			JSONException {
		// The parameters map to server keys as follows: idCardNo to "idcardNo", healthCardNo to
		// "jkkNo" and stars to "type".
		JSONObject request = new JSONObject();
		request.put("orderNo", orderNo);
		request.put("idcardNo", idCardNo);
		request.put("jkkNo", healthCardNo);
		request.put("name", name);
		request.put("mobile", mobile);
		request.put("type", stars);
		// 执行操作
		String url = DebugFlags.getSubmitEvaluationUrl();
		JSONObject json = client.postJson(url, request, true);
		// 解析json
		return resultHandler.parseUnreadCount(json);
	}

	@Override
	public ListResult<DoctorBriefEntity> searchDoctors(DoctorSearchParamEntity param)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		// Type 2 queries by department only. Page number, page size, query and the other filters
		// are not sent on this path, and a different parser is used.
		if (param.getType() == 2) {
			JSONObject request = new JSONObject();
			request.put("hospDeptId", param.getDepartment());
			JSONObject json = client.postJson(DebugFlags.getDoctorsByDeptUrl(),
					request, false);
			return resultHandler.parseDoctorPage(json);
		} else {
			JSONObject request = new JSONObject();
			request.put("pageNo", param.getPageNo());
			request.put("pageSize", param.getPageSize());
			request.put("q", param.getQuery());
			request.put("doctor", param.getDoctor());
			request.put("hospital", param.getHospital());
			request.put("department", param.getDepartment());
			// A negative area, contract or haoyuan value means "no filter" and omits the key. Zero
			// is sent.
			if (param.getArea() >= 0)
				request.put("area", param.getArea());
			if (param.getContract() >= 0)
				request.put("contract", param.getContract());
			if (param.getHaoyuan() >= 0)
				request.put("haoyuan", param.getHaoyuan());
			// committee is always sent, with no range check, unlike the three filters above.
			request.put("committee", param.getCommittee());
			JSONObject json = client.postJson(
					DebugFlags.getPagedRecordsUrl(), request, false);
			return resultHandler.parseDoctorList(json);
		}
	}

	@Override
	public MyReportListEntity getReportList(String hospitalId, String mobile)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		request.put("hospitalId", hospitalId);
		request.put("mobile", mobile);

		JSONObject json = client.postJson(DebugFlags.getReportListUrl(),
				request, true);
		return resultHandler.parseReportList(json);
	}

	@Override
	public MyReportListEntity getReportListPaged(int pageNo, int pageSize)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		request.put("pageNo", pageNo);
		request.put("pageSize", pageSize);

		JSONObject json = client.postJson(
				DebugFlags.getReportListPagedUrl(), request, true);
		return resultHandler.parseReportList(json);
	}

	@Override
	public MyReportDetailEntity getReportDetail(String hospitalId, String reportId)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		// The first argument is sent as "hospitalId" and the second as "reportId". Callers must
		// pass values in that order. The same holds for getReportDetailByCode.
		request.put("hospitalId", hospitalId);
		request.put("reportId", reportId);

		JSONObject json = client.postJson(DebugFlags.getReportDetailUrl(),
				request, true);
		return resultHandler.parseReportDetail(json);
	}

	@Override
	public MyReportDetailEntity getReportDetailByCode(String hospitalId, String reportId)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		request.put("hospitalId", hospitalId);
		request.put("reportId", reportId);

		JSONObject json = client.postJson(
				DebugFlags.getReportDetailByCodeUrl(), request, true);
		return resultHandler.parseReportDetail(json);
	}

	@Override
	public void collectReport(String reportId, String reportTime, String clinicNo)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		// The first argument is sent as "reportId", the second as "reportTime" and the third as
		// "clinicNo".
		request.put("reportId", reportId);
		request.put("reportTime", reportTime);
		request.put("clinicNo", clinicNo);

		JSONObject json = client.postJson(
				DebugFlags.getSaveProfileUrl(), request, true);
		resultHandler.parseBindResult(json);
	}

	@Override
	public void markRead(String id)
			throws OperationFailedException, JSONException {
		JSONObject request = new JSONObject();
		// Marking a report as read shares parseBindResult with collectReport.
		request.put("reportId", id);

		JSONObject json = client.postJson(DebugFlags.getMarkReadUrl(),
				request, true);
		resultHandler.parseBindResult(json);
	}

	/**
	 * 查询特色中医图片
	 */
	@Override
	public List<String> listAttachmentIds(String query, int limit, String type)
			throws OperationFailedException, JSONException {
		String url = DebugFlags.getAttachmentIdsUrl();
		// The query is sent as "q".
		JSONObject request = new JSONObject().put("q", query).put("limit", limit).put("type",
				type);
		JSONObject json = client.postJson(url, request, false);
		return resultHandler.parseAttachments(json);
	}

	/**
	 * 获取调查问卷
	 */
	@Override
	public SurveyEntity getSurvey(String hospitalId, int category)
			throws OperationFailedException, JSONException {
		// offset and size are fixed at 1 and 2.
		JSONObject request = new JSONObject().put("hospitalId", hospitalId).put("category",
				category).put("offset", 1).put("size", 2);
		JSONObject json = client.postJson(DebugFlags.getSurveyUrl(), request, false);
		return resultHandler.parseSurvey(json);
	}

	/**
	 * 获取科室详情
	 */
	@Override
	public DeptDetailEntity getNoticeDetail(String hospDeptId)
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();

		JSONObject request = new JSONObject();
		// The department id is sent as "hospDeptId", and the reply is parsed by parseDeptDetail into
		// a DeptDetailEntity.
		request.put("hospDeptId", hospDeptId);
		JSONObject json = client.postJson(DebugFlags.getNoticeDetailUrl(),request, false);
		
		return resultHandler.parseDeptDetail(json);
	}

	/**
	 * 未读公告数
	 */
	@Override
	public int getUnreadMessageCount()
			throws OperationFailedException, JSONException {
		reloadServerUrlIfNeeded();
		
		JSONObject json = client.postJson(DebugFlags.getUnreadCountUrl(), new JSONObject(), false);
		
		// The unread count is the reply's result code as read by parseResultCode.
		return resultHandler.parseResultCode(json);

	}
}
