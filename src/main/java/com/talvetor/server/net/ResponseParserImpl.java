/*
 * Turns the server's JSON replies into entity objects. Apart from parseVersionInfo, every public
 * parse method starts with checkResponse, which turns a reply with success false into an
 * OperationFailedException, and only then reads data as an object, an array or a single value.
 * Objects go to a private reader method that fills a new entity, and nested arrays go through
 * list() with the reader for their elements. Missing keys give null strings, zero numbers, false
 * flags and null lists, while a missing success, or a data key the method requires, raises
 * JSONException. The class keeps no state, so its methods can be called in any order.
 */
package com.talvetor.server.net;

import com.talvetor.palmHospital.me.report.MyReportDetailEntity;
import com.talvetor.palmHospital.me.report.MyReportEntity;
import com.talvetor.palmHospital.me.report.MyReportListEntity;
import com.talvetor.server.api.JsonResponseParser;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.entity.AppointmentOrder;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Department;
import com.talvetor.server.entity.DeptDetailEntity;
import com.talvetor.server.entity.DiagnoseEntity;
import com.talvetor.server.entity.DoctorBriefEntity;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.DoctorSearchEntity;
import com.talvetor.server.entity.ExtraInfo;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.GeneralDepartment;
import com.talvetor.server.entity.HospitalDetailEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.entity.ListResult;
import com.talvetor.server.entity.NameValues;
import com.talvetor.server.entity.NoticeEntity;
import com.talvetor.server.entity.OrderInfo;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.PagedItem;
import com.talvetor.server.entity.PagedResult;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.PrescriptionInfoEntity;
import com.talvetor.server.entity.PrescriptionRecordEntity;
import com.talvetor.server.entity.ReportDetailEntity;
import com.talvetor.server.entity.ReportDetailInfoEntity;
import com.talvetor.server.entity.ReportEntity;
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
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's reply envelope {"success", "code", "message", "data"}. An entity is a JSON
 * object keyed by the entity's field names; a missing key leaves the field's default. Entities
 * that have no fields yet are returned new after the check, whatever data holds.
 */
public class ResponseParserImpl implements JsonResponseParser {

	/** Format of the Date fields on the wire. */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** Reads one entity from its JSON object. */
	private interface Reader<T> {
		/**
		 * Readers are passed as method references such as this::contact; since read may throw only
		 * JSONException, a reader that can throw ParseException, like shift, cannot be used here.
		 */
		T read(JSONObject o) throws JSONException;
	}

	/**
	 * The parser has no fields, and date() builds its SimpleDateFormat per call, so no parsing
	 * state carries over from one call to the next.
	 */
	public ResponseParserImpl() {
	}

	// ---- envelope ----

	@Override
	public void checkResponse(JSONObject response) throws OperationFailedException, JSONException {
		// getBoolean throws JSONException when success is missing or cannot be read as a boolean,
		// so a malformed reply never passes as a success; optString lets a reply without a message
		// still produce the OperationFailedException.
		if (!response.getBoolean("success")) {
			throw new OperationFailedException(response.optString("message"));
		}
	}

	/** Checks the reply, then returns its data object. */
	private JSONObject data(JSONObject response) throws OperationFailedException, JSONException {
		// Checking first means a failed reply, which may carry no data, raises
		// OperationFailedException rather than the JSONException that getJSONObject throws for a
		// missing or non-object data.
		checkResponse(response);
		return response.getJSONObject("data");
	}

	/** Checks the reply, then returns its data array. */
	private JSONArray dataArray(JSONObject response) throws OperationFailedException, JSONException {
		// Same order as data(): a successful reply whose data is missing or not an array throws
		// JSONException, so callers never get a null array from here.
		checkResponse(response);
		return response.getJSONArray("data");
	}

	/** Checks the reply, then reads its data array with the reader. */
	private <T> ArrayList<T> dataList(JSONObject response, Reader<T> reader)
			throws OperationFailedException, JSONException {
		// Because dataArray never returns null, the list from here is never null; an empty data
		// array gives an empty list.
		return list(dataArray(response), reader);
	}

	// ---- plain values ----

	/** A string value, or null when the key is missing or null. */
	private static String str(JSONObject o, String key) {
		// isNull is true both for a missing key and for JSON null, which keeps a JSON null from
		// coming back as the text "null"; other values are turned into text, so {"id": 42} yields
		// "42".
		return o.isNull(key) ? null : o.optString(key);
	}

	/** The array's objects read by the reader; null when the array is missing. */
	private static <T> ArrayList<T> list(JSONArray array, Reader<T> reader) throws JSONException {
		// Callers pass optJSONArray results, which are null when the key is missing or holds no
		// array; returning null keeps that absence visible instead of turning it into an empty
		// list.
		if (array == null) {
			return null;
		}
		// Capacity matches the element count, and elements are read in array order, so the
		// result's indexes line up with the JSON indexes.
		ArrayList<T> result = new ArrayList<T>(array.length());
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws JSONException when an element is not an object, and any reader
			// exception aborts the whole list rather than skipping that element.
			result.add(reader.read(array.getJSONObject(i)));
		}
		return result;
	}

	/** The array's strings. */
	private static ArrayList<String> strings(JSONArray array) throws JSONException {
		// Only reached through dataArray, so the array is not null here; numbers come back as
		// their text, so [1, 2] gives "1" and "2".
		ArrayList<String> result = new ArrayList<String>(array.length());
		for (int i = 0; i < array.length(); i++) {
			result.add(array.getString(i));
		}
		return result;
	}

	/** The array under the first of the keys present, so either container name is accepted. */
	private static JSONArray array(JSONObject o, String key, String otherKey) {
		// The first key wins as soon as it is present: if it holds something other than an array,
		// optJSONArray gives null and otherKey is not tried. With key "list" and otherKey "items",
		// {"items": [...]} is read from items.
		return o.has(key) ? o.optJSONArray(key) : o.optJSONArray(otherKey);
	}

	/** A date "yyyy-MM-dd HH:mm:ss", or null when missing; anything else is a ParseException. */
	private static Date date(JSONObject o, String key) throws ParseException {
		// A missing key or JSON null leaves the Date field null instead of failing the whole
		// entity.
		if (o.isNull(key)) {
			return null;
		}
		String text = o.optString(key);
		// A new SimpleDateFormat per call because the class keeps mutable parse state; Locale.US
		// keeps the parse independent of the device locale.
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
		// Strict parsing rejects out-of-range parts such as month 13 or minute 61 instead of
		// rolling them over into the next year or hour.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		// parse(String, ParsePosition) stops at the first character it cannot use and reports
		// trailing text only through the index, so requiring the index to reach the end rejects a
		// valid date followed by extra characters.
		if (date == null || position.getIndex() != text.length()) {
			// errorIndex is -1 when the pattern matched and only trailing text remained, so max
			// picks the stop index: for 21 characters of which 19 were consumed, the exception
			// reports offset 19.
			throw new ParseException("Unparseable date: \"" + text + "\"",
					Math.max(position.getErrorIndex(), position.getIndex()));
		}
		return date;
	}

	/** The shift status by its name, or null when missing or unknown. */
	private static ShiftTable.Status status(JSONObject o, String key) {
		// str gives null for a missing key, and no constant's name equals null, so a missing
		// status runs through the loop and returns null.
		String name = str(o, key);
		for (ShiftTable.Status status : ShiftTable.Status.values()) {
			// Names match exactly and case-sensitively: "FULL" maps to FULL, while "full" or a
			// name outside the enum gives null rather than an exception.
			if (status.name().equals(name)) {
				return status;
			}
		}
		return null;
	}

	// ---- containers ----

	/** A ListResult: totalPage, totalCount and the items under "list". */
	private static <T> ListResult<T> listResult(JSONObject o, Reader<T> reader) throws JSONException {
		ListResult<T> result = new ListResult<T>();
		// Two spellings are accepted for the page count: {"pageCount": 3} gives totalPage 3 when
		// totalPage is absent, and optInt gives 0 when both are missing.
		result.setTotalPage(o.has("totalPage") ? o.optInt("totalPage") : o.optInt("pageCount"));
		result.setTotalCount(o.optInt("totalCount"));
		// "list" is preferred and "items" is the fallback; with neither, the list field is null,
		// not empty.
		result.setList(list(array(o, "list", "items"), reader));
		return result;
	}

	/** A PagedResult: items, page, pageCount and totalCount. */
	private static <T> PagedResult<T> pagedResult(JSONObject o, Reader<T> reader) throws JSONException {
		PagedResult<T> result = new PagedResult<T>();
		// Mirrors listResult: items is preferred over list, and pageCount over totalPage, so
		// either reply shape fills both containers.
		result.setItems(list(array(o, "items", "list"), reader));
		// page has no fallback key and is 0 when missing.
		result.setPage(o.optInt("page"));
		result.setPageCount(o.has("pageCount") ? o.optInt("pageCount") : o.optInt("totalPage"));
		result.setTotalCount(o.optInt("totalCount"));
		return result;
	}

	// ---- entities ----

	private ContactEntity contact(JSONObject o) {
		ContactEntity e = new ContactEntity();
		e.setId(str(o, "id"));
		e.setName(str(o, "name"));
		e.setMobile(str(o, "mobile"));
		e.setCardNo(str(o, "cardNo"));
		// optInt turns a missing sex or relation into 0 before the code lookup, so fromCode sees 0
		// rather than a missing value.
		e.setSex(Gender.fromCode(o.optInt("sex")));
		e.setRelation(ContactRelation.fromCode(o.optInt("relation")));
		e.setBirthday(str(o, "birthday"));
		e.setAge(o.optInt("age"));
		e.setProvinceId(str(o, "provinceId"));
		e.setCityId(str(o, "cityId"));
		e.setAreaId(str(o, "areaId"));
		e.setAddress(str(o, "address"));
		e.setHealthCard(str(o, "healthCard"));
		// isDefault stays an int here, while verified and verifyRequired are read as booleans that
		// default to false.
		e.setIsDefault(o.optInt("isDefault"));
		e.setVerified(o.optBoolean("verified"));
		e.setVerifyRequired(o.optBoolean("verifyRequired"));
		return e;
	}

	private Department department(JSONObject o) {
		Department e = new Department();
		e.setId(str(o, "id"));
		e.setName(str(o, "name"));
		return e;
	}

	private GeneralDepartment generalDepartment(JSONObject o) throws JSONException {
		GeneralDepartment e = new GeneralDepartment();
		e.setName(str(o, "name"));
		// Each general department carries its sub-departments; a missing departments key leaves
		// that list null.
		e.setDepartments(list(o.optJSONArray("departments"), this::department));
		return e;
	}

	private DoctorBriefEntity doctorBrief(JSONObject o) {
		DoctorBriefEntity e = new DoctorBriefEntity();
		e.setExpertId(str(o, "expertId"));
		e.setName(str(o, "name"));
		e.setTechTitle(str(o, "techTitle"));
		e.setAcademicTitle(str(o, "academicTitle"));
		e.setIntro(str(o, "intro"));
		e.setPhotoUrl(str(o, "photoUrl"));
		e.setHospitalName(str(o, "hospitalName"));
		e.setDeptName(str(o, "deptName"));
		// The four appointment and register values are numeric codes read with optInt, so a
		// missing one becomes 0.
		e.setAppointmentFlag(o.optInt("appointmentFlag"));
		e.setAppointmentStatus(o.optInt("appointmentStatus"));
		e.setRegisterFlag(o.optInt("registerFlag"));
		e.setRegisterStatus(o.optInt("registerStatus"));
		return e;
	}

	private DoctorSearchEntity doctorSearch(JSONObject o) {
		DoctorSearchEntity e = new DoctorSearchEntity();
		e.setId(str(o, "id"));
		e.setDeptId(str(o, "deptId"));
		e.setName(str(o, "name"));
		e.setTitle(str(o, "title"));
		e.setHospital(str(o, "hospital"));
		e.setExpert(str(o, "expert"));
		e.setHeadUrl(str(o, "headUrl"));
		return e;
	}

	private DoctorDetailEntity doctorDetail(JSONObject o) {
		DoctorDetailEntity e = new DoctorDetailEntity();
		e.setDoctorId(str(o, "doctorId"));
		e.setName(str(o, "name"));
		e.setTechTitle(str(o, "techTitle"));
		e.setAcademicTitle(str(o, "academicTitle"));
		e.setPhotoUrl(str(o, "photoUrl"));
		e.setIntroduction(str(o, "introduction"));
		e.setGoodAt(str(o, "goodAt"));
		e.setHospName(str(o, "hospName"));
		e.setDeptId(str(o, "deptId"));
		e.setDeptNames(str(o, "deptNames"));
		e.setHospDeptIds(str(o, "hospDeptIds"));
		e.setDoctorRule(str(o, "doctorRule"));
		e.setDoctorInfo(str(o, "doctorInfo"));
		return e;
	}

	/**
	 * Declares ParseException because of date(), which is why it cannot be passed as a Reader.
	 */
	private ShiftTable shift(JSONObject o) throws ParseException {
		ShiftTable e = new ShiftTable();
		e.setShiftId(str(o, "shiftId"));
		e.setDeptName(str(o, "deptName"));
		// A malformed clinicDate fails the whole shift list, while a missing one only leaves the
		// date null.
		e.setClinicDate(date(o, "clinicDate"));
		e.setClinicTime(str(o, "clinicTime"));
		e.setPeriod(str(o, "period"));
		e.setClinicType(str(o, "clinicType"));
		// The fee is read as an int with optInt, so a missing fee is 0 and a fractional number is
		// truncated, 12.9 becoming 12.
		e.setClinicFee(o.optInt("clinicFee"));
		e.setStatus(status(o, "status"));
		return e;
	}

	private JiuZhenKaEntity medicalCard(JSONObject o) {
		JiuZhenKaEntity e = new JiuZhenKaEntity();
		e.setCardNo(str(o, "cardNo"));
		e.setCardType(o.optInt("cardType"));
		e.setLastUsed(o.optBoolean("lastUsed"));
		// The JSON key is isNew while the setter is setNew.
		e.setNew(o.optBoolean("isNew"));
		return e;
	}

	private PersonalInfo personalInfo(JSONObject o) {
		PersonalInfo e = new PersonalInfo();
		e.setName(str(o, "name"));
		e.setMobile(str(o, "mobile"));
		e.setIdentityNo(str(o, "identityNo"));
		e.setSex(o.optInt("sex"));
		e.setRealNameStatus(o.optInt("realNameStatus"));
		e.setCreateTime(str(o, "createTime"));
		e.setUserNameTip(str(o, "userNameTip"));
		e.setMobileTip(str(o, "mobileTip"));
		return e;
	}

	private VersionInfo versionInfo(JSONObject o) {
		VersionInfo e = new VersionInfo();
		e.setVersionCode(o.optInt("versionCode"));
		e.setVersionName(str(o, "versionName"));
		e.setUpdateInfo(str(o, "updateInfo"));
		e.setDownloadUrl(str(o, "downloadUrl"));
		return e;
	}

	private OrderInfo orderInfo(JSONObject o) throws JSONException {
		OrderInfo e = new OrderInfo();
		e.setOrderConfigId(str(o, "orderConfigId"));
		e.setMinAge(o.optInt("minAge"));
		e.setMaxAge(o.optInt("maxAge"));
		e.setSexLimit(o.optInt("sexLimit"));
		e.setEscortRequired(o.optBoolean("escortRequired"));
		// Each of the three nested arrays gets its own reader, and each list stays null when its
		// key is missing.
		e.setTimeSections(list(o.optJSONArray("timeSections"), this::timeSection));
		e.setRequiredConfigs(list(o.optJSONArray("requiredConfigs"), this::requiredConfig));
		e.setPayChannels(list(o.optJSONArray("payChannels"), this::payChannel));
		return e;
	}

	private OrderInfo.TimeSection timeSection(JSONObject o) {
		OrderInfo.TimeSection e = new OrderInfo.TimeSection();
		e.setCode(str(o, "code"));
		e.setName(str(o, "name"));
		return e;
	}

	private OrderInfo.PlayChannel payChannel(JSONObject o) {
		OrderInfo.PlayChannel e = new OrderInfo.PlayChannel();
		e.setCode(str(o, "code"));
		e.setName(str(o, "name"));
		return e;
	}

	private OrderInfo.RequiredConfig requiredConfig(JSONObject o) throws JSONException {
		OrderInfo.RequiredConfig e = new OrderInfo.RequiredConfig();
		e.setCode(str(o, "code"));
		e.setName(str(o, "name"));
		e.setIsDefault(o.optBoolean("isDefault"));
		// Nesting goes three deep: a required config holds entries, and each entry holds its
		// options as NameValues.
		e.setEntries(list(o.optJSONArray("entries"), this::requiredEntry));
		return e;
	}

	private OrderInfo.RequiredEntry requiredEntry(JSONObject o) throws JSONException {
		OrderInfo.RequiredEntry e = new OrderInfo.RequiredEntry();
		e.setCode(str(o, "code"));
		e.setLabel(str(o, "label"));
		e.setFormType(o.optInt("formType"));
		e.setRequired(o.optBoolean("required"));
		e.setRegex(str(o, "regex"));
		// options is null, not empty, when the reply gives the entry none.
		e.setOptions(list(o.optJSONArray("options"), this::nameValues));
		return e;
	}

	private NameValues nameValues(JSONObject o) {
		NameValues e = new NameValues();
		e.setCode(str(o, "code"));
		e.setName(str(o, "name"));
		e.setValue(str(o, "value"));
		e.setSavedValue(str(o, "savedValue"));
		return e;
	}

	private ReportInfoEntity reportInfo(JSONObject o) throws JSONException {
		ReportInfoEntity e = new ReportInfoEntity();
		e.title = str(o, "title");
		// list() already builds an ArrayList, which the reports field needs; a missing reports key
		// leaves it null.
		e.reports = list(o.optJSONArray("reports"), this::report);
		return e;
	}

	private ReportEntity report(JSONObject o) {
		ReportEntity e = new ReportEntity();
		e.reportId = str(o, "reportId");
		e.reportTime = str(o, "reportTime");
		e.name = str(o, "name");
		e.value = str(o, "value");
		return e;
	}

	private ReportDetailInfoEntity reportDetailInfo(JSONObject o) throws JSONException {
		ReportDetailInfoEntity e = new ReportDetailInfoEntity();
		e.patientName = str(o, "patientName");
		e.sex = str(o, "sex");
		e.age = str(o, "age");
		e.result = str(o, "result");
		e.date = str(o, "date");
		e.projectName = str(o, "projectName");
		e.attendingDoctor = str(o, "attendingDoctor");
		// Each detail section holds its own rows, read by reportRow through a second list() call.
		e.details = list(o.optJSONArray("details"), this::reportDetail);
		return e;
	}

	private ReportDetailEntity reportDetail(JSONObject o) throws JSONException {
		ReportDetailEntity e = new ReportDetailEntity();
		e.title = str(o, "title");
		e.rows = list(o.optJSONArray("rows"), this::reportRow);
		return e;
	}

	private ReportDetailEntity.Row reportRow(JSONObject o) {
		ReportDetailEntity.Row e = new ReportDetailEntity.Row();
		e.name = str(o, "name");
		e.value = str(o, "value");
		e.flags = str(o, "flags");
		return e;
	}

	private MyReportListEntity myReportList(JSONObject o) throws JSONException {
		MyReportListEntity e = new MyReportListEntity();
		// total comes from the reply as sent and is not derived from the length of reports.
		e.setTotal(o.optInt("total"));
		e.setTitle(str(o, "title"));
		e.setReports(list(o.optJSONArray("reports"), this::myReport));
		return e;
	}

	private MyReportEntity myReport(JSONObject o) {
		MyReportEntity e = new MyReportEntity();
		e.setReportId(str(o, "reportId"));
		e.setName(str(o, "name"));
		e.setTime(str(o, "time"));
		e.setStatus(o.optInt("status"));
		e.setRead(o.optInt("read"));
		return e;
	}

	private MyReportDetailEntity myReportDetail(JSONObject o) {
		MyReportDetailEntity e = new MyReportDetailEntity();
		// imageUrls is kept as one string exactly as sent, without splitting.
		e.setImageUrls(str(o, "imageUrls"));
		e.setCollected(o.optInt("collected"));
		return e;
	}

	private DeptDetailEntity deptDetail(JSONObject o) {
		DeptDetailEntity e = new DeptDetailEntity();
		e.setDeptInfo(str(o, "deptInfo"));
		return e;
	}

	private ExtraInfo extraInfo(JSONObject o) {
		ExtraInfo e = new ExtraInfo();
		// offset and size default to 0 when missing.
		e.offset = o.optInt("offset");
		e.size = o.optInt("size");
		return e;
	}

	private AdviceEntity advice(JSONObject o) {
		AdviceEntity e = new AdviceEntity();
		e.id = str(o, "id");
		return e;
	}

	private DiagnoseEntity diagnose(JSONObject o) {
		DiagnoseEntity e = new DiagnoseEntity();
		e.uuid = str(o, "uuid");
		// selected defaults to false when the key is missing.
		e.selected = o.optBoolean("selected");
		return e;
	}

	private OrganEntity organ(JSONObject o) {
		OrganEntity e = new OrganEntity();
		e.setId(str(o, "id"));
		e.setType(o.optInt("type"));
		return e;
	}

	private SymptomEntity symptom(JSONObject o) {
		SymptomEntity e = new SymptomEntity();
		e.uuid = str(o, "uuid");
		return e;
	}

	// ---- confirmations: the check is the whole answer ----

	@Override
	public void parseResetResult(JSONObject response) throws OperationFailedException, JSONException {
		// This and the following confirmation methods have no result to read: a successful reply
		// is the answer, and a failed one throws from checkResponse.
		checkResponse(response);
	}

	@Override
	public void parseSaveResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseRemoveResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseDeleteResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseFeedbackResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseCancelResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseUploadResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseSyncResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseStatusRequest(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseConfirmResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseHandleResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	@Override
	public void parseBindResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	/** The caller reads the top-level "authentication" and "userId" itself. */
	@Override
	public void parseLoginResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
	}

	// ---- plain results ----

	@Override
	public String parseSignature(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// data is read as a string; getString turns a number into its text and throws
		// JSONException when data is missing.
		return response.getString("data");
	}

	@Override
	public String parseToken(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// Read the same way as parseSignature.
		return response.getString("data");
	}

	/** The reply's own code (the unread count rides on it). */
	@Override
	public int parseResultCode(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// code is read from the top level of the reply, not from data; a missing or non-numeric
		// code throws JSONException.
		return response.getInt("code");
	}

	/** The reply's message (the current version rides on it). */
	@Override
	public String parseMessage(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// getString, unlike the optString in checkResponse, throws when a successful reply has no
		// message.
		return response.getString("message");
	}

	@Override
	public Integer parseInteger(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// A missing data or JSON null gives null instead of an exception, which is why this
		// returns Integer rather than int.
		if (response.isNull("data")) {
			return null;
		}
		// getInt accepts a number or a numeric string, so "7" and 7 both give 7.
		return Integer.valueOf(response.getInt("data"));
	}

	@Override
	public int parseRecordCount(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// Unlike parseInteger, a missing or null data throws JSONException here.
		return response.getInt("data");
	}

	@Override
	public int parseUnreadCount(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// Reads data, whereas parseResultCode reads the top-level code.
		return response.getInt("data");
	}

	@Override
	public boolean parseBoolean(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		// getBoolean accepts true and false or their string forms; anything else throws
		// JSONException.
		return response.getBoolean("data");
	}

	@Override
	public ArrayList<String> parseStringList(JSONObject response) throws OperationFailedException, JSONException {
		// Never null: dataArray throws when the array is missing.
		return strings(dataArray(response));
	}

	@Override
	public List<String> parseAttachments(JSONObject response) throws OperationFailedException, JSONException {
		// Read the same way as parseStringList.
		return strings(dataArray(response));
	}

	// ---- entities and lists ----

	/** Null on a failed reply, since no OperationFailedException may leave here. */
	@Override
	public VersionInfo parseVersionInfo(JSONObject response) throws JSONException {
		// Same test as checkResponse, but a failed reply yields null, so callers must check for
		// null; a missing success still throws JSONException.
		if (!response.getBoolean("success")) {
			return null;
		}
		// A successful reply without a data object throws JSONException.
		return versionInfo(response.getJSONObject("data"));
	}

	@Override
	public SubmitOrderResult parseSubmitResult(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		return new SubmitOrderResult();
	}

	@Override
	public List<SubHospitalEntity> parseSubHospitalList(JSONObject response) throws OperationFailedException, JSONException {
		// One new entity per data element, so the list length equals the array length even though
		// element contents are not read.
		return dataList(response, o -> new SubHospitalEntity());
	}

	@Override
	public PrescriptionInfoEntity parsePrescription(JSONObject response) throws OperationFailedException, JSONException {
		PrescriptionInfoEntity e = new PrescriptionInfoEntity();
		// data() runs the check, but a missing drugs array leaves drugs null on an otherwise new
		// entity.
		e.drugs = list(data(response).optJSONArray("drugs"), this::drug);
		return e;
	}

	private PrescriptionInfoEntity.Drug drug(JSONObject o) {
		PrescriptionInfoEntity.Drug e = new PrescriptionInfoEntity.Drug();
		e.name = str(o, "name");
		e.spec = str(o, "spec");
		e.usage = str(o, "usage");
		// quantity and price are ints that default to 0.
		e.quantity = o.optInt("quantity");
		e.price = o.optInt("price");
		return e;
	}

	@Override
	public List<GeneralDepartment> parseGeneralDepartmentList(JSONObject response) throws OperationFailedException, JSONException {
		// Each element goes through generalDepartment, which itself reads a nested list.
		return dataList(response, this::generalDepartment);
	}

	@Override
	public List<ContactEntity> parseContactList(JSONObject response) throws OperationFailedException, JSONException {
		return dataList(response, this::contact);
	}

	@Override
	public ContactEntity parseContact(JSONObject response) throws OperationFailedException, JSONException {
		// The single contact uses the same reader as parseContactList, so both fill the same
		// fields.
		return contact(data(response));
	}

	@Override
	public HospitalDetailEntity parseHospitalDetail(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		return new HospitalDetailEntity();
	}

	@Override
	public SurveyEntity parseSurvey(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		return new SurveyEntity();
	}

	@Override
	public ListResult<DoctorBriefEntity> parseDoctorPage(JSONObject response) throws OperationFailedException, JSONException {
		// parseDoctorPage and parseDoctorList read the same shape with the same reader.
		return listResult(data(response), this::doctorBrief);
	}

	@Override
	public ListResult<DoctorBriefEntity> parseDoctorList(JSONObject response) throws OperationFailedException, JSONException {
		return listResult(data(response), this::doctorBrief);
	}

	@Override
	public PagedResult<DoctorSearchEntity> parsePagedRecords(JSONObject response) throws OperationFailedException, JSONException {
		return pagedResult(data(response), this::doctorSearch);
	}

	@Override
	public PagedResult<PagedItem> parsePagedInfo(JSONObject response) throws OperationFailedException, JSONException {
		// Counts and paging come through, while each item is a new PagedItem whose JSON is not
		// read.
		return pagedResult(data(response), o -> new PagedItem());
	}

	@Override
	public MyReportListEntity parseReportList(JSONObject response) throws OperationFailedException, JSONException {
		return myReportList(data(response));
	}

	@Override
	public MyReportDetailEntity parseReportDetail(JSONObject response) throws OperationFailedException, JSONException {
		return myReportDetail(data(response));
	}

	@Override
	public AppointmentOrder parseAppointment(JSONObject response) throws OperationFailedException, ParseException, JSONException {
		checkResponse(response);
		return new AppointmentOrder();
	}

	@Override
	public ListResult<AppointmentOrder> parseAppointmentPage(JSONObject response) throws OperationFailedException, ParseException, JSONException {
		// Paging numbers are read, but every order in the list is a new AppointmentOrder.
		return listResult(data(response), o -> new AppointmentOrder());
	}

	@Override
	public ListResult<NoticeEntity> parseNoticeList(JSONObject response) throws OperationFailedException, JSONException {
		// Same as parseAppointmentPage: count and page fields are read, and the notice items are
		// new objects.
		return listResult(data(response), o -> new NoticeEntity());
	}

	@Override
	public List<PrescriptionRecordEntity> parsePrescriptionList(JSONObject response) throws OperationFailedException, JSONException {
		return dataList(response, o -> {
			PrescriptionRecordEntity e = new PrescriptionRecordEntity();
			// The record id comes from the key recipeId, not id.
			e.setId(str(o, "recipeId"));
			e.setDate(str(o, "date"));
			e.setDeptName(str(o, "deptName"));
			e.setDoctorName(str(o, "doctorName"));
			e.setDiagnosis(str(o, "diagnosis"));
			return e;
		});
	}

	@Override
	public List<JiuZhenKaEntity> parseMedicalCards(JSONObject response) throws OperationFailedException, JSONException {
		return dataList(response, this::medicalCard);
	}

	@Override
	public DoctorDetailEntity parseDoctorDetail(JSONObject response) throws OperationFailedException, JSONException {
		return doctorDetail(data(response));
	}

	@Override
	public DiagnoseEntity parseDiagnoseResult(JSONObject response) throws OperationFailedException, JSONException {
		return diagnose(data(response));
	}

	@Override
	public PersonalInfo parsePersonalInfo(JSONObject response) throws OperationFailedException, JSONException {
		return personalInfo(data(response));
	}

	@Override
	public ReportInfoEntity parseReportInfo(JSONObject response) throws OperationFailedException, JSONException {
		return reportInfo(data(response));
	}

	@Override
	public DeptDetailEntity parseDeptDetail(JSONObject response) throws OperationFailedException, JSONException {
		return deptDetail(data(response));
	}

	@Override
	public OrderInfo parseOrderInfo(JSONObject response) throws OperationFailedException, JSONException {
		return orderInfo(data(response));
	}

	@Override
	public List<ShiftTable> parseShiftListData(JSONObject response) throws OperationFailedException, ParseException, JSONException {
		// Reads by hand instead of through dataList, because shift throws ParseException, which
		// Reader.read cannot declare.
		JSONArray array = dataArray(response);
		List<ShiftTable> result = new ArrayList<ShiftTable>(array.length());
		for (int i = 0; i < array.length(); i++) {
			// One bad clinicDate aborts the whole list with ParseException.
			result.add(shift(array.getJSONObject(i)));
		}
		return result;
	}

	@Override
	public ReportDetailInfoEntity parseReportDetailInfo(JSONObject response) throws OperationFailedException, JSONException {
		// The header fields and the nested details sections all come from one data object.
		return reportDetailInfo(data(response));
	}

	@Override
	public WeixinPayParamEntity parseWeixinParams(JSONObject response) throws OperationFailedException, JSONException {
		checkResponse(response);
		return new WeixinPayParamEntity();
	}

	@Override
	public ExtraInfo parseRecord(JSONObject response) throws OperationFailedException, JSONException {
		// Only offset and size are read from data.
		return extraInfo(data(response));
	}

	@Override
	public AdviceEntity parseAdvice(JSONObject response) throws OperationFailedException, JSONException {
		return advice(data(response));
	}

	@Override
	public List<OrganEntity> parseOrganList(JSONObject response) throws OperationFailedException, JSONException {
		// Each organ element gives its id as text and its type as an int, 0 when missing.
		return dataList(response, this::organ);
	}

	@Override
	public List<SymptomEntity> parseSymptoms(JSONObject response) throws OperationFailedException, JSONException {
		// Each element supplies only its uuid.
		return dataList(response, this::symptom);
	}
}
