/*
 * Builds the JSON bodies for the server API, creating a new JSONObject on every call and keeping
 * no state between calls. Most builders copy their arguments or entity getters under fixed keys.
 * The order, submit and remove builders also add a fixed literal "signature". The three paged list
 * builders add an OrderType value under "type". Passwords for bind, change-password and register
 * go through CryptoUtil.encrypt, while login goes through PasswordHasher.hash, so the server
 * receives two different password encodings depending on the request.
 */
package com.talvetor.server.net;

import android.app.Application;

import com.google.inject.Inject;
import com.talvetor.common.util.CryptoUtil;
import com.talvetor.server.api.JsonRequestFactory;
import com.talvetor.server.util.PasswordHasher;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.NameValuePair;
import com.talvetor.server.entity.OrderSubmitEntity;
import com.talvetor.server.entity.OrderType;
import com.talvetor.server.entity.PersonalInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilderImpl implements JsonRequestFactory {

    @Inject
    Application application;


    @Override
    public JSONObject buildBaseRequest() {
        // A new empty object is returned on each call, so a caller can add keys without affecting
        // any other request body.
        return new JSONObject();
    }

    @Override
    public JSONObject buildIdRequest(String hospId) throws JSONException {
        JSONObject object = new JSONObject();
        // The key is "hospitalId" even though the parameter is named hospId; callers pass the raw
        // id string unchanged.
        object.put("hospitalId", hospId);
        return object;
    }

    @Override
    public JSONObject buildDetailRequest(String expertId) throws JSONException {
        JSONObject object = new JSONObject();
        // The expertId argument goes out under "doctorId", not "expertId" as in the order
        // builders.
        object.put("doctorId", expertId);
        return object;
    }

    @Override
    public JSONObject buildOrderRequest(OrderSubmitEntity order) throws JSONException {
        JSONObject object = new JSONObject();
        // The signature is a fixed literal, not a caller value; buildSubmitRequest and
        // buildRemoveRequest put the same literal.
        object.put("signature","示例诊所");
        // With org.json, putting a null value removes the key, so any getter that returns null
        // leaves its key out of the body rather than sending null.
        object.put("hospDeptId", order.getHospDeptId());
        object.put("shiftCaseId", order.getShiftCaseId());
        object.put("expertId", order.getExpertId());
        object.put("timeSectionId", order.getTimeSectionId());
        object.put("timeSection", order.getTimeSection());
        object.put("visitType", order.getVisitType());
        object.put("backupMobile", order.getBackupMobile());
        object.put("payType", order.getPayType());
        object.put("checkCode", order.getCheckCode());
        // getPatient() is dereferenced without a check, so the order must carry a patient or a
        // NullPointerException reaches the caller.
        object.put("patientId", order.getPatient().getId());
        // The three escort keys are written together or not at all; with no escort the server sees
        // none of them.
        if (order.getEscort() != null) {
            object.put("escortName", order.getEscort().getName());
            object.put("escortCert", order.getEscort().getCardNo());
            object.put("escortMobile", order.getEscort().getMobile());
        }
        JSONArray array = new JSONArray();
        // Each NameValuePair becomes one {"name","value"} object in list order; two pairs give an
        // array of two objects. An empty list still sends "requiredDatas": [], but a null list
        // throws.
        for (int i = 0; i < order.getRequiredDatas().size(); i++) {
            JSONObject requiredData = new JSONObject();
            NameValuePair pair = order.getRequiredDatas().get(i);
            requiredData.put("name", pair.getName());
            requiredData.put("value", pair.getValue());
            array.put(requiredData);
        }
        object.put("requiredDatas", array);
        return object;
    }

    @Override
    public JSONObject buildContactRequest(ContactEntity contact)
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", contact.getName());
        object.put("cardNo", contact.getCardNo());
        object.put("mobile", contact.getMobile());
        object.put("provinceId", contact.getProvinceId());
        object.put("cityId", contact.getCityId());
        object.put("areaId", contact.getAreaId());
        object.put("address", contact.getAddress());
        // getRelation() and getSex() must be non-null because their getValue() results are sent,
        // not the objects themselves.
        object.put("relation", contact.getRelation().getValue());
        object.put("birthday", contact.getBirthday());
        object.put("sex", contact.getSex().getValue());
        object.put("healthCard", contact.getHealthCard());
        // isDefault is sent as a JSON boolean; buildContactRequestWithId leaves this key out.
        object.put("isDefault", contact.isDefault());
        return object;
    }

    @Override
    public JSONObject buildBindRequest(String oldPassword, String newPassword)
            throws JSONException {
        JSONObject object = new JSONObject();

        try {
            // Both values are encrypted before either is put, so if either call throws, neither
            // "oldPwd" nor "newPwd" is written.
            oldPassword = CryptoUtil.encrypt(oldPassword);
            newPassword = CryptoUtil.encrypt(newPassword);
            // Any line breaks in the encrypted text are removed before storing; the
            // change-password and register builders do not strip them.
            oldPassword = oldPassword.replace("\n", "");
            newPassword = newPassword.replace("\n", "");
            object.put("oldPwd", oldPassword);
            object.put("newPwd", newPassword);
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeySpecException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return object;
    }

    @Override
    public JSONObject buildVerifyRequest(String mobile, String checkCode,
            String password) throws JSONException {
        JSONObject object = new JSONObject();
        // The mobile argument is always sent, under "content", even when the other two are
        // skipped.
        object.put("content", mobile);
        // The check code and password are each added only when non-empty. Either one, both or
        // neither may be sent alongside "content".
        if (checkCode != null && checkCode.length() > 0) {
            object.put("mobile", checkCode);
        }
        if (password != null && password.length() > 0) {
            object.put("email", password);
        }
        return object;
    }

    @Override
    public JSONObject buildPersonalInfoRequest(PersonalInfo info,
            String checkCode) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mobile", info.getMobile());
        object.put("identityNo", info.getIdentityNo());
        object.put("name", info.getName());
        int sex = info.getSex();
        // Only 1 and 2 pass this range check; a sex of 0, 3 or a negative value leaves the "sex"
        // key out.
        if (sex > 0 && sex < 3) {
            object.put("sex", sex);
        }
        // "".endsWith(x) is true only when x is empty, so the negation adds the code when it is
        // non-null and non-empty: "" is skipped and "1234" is sent.
        if (checkCode != null && !"".endsWith(checkCode)) {
            object.put("checkCode", checkCode);
        }
        return object;
    }

    @Override
    public JSONObject buildDeleteContactRequest(ContactEntity contact)
            throws JSONException {
        JSONObject object = new JSONObject();
        // Deleting needs the contact's id plus mobile, sex, birthday and isDefault; getSex() must
        // be non-null here as well.
        object.put("id", contact.getId());
        object.put("mobile", contact.getMobile());
        object.put("sex", contact.getSex().getValue());
        object.put("birthday", contact.getBirthday());
        object.put("isDefault", contact.isDefault());
        return object;
    }

    @Override
    public JSONObject buildCancelRequest(String cardNo) throws JSONException {
        JSONObject object = new JSONObject();
        // The cardNo argument is sent under "id".
        object.put("id", cardNo);
        return object;
    }

    @Override
    public JSONObject buildStatusRequest(String orderNo) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("orderNo", orderNo);
        return object;
    }

    @Override
    public JSONObject buildRemoveRequest(String orderNo) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("orderNo", orderNo);
        // Removing an order carries the same fixed signature literal that order and submit bodies
        // use.
        object.put("signature","示例诊所");
        return object;
    }

    @Override
    public JSONObject buildFetchRequest(String contactId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", contactId);
        return object;
    }

    @Override
    public JSONObject buildCheckRequest(String reportId, String reportType)
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("reportId", reportId);
        object.put("reportType", reportType);
        return object;
    }

    @Override
    public JSONObject buildSizeRequest(int page, int size) throws JSONException {
        JSONObject object = new JSONObject();
        // page and size are copied without any range check, and no "type" key is added, unlike the
        // three paged order builders.
        object.put("pageNo", page);
        object.put("pageSize", size);
        return object;
    }

    /**
     * Only "articleId" is written. The offset and size arguments do not reach the body.
     */
    @Override
    public JSONObject buildPageRequest(String articleId, int offset, int size)
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("articleId", articleId);
        return object;
    }

    @Override
    public JSONObject buildSubmitRequest(OrderSubmitEntity order)
            throws JSONException {
        JSONObject object = new JSONObject();
        // The keys match buildOrderRequest plus "hospitalId"; they are put in a different order,
        // which does not change the JSON object's meaning.
        object.put("signature","示例诊所");
        object.put("hospitalId", order.getHospitalId());
        object.put("hospDeptId", order.getHospDeptId());
        object.put("expertId", order.getExpertId());
        object.put("shiftCaseId", order.getShiftCaseId());
        object.put("timeSectionId", order.getTimeSectionId());
        object.put("timeSection", order.getTimeSection());
        object.put("visitType", order.getVisitType());
        object.put("backupMobile", order.getBackupMobile());
        object.put("checkCode", order.getCheckCode());
        // As in buildOrderRequest, the patient and the required-data list must be non-null.
        object.put("patientId", order.getPatient().getId());
        object.put("payType", order.getPayType());
        if (order.getEscort() != null) {
            object.put("escortName", order.getEscort().getName());
            object.put("escortCert", order.getEscort().getCardNo());
            object.put("escortMobile", order.getEscort().getMobile());
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < order.getRequiredDatas().size(); i++) {
            JSONObject requiredData = new JSONObject();
            NameValuePair pair = order.getRequiredDatas().get(i);
            requiredData.put("name", pair.getName());
            requiredData.put("value", pair.getValue());
            array.put(requiredData);
        }
        object.put("requiredDatas", array);
        return object;
    }

    @Override
    public JSONObject buildFeedbackRequest(String content, String phone,
            String email) throws JSONException {
        JSONObject object = new JSONObject();
        // The parameter names do not match the keys. content goes to "contactId", phone to
        // "checkCode" and email to "mobile".
        object.put("contactId", content);
        object.put("checkCode", phone);
        object.put("mobile", email);
        return object;
    }

    @Override
    public JSONObject buildQueryRequest(String organId, int organType, int nature)
            throws JSONException {
        JSONObject object = new JSONObject();
        // organId goes out under "partId" and organType under "gender".
        object.put("partId", organId);
        object.put("gender", organType);
        return object;
    }

    @Override
    public JSONObject buildChangePasswordRequest(String loginId, String password,
            String checkCode) throws JSONException {
        JSONObject object = new JSONObject();
        // The password is encrypted below.
        object.put("loginId", loginId);
        object.put("checkCode", checkCode);
        // encrypted starts as "", so a failed encryption still sends a "password" key holding an
        // empty string.
        String encrypted = "";
        try {
            encrypted = CryptoUtil.encrypt(password);
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeySpecException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        object.put("password", encrypted);
        return object;
    }

    @Override
    public JSONObject buildContactRequestWithId(ContactEntity contact,
            String checkCode) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", contact.getName());
        object.put("cardNo", contact.getCardNo());
        object.put("mobile", contact.getMobile());
        object.put("provinceId", contact.getProvinceId());
        object.put("cityId", contact.getCityId());
        object.put("areaId", contact.getAreaId());
        object.put("address", contact.getAddress());
        object.put("relation", contact.getRelation().getValue());
        object.put("birthday", contact.getBirthday());
        object.put("sex", contact.getSex().getValue());
        object.put("healthCard", contact.getHealthCard());
        // Compared with buildContactRequest, this body adds "checkCode" and leaves out
        // "isDefault"; a null checkCode drops the key.
        object.put("checkCode", checkCode);
        return object;
    }

    @Override
    public JSONObject buildListRequest(String patientId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("patientId", patientId);
        return object;
    }

    @Override
    public JSONObject buildSearchRequest(String recipeId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("recipeId", recipeId);
        return object;
    }

    @Override
    public JSONObject buildPagedRequest(int page, int size)
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("pageNo", page);
        object.put("pageSize", size);
        // The three paged order builders differ only in this value: ALLORDER here, GUAHAOORDER in
        // buildIndexRequest and SUBSCRIPTIONORDER in buildRangeRequest.
        object.put("type", OrderType.ALLORDER.getValue());
        return object;
    }

    @Override
    public JSONObject buildRegisterRequest(String mobile, String checkCode,
            String password) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mobile", mobile);
        object.put("checkCode", checkCode);
        // Registration follows the same pattern as buildChangePasswordRequest: a failed encryption
        // sends an empty "password".
        String encrypted = "";
        try {
            encrypted = CryptoUtil.encrypt(password);
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeySpecException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        object.put("password", encrypted);
        return object;
    }

    @Override
    public JSONObject buildIndexRequest(int page, int size)
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("pageNo", page);
        object.put("pageSize", size);
        object.put("type", OrderType.GUAHAOORDER.getValue());
        return object;
    }

    @Override
    public JSONObject buildDefaultRequest() {
        // Like buildBaseRequest, this returns a new empty object for each caller.
        return new JSONObject();
    }

    @Override
    public JSONObject buildLoginRequest(String loginId,
            String loginPassword) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("loginId", loginId);
        // Login uses PasswordHasher.hash rather than CryptoUtil.encrypt, and with no catch here
        // anything it throws reaches the caller.
        object.put("password", PasswordHasher.hash(loginPassword));
        return object;
    }

    @Override
    public JSONObject buildRangeRequest(int page, int size)
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("pageNo", page);
        object.put("pageSize", size);
        object.put("type", OrderType.SUBSCRIPTIONORDER.getValue());
        return object;
    }

    @Override
    public JSONObject buildStringQueryRequest(String mobile,
            int type, String signature) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mobile", mobile);
        // type is written as a JSON number, not a string.
        object.put("type", type);
        // The caller's signature is sent under "signature", not the fixed literal used by the
        // order requests.
        object.put("signature", signature);
        return object;
    }

    @Override
    public JSONObject buildInfoRequest(String contactId) throws JSONException {
        JSONObject object = new JSONObject();
        // The id goes out under "contactId", whereas buildFetchRequest sends a contact id under
        // "id".
        object.put("contactId", contactId);
        return object;
    }
}
