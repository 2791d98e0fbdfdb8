package com.dalvonor.agrisolutionsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.dalvonor.agrisolutionsapp.dao.CurrentlyLoggedUserDAO;
import com.dalvonor.agrisolutionsapp.dao.NotificationDAO;
import com.dalvonor.agrisolutionsapp.dao.UserDAO;
import com.dalvonor.agrisolutionsapp.helper.DBHelper;
import com.dalvonor.agrisolutionsapp.slider.BaseActivity;
import com.dalvonor.agrisolutionsapp.holder.UserObject;
import com.dalvonor.agrisolutionsapp.webservice.AgriSolutionsRestClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdetia.agrisolutionsapp.manager.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import standin.server.ApiServer;

/**
 * Runs each test against a fresh API stand-in on 127.0.0.1 and a fresh local database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final String DEMO_EMAIL = "demo@agrisolutions.test";
	protected static final String DEMO_PASSWORD = "demo1234";

	protected ApiServer server;

	private HttpServer fixedReply;

	@Before
	public void startServer() throws Exception {
		// The DAOs and DBHelper are singletons that would keep the previous test's context.
		for (Class<?> singleton : new Class<?>[] { DBHelper.class, UserDAO.class,
				CurrentlyLoggedUserDAO.class, NotificationDAO.class }) {
			for (Field field : singleton.getDeclaredFields()) {
				if (field.getType() == singleton) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// An installed app is always signed; Robolectric's package has no signature by itself.
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0a1b2c3d") };
		server = ApiServer.start(0);
		System.setProperty(AgriSolutionsRestClient.SERVER_PROPERTY, server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		if (fixedReply != null) {
			fixedReply.stop(0);
		}
	}

	/** Points the app at a server on 127.0.0.1 that answers every request with this status and body. */
	protected void serveFixedReply(int status, String reply) throws Exception {
		fixedReply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fixedReply.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fixedReply.start();
		System.setProperty(AgriSolutionsRestClient.SERVER_PROPERTY, "http://127.0.0.1:" + fixedReply.getAddress().getPort());
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not reached in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * On a device a receiver gets the context it was registered on (BaseActivity's casts it to the
	 * activity); Robolectric passes the sender's. Call before broadcasts; don't pause the activity after.
	 */
	protected static void receiveOnActivity(BaseActivity activity) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.context == activity.getBaseContext()) {
				BroadcastReceiver receiver = wrapper.broadcastReceiver;
				wrapper.broadcastReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						receiver.onReceive(activity, intent);
					}
				};
			}
		}
	}

	/** Calls the stand-in directly, as a form POST (or GET when form is null), and parses its JSON. */
	protected JsonObject call(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
		}
	}

	/** Signs the demo user in on the stand-in and stores the session and user as the app does. */
	protected String signIn() throws Exception {
		JsonObject reply = call("/api/email-login", "email_address=" + DEMO_EMAIL + "&password=" + DEMO_PASSWORD);
		String session = reply.getAsJsonObject("data").get("session_id").getAsString();
		UserObject user = new Gson().fromJson(reply.get("user"), UserObject.class);
		DbManager.getInstance().insertIntoCurrentUser(user.getUser_id(), session);
		DbManager.getInstance().insertIntoUserTable(user);
		return session;
	}
}
