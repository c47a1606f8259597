package com.talvetor.palm.dongguanrenmin.application;

import android.app.Application;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.HttpSessionClient;
import com.talvetor.server.api.JsonRequestFactory;
import com.talvetor.server.api.JsonResponseParser;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.net.RequestBuilderImpl;
import com.talvetor.server.net.ResponseParserImpl;
import com.talvetor.server.net.ServerClientImpl;
import com.talvetor.server.net.ServerStubImpl;

import roboguice.RoboGuice;

/**
 * 应用入口: sets up the RoboGuice injector with the server client's bindings.
 */
public class PalmHospitalApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		RoboGuice.setBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE,
				RoboGuice.newDefaultRoboModule(this), new ServerModule());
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
			bind(ServerApi.class).to(ServerStubImpl.class);
			bind(HttpSessionClient.class).to(ServerClientImpl.class).in(Singleton.class);
			bind(JsonRequestFactory.class).to(RequestBuilderImpl.class);
			bind(JsonResponseParser.class).to(ResponseParserImpl.class);
		}
	}
}
