/*
 * Declares the client's server operations as calls that return their result directly: an entity, a
 * list, a count or nothing. The throws clauses match the readers in JsonResponseParser.
 * OperationFailedException and JSONException appear almost everywhere, ParseException appears
 * where appointments or shifts are returned, and getVersionInfo declares only JSONException.
 * Session matters sit in isLoggedIn, getUserData, clearSession, login and setHospitalId, the same
 * concerns HttpSessionClient exposes. None of the other calls takes a session or token parameter.
 */
package com.talvetor.server.api;

import com.talvetor.palmHospital.me.report.MyReportDetailEntity;
import com.talvetor.palmHospital.me.report.MyReportListEntity;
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
import com.talvetor.server.entity.UserData;
import com.talvetor.server.entity.VersionInfo;
import com.talvetor.server.entity.WeixinPayParamEntity;
import com.talvetor.server.exception.OperationFailedException;

import java.io.File;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;

public interface ServerApi {
	/**
	 * Takes no hospital id, unlike listDepartments or listImageUrls.
	 */
	ListResult<NoticeEntity> listNotices() throws OperationFailedException,
			JSONException;

	ReportInfoEntity getReportInfo(String contactId)
			throws OperationFailedException, JSONException;

	List<OrganEntity> listOrgans() throws OperationFailedException,
			JSONException;

	List<SymptomEntity> listSymptomsByOrgan(OrganEntity organ)
			throws OperationFailedException, JSONException;

	/**
	 * Both this and saveDiagnose return a DiagnoseEntity and take a hospital id as a plain String.
	 */
	DiagnoseEntity diagnoseBySymptom(SymptomEntity symptom, String hospitalId)
			throws OperationFailedException, JSONException;

	DiagnoseEntity saveDiagnose(DiagnoseEntity diagnose, String hospitalId)
			throws OperationFailedException, JSONException;

	List<GeneralDepartment> listDepartments(String hospitalId)
			throws OperationFailedException, JSONException;

	/**
	 * The type int has no set of valid values declared here.
	 */
	List<String> listImageUrls(String hospitalId, int type)
			throws OperationFailedException, JSONException;

	List<String> listAttachmentIds(String query, int limit, String type)
			throws OperationFailedException, JSONException;

	/**
	 * Declares ParseException as well as the usual two, like the appointment listings.
	 */
	List<ShiftTable> listShifts(String departmentId, String doctorId, int type)
			throws OperationFailedException, ParseException, JSONException;

	OrderInfo queryOrderInfo(String hospitalId, String shiftId, String patientId,
			int orderType) throws OperationFailedException, JSONException;

	/**
	 * The signature is requested from the server for a given hospital and patient.
	 */
	String getSignature(String hospitalId, long patientId)
			throws OperationFailedException, JSONException;

	/**
	 * Sets the hospital id that later requests send; calls already in flight keep the old one.
	 */
	void setHospitalId(String hospitalId);

	/**
	 * Takes no hospital id, although a hospital id is passed explicitly to most other hospital
	 * calls.
	 */
	HospitalDetailEntity getHospitalDetail() throws OperationFailedException,
			JSONException;

	ListResult<DoctorBriefEntity> searchDoctors(DoctorSearchParamEntity paramEntity)
			throws OperationFailedException, JSONException;

	DoctorDetailEntity getDoctorDetail(String doctorId)
			throws OperationFailedException, JSONException;

	/**
	 * Same parameter and return types as submitOrder, so only the method chosen tells the two
	 * requests apart.
	 */
	SubmitOrderResult submitPayment(OrderSubmitEntity orderSubmitEntity)
			throws OperationFailedException, JSONException;

	SubmitOrderResult submitOrder(OrderSubmitEntity orderSubmitEntity)
			throws OperationFailedException, JSONException;

	/**
	 * isLoggedIn and getUserData declare no exceptions, so they can be called without handling
	 * server failures.
	 */
	boolean isLoggedIn();

	UserData getUserData();

	void clearSession();

	List<ContactEntity> listContacts() throws OperationFailedException,
			JSONException;

	ContactEntity getContact(String id) throws OperationFailedException,
			JSONException;

	void addContact(ContactEntity contactEntity)
			throws OperationFailedException, JSONException;

	/**
	 * The id is passed separately from the entity, whereas deleteContact takes only the entity.
	 */
	void updateContact(ContactEntity contactEntity, String id)
			throws OperationFailedException, JSONException;

	void deleteContact(ContactEntity contactEntity)
			throws OperationFailedException, JSONException;

	/**
	 * pageNo and pageSize have no range or base stated here; the same goes for the other paged
	 * listings.
	 */
	ListResult<AppointmentOrder> listAppointments(int pageNo, int pageSize)
			throws OperationFailedException, ParseException, JSONException;

	PersonalInfo getPersonalInfo() throws OperationFailedException,
			JSONException;

	PagedResult<DoctorSearchEntity> queryPagedRecords(
			String name, int pageNo, int pageSize)
			throws OperationFailedException, JSONException;

	/**
	 * The state int filters the page, with no values declared here.
	 */
	PagedResult<PagedItem> queryPagedInfo(int pageNo,
			int pageSize, int state) throws OperationFailedException,
			JSONException;

	void bindAccount(String oldPassword, String newPassword)
			throws OperationFailedException, JSONException;

	void updatePersonalInfo(PersonalInfo personalInfo, String checkCode)
			throws OperationFailedException, JSONException;

	int getRecordCount(String phone) throws OperationFailedException,
			JSONException;

	/**
	 * Declares OperationFailedException, while getVersionInfo does not.
	 */
	String getCurrentVersion() throws OperationFailedException, JSONException;

	/**
	 * Takes and returns an ExtraInfo, so the argument carries the query and the result comes back
	 * in the same type.
	 */
	ExtraInfo fetchRecord(ExtraInfo extraInfo)
			throws OperationFailedException, JSONException;

	AdviceEntity fetchAdvice(AdviceEntity adviceEntity, int offset, int size)
			throws OperationFailedException, JSONException;

	ReportDetailInfoEntity fetchReportDetail(ReportEntity reportEntity)
			throws OperationFailedException, JSONException;

	MyReportListEntity getReportList(String hospitalId, String mobile)
			throws OperationFailedException, JSONException;

	MyReportListEntity getReportListPaged(int page, int pageSize)
			throws OperationFailedException, JSONException;

	/**
	 * Same parameter types and return type as getReportDetail, so swapping the two methods still
	 * compiles.
	 */
	MyReportDetailEntity getReportDetailByCode(String hospitalId, String reportId)
			throws OperationFailedException, JSONException;

	MyReportDetailEntity getReportDetail(String hospitalId, String reportId)
			throws OperationFailedException, JSONException;

	List<PrescriptionRecordEntity> listPrescriptions(String patientId)
			throws OperationFailedException, JSONException;

	PrescriptionInfoEntity getPrescription(String prescrId)
			throws OperationFailedException, JSONException;

	/**
	 * Registration, appointment and all orders share one result type, so the same list code can
	 * render each.
	 */
	ListResult<AppointmentOrder> listGuahaoOrders(
			int pageNo, int pageSize) throws OperationFailedException,
			ParseException, JSONException;

	/**
	 * Identical signature to listMedicalCardsSince; only the method name differs.
	 */
	List<JiuZhenKaEntity> listMedicalCards(String hospitalId, long patientId)
			throws OperationFailedException, JSONException;

	List<JiuZhenKaEntity> listMedicalCardsSince(String hospitalId,
			long patientId) throws OperationFailedException, JSONException;

	ListResult<AppointmentOrder> listSubscriptionOrders(int pageNo,
			int pageSize) throws OperationFailedException, ParseException,
			JSONException;

	/**
	 * The code is checked for the mobile, so it can fail with OperationFailedException on a wrong
	 * or expired code as well as on a server refusal.
	 */
	void checkVerifyCode(String mobile, String checkCode, int type)
			throws OperationFailedException, JSONException;

	void cancelOrder(String orderId) throws OperationFailedException,
			JSONException;

	void unbindCard(String cardNumber) throws OperationFailedException,
			JSONException;

	/**
	 * lastId is a long, unlike the String ids used elsewhere.
	 */
	int countMessages(String mobile, long lastId)
			throws OperationFailedException, JSONException;

	DeptDetailEntity getNoticeDetail(String hospDeptId)
			throws OperationFailedException, JSONException;

	/**
	 * Declares ParseException like the other appointment calls.
	 */
	AppointmentOrder getAppointmentOrder(String orderId)
			throws OperationFailedException, ParseException, JSONException;

	List<SubHospitalEntity> listSubHospitals() throws OperationFailedException,
			JSONException;

	/**
	 * Returns nothing, so success means no exception. isLoggedIn is the way to read the resulting
	 * state.
	 */
	void login(String username, String password) throws OperationFailedException, JSONException;

	int getUnreadMessageCount() throws OperationFailedException, JSONException;

	void markRead(String noticeId) throws OperationFailedException, JSONException;

	/**
	 * Argument order is phone, password, verifyCode here, but mobile, checkCode, password in
	 * JsonRequestFactory.buildRegisterRequest. Keep both in mind when mapping one to the other.
	 */
	void registerUser(String phone, String password, String verifyCode)
			throws OperationFailedException, JSONException;

	/**
	 * Same parameter order as registerUser. JsonRequestFactory.buildVerifyRequest puts the check
	 * code before the password.
	 */
	void resetPassword(String phone, String password, String verifyCode)
			throws OperationFailedException, JSONException;

	void sendVerifyCode(String phone, int type, String signature)
			throws OperationFailedException, JSONException;

	void changePassword(String account, String oldPassword, String newPassword)
			throws OperationFailedException, JSONException;

	void collectReport(String reportId, String reportTime, String clinicNo)
			throws OperationFailedException, JSONException;

	void submitFeedback(String content, String phone, String email)
			throws OperationFailedException, JSONException;

	/**
	 * Six arguments, five of them Strings, so only their position keeps them apart. The int result
	 * is returned as given.
	 */
	int submitEvaluation(String orderNo, String idCardNo, String healthCardNo,
						 String name, String mobile, int stars)
			throws OperationFailedException, JSONException;

	SurveyEntity getSurvey(String hospitalId, int category)
			throws OperationFailedException, JSONException;

	/**
	 * The only call here without OperationFailedException.
	 */
	VersionInfo getVersionInfo() throws JSONException;

	/**
	 * paymentAmount is an int with no unit stated here.
	 */
	WeixinPayParamEntity getWeixinPayParams(String orderId,
			int paymentAmount) throws OperationFailedException, JSONException;

	/**
	 * Reports through both a boolean result and the declared exceptions.
	 */
	boolean uploadFile(File file) throws OperationFailedException,
			JSONException;

	/**
	 * Returns a boxed Integer rather than int.
	 */
	Integer getCount(String doctorId) throws OperationFailedException,
			JSONException;

	/**
	 * The type int selects what kind of key is requested, with no values declared here.
	 */
	String getSessionKey(String key, int type)
			throws OperationFailedException, JSONException;
}
