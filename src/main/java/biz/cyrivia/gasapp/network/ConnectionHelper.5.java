package biz.cyrivia.gasapp.network;
import android.util.Log;
import biz.cyrivia.gasapp.data.finance.FinanceImageUploadData;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.data.gascard.IDCardStatusResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeListResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostUploadResponse;
import biz.cyrivia.gasapp.json.breaktime.NotificationListResponse;
import biz.cyrivia.gasapp.json.finance.AddQuotePhoenixResponse;
import biz.cyrivia.gasapp.json.finance.FinanceCalcResponse;
import biz.cyrivia.gasapp.json.finance.FinanceQuoteResonse;
import biz.cyrivia.gasapp.json.finance.FinanceStatusResponse;
import biz.cyrivia.gasapp.json.finance.QuoteResponse;
import biz.cyrivia.gasapp.json.finance.QuotesResponse;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.json.forms.Reminders60Response;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseListResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostResponse;
import biz.cyrivia.gasapp.json.referrals.ReferralDetailsResponse;
import biz.cyrivia.gasapp.json.referrals.ReferralLookupResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Wraps the app's POST endpoints. Each request method returns null when no response arrives or the
 * body cannot be read or parsed, so callers must treat null as failure.
 */
public class ConnectionHelper {

	private final Gson gson = new Gson();

	/**
	 * One form field. value is plain text for TYPE_STRING; callers pass a local file path with
	 * TYPE_FILE.
	 */
	private class Postdata {
		private String key;
		private String value;
		private int type;
		public static final int TYPE_STRING = 0;
		public static final int TYPE_FILE = 1;

		/**
		 * Defaults to TYPE_STRING, the kind used for every text field.
		 */
		public Postdata(String key, String value) {
			type = TYPE_STRING;
			this.key = key;
			this.value = value;
		}

		public Postdata(String key, String value, int type) {
			this.key = key;
			this.value = value;
			this.type = type;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

	/**
	 * Pairs the response with its Call so a caller can hold the Call while the body is still being
	 * read.
	 */
	public class RespAndCallNew {
		public Call call;
		public Response response;
	}

	/**
	 * Posts jsonData as the single field "json" and streams the reply into localFolder +
	 * localFileName. Returns that joined path on success, otherwise null. callback may be null.
	 */
	public String downloadFileWithJSON(String receiverUrl, String localFolder, String localFileName, String jsonData, DownloadCallback callback) {
			ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
			postdataList.add(new Postdata("json", jsonData));
			RespAndCallNew r_c = performPOSTReturnCall(receiverUrl, generateMultipartFormDataNew(postdataList));
			Response response = null;
			// No response and no Call came back, so this is reported to the caller as 503 with a
			// generic message.
			if (r_c == null) {
				if (callback != null) {
					callback.onError(503, "An error occurred, please try again later.");
				}
				return null;
			} else {
				response = r_c.response;
				if (callback != null) {
					// Hands over the Call before any progress is reported.
					callback.setCall(r_c.call);
				}
			}
			if (response != null) {
				if (response.code() == HttpURLConnection.HTTP_OK) {
					InputStream input = null;
					FileOutputStream fos = null;
					long filesize = 0;
					try {
						// This is -1 when the server sends no length, so onProgress can receive -1
						// as total.
						filesize = response.body().contentLength();
						// Make sure the export folder exists.
						File folder = new File(localFolder);
						boolean success = true;

						if (!folder.exists()) {
							// mkdir creates only the last folder, so the parent must already
							// exist.
							success = folder.mkdir();
						}
						// Also accepts a folder that exists although mkdir reported failure, so a
						// folder made at the same moment elsewhere still counts.
						if (success || folder.exists()) {
							// The path is joined without a separator, so localFolder must end with
							// one. For example "/sdcard/exports/" + "a.kml" gives
							// "/sdcard/exports/a.kml".
							File kmlFile = new File(localFolder + localFileName);
							// Save File to Device
							if (!kmlFile.exists()) {
								// Only a newly created file is made readable by everyone. If
								// creation fails, the method returns null without calling onError.
								if (kmlFile.createNewFile()) {
									kmlFile.setReadable(true, false);
								} else {
									return null;
								}
							}
							long total = 0;
							input = response.body().byteStream();
							// An existing file is opened for overwrite and truncated, not appended
							// to.
							fos = new FileOutputStream(kmlFile);
							int count;
							byte buffer[] = new byte[ 512 ];
							// read returns -1 only at end of stream, so the loop stops there.
							while ((count = input.read(buffer)) >= 0) {
								fos.write(buffer, 0, count);
								// Running total of bytes written. onProgress gets this cumulative
								// count, not the size of each chunk.
								total += count;
								if (callback != null) {
									callback.onProgress(total, filesize, receiverUrl);
								}
							}
							return localFolder + localFileName;
						}
					} catch (Exception e1) {
						if (callback != null) {
							// Any failure while writing is reported as code 999. A partly written
							// file stays on disk.
							callback.onError(999, "Could not download at this time.");
						}
						e1.printStackTrace();
					} finally {
						try {
							input.close();
							fos.flush();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (callback != null) {
					String msg = "Unknown error";
					if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
						msg = "File not found";
					}
					callback.onError(response.code(), msg);
				}
			}

		return null;
	}

	/**
	 * Receives download events. setCall comes first, then onProgress once per chunk read, and
	 * onError at most once for a failed download.
	 */
	public abstract static class DownloadCallback {
		/**
		 * transferred is the cumulative byte count. total is the content length, or -1 when it is
		 * unknown.
		 */
		public abstract void onProgress(long transferred, long total, String url);

		public abstract void onError(int code, String msg);

		public abstract void setCall(Call call);
	}



	public IDCardStatusResponse getIDCardState() {
		String url = "https://api.example/user/getGasCardStatus";
		// Sent with no body. The request needs no fields.
		RequestBody requestBody = null;
		Response response = performPOST(url, requestBody);
		if (response != null) {
			try {
				String resp = response.body().string();
				 return gson.fromJson(resp, IDCardStatusResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public FinanceCalcResponse getFinanceDropDowns() {
		String url = "https://api.example/finance/getInitialCalcData";
		RequestBody requestBody = null;
		Response response = performPOST(url, requestBody);
		if (response != null) {
			try {
				String resp = response.body().string();
				return gson.fromJson(resp, FinanceCalcResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public FinanceStatusResponse getFinanceState() {
		String url = "https://api.example/finance/getStatus";
		RequestBody requestBody = null;
		Response response = performPOST(url, requestBody);
		if (response != null) {
			try {
				String resp = response.body().string();
				return gson.fromJson(resp, FinanceStatusResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Must stay equal to the URL posted to in getFinanceReqPage.
	 */
	public String getFinanceReqURL() {
		return "https://api.example/finance/requirementsHTML";
	}
	/**
	 * Returns the raw response text without parsing it. inputsName is sent under the key
	 * "description".
	 */
	public String getFinanceReqPage(String price, String deposit, String rateID, String inputsName, String inputsEmail) {
		String url = "https://api.example/finance/requirementsHTML";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("price", price));
		postdataList.add(new Postdata("rateID", rateID));
		postdataList.add(new Postdata("deposit", deposit));
		postdataList.add(new Postdata("description", inputsName));
		postdataList.add(new Postdata("email", inputsEmail));
		Response response = performPOST(url, generateMultipartFormData(postdataList));
		if(response != null) {
			try {
				String resp = response.body().string();
				return resp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public FinanceQuoteResonse getFinanceCalc(String price, String deposit, String rateID) {
		String url = "https://api.example/finance/getFinanceCalc";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("price", price));
		postdataList.add(new Postdata("rateID", rateID));
		postdataList.add(new Postdata("deposit", deposit));
		Response response = performPOST(url, generateMultipartFormData(postdataList));
		if (response != null) {
			try {
				String resp = response.body().string();
				return gson.fromJson(resp, FinanceQuoteResonse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null straight away when uploadData is null. The four photos go as file parts image_0
	 * to image_3, in the order before1, before2, after1, after2.
	 */
	public BasicResponse submitFinanceImages(FinanceImageUploadData uploadData) {
		if (uploadData != null) {
			try {
			String url = "https://api.example/cms/finance/upload";

			ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
			postdataList.add(new Postdata("eng_id", uploadData.getEng_id()));
			postdataList.add(new Postdata("customer_name", uploadData.getCustomer_name()));
			postdataList.add(new Postdata("customer_postcode", uploadData.getCustomer_postcode()));
			postdataList.add(new Postdata("image_0", uploadData.getFilePathBefore1(), Postdata.TYPE_FILE));
			postdataList.add(new Postdata("image_1", uploadData.getFilePathBefore2(), Postdata.TYPE_FILE));
			postdataList.add(new Postdata("image_2", uploadData.getFilePathAfter1(), Postdata.TYPE_FILE));
			postdataList.add(new Postdata("image_3", uploadData.getFilePathAfter2(), Postdata.TYPE_FILE));
			Response response = performPOST(url, generateMultipartFormData(postdataList, true, false));
				if (response != null) {
					String resp = response.body().string();
					return gson.fromJson(resp, BasicResponse.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The whole form travels as JSON in "data". Each item of type 2 is also attached as a file
	 * part under its own key. A null form fails at getItems inside the try, so the method returns
	 * null.
	 */
	public BasicResponse submitForm(Form form) {
		try {
			String url = "https://api.example/forms/submitForm/";

			String formJson = gson.toJson(form);
			ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
			postdataList.add(new Postdata("data", formJson));
			for (int i = 0; i < form.getItems().size(); i++) {
				FormData data = form.getItems().get(i);
				// items of type 2 are sent as file parts
				if (data.getType() == 2) {
					postdataList.add(new Postdata(data.getKey(), data.getValue(), Postdata.TYPE_FILE));
				}
			}

			RequestBody requestBody = generateMultipartFormData(postdataList);
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, BasicResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * typeID is sent as decimal text.
	 */
	public FormsResponse getForms(int typeID) {
		String url = "https://api.example/forms/getForms/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("typeId", String.valueOf(typeID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FormsResponse getAllForms() {
		String url = "https://api.example/forms/getAllForms";
		try {
			Response response = performPOST(url, null);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * period is sent as decimal text, so 60 is sent as "60".
	 */
	public Reminders60Response getXDayReminders(int period) {
		String url = "https://api.example/forms/getReminders";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("period", String.valueOf(period)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, Reminders60Response.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FormsResponse getCustomerForms(String customerID) {
		String url = "https://api.example/forms/getCustomerForms";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// String.valueOf on a null String gives the text "null", so a null customerID is sent as
		// "null".
		postdataList.add(new Postdata("customerID", String.valueOf(customerID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FormResponse getForm(int formId) {
		String url = "https://api.example/forms/getForm/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("formId", String.valueOf(formId)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public BreaktimePostResponse getBreaktimePost(int postID) {
		String url = "https://api.example//breaktime/getPost/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("postId", String.valueOf(postID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, BreaktimePostResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A negative afterId leaves out "afterId", and a null after_date leaves out "lastDate".
	 * "showVids" and "showLiveLounge" are always added, so a body is always built.
	 */
	public BreaktimeListResponse getBreaktimePosts(int afterId, String after_date) {
		String url = "https://api.example/breaktime/getPostsAndKnowledgebaseAndHorrorShowAndTalentShow/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		if (afterId >= 0) {
			postdataList.add(new Postdata("afterId", String.valueOf(afterId)));
		}
		if (after_date != null) {
			postdataList.add(new Postdata("lastDate", after_date));
		}
		postdataList.add(new Postdata("showVids", "1"));
		postdataList.add(new Postdata("showLiveLounge", "1"));
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				// Logs the full response body under BREAKTIME_POSTS.
				Log.d("BREAKTIME_POSTS", resp);
				return gson.fromJson(resp, BreaktimeListResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A negative afterId sends no body at all.
	 */
	public NotificationListResponse getNotifications(int afterId) {
		String url = "https://api.example/breaktime/getBreakAndFaultNotificationsForUser/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		if (afterId >= 0) {
			postdataList.add(new Postdata("afterId", String.valueOf(afterId)));
		}
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, NotificationListResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * searchTerm must not be null, because length() is called outside the try. An empty term sends
	 * no body.
	 */
	public QuotesResponse getQuotes(String searchTerm) {
		String url = "https://api.example/quote/getQuotes/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		if (searchTerm.length() > 0) {
			postdataList.add(new Postdata("searchTerm", searchTerm));
		}
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, QuotesResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * All three fields are always added, so a body is always built even when the values are empty.
	 */
	public QuotesResponse getQuotesForCustomer(String fname, String sname, String customerID) {
		String url = "https://api.example/quote/getQuotes/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("fname", fname));
		postdataList.add(new Postdata("sname", sname));
		postdataList.add(new Postdata("customerId", customerID));
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, QuotesResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public QuoteResponse getQuote(String quoteID) {
		String url = "https://api.example/quote/getQuote/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("quoteID", quoteID));
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, QuoteResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ReferralDetailsResponse getReferralDetails() {
		String url = "https://api.example/referral/getInfoForUser/";
		try {
			Response response = performPOST(url, null);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, ReferralDetailsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ReferralLookupResponse lookupReferrer() {
		String url = "https://api.example/referral/lookup/";
		try {
			Response response = performPOST(url, null);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, ReferralLookupResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * code is the only field sent.
	 */
	public ReferralLookupResponse verifyReferrer(String code) {
		String url = "https://api.example/referral/verify/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("code", code));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, ReferralLookupResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



	public KnowledgebasePostResponse getKnowledgebasePost(int postID) {
		String url = "https://api.example//knowledge/getPost/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("postId", String.valueOf(postID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, KnowledgebasePostResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A negative afterId and any null or empty filter are left out. When every filter is left out,
	 * no body is sent.
	 */
	public KnowledgebaseListResponse getKnowledgebasePostsList(int afterId, String applianceMakeID, String applianceModelID, String applianceTypeID, String searchText) {
		String url = "https://api.example/knowledge/getPosts/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		if (afterId >= 0) {
			postdataList.add(new Postdata("afterId", String.valueOf(afterId)));
		}
		if (applianceMakeID != null && applianceMakeID.length() > 0) {
			postdataList.add(new Postdata("applianceMakeID", applianceMakeID));
		}
		if (applianceModelID != null && applianceModelID.length() > 0) {
			postdataList.add(new Postdata("applianceModelID", applianceModelID));
		}
		if (applianceTypeID != null && applianceTypeID.length() > 0) {
			postdataList.add(new Postdata("applianceTypeID", applianceTypeID));
		}
		if (searchText != null && searchText.length() > 0) {
			postdataList.add(new Postdata("searchText", searchText));
		}
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				// Logs the full response body under KNOWLEDGE_POSTS.
				Log.d("KNOWLEDGE_POSTS", resp);
				return gson.fromJson(resp, KnowledgebaseListResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A postID of 0 or less leaves out "postId". Only a positive id is sent.
	 */
	public BreaktimePostUploadResponse uploadBreaktimePost(int postID, String body) {
		String url = "https://api.example/breaktime/submitPost/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		if (postID > 0) {
			postdataList.add(new Postdata("postId", String.valueOf(postID)));
		}
		postdataList.add(new Postdata("body", body));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, BreaktimePostUploadResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Goes to an outside host as a URL-encoded form, not multipart. The fields are added in this
	 * fixed order.
	 */
	public AddQuotePhoenixResponse uploadQuoteToPhoenix(String trader_email, String trader_first_name,
														String trader_last_name,
														String cust_first_name, String cust_last_name,
														String cust_salutation, String cust_address_3, String inst_address_1,
														String inst_address_2, String inst_address_3, String inst_city,
														String inst_county, String inst_postcode, String quote_type,
														String cust_address_1, String cust_address_2, String cust_city, String cust_county,
														String cust_postcode, String cust_telephone, String cust_email,
														String job_description, String job_amount) {
		String url = "https://ws.phoenix-fc.co.uk/addquote";
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("apiKey", "YOUR_PHOENIX_API_KEY");
		builder.add("trader_email", trader_email);
		builder.add("trader_first_name", trader_first_name);
		builder.add("trader_last_name", trader_last_name);
		builder.add("cust_first_name", cust_first_name);
		builder.add("cust_last_name", cust_last_name);
		// This field is always sent, and always empty.
		builder.add("trader_job_ref", "");
		builder.add("cust_salutation", cust_salutation);
		builder.add("cust_address_3", cust_address_3);
		builder.add("inst_address_1", inst_address_1);
		builder.add("inst_address_2", inst_address_2);
		builder.add("inst_address_3", inst_address_3);
		builder.add("inst_city", inst_city);
		builder.add("inst_county", inst_county);
		builder.add("inst_postcode", inst_postcode);
		builder.add("quote_type", quote_type);
		builder.add("cust_address_1", cust_address_1);
		builder.add("cust_address_2", cust_address_2);
		builder.add("cust_city", cust_city);
		builder.add("cust_county", cust_county);
		builder.add("cust_postcode", cust_postcode);
		builder.add("cust_telephone", cust_telephone);
		builder.add("cust_email", cust_email);
		builder.add("job_description", job_description);
		builder.add("job_amount", (job_amount));
		FormBody body = builder.build();
		try {
			Response response = performPOST(url, body);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, AddQuotePhoenixResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
