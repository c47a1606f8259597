/*
 * Declares builders that turn entities, ids and paging numbers into JSONObject request bodies, one
 * method per kind of request. No builder takes another builder's output, so they can be called in
 * any order. Every builder except buildBaseRequest and buildDefaultRequest declares JSONException,
 * so a caller handles it for each body that carries arguments.
 */
package com.talvetor.server.api;

import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.OrderSubmitEntity;
import com.talvetor.server.entity.PersonalInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface JsonRequestFactory
{
	public abstract JSONObject buildContactRequest(ContactEntity contactEntity) throws JSONException;

	public abstract JSONObject buildOrderRequest(OrderSubmitEntity orderSubmitEntity) throws JSONException;

	/**
	 * The verify code goes into the same body as the personal info rather than into a request of
	 * its own.
	 */
	public abstract JSONObject buildPersonalInfoRequest(PersonalInfo personalInfo, String verifyCode) throws JSONException;

	public abstract JSONObject buildDeleteContactRequest(ContactEntity contactEntity) throws JSONException;

	public abstract JSONObject buildContactRequestWithId(ContactEntity contactEntity, String checkCode) throws JSONException;

	/**
	 * The page and size ints have no range or base set here; callers pass whatever numbering the
	 * server expects. The same holds for buildIndexRequest, buildRangeRequest and
	 * buildSizeRequest.
	 */
	public abstract JSONObject buildPagedRequest(int page, int size) throws JSONException;

	public abstract JSONObject buildInfoRequest(String contactId) throws JSONException;

	/**
	 * Paging here is by offset, together with an article id, unlike the page-number builders.
	 */
	public abstract JSONObject buildPageRequest(String articleId, int offset, int size) throws JSONException;

	/**
	 * The parameters line up with ServerApi.sendVerifyCode: phone, type, signature.
	 */
	public abstract JSONObject buildStringQueryRequest(String mobile, int type, String signature) throws JSONException;

	public abstract JSONObject buildQueryRequest(String organId, int organType, int nature) throws JSONException;

	/**
	 * All three parameters are Strings, so a swapped argument still compiles and only its position
	 * catches it.
	 */
	public abstract JSONObject buildChangePasswordRequest(String loginId, String password, String checkCode) throws JSONException;

	/**
	 * Takes no arguments and, like buildDefaultRequest, declares no JSONException.
	 */
	public abstract JSONObject buildBaseRequest();

	public abstract JSONObject buildBindRequest(String oldPassword, String newPassword) throws JSONException;

	public abstract JSONObject buildIndexRequest(int page, int size) throws JSONException;

	public abstract JSONObject buildDefaultRequest();

	public abstract JSONObject buildFeedbackRequest(String content, String phone, String email) throws JSONException;

	public abstract JSONObject buildRangeRequest(int page, int size) throws JSONException;

	public abstract JSONObject buildDetailRequest(String expertId) throws JSONException;

	public abstract JSONObject buildCheckRequest(String reportId, String reportType) throws JSONException;

	public abstract JSONObject buildFetchRequest(String contactId) throws JSONException;

	public abstract JSONObject buildListRequest(String patientId) throws JSONException;

	public abstract JSONObject buildRemoveRequest(String orderNo) throws JSONException;

	public abstract JSONObject buildSubmitRequest(OrderSubmitEntity orderSubmitEntity) throws JSONException;

	public abstract JSONObject buildSearchRequest(String recipeId) throws JSONException;

	public abstract JSONObject buildIdRequest(String hospId) throws JSONException;

	public abstract JSONObject buildCancelRequest(String cardNo) throws JSONException;

	/**
	 * Mobile, check code and new password go into one body.
	 */
	public abstract JSONObject buildVerifyRequest(String mobile, String checkCode, String password) throws JSONException;

	public abstract JSONObject buildLoginRequest(String username, String password) throws JSONException;

	public abstract JSONObject buildSizeRequest(int page, int size) throws JSONException;

	/**
	 * Same three String inputs as buildVerifyRequest, in the same order. ServerApi.registerUser
	 * takes phone, password, verifyCode instead, so the password and code swap places between the
	 * two layers.
	 */
	public abstract JSONObject buildRegisterRequest(String mobile, String checkCode, String password) throws JSONException;

	public abstract JSONObject buildStatusRequest(String orderNo) throws JSONException;
}
