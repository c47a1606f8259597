package com.talvetor.server.api;

import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.OrderSubmitEntity;
import com.talvetor.server.entity.PersonalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies sent by the API client. Each method maps arguments to request fields
 * only; none sends anything.
 */
public abstract interface JsonRequestFactory
{
	public abstract JSONObject buildContactRequest(ContactEntity contactEntity) throws JSONException;

	public abstract JSONObject buildOrderRequest(OrderSubmitEntity orderSubmitEntity) throws JSONException;

	/**
	 * The verify code travels in the same body as the profile fields, so both must be built into
	 * one request.
	 */
	public abstract JSONObject buildPersonalInfoRequest(PersonalInfo personalInfo, String verifyCode) throws JSONException;

	public abstract JSONObject buildDeleteContactRequest(ContactEntity contactEntity) throws JSONException;

	public abstract JSONObject buildContactRequestWithId(ContactEntity contactEntity, String deptCode) throws JSONException;

	public abstract JSONObject buildPagedRequest(int categoryType, int subCategoryType) throws JSONException;

	public abstract JSONObject buildInfoRequest(String pageNo) throws JSONException;

	public abstract JSONObject buildPageRequest(String extraInfoId, int itemType, int pageNo) throws JSONException;

	public abstract JSONObject buildStringQueryRequest(String phone, int type, String userInfo) throws JSONException;

	public abstract JSONObject buildQueryRequest(String id, int type, int pageNo) throws JSONException;

	public abstract JSONObject buildChangePasswordRequest(String loginId, String password, String checkCode) throws JSONException;

	/**
	 * Two no-argument builders, so requests with no arguments of their own still carry whatever
	 * common fields these put in.
	 */
	public abstract JSONObject buildBaseRequest();

	public abstract JSONObject buildBindRequest(String account, String userId) throws JSONException;

	public abstract JSONObject buildIndexRequest(int index, int count) throws JSONException;

	public abstract JSONObject buildDefaultRequest();

	public abstract JSONObject buildFeedbackRequest(String phone, String name, String content) throws JSONException;

	public abstract JSONObject buildRangeRequest(int start, int end) throws JSONException;

	public abstract JSONObject buildDetailRequest(String clientType) throws JSONException;

	public abstract JSONObject buildCheckRequest(String key, String value) throws JSONException;

	public abstract JSONObject buildFetchRequest(String patientId) throws JSONException;

	public abstract JSONObject buildListRequest(String orderId) throws JSONException;

	public abstract JSONObject buildRemoveRequest(String ref) throws JSONException;

	public abstract JSONObject buildSubmitRequest(OrderSubmitEntity orderSubmitEntity) throws JSONException;

	public abstract JSONObject buildSearchRequest(String token) throws JSONException;

	public abstract JSONObject buildIdRequest(String pageNo) throws JSONException;

	public abstract JSONObject buildCancelRequest(String patientId) throws JSONException;

	/**
	 * Phone, code and signature go into one body; the signature must match the values it was
	 * computed over.
	 */
	public abstract JSONObject buildVerifyRequest(String phone, String verifyCode, String signature) throws JSONException;

	/**
	 * The body carries the raw credentials, so the built object should not be logged or kept after
	 * sending.
	 */
	public abstract JSONObject buildLoginRequest(String username, String password) throws JSONException;

	public abstract JSONObject buildSizeRequest(int page, int size) throws JSONException;

	public abstract JSONObject buildRegisterRequest(String mobile, String checkCode, String password) throws JSONException;

	public abstract JSONObject buildStatusRequest(String patientId) throws JSONException;
}
