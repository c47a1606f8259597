/*
 * Holds two server base addresses and a switch that chooses between them, and builds every
 * endpoint address from the chosen one. setServerUrls stores the addresses once they are read, and
 * isReloadNeeded reports whether the chosen one is still missing. Each getter appends "/api/" and
 * its own path through url. Writes and reads of the three address fields go through the class
 * lock, so a reader sees the flag and the address from the same setServerUrls call.
 */
package com.talvetor.server.config;

/**
 * 服务器地址与调试开关。The addresses come from assets/url.xml (see UrlConfigParser); each
 * endpoint is the chosen base address followed by its own path.
 */
public class DebugFlags {

	/** Whether the server client logs its requests and replies. */
	public static boolean DEBUG = true;

	/**
	 * Base addresses as given to setServerUrls, and null until then; only the one picked by
	 * isDebug is used at a time.
	 */
	private static String debugUrl;
	private static String releaseUrl;
	/**
	 * Picks the address and is separate from DEBUG, which setServerUrls leaves unchanged, so
	 * logging and the chosen server are switched independently.
	 */
	private static boolean isDebug = true;

	/**
	 * Sets both base addresses; the flag picks the one used.
	 */
	public static synchronized void setServerUrls(String debug, String release, boolean debugMode) {
		debugUrl = debug;
		releaseUrl = release;
		// All three fields are replaced together, so passing a null address clears one set
		// earlier.
		isDebug = debugMode;
	}

	/**
	 * True until the addresses have been loaded.
	 */
	public static synchronized boolean isReloadNeeded() {
		// Checks only the address the current flag picks, so with debug mode on, a missing release
		// address does not count, and the other way round.
		return getBaseUrl() == null;
	}

	private static synchronized String getBaseUrl() {
		// Trims one trailing slash so that url's own separator is not doubled: a base "host/"
		// gives "host/api/login" for the login path, the same as "host" does, while "host//" keeps
		// one slash.
		String base = isDebug ? debugUrl : releaseUrl;
		if (base != null && base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base;
	}

	/**
	 * Each call reads the base afresh, so every getter below reflects the latest setServerUrls,
	 * and a caller that keeps a returned string keeps the old base.
	 */
	private static String url(String path) {
		return getBaseUrl() + "/api/" + path;
	}

	/**
	 * Every getter below has this same shape, a fixed path name appended to the current base, so
	 * the path is the only part that differs between them.
	 */
	public static String getAddContactUrl() {
		return url("addContact");
	}

	public static String getAdviceUrl() {
		return url("advice");
	}

	public static String getAppointmentOrderUrl() {
		return url("appointmentOrder");
	}

	public static String getAppointmentsUrl() {
		return url("appointments");
	}

	public static String getAttachmentIdsUrl() {
		return url("attachmentIds");
	}

	public static String getBindAccountUrl() {
		return url("bindAccount");
	}

	public static String getCancelAppointmentUrl() {
		return url("cancelAppointment");
	}

	public static String getCancelOrderUrl() {
		return url("cancelOrder");
	}

	public static String getChangePasswordUrl() {
		return url("changePassword");
	}

	public static String getContactUrl() {
		return url("contact");
	}

	public static String getContactsUrl() {
		return url("contacts");
	}

	public static String getCountUrl() {
		return url("count");
	}

	public static String getCurrentVersionUrl() {
		return url("currentVersion");
	}

	public static String getDeleteContactUrl() {
		return url("deleteContact");
	}

	public static String getDiagnoseBySymptomUrl() {
		return url("diagnoseBySymptom");
	}

	public static String getDoctorDetailUrl() {
		return url("doctorDetail");
	}

	public static String getDoctorsByDeptUrl() {
		return url("doctorsByDept");
	}

	public static String getFeedbackUrl() {
		return url("feedback");
	}

	public static String getHospitalDetailUrl() {
		return url("hospitalDetail");
	}

	public static String getImageUrlsUrl() {
		return url("imageUrls");
	}

	public static String getListDepartmentsUrl() {
		return url("listDepartments");
	}

	public static String getLoginUrl() {
		return url("login");
	}

	public static String getMarkReadUrl() {
		return url("markRead");
	}

	public static String getMedicalCardsSinceUrl() {
		return url("medicalCardsSince");
	}

	public static String getMedicalCardsUrl() {
		return url("medicalCards");
	}

	public static String getMessageCountUrl() {
		return url("messageCount");
	}

	public static String getNoticeDetailUrl() {
		return url("noticeDetail");
	}

	public static String getNoticesUrl() {
		return url("notices");
	}

	public static String getOrgansUrl() {
		return url("organs");
	}

	public static String getPagedInfoUrl() {
		return url("pagedInfo");
	}

	public static String getPagedRecordsUrl() {
		return url("pagedRecords");
	}

	public static String getPersonalInfoUrl() {
		return url("personalInfo");
	}

	public static String getPrescriptionUrl() {
		return url("prescription");
	}

	public static String getPrescriptionsUrl() {
		return url("prescriptions");
	}

	public static String getQueryOrderInfoAltUrl() {
		return url("queryOrderInfoAlt");
	}

	public static String getQueryOrderInfoUrl() {
		return url("queryOrderInfo");
	}

	public static String getRecordUrl() {
		return url("record");
	}

	public static String getRegisterUrl() {
		return url("register");
	}

	public static String getReportDetailByCodeUrl() {
		return url("reportDetailByCode");
	}

	public static String getReportDetailInfoUrl() {
		return url("reportDetailInfo");
	}

	public static String getReportDetailUrl() {
		return url("reportDetail");
	}

	public static String getReportInfoUrl() {
		return url("reportInfo");
	}

	public static String getReportListPagedUrl() {
		return url("reportListPaged");
	}

	public static String getReportListUrl() {
		return url("reportList");
	}

	public static String getResetPasswordUrl() {
		return url("resetPassword");
	}

	public static String getSaveDiagnoseUrl() {
		return url("saveDiagnose");
	}

	public static String getSaveProfileUrl() {
		return url("saveProfile");
	}

	public static String getSendVerifyCodeUrl() {
		return url("sendVerifyCode");
	}

	public static String getSessionKeyUrl() {
		return url("sessionKey");
	}

	public static String getShiftsUrl() {
		return url("shifts");
	}

	public static String getSignatureUrl() {
		return url("signature");
	}

	public static String getSubHospitalsUrl() {
		return url("subHospitals");
	}

	public static String getSubmitEvaluationUrl() {
		return url("submitEvaluation");
	}

	public static String getSubmitOrderUrl() {
		return url("submitOrder");
	}

	public static String getSubmitPaymentUrl() {
		return url("submitPayment");
	}

	public static String getSurveyUrl() {
		return url("survey");
	}

	public static String getSymptomsByOrganUrl() {
		return url("symptomsByOrgan");
	}

	public static String getUnbindCardUrl() {
		return url("unbindCard");
	}

	public static String getUnreadCountUrl() {
		return url("unreadCount");
	}

	public static String getUpdateContactUrl() {
		return url("updateContact");
	}

	public static String getUpdatePersonalInfoUrl() {
		return url("updatePersonalInfo");
	}

	public static String getUploadUrl() {
		return url("upload");
	}

	public static String getVersionInfoUrl() {
		return url("versionInfo");
	}

	/**
	 * Like the rest, this is built at call time from whatever base is current.
	 */
	public static String getWeixinPayParamsUrl() {
		return url("weixinPayParams");
	}

}
