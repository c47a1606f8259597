/*
 * Calls each group of ServerApi methods against HospitalServer, using the client the app's
 * RoboGuice injector supplies, and checks what comes back parsed. Some tests log in as the account
 * the server already holds, whose data the assertions expect. Others register a new mobile from
 * newMobile, so that adding contacts or changing passwords stays off that account. Verification
 * codes are read back from the server with lastCode, so registration and reset run without a
 * phone. The last test feeds a hand-built reply straight to the parser.
 */
package com.talvetor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvetor.palmHospital.accountManager.newpg.MobileInputActivity;
import com.talvetor.palmHospital.me.contact.ContactManageTest;
import com.talvetor.server.api.JsonResponseParser;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.DiagnoseEntity;
import com.talvetor.server.entity.DoctorBriefEntity;
import com.talvetor.server.entity.DoctorSearchParamEntity;
import com.talvetor.server.entity.ExtraInfo;
import com.talvetor.server.entity.GeneralDepartment;
import com.talvetor.server.entity.ListResult;
import com.talvetor.server.entity.OrderInfo;
import com.talvetor.server.entity.OrderSubmitEntity;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.ReportEntity;
import com.talvetor.server.entity.ReportInfoEntity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.SymptomEntity;
import com.talvetor.server.exception.OperationFailedException;
import com.talvetor.stub.server.HospitalServer;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import roboguice.RoboGuice;

/** The server client, through the app's injector, over HTTP to the stand-in hospital server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    /**
     * Credentials of the account the server holds without any registration.
     */
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "123456";

    private ServerApi api;

    @Before
    public void setUp() {
        HospitalServer.ensureStarted();
        // Taken from the injector, so the client is wired as the app wires it, not built by hand.
        api = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServerApi.class);
    }

    private static String newMobile() {
        // Microseconds modulo 10^8, padded to eight digits after 139, give eleven digits; a
        // nanoTime of 123456789012345 gives 123456789012 µs, then 56789012, then 13956789012; the
        // digits repeat every 100 seconds.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /**
     * Scans what listShifts returns for the department and doctor with the argument 2, and fails
     * the test when no shift has the id.
     */
    private ShiftTable shift(String deptId, String doctorId, String shiftId) throws Exception {
        for (ShiftTable s : api.listShifts(deptId, doctorId, 2)) {
            if (shiftId.equals(s.getShiftId())) return s;
        }
        throw new AssertionError("no shift " + shiftId);
    }

    @Test
    public void sessionRegistersLogsInAndClears() throws Exception {
        String mobile = newMobile();
        assertFalse(api.isLoggedIn());
        // The code is read back through lastCode, so it must be requested just before each use.
        api.sendVerifyCode(mobile, MobileInputActivity.TYPE_REGISTER, null);
        api.registerUser(mobile, "secret1", HospitalServer.lastCode(mobile));
        api.login(mobile, "secret1");
        assertTrue(api.isLoggedIn());
        assertNotNull(api.getUserData().getSessionId());

        // The change needs the old password, then the reset overrides it with a fresh code, so
        // only secret3 logs in at the end.
        api.changePassword(mobile, "secret1", "secret2");
        api.sendVerifyCode(mobile, MobileInputActivity.TYPE_RESET_PASSWORD, null);
        api.resetPassword(mobile, "secret3", HospitalServer.lastCode(mobile));
        // Clearing the session turns isLoggedIn false without any new credentials.
        api.clearSession();
        assertFalse(api.isLoggedIn());
        api.login(mobile, "secret3");
        assertTrue(api.isLoggedIn());
    }

    @Test
    public void failedLoginLeavesTheSessionUntouched() throws Exception {
        api.login(MOBILE, PASSWORD);
        // The token from before the failed attempt must still be there after it.
        String token = api.getUserData().getAuthentication();
        try {
            api.login(MOBILE, "wrong");
            fail();
        } catch (OperationFailedException e) {
            assertEquals("账号或密码错误", e.getMessage());
        }
        assertEquals(token, api.getUserData().getAuthentication());
        assertTrue(api.isLoggedIn());
    }

    @Test
    public void authedCallWhileLoggedOutFailsBeforeAnyRequest() throws Exception {
        try {
            // The failure is an IllegalStateException, not the OperationFailedException that
            // server refusals raise elsewhere in these tests.
            api.listContacts();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("请先登录账号", e.getMessage());
        }
    }

    @Test
    public void hospitalCalls() throws Exception {
        assertNotNull(api.getHospitalDetail());
        // The server's data has two sub-hospitals.
        assertEquals(2, api.listSubHospitals().size());
        List<GeneralDepartment> general = api.listDepartments("1001");
        assertFalse(general.isEmpty());
        assertFalse(general.get(0).getDepartments().isEmpty());
        assertNotNull(api.getNoticeDetail("1101").getDeptInfo());
        assertFalse(api.listAttachmentIds("王", 10, "disease,doctor").isEmpty());
        // Login comes after the calls shown to work logged out, right before the image URL call.
        api.login(MOBILE, PASSWORD);
        assertFalse(api.listImageUrls("1001", 2).isEmpty());
    }

    @Test
    public void doctorCalls() throws Exception {
        DoctorSearchParamEntity byDept = new DoctorSearchParamEntity();
        byDept.setDeptId("1101");
        byDept.setShiftType(2);
        // For department 1101 with shift type 2, the server lists two doctors.
        assertEquals(2, api.searchDoctors(byDept).getList().size());

        DoctorSearchParamEntity paged = new DoctorSearchParamEntity();
        paged.setDeptId("1101");
        paged.setShiftType(1);
        paged.setPageNo(1);
        paged.setPageSize(20);
        // Paging fields go into the same search entity, and the page result carries a total count.
        ListResult<DoctorBriefEntity> page = api.searchDoctors(paged);
        assertTrue(page.getTotalCount() > 0);

        assertEquals("王建国", api.queryPagedRecords("王建国", 1, 10).getItems().get(0).getName());
        assertEquals("王建国", api.getDoctorDetail("5001").getName());
        // In the server's data, S001 still has places and S002 is full.
        assertEquals(ShiftTable.Status.AVAILABLE, shift("1101", "5001", "S001").getStatus());
        assertEquals(ShiftTable.Status.FULL, shift("1101", "5001", "S002").getStatus());
    }

    @Test
    public void orderCallsBookAPlace() throws Exception {
        api.login(MOBILE, PASSWORD);
        // The order info supplies time sections, and the first one is booked below.
        OrderInfo info = api.queryOrderInfo("1001", "S004", "1", 1);
        assertFalse(info.getTimeSections().isEmpty());
        // Counting before booking keeps the check relative, so it holds even if earlier tests
        // booked too.
        int before = api.listAppointments(1, 20).getTotalCount();

        OrderSubmitEntity order = new OrderSubmitEntity();
        order.setHospitalId("1001");
        order.setHospDeptId("1101");
        order.setExpertId("5001");
        order.setShiftCaseId("S004");
        order.setTimeSectionId(info.getTimeSections().get(0).getCode());
        order.setTimeSection(info.getTimeSections().get(0).getName());
        order.setVisitType("0");
        order.setPayType("1");
        ContactEntity patient = new ContactEntity();
        // The patient is given only by id; the same id 1 is used for reports and prescriptions
        // below.
        patient.setId("1");
        order.setPatient(patient);
        // Required data is an empty list, not null.
        order.setRequiredDatas(new ArrayList<>());
        assertNotNull(api.submitOrder(order));
        // After this one booking S004 reads full, and it stays so on this server for later tests.
        assertEquals(ShiftTable.Status.FULL, shift("1101", "5001", "S004").getStatus());
        assertEquals(before + 1, api.listAppointments(1, 20).getTotalCount());
        try {
            // Payment params for an unknown order id end in OperationFailedException.
            api.getWeixinPayParams("x", 1);
            fail();
        } catch (OperationFailedException expected) {
        }
    }

    @Test
    public void contactCallsKeepTheCapOfSix() throws Exception {
        // A new account, so filling contacts to the cap leaves the shared account's list alone.
        String mobile = newMobile();
        api.sendVerifyCode(mobile, MobileInputActivity.TYPE_REGISTER, null);
        api.registerUser(mobile, "secret1", HospitalServer.lastCode(mobile));
        api.login(mobile, "secret1");
        // The loop starts from the current count and tops up to six; with one existing contact it
        // adds i = 1 to 5.
        int start = api.listContacts().size();
        for (int i = start; i < 6; i++) {
            // The card number ends in i padded to four digits, so each added contact has a
            // distinct number.
            api.addContact(contact("家人" + i, "11010119900101" + String.format("%04d", i)));
        }
        List<ContactEntity> contacts = api.listContacts();
        assertEquals(6, contacts.size());
        try {
            // A seventh contact is refused.
            api.addContact(contact("第七", "110101199001019999"));
            fail();
        } catch (OperationFailedException expected) {
        }
        // The sixth listed contact is renamed, read back, and then deleted, which brings the count
        // to five.
        ContactEntity last = contacts.get(5);
        last.setName("改名");
        api.updateContact(last, last.getId());
        assertEquals("改名", api.getContact(last.getId()).getName());
        api.deleteContact(last);
        assertEquals(5, api.listContacts().size());
        // Medical cards are checked on the shared account, whose first card number is known.
        api.login(MOBILE, PASSWORD);
        assertEquals("0012345678", api.listMedicalCards("1001", 1).get(0).getCardNo());
    }

    /**
     * Builds the contact with ContactManageTest's helper, then adds a birthday.
     */
    private static ContactEntity contact(String name, String cardNo) {
        ContactEntity c = ContactManageTest.contact(name, cardNo);
        c.setBirthday("1990-01-01");
        return c;
    }

    @Test
    public void reportAndPrescriptionCalls() throws Exception {
        api.login(MOBILE, PASSWORD);
        ReportInfoEntity reports = api.getReportInfo("1");
        // reports is a public field and is read directly.
        assertEquals(2, reports.reports.size());
        ReportEntity first = reports.reports.get(0);
        assertFalse(api.fetchReportDetail(first).details.isEmpty());
        // The shared mobile has four reports at hospital 1001.
        assertEquals(4, api.getReportList("1001", MOBILE).getTotal());
        assertNotNull(api.getReportDetail("1001", "MR001").getImageUrls());
        assertFalse(api.listPrescriptions("1").isEmpty());
        assertNotNull(api.getPrescription("RX001"));
        ExtraInfo size = new ExtraInfo();
        // Only size is set on the ExtraInfo.
        size.size = 10;
        assertNotNull(api.fetchRecord(size));
    }

    @Test
    public void selfDiagnosisCalls() throws Exception {
        // Each step feeds the next: the first organ, its first symptom, then a diagnosis for
        // hospital 1001, which is then saved.
        OrganEntity organ = api.listOrgans().get(0);
        SymptomEntity symptom = api.listSymptomsByOrgan(organ).get(0);
        DiagnoseEntity diagnose = api.diagnoseBySymptom(symptom, "1001");
        assertNotNull(diagnose.uuid);
        assertNotNull(api.saveDiagnose(diagnose, "1001"));
    }

    @Test
    public void noticeCalls() throws Exception {
        api.login(MOBILE, PASSWORD);
        int unread = api.getUnreadMessageCount();
        // The total number of notices must be at least the unread count.
        assertTrue(api.listNotices().getTotalCount() >= unread);
        assertTrue(api.countMessages(MOBILE, 0) > 0);
    }

    @Test
    public void profileCalls() throws Exception {
        api.login(MOBILE, PASSWORD);
        PersonalInfo info = api.getPersonalInfo();
        assertEquals(MOBILE, info.getMobile());
        info.setName("张伟二");
        api.updatePersonalInfo(info, null);
        assertEquals("张伟二", api.getPersonalInfo().getName());
        // Updating the profile keeps the session.
        assertTrue(api.isLoggedIn());

        api.submitFeedback("1", "挂号很方便", MOBILE);
        // The feedback is checked on the server's record rather than through the client.
        assertTrue(HospitalServer.feedbacks().toString().contains("挂号很方便"));
        assertEquals("2.1", api.getCurrentVersion());
        assertNotNull(api.getVersionInfo().getVersionName());
        File image = File.createTempFile("head", ".png");
        // Three bytes are enough content; the upload reports success as a boolean.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        assertTrue(api.uploadFile(image));
        assertNotNull(api.getSurvey("1001", 1));
    }

    /**
     * The expected exception type is the whole assertion; no other check follows.
     */
    @Test(expected = ParseException.class)
    public void badDateInAReplyIsAParseException() throws Exception {
        JsonResponseParser parser = RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(JsonResponseParser.class);
        // The month and day are out of range, and the expected ParseException shows the parser
        // rejects the value rather than rolling it into a later date.
        JSONObject shift = new JSONObject().put("shiftId", "S1").put("clinicDate", "2026-13-45 08:00:00");
        // The shift is wrapped in the success, code and data envelope the parser reads.
        parser.parseShiftListData(new JSONObject().put("success", true).put("code", 0)
                .put("data", new JSONArray().put(shift)));
    }
}
