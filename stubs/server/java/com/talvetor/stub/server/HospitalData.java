// Stand-in of the hospital's server, for development and tests (the real server can't be had):
// its data, held in memory and seeded from hospital-data.json.
package com.talvetor.stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The catalogue (hospitals, departments, doctors, shifts, reports...) and the state (accounts,
 * sessions, verify codes, orders, uploads...). Days in the data file are offsets from today, so
 * the dates move with the calendar. Callers hold the instance's lock while they use it.
 */
final class HospitalData {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** How long an issued verify code stays valid. */
    private static final int CODE_MINUTES = 10;

    final String baseUrl;
    final List<JSONObject> hospitals;
    final Map<String, JSONObject> departments = new LinkedHashMap<>();
    final Map<String, JSONObject> doctors = new LinkedHashMap<>();
    final Map<String, JSONObject> shifts = new LinkedHashMap<>();
    final JSONObject orderRules;
    final List<JSONObject> accounts;
    final List<JSONObject> clinicCards;
    final List<JSONObject> checkReports;
    final List<JSONObject> prescriptions;
    final List<JSONObject> advices;
    final List<JSONObject> notices;
    final List<JSONObject> organs;
    final List<JSONObject> symptoms;
    final List<JSONObject> diagnoses;
    final JSONObject survey;
    final JSONObject version;

    final Map<String, JSONObject> sessions = new HashMap<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<JSONObject> evaluations = new ArrayList<>();
    final List<JSONObject> diagnoseChoices = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextContactId;
    private int nextUserId;
    private int nextOrderSeq = 1;

    HospitalData(String baseUrl, InputStream seed) throws Exception {
        this.baseUrl = baseUrl;
        JSONObject root = new JSONObject(new String(seed.readAllBytes(), StandardCharsets.UTF_8));
        hospitals = list(root.getJSONArray("hospitals"));
        for (JSONObject hospital : hospitals) {
            for (JSONObject general : list(hospital.getJSONArray("generalDepartments"))) {
                for (JSONObject dept : list(general.getJSONArray("departments"))) {
                    dept.put("hospitalId", hospital.getString("id"));
                    departments.put(dept.getString("id"), dept);
                }
            }
        }
        for (JSONObject doctor : list(root.getJSONArray("doctors"))) {
            doctors.put(doctor.getString("id"), doctor);
        }
        for (JSONObject shift : list(root.getJSONArray("shifts"))) {
            shifts.put(shift.getString("id"), shift);
        }
        orderRules = root.getJSONObject("orderRules");
        accounts = list(root.getJSONArray("accounts"));
        clinicCards = list(root.getJSONArray("clinicCards"));
        checkReports = list(root.getJSONArray("checkReports"));
        prescriptions = list(root.getJSONArray("prescriptions"));
        advices = list(root.getJSONArray("advices"));
        notices = list(root.getJSONArray("notices"));
        organs = list(root.getJSONArray("organs"));
        symptoms = list(root.getJSONArray("symptoms"));
        diagnoses = list(root.getJSONArray("diagnoses"));
        survey = root.getJSONObject("survey");
        version = root.getJSONObject("version");
        for (JSONObject account : accounts) {
            nextUserId = Math.max(nextUserId, Integer.parseInt(account.getString("userId")));
            account.put("createTime", dateTime(account.optInt("createdDay"), "09:00:00"));
            account.put("realNameStatus", realName(account) ? 1 : 0);
            account.put("readNotices", new JSONArray());
            for (JSONObject contact : list(account.getJSONArray("contacts"))) {
                nextContactId = Math.max(nextContactId, Integer.parseInt(contact.getString("id")));
            }
        }
    }

    // ---- accounts, sessions and verify codes ----

    JSONObject accountByMobile(String mobile) {
        for (JSONObject account : accounts) {
            if (account.optString("mobile").equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    JSONObject newAccount(String mobile, String password) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("userId", String.valueOf(++nextUserId));
        account.put("mobile", mobile);
        account.put("password", password);
        account.put("sex", 0);
        account.put("realNameStatus", 0);
        account.put("createTime", LocalDateTime.now().format(DATE_TIME));
        account.put("contacts", new JSONArray());
        account.put("myReports", new JSONArray());
        account.put("readNotices", new JSONArray());
        accounts.add(account);
        return account;
    }

    /** Real-name verified: a name and a well-formed identity number. */
    static boolean realName(JSONObject account) {
        String name = str(account, "name");
        return name != null && !name.isEmpty() && validIdentity(str(account, "identityNo"));
    }

    String openSession(JSONObject account) {
        String token = hex(16);
        sessions.put(token, account);
        return token;
    }

    String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, new String[] {code, LocalDateTime.now().plusMinutes(CODE_MINUTES).format(DATE_TIME)});
        return code;
    }

    String lastCode(String mobile) {
        String[] entry = codes.get(mobile);
        return entry == null ? null : entry[0];
    }

    /** Whether code is the unexpired code last issued for mobile; checking does not use it up. */
    boolean codeValid(String mobile, String code) {
        String[] entry = codes.get(mobile);
        return entry != null && code != null && entry[0].equals(code.trim())
                && LocalDateTime.now().isBefore(LocalDateTime.parse(entry[1], DATE_TIME));
    }

    void useCode(String mobile) {
        codes.remove(mobile);
    }

    // ---- contacts ----

    String nextContactId() {
        return String.valueOf(++nextContactId);
    }

    /** The contact with the given id among the account's contacts, or null. */
    static JSONObject contactOf(JSONObject account, String id) {
        for (JSONObject contact : list(account.optJSONArray("contacts"))) {
            if (contact.optString("id").equals(id)) {
                return contact;
            }
        }
        return null;
    }

    /** The contact with the given id in any account, or null. */
    JSONObject anyContact(String id) {
        for (JSONObject account : accounts) {
            JSONObject contact = contactOf(account, id);
            if (contact != null) {
                return contact;
            }
        }
        return null;
    }

    // ---- shifts and orders ----

    String nextOrderNo() {
        return "YY" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", nextOrderSeq++);
    }

    LocalDate shiftDate(JSONObject shift) {
        return LocalDate.now().plusDays(shift.optInt("day"));
    }

    static String clinicTime(JSONObject shift) {
        return "上午".equals(shift.optString("period")) ? "08:00-12:00" : "14:00-17:30";
    }

    String clinicDate(JSONObject shift) {
        return shiftDate(shift).format(DATE) + " " + clinicTime(shift).substring(0, 5) + ":00";
    }

    /** ShiftTable.Status name: a closed shift is CANCELED, one with no place left FULL. */
    static String shiftStatus(JSONObject shift) {
        if (shift.optBoolean("closed")) {
            return "CANCELED";
        }
        return shift.optInt("places") > 0 ? "AVAILABLE" : "FULL";
    }

    /** Shift kind: 0 an appointment shift (预约, later days), 1 a same-day registration shift (挂号, today). */
    static int shiftKind(JSONObject shift) {
        return shift.optInt("day") == 0 ? 1 : 0;
    }

    JSONObject hospitalOf(JSONObject dept) {
        for (JSONObject hospital : hospitals) {
            if (hospital.optString("id").equals(dept.optString("hospitalId"))) {
                return hospital;
            }
        }
        return hospitals.get(0);
    }

    // ---- helpers ----

    String url(String path) {
        return baseUrl + path;
    }

    String imageUrl(String name) {
        return name == null || name.isEmpty() ? "" : url("/images/" + name);
    }

    static String dateTime(int dayOffset, String time) {
        return LocalDate.now().plusDays(dayOffset).format(DATE) + " " + time;
    }

    static String date(int dayOffset) {
        return LocalDate.now().plusDays(dayOffset).format(DATE);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** An 18-character identity number: 17 digits and a digit or X, with a real birth date inside. */
    static boolean validIdentity(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            return !LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The string value of key, or null when it is absent or JSON null. */
    static String str(JSONObject o, String key) {
        Object v = o.opt(key);
        return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
    }

    /** The string value of key, or "" when it is absent or JSON null, trimmed. */
    static String text(JSONObject o, String key) {
        String v = str(o, key);
        return v == null ? "" : v.trim();
    }

    static int num(JSONObject o, String key, int fallback) {
        String v = str(o, key);
        try {
            return v == null ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    static JSONArray array(List<?> items) {
        JSONArray out = new JSONArray();
        for (Object item : items) {
            out.put(item);
        }
        return out;
    }

    /** A new object with the given keys of source (absent keys stay absent). */
    static JSONObject copy(JSONObject source, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            if (source.has(key)) {
                out.put(key, source.get(key));
            }
        }
        return out;
    }
}
