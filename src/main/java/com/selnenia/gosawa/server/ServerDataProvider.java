/*
 * Sends one HTTP request per server operation and turns the JSON reply into a typed result, nearly
 * always a ServerResponse. Most methods follow the same path: build an empty response, point an
 * HttpDownloadRequest at an endpoint under MAIN_API, serialize a small request object with Gson
 * into a UTF-8 body, then let JsonProvider download and parse the reply into the type captured by
 * a TypeToken. Network and parse failures are caught and reported inside the returned object
 * rather than thrown. State shared between calls lives outside the class: the session CookieStore
 * on the application object, which the two login methods replace and the account methods attach,
 * and the user id and email read from LocalDataProvider at call time. So every cookie-attached
 * call sends whatever cookies the most recent successful login download stored.
 */
package com.selnenia.gosawa.server;

import android.content.Context;

import com.selnenia.gosawa.ApplicationContext;
import com.selnenia.gosawa.R;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.objects.CategoryDeals;
import com.selnenia.gosawa.server.objects.ChangePasswordRequest;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.CityIdRequest;
import com.selnenia.gosawa.server.objects.Coupon;
import com.selnenia.gosawa.server.objects.CouponsRequest;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.server.objects.DealDetailsRequest;
import com.selnenia.gosawa.server.objects.DealsRequest;
import com.selnenia.gosawa.server.objects.FacebookTokenRequest;
import com.selnenia.gosawa.server.objects.Login;
import com.selnenia.gosawa.server.objects.LoginRequest;
import com.selnenia.gosawa.server.objects.MarkAsUsedRequest;
import com.selnenia.gosawa.server.objects.Order;
import com.selnenia.gosawa.server.objects.RegistrationRequest;
import com.selnenia.gosawa.server.objects.RewardsWrapper;
import com.selnenia.gosawa.server.objects.SearchRequest;
import com.selnenia.gosawa.server.objects.SearchResponse;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.server.objects.SetInfoRequest;
import com.selnenia.gosawa.server.objects.SubscribeEmailRequest;
import com.selnenia.gosawa.server.objects.UserIdRequest;
import com.selnenia.gosawa.server.objects.UserInfo;
import com.selnenia.gosawa.server.objects.setPasswordRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.entity.StringEntity;

/**
 * Process-wide singleton with no per-request fields, so each method builds its own request, entity
 * and download objects and nothing carries over between calls except the cookie store on the
 * application object.
 */
public class ServerDataProvider {
	public static final String SWIFTYPETOUCH_API_KEY = "YOUR_SWIFTYPE_API_KEY";
	/**
	 * Base every server method appends its endpoint name to, for example MAIN_API + "cities";
	 * search is the one method that targets a different host.
	 */
	private final String MAIN_API = "https://www.deals-server.example/connect/";

	/**
	 * Created lazily by getInstance and then kept for the life of the process.
	 */
	private static ServerDataProvider instance;

	/**
	 * Context from the first getInstance call; used for error strings, for reaching the
	 * application object that holds the cookies, and for LocalDataProvider lookups.
	 */
	private Context context;

	/**
	 * Only the context passed on the very first call is stored; once instance is set, the argument
	 * of every later call is ignored.
	 */
	public static ServerDataProvider getInstance(Context context) {
		if (instance == null) {
			instance = new ServerDataProvider(context);
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain a provider.
	 */
	private ServerDataProvider(Context context) {
		this.context = context;
	}

	/**
	 * Casts the application object to ApplicationContext, which throws ClassCastException if the
	 * app runs under another Application class; the store returned is whatever the last successful
	 * login or facebookLoginRegister download put there.
	 */
	public CookieStore getCookieStore() {
		ApplicationContext appContext = (ApplicationContext) context
				.getApplicationContext();
		return appContext.getCookieStore();
	}

	/**
	 * Sends the sign-up fields without attaching the cookie store; all six strings go into the
	 * body as given, with no check here for null or empty values.
	 */
	public ServerResponse<Object> registerUser(String firstName,
			String lastName, String email, String cityId, String phone,
			String password) {

		// Built up front so the catch blocks have an object to fill in; when parsing succeeds it
		// is replaced by the parsed reply.
		ServerResponse<Object> serverResponse = new ServerResponse<Object>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "register", (short) 2);
		// Declares the body as JSON; every server call sets this same header before attaching its
		// entity.
		request.addHeaderParam("Content-type", "application/json");

		RegistrationRequest registrationRequest = new RegistrationRequest();
		registrationRequest.setFirstName(firstName);
		registrationRequest.setCityId(cityId);
		registrationRequest.setEmail(email);
		registrationRequest.setLastName(lastName);
		registrationRequest.setPassword(password);
		registrationRequest.setPhone(phone);

		// UTF-8 is a charset every Java platform must support, so this should not throw; if it
		// did, the stack trace is printed and the download below still runs without this entity
		// set.
		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(registrationRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			// The anonymous TypeToken subclass keeps the generic argument at runtime, which a
			// plain class literal would erase, so the parser can build ServerResponse with its
			// Object payload.
			Type responseType = new TypeToken<ServerResponse<Object>>() {
			}.getType();
			serverResponse = (ServerResponse<Object>) JsonProvider.getObject(
					download, responseType);
		} catch (ConnectivityException e) {
			// Status 2 marks a connectivity failure in every ServerResponse method here, paired
			// with the localized network error message; the payload stays as the freshly
			// constructed response holds it.
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			// Status 3 marks a reply that could not be turned into the requested type, paired with
			// the localized data error message.
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;

	}

	public ServerResponse<Cities> getCities() {
		ServerResponse<Cities> serverResponse = new ServerResponse<Cities>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "cities", (short) 2);
		// Cookies are attached only when LocalDataProvider reports a logged-in user; when logged
		// out the request goes without them.
		if (LocalDataProvider.getInstance(context).getLoggedIn()) {
			request.setCookieStore(getCookieStore());
		}
		request.addHeaderParam("Content-type", "application/json");
		// The stored user id is sent whether or not the user is logged in, as whatever value
		// LocalDataProvider returns at that moment.
		UserIdRequest userIdRequest = new UserIdRequest(
				LocalDataProvider.getInstance(context).getUserID());

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(userIdRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Cities>>() {
			}.getType();
			serverResponse = (ServerResponse<Cities>) JsonProvider.getObject(
					download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * The email is not a parameter; it is taken from the locally stored profile. Only the city id and
	 * the subscribe or unsubscribe flag come from the caller.
	 */
	public ServerResponse<Object> subscribeEmail(String cityId,
			String flag) {
		ServerResponse<Object> serverResponse = new ServerResponse<Object>();
		// No cookie store is attached here, so this request carries no session cookies.
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "subscribe", (short) 2);
		request.addHeaderParam("Content-type", "application/json");
		// Argument order is city id, stored email, flag; flag is forwarded verbatim with no check
		// that it holds a subscribe or unsubscribe value.
		SubscribeEmailRequest subscribeEmailRequest = new SubscribeEmailRequest(
				cityId, LocalDataProvider.getInstance(context).getEmail(),
				flag);
		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(subscribeEmailRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Object>>() {
			}.getType();
			serverResponse = (ServerResponse<Object>) JsonProvider.getObject(
					download, responseType);

		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Runs the download itself with startSync instead of handing it to JsonProvider, so it can
	 * read the reply's cookies before parsing the body string.
	 */
	public ServerResponse<Login> login(String email, String password) {
		ServerResponse<Login> serverResponse = new ServerResponse<Login>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "login", (short) 2);
		request.addHeaderParam("Content-type", "application/json");
		LoginRequest loginRequest = new LoginRequest(email, password);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(loginRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Login>>() {
			}.getType();
			HttpDownload.HttpDownloadResult result = download.startSync();

			// Trace: a failed download skips this block and reaches the else branch; a successful
			// one stores the cookies and then parses the text.
			if (result.getSuccess()) {
				String response = result.getStringData();
				// Keep the session cookies for later authenticated requests
				CookieStore cookieStore = result.getCookieStore();
				ApplicationContext appContext = (ApplicationContext) context
						.getApplicationContext();
				appContext.setCookieStore(cookieStore);
				// Parsing comes after the cookie swap: if this throws DataException the method
				// returns status 3, but the application already holds the new cookies.
				serverResponse = (ServerResponse<Login>) JsonProvider.getObject(
						response, responseType);
			} else {
				// Thrown inside the same try, so it lands in the catch below and yields status 2,
				// exactly like a connectivity failure during the download.
				throw new ConnectivityException();
			}
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Same flow as login, but the body carries only the access token; its payload is parsed as the
	 * same Login type as the email login.
	 */
	public ServerResponse<Login> facebookLoginRegister(String fbAccessToken) {
		ServerResponse<Login> serverResponse = new ServerResponse<Login>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "facebook", (short) 2);
		request.addHeaderParam("Content-type", "application/json");
		FacebookTokenRequest tokenRequest = new FacebookTokenRequest(
				fbAccessToken);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(tokenRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Login>>() {
			}.getType();
			HttpDownload.HttpDownloadResult result = download.startSync();

			if (result.getSuccess()) {
				String response = result.getStringData();
				CookieStore cookieStore = result.getCookieStore();
				ApplicationContext appContext = (ApplicationContext) context
						.getApplicationContext();
				// Replaces, not merges, any store from an earlier login; every later
				// cookie-attached call sends this one.
				appContext.setCookieStore(cookieStore);
				serverResponse = (ServerResponse<Login>) JsonProvider.getObject(
						response, responseType);
			} else {
				// As in login, an unsuccessful download becomes status 2 through the catch below.
				throw new ConnectivityException();
			}
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Public listing call with no cookies and a body holding only the city id; the payload is
	 * parsed as a list of CategoryDeals.
	 */
	public ServerResponse<ArrayList<CategoryDeals>> getCategoriesDeal(
			String cityId) {
		ServerResponse<ArrayList<CategoryDeals>> serverResponse = new ServerResponse<ArrayList<CategoryDeals>>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "categories", (short) 2);
		request.addHeaderParam("Content-type", "application/json");
		CityIdRequest cityIdRequest = new CityIdRequest(cityId);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(cityIdRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<ArrayList<CategoryDeals>>>() {
			}.getType();
			serverResponse = (ServerResponse<ArrayList<CategoryDeals>>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * page is passed through unchanged: page 3 goes into the DealsRequest as 3, and zero or
	 * negative values are not rejected here.
	 */
	public ServerResponse<ArrayList<Deal>> getDeals(String cityId,
			String categoryId, int page) {
		ServerResponse<ArrayList<Deal>> serverResponse = new ServerResponse<ArrayList<Deal>>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "deals", (short) 2);
		request.addHeaderParam("Content-type", "application/json");
		DealsRequest dealsRequest = new DealsRequest(cityId, categoryId,
				page);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(dealsRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<ArrayList<Deal>>>() {
			}.getType();
			serverResponse = (ServerResponse<ArrayList<Deal>>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}
	
	/**
	 * Same request object, argument order and reply type as getDeals; only the endpoint differs
	 * ("deallist" instead of "deals").
	 */
	public ServerResponse<ArrayList<Deal>> getShortDeals(String cityId,
			String categoryId,int page){
		ServerResponse<ArrayList<Deal>> serverResponse = new ServerResponse<ArrayList<Deal>>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "deallist", (short) 2);
		request.addHeaderParam("Content-type", "application/json");
		DealsRequest dealsRequest = new DealsRequest(cityId, categoryId,page);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(dealsRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<ArrayList<Deal>>>() {
			}.getType();
			serverResponse = (ServerResponse<ArrayList<Deal>>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Returns a bare SearchResponse rather than a ServerResponse, so there is no status or message
	 * to set; on connectivity or data failure both catch blocks leave the SearchResponse built on
	 * the first line as the result.
	 */
	public SearchResponse search(String queryText) {
		SearchResponse searchResponse = new SearchResponse();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(
				"https://search-api.swiftype.com/api/v1/public/engines/search.json",
				(short) 2);
		request.addHeaderParam("Content-type", "application/json");
		// Only the query text goes into the body, and no cookie store is attached.
		SearchRequest searchRequest = new SearchRequest(queryText);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(searchRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<SearchResponse>() {
			}.getType();
			searchResponse = (SearchResponse) JsonProvider.getObject(download,
					responseType);
		} catch (ConnectivityException e) {
		} catch (DataException e) {
		}

		return searchResponse;
	}

	/**
	 * The payload is parsed as a HashMap from String to Deal rather than as a single Deal, so
	 * callers read the deal out of the map.
	 */
	public ServerResponse<HashMap<String, Deal>> getDealDetails (
			String dealId) {
		ServerResponse<HashMap<String, Deal>> serverResponse = new ServerResponse<HashMap<String, Deal>> ();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "deal", (short) 2);
		request.addHeaderParam("Content-type", "application/json");
		DealDetailsRequest dealDetailsRequest = new DealDetailsRequest(dealId);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(dealDetailsRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<HashMap<String, Deal>>>() {
			}.getType();
			serverResponse = (ServerResponse<HashMap<String, Deal>>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Always attaches the session cookies, even if no login has run, in which case it sends
	 * whatever store the application object holds.
	 */
	public ServerResponse<RewardsWrapper> getRewards() {
		ServerResponse<RewardsWrapper> serverResponse = new ServerResponse<RewardsWrapper>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "reward", (short) 2);
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		// The user id is read from LocalDataProvider at call time, not passed in, so it follows
		// whichever user is stored at that moment.
		UserIdRequest userIdRequest = new UserIdRequest(
				LocalDataProvider.getInstance(context).getUserID());

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(userIdRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<RewardsWrapper>>() {
			}.getType();
			serverResponse = (ServerResponse<RewardsWrapper>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Same authenticated pattern as getRewards: session cookies plus the stored user id, with the
	 * payload parsed as a list of Order.
	 */
	public ServerResponse<ArrayList<Order>> getOrders() {
		ServerResponse<ArrayList<Order>> serverResponse = new ServerResponse<ArrayList<Order>>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "orders", (short) 2);
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		UserIdRequest userIdRequest = new UserIdRequest(
				LocalDataProvider.getInstance(context).getUserID());

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(userIdRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<ArrayList<Order>>>() {
			}.getType();
			serverResponse = (ServerResponse<ArrayList<Order>>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * type is the only caller input, sent beside the stored user id; it is not checked against any
	 * set of values here.
	 */
	public ServerResponse<ArrayList<Coupon>> getCoupons(String type) {
		ServerResponse<ArrayList<Coupon>> serverResponse = new ServerResponse<ArrayList<Coupon>>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "coupons", (short) 2);
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		CouponsRequest couponsRequest = new CouponsRequest(
				LocalDataProvider.getInstance(context).getUserID(), type);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(couponsRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<ArrayList<Coupon>>>() {
			}.getType();
			serverResponse = (ServerResponse<ArrayList<Coupon>>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;

	}

	/**
	 * This marks one coupon as used for the stored user; only the coupon id comes from the caller.
	 */
	public ServerResponse<Object> markAsUsed(String couponId) {
		ServerResponse<Object> serverResponse = new ServerResponse<Object>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "mark", (short) 2);
		// Sends the session cookies as well, so the same cookie store that the login methods set
		// backs this update.
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		MarkAsUsedRequest markAsUsedRequest = new MarkAsUsedRequest(
				LocalDataProvider.getInstance(context).getUserID(), couponId);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(markAsUsedRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Object>>() {
			}.getType();
			serverResponse = (ServerResponse<Object>) JsonProvider.getObject(
					download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}
		return serverResponse;
	}

	/**
	 * Fetches the profile for the stored user id with the session cookies; LocalDataProvider is
	 * not updated from the reply here.
	 */
	public ServerResponse<UserInfo> getUserInfo() {
		ServerResponse<UserInfo> serverResponse = new ServerResponse<UserInfo>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "getInfo", (short) 2);
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		UserIdRequest userIdRequest = new UserIdRequest(
				LocalDataProvider.getInstance(context).getUserID());

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(userIdRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<UserInfo>>() {
			}.getType();
			serverResponse = (ServerResponse<UserInfo>) JsonProvider
					.getObject(download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Nothing local is updated after success, so for example subscribeEmail keeps sending the
	 * locally stored email until LocalDataProvider is changed elsewhere.
	 */
	public ServerResponse<Object> editUserInfo(String firstName,
			String lastName, String email, String phone, String cityId) {
		ServerResponse<Object> serverResponse = new ServerResponse<Object>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "setInfo", (short) 2);
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		// Constructor order differs from this method's: stored user id first, then firstName,
		// lastName, email, phone, cityId; since all are strings, a reordering mistake would
		// compile and silently swap fields.
		SetInfoRequest setInfoRequest = new SetInfoRequest(
				LocalDataProvider.getInstance(context).getUserID(), firstName,
				lastName, email, phone, cityId);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(setInfoRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Object>>() {
			}.getType();
			serverResponse = (ServerResponse<Object>) JsonProvider.getObject(
					download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Sends both the current and the new password with the stored user id; nothing here compares
	 * them or checks the new one.
	 */
	public ServerResponse<Object> changePassword(String currentPassword,
			String newPassword) {
		ServerResponse<Object> serverResponse = new ServerResponse<Object>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "changePassword", (short) 2);
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(
				LocalDataProvider.getInstance(context).getUserID(),
				currentPassword, newPassword);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(changePasswordRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Object>>() {
			}.getType();
			serverResponse = (ServerResponse<Object>) JsonProvider.getObject(
					download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

	/**
	 * Uses the "setPassword" endpoint with only the new password and the stored user id, without
	 * any current password, plus the cookies from the last successful login.
	 */
	public ServerResponse<Object> setFacebookPassword(String newPassword) {
		ServerResponse<Object> serverResponse = new ServerResponse<Object>();
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(MAIN_API
				+ "setPassword", (short) 2);
		request.setCookieStore(getCookieStore());
		request.addHeaderParam("Content-type", "application/json");
		// The request type name starts lowercase; it is used here exactly as declared, with user
		// id first and password second.
		setPasswordRequest passwordRequest = new setPasswordRequest(
				LocalDataProvider.getInstance(context).getUserID(),
				newPassword);

		try {
			request.setHttpEntity(new StringEntity(new Gson()
					.toJson(passwordRequest), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpDownload download = new HttpDownload(request);
		try {
			Type responseType = new TypeToken<ServerResponse<Object>>() {
			}.getType();
			serverResponse = (ServerResponse<Object>) JsonProvider.getObject(
					download, responseType);
		} catch (ConnectivityException e) {
			serverResponse.setStatus(2);
			serverResponse.setMessage(context
					.getString(R.string.network_error_message));
		} catch (DataException e) {
			serverResponse.setStatus(3);
			serverResponse.setMessage(context
					.getString(R.string.data_error_message));
		}

		return serverResponse;
	}

}
