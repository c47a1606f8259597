/*
 * Sends JSON and multipart POST requests through a single shared Apache HttpClient and keeps
 * session values in a UserData object. Each JSON post reads the token through getCookie, adds it
 * with fixed client headers and looked-up app version, app id and hospital headers, signs the body
 * through Security, logs the request with the token masked, and parses a 200 reply as JSON. Any
 * other status becomes a ClientProtocolException, and it, like every exception inside the try, is
 * rethrown unchanged through sneakyThrow. Setters change UserData in memory only; saveUserData
 * hands persistence to a UserDataRefreshTask on a new thread.
 */
package com.talvetor.server.net;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.inject.Inject;
import com.talvetor.guahao.Security.Security;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.server.api.HttpSessionClient;
import com.talvetor.server.config.DebugFlags;
import com.talvetor.server.entity.UserData;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * HTTP client with a session. Session state lives in a UserData object that is read lazily from
 * the private file "userData". The "authentication" value is the session token, the result of
 * getCookie().
 */
public class ServerClientImpl implements HttpSessionClient {
    /**
     * Built once in the constructor and shared by every post call; its thread-safe connection
     * manager lets concurrent requests use it.
     */
    private HttpClient httpClient;
    /**
     * null means not yet read; it stays null after a failed lookup, so the next call tries again.
     */
    private String appVersion = null;
    /**
     * null until loadUserData runs; getUserData returns this field directly, so it can be null if
     * no other method has loaded it.
     */
    UserData userData = null;
    /**
     * An empty string marks the id as not yet resolved from resources.
     */
    private String appId = "";
    /**
     * Filled by setHospitalId or by the first successful getHospitalId lookup; null or empty means
     * look it up again.
     */
    private String hospitalId = "";
    private Security security = Security.getInstance();

    @Inject
    Application application;

    public ServerClientImpl() {
        super();
        // The constructor only builds the HTTP client, which needs nothing from the injected
        // application.
        initHttpClient();
    }

    @Override
    public String getCookie() {
        // Each call goes through loadUserData, which reads the file only while userData is still
        // null.
        loadUserData();
        // Returns the stored authentication token. It is null or empty when logged out.
        return userData.getAuthentication();
    }

    @Override
    public boolean isLoggedIn() {
        loadUserData();
        String cookie = userData.getAuthentication();
        // An empty token counts as logged out here, whereas the post methods reject only a null
        // token.
        return cookie != null && !cookie.equals("");
    }

    @Override
    public void setCookie(String cookie) {
        // setCookie, setToken and setSessionId load userData first, so a value set right after
        // the client is made is kept.
        loadUserData();
        userData.setAuthentication(cookie);
    }

    @Override
    public void clearCookies() {
        // Clears the token and session id as well as the authentication value, then schedules a
        // save.
        clearUserData();
    }

    @Override
    public JSONObject postJsonWithHeader(String url, JSONObject param,
            boolean isAuthed, String hospital) {
        // Same flow as postJson except that the "hospital" header comes from the argument instead
        // of getHospitalId().
        logDebug("Post request --> param:{ url:" + url + ";param:"
                + param.toString() + ";needAuth:" + isAuthed + "}");

        HttpPost post = new HttpPost(url);

        // This check sits before the try, so the IllegalStateException reaches the caller
        // directly; an empty token passes it and is sent as an empty header.
        if (isAuthed && getCookie() == null) {
            throw new IllegalStateException("请先登录账号");
        }
        if (getCookie() != null) {
            post.setHeader("authentication", getCookie());
        }
        post.setHeader("User-Agent", "android");
        post.setHeader("version", getAppVersion());

        post.setHeader("hospital", hospital);
        post.setHeader("appid", getAppId());
        post.setHeader("version-type", "hospital");
        post.setHeader("role", "app");
        // Signing runs over param.toString(), the same text that becomes the body two steps later.
        signRequest(post, param);

        try {
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new StringEntity(param.toString(), "utf-8"));

            Header[] headers = post.getAllHeaders();
            StringBuffer sb = new StringBuffer();
            sb.append("header:{");
            for (int i = 0; i < headers.length; i++) {
                Header header = headers[i];
                String key = header.getName();
                String value = header.getValue();
                // keep the session token out of the log
                if ("authentication".equals(key)) {
                    value = "***";
                }
                sb.append(key + ":" + value + ";");
            }
            sb.append("}");
            logDebug(sb.toString());
            // The argument is built even when debug logging is off; reading a StringEntity here is
            // harmless because it can be read again when sent.
            logDebug("requst-->" + EntityUtils.toString(post.getEntity()));
            HttpResponse response = httpClient.execute(post);
            // The body is read before the status check so that an error message includes the
            // server's reply.
            String responseText = EntityUtils.toString(response.getEntity());
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                String msg = "Server service is down, status code is:"
                        + response.getStatusLine().getStatusCode()
                        + " Message is: " + responseText;
                logDebug("response-->" + msg);
                throw new ClientProtocolException(msg);
            } else {
                logDebug("response-->" + responseText);

                return new JSONObject(responseText);
            }

        } catch (Exception e) {
            // Every exception, including ClientProtocolException and a JSONException from parsing,
            // is rethrown as-is without wrapping, even though the method declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public JSONObject postJson(String url, JSONObject param,
            boolean isAuthed) {
        logDebug("Post request --> param:{ url:" + url + ";param:"
                + param.toString() + ";needAuth:" + isAuthed + "}");

        HttpPost post = new HttpPost(url);

        if (isAuthed && getCookie() == null) {
            throw new IllegalStateException("请先登录账号");
        }

        if (getCookie() != null) {
            post.setHeader("authentication", getCookie());
        }
        post.setHeader("User-Agent", "android");
        post.setHeader("version", getAppVersion());

        // Unlike postJsonWithHeader, the hospital value comes from the getHospitalId cache and
        // fallback chain.
        post.setHeader("hospital", getHospitalId());
        post.setHeader("appid", getAppId());
        post.setHeader("version-type", "hospital");
        post.setHeader("role", "app");

        signRequest(post, param);

        try {
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new StringEntity(param.toString(), "utf-8"));

            Header[] headers = post.getAllHeaders();
            StringBuffer sb = new StringBuffer();
            sb.append("header:{");
            for (int i = 0; i < headers.length; i++) {
                Header header = headers[i];
                String key = header.getName();
                String value = header.getValue();
                // keep the session token out of the log
                if ("authentication".equals(key)) {
                    value = "***";
                }
                sb.append(key + ":" + value + ";");
            }
            sb.append("}");
            logDebug(sb.toString());
            logDebug("requst-->" + EntityUtils.toString(post.getEntity()));
            HttpResponse response = httpClient.execute(post);
            String responseText = EntityUtils.toString(response.getEntity());
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                String msg = "Server service is down, status code is:"
                        + response.getStatusLine().getStatusCode()
                        + " Message is: " + responseText;
                logDebug("response-->" + msg);
                throw new ClientProtocolException(msg);
            } else {
                logDebug("response-->" + responseText);

                return new JSONObject(responseText);
            }

        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public JSONObject postMultipart(String url, HttpEntity entity,
            boolean isAuthed) {
        // Multipart posts send only the authentication, User-Agent and version headers; there are
        // no hospital, appid or sign headers.
        HttpPost post = new HttpPost(url);
        if (isAuthed && getCookie() == null) {
            throw new IllegalStateException("用户未登录");
        }

        if (getCookie() != null) {
            post.setHeader("authentication", getCookie());
        }
        post.setHeader("User-Agent", "android");
        post.setHeader("version", getAppVersion());

        try {
            // Only string bodies get an explicit JSON content type; for other entities HttpClient
            // takes the content type from the entity.
            if(entity instanceof StringEntity){
                post.setHeader("Content-Type", "application/json");
            }
            post.setEntity(entity);

            logDebug("url-->" + url);
            // Only a StringEntity is read for the log, so a one-shot stream such as a file body is
            // not consumed before it is sent.
            if(entity instanceof StringEntity){
                logDebug("requst-->" + url
                        + EntityUtils.toString(post.getEntity()));
            }else{
                logDebug("requst--> file");
            }
            HttpResponse response = httpClient.execute(post);
            String responseText = EntityUtils.toString(response.getEntity());
            // Unlike the JSON posts, a non-200 reply here is not logged before it is thrown.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                String msg = "Server service is down, status code is:"
                        + response.getStatusLine().getStatusCode()
                        + " Message is: " + responseText;
                throw new ClientProtocolException(msg);
            } else {
                logDebug("response-->" + responseText);

                return new JSONObject(responseText);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 签名
     */
    private void signRequest(HttpPost post, JSONObject params) {

        // The token may be null when logged out and is passed to sign as it is.
        String auth = getCookie();
        String sign = security.sign(auth, params.toString());
        // A null signature means no "sign" header; line breaks are removed because an HTTP header
        // value must stay on one line.
        if (sign != null) {
            sign = sign.replace("\n", "");
            post.setHeader("sign", sign);
        }

    }

    private void initHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);
        // This default is added only when a request has no User-Agent, so the post methods'
        // "android" header is the one sent.
        HttpProtocolParams.setUserAgent(params, "Android");

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain http uses port 80 and https uses the default SSL socket factory on port 443.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        httpClient = new DefaultHttpClient(conMgr, params);
        // 60000 ms gives a 60-second limit both for connecting and for waiting on socket reads.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                60000);

    }

    @Override
    public void setToken(String token) {
        loadUserData();
        userData.setToken(token);

    }

    private void loadUserData() {
        try {
            // The file is read only once per instance. If it is missing or unreadable, an empty
            // UserData is used and saveUserData() is scheduled.
            if (userData == null) {
                try (FileInputStream is = application.openFileInput("userData");
                        ObjectInputStream ins = new ObjectInputStream(is)) {
                    // The file holds a Java-serialized UserData; a missing file, a class mismatch
                    // or a bad cast all land in the catch below.
                    userData = (UserData) ins.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            userData = new UserData();
            saveUserData();
        }
    }

    public String getAppVersion() {

        if (appVersion == null) {
            try {
                // Only NameNotFoundException is caught, so appVersion stays null and the "version"
                // header is null until a later call succeeds.
                appVersion = normalizeVersion(application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    private String normalizeVersion(String version) {
        // Keeps digits and only the first dot. For example, "1.2.3-beta" gives '1', '.', '2', then
        // the second dot and every non-digit are dropped, and '3' is kept, producing "1.23".
        boolean dotSeen = false;
        String result = "";
        for (char c : version.toCharArray()) {
            if (c == '.') {
                if (!dotSeen) {
                    dotSeen = true;
                    result += c;
                }
            } else if (c >= '0' && c <= '9') {
                result += c;
            }
        }
        return result;
    }

    public String getAppId() {
        // getIdentifier returns 0 for a missing resource and getString(0) then throws; the catch
        // leaves appId as "", so the lookup repeats on the next call.
        if (appId == null || "".equals(appId)) {

            int resourceID;
            try {
                resourceID = application.getResources().getIdentifier(
                        "hospital_header_appid",
                        "string",
                        application.getPackageName());
                String resourceAppId = application.getResources().getString(resourceID);
                Log.e(this.getClass().getSimpleName(), "resourceID: "
                        + resourceID + "String: "
                        + application.getResources().getString(resourceID));
                appId = resourceAppId;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return appId;
    }

    public String getHospitalId() {
		Log.e("XXXXX",hospitalId);
        // A value set by setHospitalId or an earlier lookup wins. After that the application's
        // value is used, and the string resource is the last fallback.
        if (hospitalId != null && !"".equals(hospitalId)) {
            return hospitalId;
        }
        // The cast requires the injected application to be a PalmHospitalApplication; any other
        // type throws ClassCastException here.
        PalmHospitalApplication app = (PalmHospitalApplication) application;
        String appHospitalId = app.getHospitalId();
        if (appHospitalId != null && !"".equals(appHospitalId)) {
            hospitalId = appHospitalId;
        } else {
            int resourceID;
            try {
                resourceID = application.getResources().getIdentifier(
                        "hospital_header_id",
                        "string",
                        application.getPackageName());
                String resourceHospitalId = application.getResources().getString(resourceID);
                Log.e(this.getClass().getSimpleName(), "resourceID: "
                        + resourceID + "String: "
                        + application.getResources().getString(resourceID));
                // If the resource lookup throws, hospitalId keeps its null or empty value and the
                // whole chain runs again next time.
                hospitalId = resourceHospitalId;
            } catch (Exception e) {
                e.printStackTrace();
            }
		    Log.e("XXXXX",hospitalId);
        }
        return hospitalId;
    }

    public void logDebug(String message) {
        // DebugFlags.DEBUG only gates output; callers still build their message strings.
        if (DebugFlags.DEBUG) {
            Log.d("ServerClientImpl", message);
        }
    }

    @Override
    public void saveUserData() {
        // Each call starts a new thread and returns at once; when two saves overlap, this code
        // sets no order between them.
        new Thread(new UserDataRefreshTask(this)).start();
    }

    public void clearUserData() {
        // Loading first makes sure there is an object to clear even if nothing has read the file
        // yet.
        loadUserData();
        userData.setToken(null);
        userData.setAuthentication(null);
        userData.setSessionId(null);
        saveUserData();
    }

    @Override
    public UserData getUserData() {
        // No loadUserData call here, unlike the other accessors.
        return userData;
    }

    @Override
    public String getSessionId() {
        loadUserData();
        return this.userData.getSessionId();
    }

    @Override
    public void setHospitalId(String hospitalId) {
        // Sets the hospital id that postJson sends in the "hospital" header.
        this.hospitalId = hospitalId;
    }

    @Override
    public void setSessionId(String sessionId) {

        // The value is stored as the session id.
        loadUserData();
        // Like setCookie and setToken, this changes memory only and does not call saveUserData.
        userData.setSessionId(sessionId);
    }

    /**
     * The unchecked cast to T is erased, so the original checked exception is thrown without
     * wrapping. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so the
     * compiler sees that the method ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
