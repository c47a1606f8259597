// Stand-in of the hospital's server, for development and tests (the real server can't be had):
// the logic of each /api/<name> endpoint, over the data of HospitalData.
package com.talvetor.stub.server;

import static com.talvetor.stub.server.HospitalData.array;
import static com.talvetor.stub.server.HospitalData.contactOf;
import static com.talvetor.stub.server.HospitalData.copy;
import static com.talvetor.stub.server.HospitalData.list;
import static com.talvetor.stub.server.HospitalData.num;
import static com.talvetor.stub.server.HospitalData.str;
import static com.talvetor.stub.server.HospitalData.text;

import com.talvetor.common.util.CryptoUtil;
import com.talvetor.server.util.PasswordHasher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One method per endpoint. Each reads the request keys the app's ServerStubImpl and
 * RequestBuilderImpl send and answers with data whose keys are the field names of the entity the
 * app parses the reply into. A refusal is thrown as {@link Refusal} and becomes a reply with
 * success false.
 */
final class HospitalEndpoints {

    /** A request: its JSON body, the caller's account and token (null when not logged in), an uploaded file. */
    record Request(JSONObject body, JSONObject account, String token, String hospital, byte[] upload) {
    }

    interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    /** The reply envelope: success, code, message, data, and any top-level extras. */
    static final class Reply {
        final JSONObject json = new JSONObject();

        private Reply(boolean success, int code, String message, Object data) throws JSONException {
            json.put("success", success);
            json.put("code", code);
            json.put("message", message);
            if (data != null) {
                json.put("data", data);
            }
        }

        static Reply ok(Object data) throws JSONException {
            return new Reply(true, 0, "操作成功", data);
        }

        static Reply ok(String message, Object data) throws JSONException {
            return new Reply(true, 0, message, data);
        }

        static Reply failure(int code, String message) throws JSONException {
            return new Reply(false, code, message, null);
        }

        Reply with(String key, Object value) throws JSONException {
            json.put(key, value);
            return this;
        }
    }

    /** A refusal: the reply is success false with this Chinese message. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Refusal refuse(String message) {
        return new Refusal(1, message);
    }

    private final HospitalData data;
    /** Endpoints that need a logged-in caller (the app posts them with postJson(..., true)). */
    final Map<String, Endpoint> authed = new HashMap<>();
    /** Endpoints open to anyone (the caller's account is still passed when its token is known). */
    final Map<String, Endpoint> open = new HashMap<>();

    HospitalEndpoints(HospitalData data) {
        this.data = data;
        // accounts and sessions
        open.put("sendVerifyCode", this::sendVerifyCode);
        open.put("cancelAppointment", this::checkVerifyCode);
        open.put("register", this::register);
        open.put("login", this::login);
        open.put("resetPassword", this::resetPassword);
        open.put("changePassword", this::changePassword);
        authed.put("bindAccount", this::bindAccount);
        authed.put("personalInfo", this::personalInfo);
        authed.put("updatePersonalInfo", this::updatePersonalInfo);
        authed.put("upload", this::upload);
        authed.put("feedback", this::feedback);
        // hospital, departments, doctors, shifts
        open.put("hospitalDetail", this::hospitalDetail);
        open.put("subHospitals", this::subHospitals);
        open.put("listDepartments", this::listDepartments);
        open.put("noticeDetail", this::noticeDetail);
        authed.put("imageUrls", this::imageUrls);
        open.put("attachmentIds", this::suggestions);
        open.put("pagedRecords", this::pagedRecords);
        open.put("doctorsByDept", this::doctorsByDept);
        open.put("doctorDetail", this::doctorDetail);
        open.put("shifts", this::shifts);
        // orders
        authed.put("queryOrderInfo", this::orderInfo);
        authed.put("queryOrderInfoAlt", this::orderInfo);
        authed.put("submitOrder", this::submitOrder);
        authed.put("appointments", this::appointments);
        authed.put("appointmentOrder", this::appointmentOrder);
        authed.put("cancelOrder", this::cancelOrder);
        authed.put("pagedInfo", this::pagedInfo);
        authed.put("submitEvaluation", this::submitEvaluation);
        authed.put("submitPayment", this::submitPayment);
        authed.put("weixinPayParams", this::weixinPayParams);
        authed.put("count", this::payState);
        authed.put("sessionKey", this::sessionKey);
        authed.put("signature", this::signature);
        open.put("record", this::paymentRecords);
        // contacts and clinic cards
        authed.put("contacts", this::contacts);
        authed.put("contact", this::contact);
        authed.put("addContact", this::addContact);
        authed.put("updateContact", this::updateContact);
        authed.put("deleteContact", this::deleteContact);
        authed.put("medicalCards", this::medicalCards);
        authed.put("medicalCardsSince", this::syncMedicalCards);
        authed.put("unbindCard", this::unbindCard);
        // reports, prescriptions, advice
        open.put("reportInfo", this::reportInfo);
        authed.put("reportDetailInfo", this::reportDetailInfo);
        authed.put("reportList", this::myReports);
        authed.put("reportListPaged", this::collectedReports);
        authed.put("reportDetail", this::myReportDetail);
        authed.put("reportDetailByCode", this::myReportDetail);
        authed.put("saveProfile", this::collectReport);
        authed.put("markRead", this::uncollectReport);
        authed.put("prescriptions", this::prescriptions);
        authed.put("prescription", this::prescription);
        open.put("advice", this::advice);
        // self-diagnosis
        open.put("organs", this::organs);
        open.put("symptomsByOrgan", this::symptomsByOrgan);
        open.put("diagnoseBySymptom", this::diagnoseBySymptom);
        open.put("saveDiagnose", this::saveDiagnose);
        // notices, survey, versions
        authed.put("notices", this::notices);
        open.put("unreadCount", this::unreadCount);
        authed.put("messageCount", this::messageCount);
        open.put("survey", this::survey);
        open.put("versionInfo", this::versionInfo);
        open.put("currentVersion", this::currentVersion);
    }

    // ==== accounts and sessions ====

    /** {mobile, type, signature}: issues a code; the SMS gateway is a device, so it goes to the log. */
    private Reply sendVerifyCode(Request r) throws Exception {
        String mobile = mobile(r.body(), "mobile");
        String code = data.issueCode(mobile);
        HospitalServer.log("验证码 (type " + num(r.body(), "type", 0) + ") -> " + mobile + ": " + code);
        return Reply.ok("验证码已发送", null);
    }

    /** {mobile, checkCode, type}: checks a verify code without using it up (ServerApi.checkVerifyCode). */
    private Reply checkVerifyCode(Request r) throws Exception {
        if (!data.codeValid(text(r.body(), "mobile"), text(r.body(), "checkCode"))) {
            throw refuse("验证码错误或已过期");
        }
        return Reply.ok("验证成功", null);
    }

    /** {mobile, checkCode, password (CryptoUtil cipher text)}. */
    private Reply register(Request r) throws Exception {
        String mobile = mobile(r.body(), "mobile");
        if (data.accountByMobile(mobile) != null) {
            throw refuse("该手机号已注册");
        }
        String password = checkedPassword(decrypt(text(r.body(), "password")));
        useCode(mobile, text(r.body(), "checkCode"));
        data.newAccount(mobile, password);
        return Reply.ok("注册成功", null);
    }

    /** {loginId, password (PasswordHasher hash)}: replies the new token as "authentication" and the "userId". */
    private Reply login(Request r) throws Exception {
        JSONObject account = data.accountByMobile(text(r.body(), "loginId"));
        if (account == null || !PasswordHasher.hash(account.getString("password")).equalsIgnoreCase(text(r.body(), "password"))) {
            throw refuse("账号或密码错误");
        }
        return Reply.ok("登录成功", null)
                .with("authentication", data.openSession(account))
                .with("userId", account.getString("userId"));
    }

    /** {content: mobile, mobile: verify code, email: new password}, as buildVerifyRequest(mobile, code, password) puts them. */
    private Reply resetPassword(Request r) throws Exception {
        String mobile = text(r.body(), "content");
        JSONObject account = data.accountByMobile(mobile);
        if (account == null) {
            throw refuse("该手机号未注册");
        }
        String password = checkedPassword(plainPassword(text(r.body(), "email")));
        useCode(mobile, text(r.body(), "mobile"));
        account.put("password", password);
        return Reply.ok("密码已重置", null);
    }

    /**
     * {loginId, password (cipher text), checkCode}. Either password is a new password and checkCode
     * a verify code issued for loginId, or password is the current password and checkCode the new one.
     */
    private Reply changePassword(Request r) throws Exception {
        String mobile = text(r.body(), "loginId");
        JSONObject account = data.accountByMobile(mobile);
        if (account == null) {
            throw refuse("该手机号未注册");
        }
        String sent = decrypt(text(r.body(), "password"));
        String other = text(r.body(), "checkCode");
        if (data.codeValid(mobile, other)) {
            account.put("password", checkedPassword(sent));
            data.useCode(mobile);
        } else if (sent.equals(account.getString("password"))) {
            account.put("password", checkedPassword(plainPassword(other)));
        } else {
            throw refuse("原密码或验证码错误");
        }
        return Reply.ok("密码修改成功", null);
    }

    /** {oldPwd, newPwd}, both cipher text: changes the logged-in account's password. */
    private Reply bindAccount(Request r) throws Exception {
        if (!decrypt(text(r.body(), "oldPwd")).equals(r.account().getString("password"))) {
            throw refuse("原密码错误");
        }
        r.account().put("password", checkedPassword(decrypt(text(r.body(), "newPwd"))));
        return Reply.ok("密码修改成功", null);
    }

    /** {showModifyDesc, showRealNameVerify} -> PersonalInfo. */
    private Reply personalInfo(Request r) throws Exception {
        JSONObject account = r.account();
        JSONObject info = copy(account, "name", "mobile", "identityNo", "sex", "createTime");
        if (num(r.body(), "showRealNameVerify", 0) == 1) {
            info.put("realNameStatus", account.optInt("realNameStatus"));
        }
        if (num(r.body(), "showModifyDesc", 0) == 1) {
            info.put("userNameTip", account.optInt("realNameStatus") == 1
                    ? "您已通过实名认证，修改姓名或身份证号后需重新认证" : "请填写真实姓名，实名认证后方可预约挂号");
            info.put("mobileTip", "更换手机号需验证新手机号，更换后请使用新手机号登录");
        }
        return Reply.ok(info);
    }

    /**
     * {mobile, identityNo, name, sex, checkCode}: changes the fields sent; a changed mobile needs a
     * verify code issued for the new mobile. Replies the session token as "authentication".
     */
    private Reply updatePersonalInfo(Request r) throws Exception {
        JSONObject body = r.body();
        JSONObject account = r.account();
        String mobile = str(body, "mobile");
        if (mobile != null && !mobile.equals(account.getString("mobile"))) {
            mobile = mobile(body, "mobile");
            if (data.accountByMobile(mobile) != null) {
                throw refuse("该手机号已被其他账号使用");
            }
            useCode(mobile, text(body, "checkCode"));
            account.put("mobile", mobile);
        }
        if (str(body, "name") != null) {
            if (text(body, "name").isEmpty()) {
                throw refuse("姓名不能为空");
            }
            account.put("name", text(body, "name"));
        }
        if (str(body, "identityNo") != null) {
            if (!HospitalData.validIdentity(text(body, "identityNo"))) {
                throw refuse("身份证号码格式不正确");
            }
            account.put("identityNo", text(body, "identityNo").toUpperCase());
        }
        int sex = num(body, "sex", 0);
        if (sex == 1 || sex == 2) {
            account.put("sex", sex);
        }
        account.put("realNameStatus", HospitalData.realName(account) ? 1 : 0);
        return Reply.ok("保存成功", null).with("authentication", r.token());
    }

    /** Multipart part "upload": keeps the bytes as the account's head image. */
    private Reply upload(Request r) throws Exception {
        if (r.upload() == null || r.upload().length == 0) {
            throw refuse("未收到上传的文件");
        }
        String name = "head_" + r.account().getString("userId") + "_" + data.hex(4) + ".png";
        data.files.put(name, r.upload());
        r.account().put("headImage", data.url("/files/" + name));
        return Reply.ok("上传成功", true);
    }

    /** {contactId, checkCode, mobile}, as buildFeedbackRequest(content, phone, email) puts them: stored. */
    private Reply feedback(Request r) throws Exception {
        JSONObject feedback = copy(r.body(), "contactId", "checkCode", "mobile");
        if (text(feedback, "contactId").isEmpty() && text(feedback, "checkCode").isEmpty()) {
            throw refuse("反馈内容不能为空");
        }
        feedback.put("userId", r.account().getString("userId"));
        feedback.put("time", LocalDateTime.now().format(HospitalData.DATE_TIME));
        data.feedbacks.add(feedback);
        return Reply.ok("感谢您的反馈", null);
    }

    // ==== hospital, departments, doctors, shifts ====

    private Reply hospitalDetail(Request r) throws Exception {
        JSONObject hospital = hospitalView(data.hospitals.get(0));
        hospital.put("hospitalRule", data.hospitals.get(0).optString("rule"));
        return Reply.ok(hospital);
    }

    private Reply subHospitals(Request r) throws Exception {
        List<Object> out = new ArrayList<>();
        for (JSONObject hospital : data.hospitals.subList(1, data.hospitals.size())) {
            out.add(hospitalView(hospital));
        }
        return Reply.ok(array(out));
    }

    /** {hospitalId} (empty: the "hospital" header, then the main hospital) -> List of GeneralDepartment. */
    private Reply listDepartments(Request r) throws Exception {
        JSONObject hospital = hospital(text(r.body(), "hospitalId"), r.hospital());
        List<Object> out = new ArrayList<>();
        for (JSONObject general : list(hospital.getJSONArray("generalDepartments"))) {
            List<Object> depts = new ArrayList<>();
            for (JSONObject dept : list(general.getJSONArray("departments"))) {
                depts.add(copy(dept, "id", "name"));
            }
            out.add(new JSONObject().put("name", general.getString("name")).put("departments", array(depts)));
        }
        return Reply.ok(array(out));
    }

    /** {hospDeptId}: a department's detail, or a notice's text (which it marks read) -> DeptDetailEntity. */
    private Reply noticeDetail(Request r) throws Exception {
        String id = text(r.body(), "hospDeptId");
        JSONObject dept = data.departments.get(id);
        if (dept != null) {
            return Reply.ok(new JSONObject().put("deptInfo", dept.optString("intro")));
        }
        for (JSONObject notice : data.notices) {
            if (notice.optString("id").equals(id)) {
                if (r.account() != null && !readNotices(r.account()).contains(notice.getInt("id"))) {
                    r.account().getJSONArray("readNotices").put(notice.getInt("id"));
                }
                return Reply.ok(new JSONObject().put("deptInfo", notice.getString("content")));
            }
        }
        throw refuse("科室不存在");
    }

    /** {hospitalId, type}: type 2 the photos of the hospital's doctors, otherwise its department images. */
    private Reply imageUrls(Request r) throws Exception {
        JSONObject hospital = hospital(text(r.body(), "hospitalId"), r.hospital());
        List<Object> urls = new ArrayList<>();
        for (JSONObject dept : data.departments.values()) {
            if (!dept.optString("hospitalId").equals(hospital.getString("id"))) {
                continue;
            }
            if (num(r.body(), "type", 0) != 2) {
                urls.add(data.imageUrl("dept_" + dept.getString("id") + ".png"));
                continue;
            }
            for (JSONObject doctor : doctorsOf(dept.getString("id"))) {
                String url = data.imageUrl(doctor.optString("photo"));
                if (!urls.contains(url)) {
                    urls.add(url);
                }
            }
        }
        return Reply.ok(array(urls));
    }

    /** {q, limit, type ("disease,doctor")}: search suggestions, doctor and disease names containing q. */
    private Reply suggestions(Request r) throws Exception {
        String q = text(r.body(), "q");
        int limit = num(r.body(), "limit", 10);
        String types = str(r.body(), "type") == null ? "disease,doctor" : text(r.body(), "type");
        List<Object> out = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (types.contains("doctor")) {
            data.doctors.values().forEach(d -> names.add(d.optString("name")));
        }
        if (types.contains("disease")) {
            data.diagnoses.forEach(d -> names.add(d.optString("name")));
        }
        for (String name : names) {
            if (!q.isEmpty() && name.contains(q) && !out.contains(name) && out.size() < limit) {
                out.add(name);
            }
        }
        return Reply.ok(array(out));
    }

    /**
     * {q, pageNo, pageSize, department, hospital, doctor, haoyuan...}: doctors whose name contains q.
     * Serves both ListResult&lt;DoctorBriefEntity&gt; and PagedResult&lt;DoctorSearchEntity&gt;, so the reply
     * has the fields of both containers and each item the fields of both entities.
     */
    private Reply pagedRecords(Request r) throws Exception {
        JSONObject body = r.body();
        String q = text(body, "q");
        String deptId = text(body, "department");
        String hospitalId = text(body, "hospital");
        String doctorId = text(body, "doctor");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject doctor : data.doctors.values()) {
            List<String> depts = strings(doctor.getJSONArray("deptIds"));
            if (!doctor.getString("name").contains(q)
                    || !deptId.isEmpty() && !depts.contains(deptId)
                    || !doctorId.isEmpty() && !doctor.getString("id").equals(doctorId)
                    || !hospitalId.isEmpty() && depts.stream().noneMatch(
                            d -> data.departments.get(d).optString("hospitalId").equals(hospitalId))) {
                continue;
            }
            JSONObject dept = data.departments.get(deptId.isEmpty() ? depts.get(0) : deptId);
            JSONObject item = doctorBrief(doctor, dept);
            if (num(body, "haoyuan", -1) > 0 && item.getInt("appointmentStatus") != 4 && item.getInt("registerStatus") != 4) {
                continue;
            }
            item.put("id", doctor.getString("id"));
            item.put("deptId", dept.getString("id"));
            item.put("title", doctor.getString("techTitle"));
            item.put("hospital", data.hospitalOf(dept).getString("name"));
            item.put("expert", doctor.optString("goodAt"));
            item.put("headUrl", data.imageUrl(doctor.optString("photo")));
            found.add(item);
        }
        JSONObject page = listResult(found, num(body, "pageNo", 1), num(body, "pageSize", 10));
        page.put("items", page.get("list"));
        page.put("page", Math.max(1, num(body, "pageNo", 1)));
        page.put("pageCount", page.get("totalPage"));
        return Reply.ok(page);
    }

    /** {hospDeptId} -> ListResult of DoctorBriefEntity, all the department's doctors. */
    private Reply doctorsByDept(Request r) throws Exception {
        JSONObject dept = department(text(r.body(), "hospDeptId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject doctor : doctorsOf(dept.getString("id"))) {
            out.add(doctorBrief(doctor, dept));
        }
        return Reply.ok(listResult(out, 1, out.size()));
    }

    /** {doctorId} -> DoctorDetailEntity; its departments as parallel comma separated ids and names. */
    private Reply doctorDetail(Request r) throws Exception {
        JSONObject doctor = data.doctors.get(text(r.body(), "doctorId"));
        if (doctor == null) {
            throw refuse("医生不存在");
        }
        List<String> ids = strings(doctor.getJSONArray("deptIds"));
        List<String> names = new ArrayList<>();
        JSONObject main = data.hospitals.get(0);
        for (String id : ids) {
            JSONObject dept = data.departments.get(id);
            JSONObject hospital = data.hospitalOf(dept);
            names.add(dept.getString("name") + (hospital == main ? ""
                    : "(" + hospital.getString("name").replace(main.getString("name"), "") + ")"));
        }
        JSONObject first = data.departments.get(ids.get(0));
        JSONObject out = copy(doctor, "name", "techTitle", "academicTitle", "goodAt");
        out.put("doctorId", doctor.getString("id"));
        out.put("photoUrl", data.imageUrl(doctor.optString("photo")));
        out.put("introduction", doctor.optString("intro"));
        out.put("hospName", data.hospitalOf(first).getString("name"));
        out.put("deptId", first.getString("id"));
        out.put("deptNames", String.join(",", names));
        out.put("hospDeptIds", String.join(",", ids));
        out.put("doctorRule", data.orderRules.optString("doctorRule"));
        out.put("doctorInfo", (doctor.getString("techTitle") + " " + doctor.optString("academicTitle")).trim()
                + " | " + String.join("、", names));
        return Reply.ok(out);
    }

    /**
     * {hospDeptId, doctorId, type} -> List of ShiftTable. Empty ids do not filter; type 0 gives the
     * appointment shifts (the next days), type 1 the same-day registration shifts (today), any
     * other type both.
     */
    private Reply shifts(Request r) throws Exception {
        String deptId = text(r.body(), "hospDeptId");
        String doctorId = text(r.body(), "doctorId");
        int type = num(r.body(), "type", -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject shift : data.shifts.values()) {
            if ((deptId.isEmpty() || shift.getString("deptId").equals(deptId))
                    && (doctorId.isEmpty() || shift.getString("doctorId").equals(doctorId))
                    && (type != 0 && type != 1 || HospitalData.shiftKind(shift) == type)) {
                found.add(shift);
            }
        }
        found.sort(Comparator.comparing((JSONObject s) -> data.clinicDate(s)));
        List<Object> out = new ArrayList<>();
        for (JSONObject shift : found) {
            out.add(shiftView(shift));
        }
        return Reply.ok(array(out));
    }

    // ==== orders ====

    /** {hospitalId, shiftCaseId: shift id, patientId: contact id (may be empty)} -> OrderInfo; refused until real-name verified. */
    private Reply orderInfo(Request r) throws Exception {
        JSONObject shift = bookableShift(text(r.body(), "shiftCaseId"));
        if (r.account().optInt("realNameStatus") != 1) {
            throw refuse("请先完善实名信息，实名认证后方可预约挂号");
        }
        String patientId = text(r.body(), "patientId");
        JSONObject patient = patientId.isEmpty() ? null : patient(r.account(), patientId);
        JSONObject dept = data.departments.get(shift.getString("deptId"));
        JSONObject info = new JSONObject();
        info.put("orderConfigId", "CFG" + dept.getString("id"));
        info.put("minAge", dept.optInt("minAge", 0));
        info.put("maxAge", dept.optInt("maxAge", 150));
        info.put("sexLimit", dept.optInt("sexLimit", 3));
        info.put("escortRequired", dept.optBoolean("escortRequired"));
        info.put("timeSections", codeNames(data.orderRules.getJSONObject("timeSections").getJSONArray(shift.getString("period"))));
        info.put("payChannels", codeNames(data.orderRules.getJSONArray("payChannels")));
        JSONArray visitTypes = new JSONArray(data.orderRules.getJSONArray("visitTypes").toString());
        Map<String, String> saved = patient == null ? new HashMap<>() : savedValues(patient.getString("id"));
        for (JSONObject visitType : list(visitTypes)) {
            // Lists travel as arrays, so a text entry has "options": []. The app puts a picked
            // option's savedValue into the type's text entry (a card number), so options carry the
            // patient's saved value of that text entry.
            String savedText = null;
            for (JSONObject entry : list(visitType.getJSONArray("entries"))) {
                if (entry.optInt("formType") == 0) {
                    savedText = saved.get(entry.getString("code"));
                }
                if (!entry.has("options")) {
                    entry.put("options", new JSONArray());
                }
            }
            for (JSONObject entry : list(visitType.getJSONArray("entries"))) {
                for (JSONObject option : list(entry.getJSONArray("options"))) {
                    if (savedText != null) {
                        option.put("savedValue", savedText);
                    }
                }
            }
        }
        info.put("requiredConfigs", visitTypes);
        return Reply.ok(info);
    }

    /**
     * {hospDeptId, shiftCaseId, expertId, timeSectionId, timeSection, visitType, backupMobile,
     * payType, checkCode, patientId, escortName/Cert/Mobile, requiredDatas [{name, value}]}: books a
     * place of the shift for the patient and stores the order -> SubmitOrderResult.
     */
    private Reply submitOrder(Request r) throws Exception {
        JSONObject body = r.body();
        JSONObject account = r.account();
        JSONObject shift = bookableShift(text(body, "shiftCaseId"));
        // hospDeptId is not checked: the app sends the doctor's first department whichever of the
        // doctor's departments the shift is in, and the shift id already fixes the department.
        if (!text(body, "expertId").isEmpty() && !text(body, "expertId").equals(shift.getString("doctorId"))) {
            throw refuse("排班信息与医生不符");
        }
        JSONObject patient = patient(account, text(body, "patientId"));
        JSONObject dept = data.departments.get(shift.getString("deptId"));
        int age = age(patient);
        if (age < dept.optInt("minAge", 0) || age > dept.optInt("maxAge", 150)) {
            throw refuse("就诊人年龄不符合该科室的就诊要求");
        }
        int sexLimit = dept.optInt("sexLimit", 3);
        if (sexLimit != 3 && patient.optInt("sex") != sexLimit) {
            throw refuse("就诊人性别不符合该科室的就诊要求");
        }
        if (dept.optBoolean("escortRequired") && text(body, "escortName").isEmpty()) {
            throw refuse("该科室就诊须填写陪同人");
        }
        JSONObject section = byCode(codeNames(data.orderRules.getJSONObject("timeSections")
                .getJSONArray(shift.getString("period"))), text(body, "timeSectionId"), "请选择就诊时段");
        JSONObject visitType = byCode(data.orderRules.getJSONArray("visitTypes"), text(body, "visitType"), "请选择就诊方式");
        JSONObject payChannel = byCode(codeNames(data.orderRules.getJSONArray("payChannels")),
                text(body, "payType").isEmpty() ? "1" : text(body, "payType"), "支付方式无效");
        Map<String, String> values = new HashMap<>();
        for (JSONObject pair : list(body.optJSONArray("requiredDatas"))) {
            values.put(text(pair, "name"), text(pair, "value"));
        }
        checkRequiredData(visitType, values);
        String backupMobile = text(body, "backupMobile");
        if (!backupMobile.isEmpty() && !backupMobile.matches("1\\d{10}")) {
            throw refuse("联系手机号格式不正确");
        }
        String checkCode = text(body, "checkCode");
        if (!checkCode.isEmpty()) {
            String codeMobile = null;
            for (String m : new String[] {backupMobile, patient.optString("mobile"), account.getString("mobile")}) {
                if (codeMobile == null && data.codeValid(m, checkCode)) {
                    codeMobile = m;
                }
            }
            if (codeMobile == null) {
                throw refuse("验证码错误或已过期");
            }
            data.useCode(codeMobile);
        }
        for (JSONObject order : data.orders) {
            if (order.getString("shiftId").equals(shift.getString("id")) && order.getString("patientId").equals(patient.getString("id"))
                    && order.getInt("status") == 1) {
                throw refuse("该就诊人已预约此排班，请勿重复预约");
            }
        }
        JSONObject doctor = data.doctors.get(shift.getString("doctorId"));
        JSONObject order = new JSONObject();
        order.put("orderNo", data.nextOrderNo());
        order.put("orderType", HospitalData.shiftKind(shift) == 0 ? 1 : 2);
        order.put("status", 1);
        order.put("statusName", "已预约");
        order.put("payState", 0);
        order.put("hospitalName", data.hospitalOf(dept).getString("name"));
        order.put("hospDeptId", dept.getString("id"));
        order.put("deptName", dept.getString("name"));
        order.put("doctorId", doctor.getString("id"));
        order.put("doctorName", doctor.getString("name"));
        order.put("shiftId", shift.getString("id"));
        order.put("clinicDate", data.clinicDate(shift));
        order.put("clinicTime", HospitalData.clinicTime(shift));
        order.put("period", shift.getString("period"));
        order.put("clinicType", shift.getString("clinicType"));
        order.put("clinicFee", shift.getInt("fee"));
        order.put("timeSectionId", section.getString("code"));
        order.put("timeSection", section.getString("name"));
        order.put("visitType", visitType.getString("code"));
        order.put("visitTypeName", visitType.getString("name"));
        order.put("payType", payChannel.getString("code"));
        order.put("payTypeName", payChannel.getString("name"));
        order.put("patientId", patient.getString("id"));
        order.put("patientName", patient.getString("name"));
        order.put("backupMobile", backupMobile.isEmpty() ? patient.optString("mobile") : backupMobile);
        order.put("escortName", text(body, "escortName"));
        order.put("createTime", LocalDateTime.now().format(HospitalData.DATE_TIME));
        order.put("requiredDatas", body.optJSONArray("requiredDatas") == null ? new JSONArray() : body.getJSONArray("requiredDatas"));
        order.put("userId", account.getString("userId"));
        shift.put("places", shift.getInt("places") - 1);
        data.orders.add(order);
        return Reply.ok("预约成功", submitResult(order));
    }

    /** {pageNo, pageSize, type}: the account's orders, type 0 all, 1 appointments (预约), 2 registrations (挂号). */
    private Reply appointments(Request r) throws Exception {
        int type = num(r.body(), "type", 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : ordersOf(r.account())) {
            if (type == 0 || order.getInt("orderType") == type) {
                out.add(orderView(order));
            }
        }
        return Reply.ok(listResult(out, num(r.body(), "pageNo", 1), num(r.body(), "pageSize", 10)));
    }

    /** {orderNo} -> AppointmentOrder. */
    private Reply appointmentOrder(Request r) throws Exception {
        return Reply.ok(orderView(order(r.account(), text(r.body(), "orderNo"))));
    }

    /** {orderNo, signature}: cancels a booked order; its shift gets the place back. */
    private Reply cancelOrder(Request r) throws Exception {
        JSONObject order = order(r.account(), text(r.body(), "orderNo"));
        if (order.getInt("status") != 1) {
            throw refuse("该预约已取消");
        }
        if (LocalDate.parse(order.getString("clinicDate").substring(0, 10)).isBefore(LocalDate.now())) {
            throw refuse("已过就诊日期，不能取消");
        }
        order.put("status", 2);
        order.put("statusName", "已取消");
        JSONObject shift = data.shifts.get(order.getString("shiftId"));
        shift.put("places", shift.getInt("places") + 1);
        return Reply.ok("取消成功", null);
    }

    /** {pageNo, pageSize, state (absent: all)}: the account's orders by status (1 booked, 2 cancelled) -> PagedResult. */
    private Reply pagedInfo(Request r) throws Exception {
        int state = num(r.body(), "state", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : ordersOf(r.account())) {
            if (state < 0 || order.getInt("status") == state) {
                out.add(orderView(order));
            }
        }
        int pageNo = num(r.body(), "pageNo", 1);
        JSONObject page = listResult(out, pageNo, num(r.body(), "pageSize", 10));
        return Reply.ok(new JSONObject().put("items", page.get("list")).put("page", Math.max(1, pageNo))
                .put("pageCount", page.get("totalPage")).put("totalCount", page.get("totalCount")));
    }

    /** {orderNo, idcardNo, jkkNo, name, mobile, type (stars 1-5)}: stores the evaluation -> the doctor's evaluation count. */
    private Reply submitEvaluation(Request r) throws Exception {
        JSONObject order = order(r.account(), text(r.body(), "orderNo"));
        int stars = num(r.body(), "type", 0);
        if (stars < 1 || stars > 5) {
            throw refuse("评价等级无效");
        }
        int count = 0;
        for (JSONObject evaluation : data.evaluations) {
            if (evaluation.getString("orderNo").equals(order.getString("orderNo"))) {
                throw refuse("该预约已评价");
            }
            count += evaluation.getString("doctorId").equals(order.getString("doctorId")) ? 1 : 0;
        }
        data.evaluations.add(new JSONObject().put("orderNo", order.getString("orderNo"))
                .put("doctorId", order.getString("doctorId")).put("stars", stars));
        return Reply.ok("评价成功", count + 1);
    }

    // Payment (submitPayment, weixinPayParams, the pay state of /api/count, settlement keys, payment
    // records) is billing and is not rebuilt: these stand-ins find the order and answer unpaid.

    /** The order fields of submitOrder plus hospitalId: the booked order of that shift and patient, unpaid. */
    private Reply submitPayment(Request r) throws Exception {
        for (JSONObject order : ordersOf(r.account())) {
            if (order.getInt("status") == 1 && order.getString("shiftId").equals(text(r.body(), "shiftCaseId"))
                    && order.getString("patientId").equals(text(r.body(), "patientId"))) {
                return Reply.ok("订单未支付", submitResult(order));
            }
        }
        throw refuse("未找到待支付的预约单");
    }

    /** {orderNo, type}: online payment is not open; the order stays unpaid. */
    private Reply weixinPayParams(Request r) throws Exception {
        order(r.account(), text(r.body(), "orderNo"));
        throw refuse("在线支付暂未开通，订单未支付，请到院支付");
    }

    /** {orderNo, signature} -> the pay state, 0: unpaid. */
    private Reply payState(Request r) throws Exception {
        return Reply.ok(order(r.account(), text(r.body(), "orderNo")).getInt("payState"));
    }

    /** {orderNo, type} -> the order's settlement key, made once per order. */
    private Reply sessionKey(Request r) throws Exception {
        JSONObject order = order(r.account(), text(r.body(), "orderNo"));
        if (!order.has("sessionKey")) {
            order.put("sessionKey", data.hex(16));
        }
        return Reply.ok(order.getString("sessionKey"));
    }

    /** {pageNo: offset, pageSize: size} -> ExtraInfo: no payments are made, so no records. */
    private Reply paymentRecords(Request r) throws Exception {
        return Reply.ok(new JSONObject().put("offset", num(r.body(), "pageNo", 0)).put("size", 0));
    }

    /** {hospitalId, patientId} -> a signature of the patient at the hospital for this session. */
    private Reply signature(Request r) throws Exception {
        JSONObject patient = patient(r.account(), text(r.body(), "patientId"));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((text(r.body(), "hospitalId") + ":"
                + patient.getString("id") + ":" + r.token()).getBytes(StandardCharsets.UTF_8));
        return Reply.ok(Base64.getEncoder().encodeToString(digest));
    }

    // ==== contacts and clinic cards ====

    private Reply contacts(Request r) throws Exception {
        List<Object> out = new ArrayList<>();
        for (JSONObject contact : list(r.account().getJSONArray("contacts"))) {
            out.add(contactView(contact));
        }
        return Reply.ok(array(out));
    }

    /** {id} -> ContactEntity. */
    private Reply contact(Request r) throws Exception {
        return Reply.ok(contactView(patient(r.account(), text(r.body(), "id"))));
    }

    /** The contact fields and isDefault: adds a contact, at most 6 per account -> the new ContactEntity. */
    private Reply addContact(Request r) throws Exception {
        JSONArray contacts = r.account().getJSONArray("contacts");
        if (contacts.length() >= 6) {
            throw refuse("最多只能添加6个就诊人");
        }
        JSONObject contact = new JSONObject().put("id", data.nextContactId());
        fillContact(r.account(), contact, r.body());
        contact.put("verified", contact.getString("mobile").equals(r.account().getString("mobile")));
        contact.put("isDefault", 0);
        if (r.body().optBoolean("isDefault") || contacts.length() == 0) {
            makeDefault(r.account(), contact);
        }
        contacts.put(contact);
        return Reply.ok("添加成功", contactView(contact));
    }

    /**
     * The contact fields and checkCode. The body carries no id: checkCode holds the contact id
     * (buildContactRequestWithId(contact, id)), else the contact is found by its identity number.
     * A changed mobile, or the same one sent with a verify code issued for it (the contact's phone
     * verification), is verified when checkCode is that code.
     */
    private Reply updateContact(Request r) throws Exception {
        String checkCode = text(r.body(), "checkCode");
        JSONObject contact = contactOf(r.account(), checkCode);
        for (JSONObject c : list(r.account().getJSONArray("contacts"))) {
            if (contact == null && c.optString("cardNo").equalsIgnoreCase(text(r.body(), "cardNo"))) {
                contact = c;
            }
        }
        if (contact == null) {
            throw refuse("就诊人不存在");
        }
        String oldMobile = contact.getString("mobile");
        fillContact(r.account(), contact, r.body());
        String mobile = contact.getString("mobile");
        if (!mobile.equals(oldMobile) || data.codeValid(mobile, checkCode)) {
            boolean verified = mobile.equals(r.account().getString("mobile")) || data.codeValid(mobile, checkCode);
            if (data.codeValid(mobile, checkCode)) {
                data.useCode(mobile);
            }
            contact.put("verified", verified);
        }
        return Reply.ok("修改成功", contactView(contact));
    }

    /** {id, mobile, sex, birthday, isDefault}: deletes a contact; the account holder's own (本人) stays. */
    private Reply deleteContact(Request r) throws Exception {
        JSONObject contact = patient(r.account(), text(r.body(), "id"));
        if (contact.optInt("relation") == 1) {
            throw refuse("本人信息不能删除");
        }
        JSONArray contacts = r.account().getJSONArray("contacts");
        JSONArray kept = new JSONArray();
        for (JSONObject c : list(contacts)) {
            if (c != contact) {
                kept.put(c);
            }
        }
        r.account().put("contacts", kept);
        if (contact.optInt("isDefault") == 1 && kept.length() > 0) {
            makeDefault(r.account(), kept.getJSONObject(0));
        }
        for (JSONObject card : data.clinicCards) {
            if (contact.getString("id").equals(str(card, "boundTo"))) {
                card.remove("boundTo");
            }
        }
        return Reply.ok("删除成功", null);
    }

    /** {patientId} -> List of JiuZhenKaEntity, the cards bound to the contact. */
    private Reply medicalCards(Request r) throws Exception {
        JSONObject patient = patient(r.account(), text(r.body(), "patientId"));
        return Reply.ok(cardsOf(patient, new HashSet<>()));
    }

    /** {hospitalId, patientId}: binds the hospital's cards held under the contact's identity number -> all its cards. */
    private Reply syncMedicalCards(Request r) throws Exception {
        JSONObject patient = patient(r.account(), text(r.body(), "patientId"));
        Set<String> bound = new HashSet<>();
        for (JSONObject card : data.clinicCards) {
            if (!card.has("boundTo") && card.getString("identityNo").equalsIgnoreCase(patient.optString("cardNo"))) {
                card.put("boundTo", patient.getString("id"));
                bound.add(card.getString("cardNo"));
            }
        }
        return Reply.ok(cardsOf(patient, bound));
    }

    /** {id: card number}: unbinds a card from the account's contact. */
    private Reply unbindCard(Request r) throws Exception {
        for (JSONObject card : data.clinicCards) {
            String owner = str(card, "boundTo");
            if (card.getString("cardNo").equals(text(r.body(), "id")) && owner != null && contactOf(r.account(), owner) != null) {
                card.remove("boundTo");
                return Reply.ok("解绑成功", null);
            }
        }
        throw refuse("就诊卡不存在");
    }

    // ==== reports, prescriptions, advice ====

    /** {contactId} -> ReportInfoEntity, the contact's check reports, newest first. */
    private Reply reportInfo(Request r) throws Exception {
        String contactId = text(r.body(), "contactId");
        JSONObject contact = r.account() != null ? contactOf(r.account(), contactId) : data.anyContact(contactId);
        if (contact == null) {
            throw refuse("就诊人不存在");
        }
        List<Object> reports = new ArrayList<>();
        for (JSONObject report : byDay(data.checkReports)) {
            if (report.getString("contactId").equals(contactId)) {
                reports.add(copy(report, "reportId", "name", "value")
                        .put("reportTime", HospitalData.dateTime(report.getInt("day"), "10:30:00")));
            }
        }
        return Reply.ok(new JSONObject().put("title", contact.getString("name") + "的检验报告").put("reports", array(reports)));
    }

    /** {reportId, reportType: the report time} -> ReportDetailInfoEntity of a report of the account's contacts. */
    private Reply reportDetailInfo(Request r) throws Exception {
        for (JSONObject report : data.checkReports) {
            JSONObject contact = contactOf(r.account(), report.getString("contactId"));
            if (report.getString("reportId").equals(text(r.body(), "reportId")) && contact != null) {
                JSONObject out = copy(report, "result", "projectName", "attendingDoctor", "details");
                out.put("patientName", contact.getString("name"));
                out.put("sex", contact.optInt("sex") == 2 ? "女" : "男");
                out.put("age", String.valueOf(age(contact)));
                out.put("date", HospitalData.date(report.getInt("day")));
                return Reply.ok(out);
            }
        }
        throw refuse("报告不存在");
    }

    /** {hospitalId, mobile} -> MyReportListEntity, all the account's reports, newest first. */
    private Reply myReports(Request r) throws Exception {
        List<JSONObject> reports = byDay(list(r.account().optJSONArray("myReports")));
        return Reply.ok(myReportList(r.account().optString("name"), reports, reports.size()));
    }

    /** {pageNo, pageSize} -> MyReportListEntity, one page of the collected reports. */
    private Reply collectedReports(Request r) throws Exception {
        List<JSONObject> collected = new ArrayList<>();
        for (JSONObject report : byDay(list(r.account().optJSONArray("myReports")))) {
            if (report.optInt("collected") == 1) {
                collected.add(report);
            }
        }
        int size = Math.max(1, num(r.body(), "pageSize", 10));
        int from = Math.min(collected.size(), (Math.max(1, num(r.body(), "pageNo", 1)) - 1) * size);
        return Reply.ok(myReportList(r.account().optString("name"), collected.subList(from, Math.min(collected.size(), from + size)), collected.size()));
    }

    /** {hospitalId, reportId} -> MyReportDetailEntity; reading the detail marks the report read. */
    private Reply myReportDetail(Request r) throws Exception {
        JSONObject report = myReport(r.account(), text(r.body(), "reportId"));
        report.put("read", 1);
        List<String> urls = new ArrayList<>();
        for (String image : strings(report.getJSONArray("images"))) {
            urls.add(data.imageUrl(image));
        }
        return Reply.ok(new JSONObject().put("imageUrls", String.join(",", urls)).put("collected", report.optInt("collected")));
    }

    /** {reportId, reportTime, clinicNo}: collects a report (ServerApi.collectReport). */
    private Reply collectReport(Request r) throws Exception {
        myReport(r.account(), text(r.body(), "reportId")).put("collected", 1);
        return Reply.ok("关注成功", null);
    }

    /** {reportId}: the app's only caller (ToggleFavoriteTask) removes a collected report with it; it stays read. */
    private Reply uncollectReport(Request r) throws Exception {
        JSONObject report = myReport(r.account(), text(r.body(), "reportId"));
        report.put("collected", 0);
        report.put("read", 1);
        return Reply.ok("已取消关注", null);
    }

    /** {patientId} -> the contact's prescription records, newest first. */
    private Reply prescriptions(Request r) throws Exception {
        JSONObject patient = patient(r.account(), text(r.body(), "patientId"));
        List<Object> out = new ArrayList<>();
        for (JSONObject recipe : byDay(data.prescriptions)) {
            if (recipe.getString("contactId").equals(patient.getString("id"))) {
                out.add(recipeView(recipe));
            }
        }
        return Reply.ok(array(out));
    }

    /** {recipeId} -> a prescription with its drugs. */
    private Reply prescription(Request r) throws Exception {
        for (JSONObject recipe : data.prescriptions) {
            JSONObject contact = contactOf(r.account(), recipe.getString("contactId"));
            if (recipe.getString("recipeId").equals(text(r.body(), "recipeId")) && contact != null) {
                return Reply.ok(recipeView(recipe).put("patientName", contact.getString("name")).put("drugs", recipe.getJSONArray("drugs")));
            }
        }
        throw refuse("处方不存在");
    }

    /** {articleId} -> AdviceEntity. */
    private Reply advice(Request r) throws Exception {
        for (JSONObject advice : data.advices) {
            if (advice.getString("id").equals(text(r.body(), "articleId"))
                    && (r.account() == null || contactOf(r.account(), advice.getString("contactId")) != null)) {
                return Reply.ok(copy(advice, "id"));
            }
        }
        throw refuse("医嘱不存在");
    }

    // ==== self-diagnosis ====

    private Reply organs(Request r) throws Exception {
        List<Object> out = new ArrayList<>();
        for (JSONObject organ : data.organs) {
            out.add(copy(organ, "id", "type"));
        }
        return Reply.ok(array(out));
    }

    /** {partId: organ id, gender: organ type} -> List of SymptomEntity. */
    private Reply symptomsByOrgan(Request r) throws Exception {
        int gender = num(r.body(), "gender", 0);
        List<Object> out = new ArrayList<>();
        for (JSONObject symptom : data.symptoms) {
            int only = symptom.optInt("gender");
            if (symptom.getString("organId").equals(text(r.body(), "partId")) && (gender == 0 || only == 0 || only == gender)) {
                out.add(copy(symptom, "uuid"));
            }
        }
        return Reply.ok(array(out));
    }

    /** {symptomUuid, hospitalId} -> DiagnoseEntity, the diagnosis of the symptom. */
    private Reply diagnoseBySymptom(Request r) throws Exception {
        for (JSONObject diagnose : data.diagnoses) {
            if (strings(diagnose.getJSONArray("symptoms")).contains(text(r.body(), "symptomUuid"))) {
                return Reply.ok(new JSONObject().put("uuid", diagnose.getString("uuid")).put("selected", false));
            }
        }
        throw refuse("暂无相关诊断");
    }

    /** {diagnoseUuid, isSelect, hospiatlId}: stores the choice -> DiagnoseEntity. */
    private Reply saveDiagnose(Request r) throws Exception {
        String uuid = text(r.body(), "diagnoseUuid");
        if (data.diagnoses.stream().noneMatch(d -> d.optString("uuid").equals(uuid))) {
            throw refuse("诊断不存在");
        }
        boolean selected = r.body().optBoolean("isSelect");
        data.diagnoseChoices.add(new JSONObject().put("uuid", uuid).put("selected", selected)
                .put("hospitalId", text(r.body(), "hospiatlId"))
                .put("userId", r.account() == null ? "" : r.account().getString("userId")));
        return Reply.ok("保存成功", new JSONObject().put("uuid", uuid).put("selected", selected));
    }

    // ==== notices, survey, versions ====

    /** {} -> ListResult of notices, newest first, each with the account's read flag. */
    private Reply notices(Request r) throws Exception {
        Set<Integer> read = readNotices(r.account());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject notice : byDay(data.notices)) {
            out.add(copy(notice, "id", "title", "content").put("publishTime", HospitalData.dateTime(notice.getInt("day"), "09:00:00"))
                    .put("read", read.contains(notice.getInt("id")) ? 1 : 0));
        }
        return Reply.ok(listResult(out, 1, out.size()));
    }

    /** {} -> the number of notices the caller has not read (all of them when not logged in), in "code". */
    private Reply unreadCount(Request r) throws Exception {
        Set<Integer> read = r.account() == null ? Set.of() : readNotices(r.account());
        int unread = 0;
        for (JSONObject notice : data.notices) {
            unread += read.contains(notice.getInt("id")) ? 0 : 1;
        }
        return Reply.ok(null).with("code", unread);
    }

    /** {extend: mobile, patientId: last notice id seen, signature} -> the number of notices after it. */
    private Reply messageCount(Request r) throws Exception {
        int lastId = num(r.body(), "patientId", 0);
        int count = 0;
        for (JSONObject notice : data.notices) {
            count += notice.getInt("id") > lastId ? 1 : 0;
        }
        return Reply.ok(count);
    }

    /** {hospitalId, category, offset (from 1), size} -> the survey with that window of its questions. */
    private Reply survey(Request r) throws Exception {
        List<JSONObject> questions = list(data.survey.getJSONArray("questions"));
        int from = Math.min(questions.size(), Math.max(0, num(r.body(), "offset", 1) - 1));
        int to = Math.min(questions.size(), from + Math.max(0, num(r.body(), "size", questions.size())));
        return Reply.ok(copy(data.survey, "id", "title").put("category", num(r.body(), "category", 0))
                .put("questions", array(questions.subList(from, to))));
    }

    /** {} -> VersionInfo of the latest app, downloadable from this server. */
    private Reply versionInfo(Request r) throws Exception {
        return Reply.ok(copy(data.version, "versionCode", "versionName", "updateInfo")
                .put("downloadUrl", data.url("/download/" + data.version.getString("apkFile"))));
    }

    /** {} -> the server version the app works with, in "message". */
    private Reply currentVersion(Request r) throws Exception {
        return Reply.ok(data.version.getString("serverVersion"), null);
    }

    // ==== views of the data, as the app's entities ====

    private JSONObject hospitalView(JSONObject hospital) throws JSONException {
        return copy(hospital, "id", "name", "level", "address", "phone", "intro").put("imageUrl", data.imageUrl(hospital.optString("image")));
    }

    /**
     * DoctorBriefEntity of a doctor in a department. Flags: 1 when it has appointment (later days)
     * or registration (today) shifts there; statuses: 4 when one of them has a free place, else 3.
     */
    private JSONObject doctorBrief(JSONObject doctor, JSONObject dept) throws JSONException {
        int[] flags = new int[4];
        for (JSONObject shift : data.shifts.values()) {
            if (shift.getString("doctorId").equals(doctor.getString("id")) && shift.getString("deptId").equals(dept.getString("id"))) {
                int at = HospitalData.shiftKind(shift) == 0 ? 0 : 2;
                flags[at] = 1;
                flags[at + 1] = flags[at + 1] == 4 || "AVAILABLE".equals(HospitalData.shiftStatus(shift)) ? 4 : 3;
            }
        }
        JSONObject out = copy(doctor, "name", "techTitle", "academicTitle", "intro");
        out.put("expertId", doctor.getString("id"));
        out.put("photoUrl", data.imageUrl(doctor.optString("photo")));
        out.put("hospitalName", data.hospitalOf(dept).getString("name"));
        out.put("deptName", dept.getString("name"));
        out.put("appointmentFlag", flags[0]);
        out.put("appointmentStatus", flags[1]);
        out.put("registerFlag", flags[2]);
        out.put("registerStatus", flags[3]);
        return out;
    }

    /** ShiftTable: clinicDate as "yyyy-MM-dd HH:mm:ss", fee in fen, status as the Status name. */
    private JSONObject shiftView(JSONObject shift) throws JSONException {
        JSONObject out = copy(shift, "period", "clinicType");
        out.put("shiftId", shift.getString("id"));
        out.put("deptName", data.departments.get(shift.getString("deptId")).getString("name"));
        out.put("clinicDate", data.clinicDate(shift));
        out.put("clinicTime", HospitalData.clinicTime(shift));
        out.put("clinicFee", shift.getInt("fee"));
        out.put("status", HospitalData.shiftStatus(shift));
        return out;
    }

    private JSONObject orderView(JSONObject order) throws JSONException {
        JSONObject out = new JSONObject(order.toString());
        out.remove("userId");
        out.remove("requiredDatas");
        out.remove("sessionKey");
        return out;
    }

    private static JSONObject submitResult(JSONObject order) throws JSONException {
        return copy(order, "orderNo", "orderType", "status", "payState", "clinicFee", "clinicDate");
    }

    private JSONObject contactView(JSONObject contact) throws JSONException {
        JSONObject out = copy(contact, "id", "name", "mobile", "cardNo", "sex", "relation", "birthday", "provinceId",
                "cityId", "areaId", "address", "healthCard", "isDefault", "verified");
        out.put("age", age(contact));
        out.put("verifyRequired", !contact.optBoolean("verified"));
        return out;
    }

    private JSONArray cardsOf(JSONObject patient, Set<String> fresh) throws JSONException {
        String lastUsed = null;
        for (JSONObject order : data.orders) {
            if (order.getString("patientId").equals(patient.getString("id"))) {
                for (JSONObject pair : list(order.getJSONArray("requiredDatas"))) {
                    lastUsed = "clinicCard".equals(text(pair, "name")) ? text(pair, "value") : lastUsed;
                }
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject card : data.clinicCards) {
            if (patient.getString("id").equals(str(card, "boundTo"))) {
                out.put(copy(card, "cardNo", "cardType").put("lastUsed", card.getString("cardNo").equals(lastUsed))
                        .put("isNew", fresh.contains(card.getString("cardNo"))));
            }
        }
        return out;
    }

    private static JSONObject myReportList(String title, List<JSONObject> reports, int total) throws JSONException {
        List<Object> out = new ArrayList<>();
        for (JSONObject report : reports) {
            out.add(copy(report, "reportId", "name", "status", "read").put("time", HospitalData.dateTime(report.getInt("day"), "15:00:00")));
        }
        return new JSONObject().put("total", total).put("title", title).put("reports", array(out));
    }

    private JSONObject recipeView(JSONObject recipe) throws JSONException {
        JSONObject dept = data.departments.get(recipe.getString("deptId"));
        int total = 0;
        for (JSONObject drug : list(recipe.getJSONArray("drugs"))) {
            total += drug.getInt("price") * drug.getInt("quantity");
        }
        return copy(recipe, "recipeId", "diagnosis").put("date", HospitalData.date(recipe.getInt("day")))
                .put("hospitalName", data.hospitalOf(dept).getString("name")).put("deptName", dept.getString("name"))
                .put("doctorName", data.doctors.get(recipe.getString("doctorId")).getString("name")).put("totalFee", total);
    }

    /** ListResult: {totalPage, totalCount, list}; pages count from 1, a size of 0 or less means one page. */
    private static JSONObject listResult(List<JSONObject> all, int pageNo, int pageSize) throws JSONException {
        int size = pageSize > 0 ? pageSize : Math.max(1, all.size());
        int from = Math.min(all.size(), (Math.max(1, pageNo) - 1) * size);
        return new JSONObject().put("totalPage", (all.size() + size - 1) / size).put("totalCount", all.size())
                .put("list", array(all.subList(from, Math.min(all.size(), from + size))));
    }

    // ==== lookups and checks ====

    private JSONObject hospital(String id, String header) {
        String wanted = id.isEmpty() ? (header == null || header.isEmpty() ? data.hospitals.get(0).optString("id") : header) : id;
        for (JSONObject hospital : data.hospitals) {
            if (hospital.optString("id").equals(wanted)) {
                return hospital;
            }
        }
        throw refuse("医院不存在");
    }

    private JSONObject department(String id) {
        JSONObject dept = data.departments.get(id);
        if (dept == null) {
            throw refuse("科室不存在");
        }
        return dept;
    }

    private List<JSONObject> doctorsOf(String deptId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject doctor : data.doctors.values()) {
            if (strings(doctor.getJSONArray("deptIds")).contains(deptId)) {
                out.add(doctor);
            }
        }
        return out;
    }

    private JSONObject bookableShift(String id) {
        JSONObject shift = data.shifts.get(id);
        if (shift == null) {
            throw refuse("排班不存在");
        }
        switch (HospitalData.shiftStatus(shift)) {
            case "FULL":
                throw refuse("该排班已约满");
            case "CANCELED":
                throw refuse("该排班已停诊");
            default:
                return shift;
        }
    }

    private static JSONObject patient(JSONObject account, String contactId) {
        JSONObject contact = contactOf(account, contactId);
        if (contact == null) {
            throw refuse("就诊人不存在");
        }
        return contact;
    }

    private List<JSONObject> ordersOf(JSONObject account) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : data.orders) {
            if (order.getString("userId").equals(account.getString("userId"))) {
                out.add(0, order);
            }
        }
        return out;
    }

    private JSONObject order(JSONObject account, String orderNo) throws JSONException {
        for (JSONObject order : ordersOf(account)) {
            if (order.getString("orderNo").equals(orderNo)) {
                return order;
            }
        }
        throw refuse("预约单不存在");
    }

    private static JSONObject myReport(JSONObject account, String reportId) {
        for (JSONObject report : list(account.optJSONArray("myReports"))) {
            if (report.optString("reportId").equals(reportId)) {
                return report;
            }
        }
        throw refuse("报告不存在");
    }

    private static Set<Integer> readNotices(JSONObject account) {
        Set<Integer> read = new HashSet<>();
        JSONArray ids = account.optJSONArray("readNotices");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            read.add(ids.optInt(i));
        }
        return read;
    }

    /** The values the patient sent last time for each required entry, by entry code. */
    private Map<String, String> savedValues(String patientId) throws JSONException {
        Map<String, String> saved = new HashMap<>();
        for (JSONObject order : data.orders) {
            if (order.getString("patientId").equals(patientId)) {
                for (JSONObject pair : list(order.getJSONArray("requiredDatas"))) {
                    saved.put(text(pair, "name"), text(pair, "value"));
                }
            }
        }
        return saved;
    }

    private static void checkRequiredData(JSONObject visitType, Map<String, String> values) throws JSONException {
        for (JSONObject entry : list(visitType.getJSONArray("entries"))) {
            String value = values.getOrDefault(entry.getString("code"), "");
            String label = entry.getString("label");
            if (value.isEmpty()) {
                if (entry.optBoolean("required")) {
                    throw refuse("请填写" + label);
                }
                continue;
            }
            if (!entry.optString("regex").isEmpty() && !value.matches(entry.getString("regex"))) {
                throw refuse(label + "格式不正确");
            }
            if (entry.optInt("formType") == 2 && list(entry.optJSONArray("options")).stream().noneMatch(o -> o.optString("value").equals(value))) {
                throw refuse(label + "选项无效");
            }
        }
    }

    /** Checks and copies the contact fields of an add or update request onto contact. */
    private void fillContact(JSONObject account, JSONObject contact, JSONObject body) throws JSONException {
        String name = text(body, "name");
        String cardNo = text(body, "cardNo").toUpperCase();
        if (name.isEmpty() || name.length() > 20) {
            throw refuse("请填写就诊人姓名");
        }
        if (!HospitalData.validIdentity(cardNo)) {
            throw refuse("身份证号码格式不正确");
        }
        String mobile = mobile(body, "mobile");
        int relation = num(body, "relation", 2);
        if (relation != 1 && relation != 2) {
            throw refuse("请选择与本人的关系");
        }
        for (JSONObject other : list(account.getJSONArray("contacts"))) {
            if (other != contact && other.optString("cardNo").equalsIgnoreCase(cardNo)) {
                throw refuse("该就诊人已存在");
            }
            if (other != contact && relation == 1 && other.optInt("relation") == 1) {
                throw refuse("本人信息已存在，请选择其他关系");
            }
        }
        int sex = num(body, "sex", 0);
        String birthday = text(body, "birthday");
        contact.put("name", name);
        contact.put("cardNo", cardNo);
        contact.put("mobile", mobile);
        contact.put("relation", relation);
        contact.put("sex", sex == 1 || sex == 2 ? sex : (cardNo.charAt(16) - '0') % 2 == 1 ? 1 : 2);
        contact.put("birthday", birthday.isEmpty() ? LocalDate.parse(cardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
                .format(HospitalData.DATE) : birthday);
        for (String key : new String[] {"provinceId", "cityId", "areaId", "address", "healthCard"}) {
            contact.put(key, text(body, key));
        }
    }

    private static void makeDefault(JSONObject account, JSONObject contact) throws JSONException {
        for (JSONObject c : list(account.getJSONArray("contacts"))) {
            c.put("isDefault", 0);
        }
        contact.put("isDefault", 1);
    }

    /** Age in whole years, from the birthday or else from the identity number. */
    private static int age(JSONObject contact) {
        String birthday = text(contact, "birthday");
        String cardNo = text(contact, "cardNo");
        try {
            LocalDate born = birthday.length() >= 10 ? LocalDate.parse(birthday.substring(0, 10))
                    : LocalDate.parse(cardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String mobile(JSONObject body, String key) {
        String mobile = text(body, key);
        if (!mobile.matches("1\\d{10}")) {
            throw refuse("手机号码格式不正确");
        }
        return mobile;
    }

    private void useCode(String mobile, String code) {
        if (!data.codeValid(mobile, code)) {
            throw refuse("验证码错误或已过期");
        }
        data.useCode(mobile);
    }

    private static String checkedPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw refuse("密码长度应为6-20位");
        }
        return password;
    }

    /** Decrypts CryptoUtil's cipher text: DESede/ECB/PKCS5Padding under the shared key, Base64 (MIME). */
    static String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(CryptoUtil.KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw refuse("密码格式错误");
        }
    }

    /** A password that may come as cipher text or plain. */
    private static String plainPassword(String sent) {
        try {
            return decrypt(sent);
        } catch (Refusal e) {
            return sent;
        }
    }

    private static JSONObject byCode(JSONArray items, String code, String message) {
        for (JSONObject item : list(items)) {
            if (item.optString("code").equals(code)) {
                return item;
            }
        }
        throw refuse(message);
    }

    /** [[code, name]...] -> [{code, name}...]. */
    private static JSONArray codeNames(JSONArray pairs) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < pairs.length(); i++) {
            out.put(new JSONObject().put("code", pairs.getJSONArray(i).getString(0)).put("name", pairs.getJSONArray(i).getString(1)));
        }
        return out;
    }

    private static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optString(i));
        }
        return out;
    }

    /** Newest first, by the "day" offset. */
    private static List<JSONObject> byDay(List<JSONObject> items) {
        List<JSONObject> out = new ArrayList<>(items);
        out.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("day")).reversed());
        return out;
    }
}
