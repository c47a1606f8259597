/*
 * Declares readers that turn one server JSONObject reply into an entity, a list, a count, a flag
 * or a bare success. Every reader except parseVersionInfo declares OperationFailedException, which
 * is how a refused reply reaches the caller. JSONException covers a reply whose shape does not
 * match. parseAppointment, parseAppointmentPage and parseShiftListData also declare
 * ParseException.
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
import com.talvetor.server.entity.ExtraInfo;
import com.talvetor.server.entity.GeneralDepartment;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.entity.ListResult;
import com.talvetor.server.entity.NoticeEntity;
import com.talvetor.server.entity.OrderInfo;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.PagedItem;
import com.talvetor.server.entity.PagedResult;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.PrescriptionInfoEntity;
import com.talvetor.server.entity.PrescriptionRecordEntity;
import com.talvetor.server.entity.ReportDetailInfoEntity;
import com.talvetor.server.entity.ReportInfoEntity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.SubHospitalEntity;
import com.talvetor.server.entity.SubmitOrderResult;
import com.talvetor.server.entity.SurveyEntity;
import com.talvetor.server.entity.SymptomEntity;
import com.talvetor.server.entity.VersionInfo;
import com.talvetor.server.entity.WeixinPayParamEntity;
import com.talvetor.server.exception.OperationFailedException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface JsonResponseParser
{
	/**
	 * Returns nothing, so a reply passes simply by not throwing. The declared
	 * OperationFailedException is the only failure signal.
	 */
	public abstract void checkResponse(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns the signature as a plain String, the same type ServerApi.getSignature returns.
	 */
	public abstract String parseSignature(JSONObject response) throws OperationFailedException, JSONException;

	public abstract SubmitOrderResult parseSubmitResult(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * The only reader without OperationFailedException, so its callers handle JSONException alone.
	 * ServerApi.getVersionInfo declares the same.
	 */
	public abstract VersionInfo parseVersionInfo(JSONObject response) throws JSONException;

	/**
	 * Like checkResponse, this returns nothing, so success is shown only by not throwing. The same
	 * holds for every other void parse method below.
	 */
	public abstract void parseResetResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<SubHospitalEntity> parseSubHospitalList(JSONObject response) throws OperationFailedException, JSONException;

	public abstract PrescriptionInfoEntity parsePrescription(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseSaveResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<GeneralDepartment> parseGeneralDepartmentList(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseRemoveResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<ContactEntity> parseContactList(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<String> parseAttachments(JSONObject response) throws OperationFailedException, JSONException;

	public abstract ContactEntity parseContact(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns a String, the type HttpSessionClient.setToken accepts.
	 */
	public abstract String parseToken(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns a primitive int code, so a missing value cannot be returned as null.
	 */
	public abstract int parseResultCode(JSONObject response) throws OperationFailedException, JSONException;

	public abstract HospitalDetailEntity parseHospitalDetail(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseDeleteResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract SurveyEntity parseSurvey(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Has the same return type as parseDoctorList and ServerApi.searchDoctors. The choice between
	 * the two readers is by method, not by type.
	 */
	public abstract ListResult<DoctorBriefEntity> parseDoctorPage(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns the concrete ArrayList, whereas parseAttachments returns the List interface.
	 */
	public abstract ArrayList<String> parseStringList(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * MyReportListEntity and MyReportDetailEntity come from the palmHospital report package, not
	 * from server.entity like the other result types.
	 */
	public abstract MyReportListEntity parseReportList(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * java.text.ParseException is declared beside JSONException, so a reply can be well-formed
	 * JSON and still fail when text inside it is parsed.
	 */
	public abstract AppointmentOrder parseAppointment(JSONObject response) throws OperationFailedException, ParseException, JSONException;

	public abstract void parseFeedbackResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract ListResult<NoticeEntity> parseNoticeList(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<PrescriptionRecordEntity> parsePrescriptionList(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<JiuZhenKaEntity> parseMedicalCards(JSONObject response) throws OperationFailedException, JSONException;

	public abstract DoctorDetailEntity parseDoctorDetail(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Declares ParseException like parseAppointment. ServerApi.listAppointments, listGuahaoOrders
	 * and listSubscriptionOrders declare it too.
	 */
	public abstract ListResult<AppointmentOrder> parseAppointmentPage(JSONObject response) throws OperationFailedException, ParseException, JSONException;

	public abstract void parseCancelResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract DiagnoseEntity parseDiagnoseResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract PersonalInfo parsePersonalInfo(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseUploadResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseSyncResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract ReportInfoEntity parseReportInfo(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns DeptDetailEntity, the same type getNoticeDetail returns.
	 */
	public abstract DeptDetailEntity parseDeptDetail(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Despite its name, it parses a response and returns nothing.
	 */
	public abstract void parseStatusRequest(JSONObject response) throws OperationFailedException, JSONException;

	public abstract int parseRecordCount(JSONObject response) throws OperationFailedException, JSONException;

	public abstract String parseMessage(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns a boxed Integer where the other count readers return int, matching
	 * ServerApi.getCount.
	 */
	public abstract Integer parseInteger(JSONObject response) throws OperationFailedException, JSONException;

	public abstract OrderInfo parseOrderInfo(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * The third reader declaring ParseException. ServerApi.listShifts carries it as well.
	 */
	public abstract List<ShiftTable> parseShiftListData(JSONObject response) throws OperationFailedException, ParseException, JSONException;

	public abstract ReportDetailInfoEntity parseReportDetailInfo(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseConfirmResult(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Same return type as parseDoctorPage.
	 */
	public abstract ListResult<DoctorBriefEntity> parseDoctorList(JSONObject response) throws OperationFailedException, JSONException;

	public abstract MyReportDetailEntity parseReportDetail(JSONObject response) throws OperationFailedException, JSONException;

	public abstract WeixinPayParamEntity parseWeixinParams(JSONObject response) throws OperationFailedException, JSONException;

	public abstract ExtraInfo parseRecord(JSONObject response) throws OperationFailedException, JSONException;

	public abstract AdviceEntity parseAdvice(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<OrganEntity> parseOrganList(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseHandleResult(JSONObject response) throws OperationFailedException, JSONException;

	public abstract List<SymptomEntity> parseSymptoms(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns a primitive boolean, so the caller always gets true or false when no exception is
	 * thrown.
	 */
	public abstract boolean parseBoolean(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * PagedResult is a second paging wrapper, separate from ListResult. parsePagedInfo uses it
	 * with PagedItem entries.
	 */
	public abstract PagedResult<DoctorSearchEntity> parsePagedRecords(JSONObject response) throws OperationFailedException, JSONException;

	public abstract PagedResult<PagedItem> parsePagedInfo(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Returns an int, like ServerApi.getUnreadMessageCount.
	 */
	public abstract int parseUnreadCount(JSONObject response) throws OperationFailedException, JSONException;

	public abstract void parseBindResult(JSONObject response) throws OperationFailedException, JSONException;

	/**
	 * Void, so a login counts as accepted only when this does not throw.
	 */
	public abstract void parseLoginResult(JSONObject response) throws OperationFailedException, JSONException;
}
