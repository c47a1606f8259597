package com.talvetor.palm.dongguanrenmin.application;

import android.app.Application;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talvetor.common.util.PersonalInfoUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.HttpSessionClient;
import com.talvetor.server.api.JsonRequestFactory;
import com.talvetor.server.api.JsonResponseParser;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.UserData;
import com.talvetor.server.net.RequestBuilderImpl;
import com.talvetor.server.net.ResponseParserImpl;
import com.talvetor.server.net.ServerClientImpl;
import com.talvetor.server.net.ServerStubImpl;

import roboguice.RoboGuice;

/**
 * 应用入口: sets up the RoboGuice injector with the server client's bindings.
 */
public class PalmHospitalApplication extends Application {

	/**
	 * The logged-in user's personal info as last received from the server; null until the first
	 * one arrives in this process.
	 */
	private PersonalInfo personalInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, before any activity asks for an injection, so the server bindings are
		// in place. ServerModule is added to RoboGuice's default bindings.
		RoboGuice.setBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE,
				RoboGuice.newDefaultRoboModule(this), new ServerModule());
		// The screens' doctor photos are shown through the image loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The session of the logged-in user (its session id is the user id); empty when logged out.
	 */
	public UserData getSession() {
		// Asked for on each call. The stub is bound without a scope, so the session state seen
		// here lives in the shared singleton client.
		ServerApi serverApi = RoboGuice.getBaseApplicationInjector(this).getInstance(
				ServerApi.class);
		// The client reads the stored session when it is first asked for the login state.
		serverApi.isLoggedIn();
		return serverApi.getUserData();
	}

	/**
	 * The logged-in user: the id from the session, the name from the personal info.
	 */
	public CurrentUser getCurrentUser() {
		// The name comes from the cached personal info, or from an empty one when nothing was
		// cached in this process.
		return new CurrentUser(getSession().getSessionId(), getPersonalInfo().getName());
	}

	/**
	 * This app's hospital name and the logged-in user's id.
	 */
	public AppInfo getAppInfo() {
		// The user id is read from the session on each call, so it follows logins and logouts.
		return new AppInfo(getString(R.string.hospital_name), getSession().getSessionId());
	}

	public HospitalConfig getHospitalConfig() {
		return new HospitalConfig(getString(R.string.hospital_open_time));
	}

	public AppSettings getAppSettings() {
		// The resource order_mode gives the booking flow. See AppSettings.getOrderMode.
		return new AppSettings(getResources().getInteger(R.integer.order_mode));
	}

	/**
	 * The cached personal info; an empty one when none has been received in this process.
	 */
	public PersonalInfo getPersonalInfo() {
		// The empty object is new on each call and not stored. Changing it changes nothing cached,
		// and needsRefresh stays true.
		return personalInfo != null ? personalInfo : new PersonalInfo();
	}

	/**
	 * Caches the personal info received from the server (an empty one after logging out), which
	 * also clears the mark that the server's copy has changed since.
	 */
	public void setPersonalInfo(PersonalInfo personalInfo) {
		this.personalInfo = personalInfo;
		// Clearing the mark here means the changed-on-server mark never outlives a fresh copy.
		PersonalInfoUtil.setUpdated(this, false);
	}

	/**
	 * Whether personal info must be loaded: none was received in this process. Info cached after a
	 * change (UpdatePersonalInfoTask) is fresh.
	 */
	public boolean needsRefresh() {
		// Only the in-process cache counts here. The stored mark of PersonalInfoUtil is not read.
		return personalInfo == null;
	}

	/**
	 * 本应用所属医院的id, sent in the "hospital" header.
	 */
	public String getHospitalId() {
		return getString(R.string.hospital_id);
	}

	/**
	 * Binds the server API to its implementation over HTTP.
	 */
	static class ServerModule extends AbstractModule {
		@Override
		protected void configure() {
			// Unscoped, so every injection gets a new stub.
			bind(ServerApi.class).to(ServerStubImpl.class);
			// A singleton, so all stubs share one client and with it one session.
			bind(HttpSessionClient.class).to(ServerClientImpl.class).in(Singleton.class);
			bind(JsonRequestFactory.class).to(RequestBuilderImpl.class);
			bind(JsonResponseParser.class).to(ResponseParserImpl.class);
		}
	}
}
