/*
 * Drives the account-link flow end to end. The office's link button loads a page from the test
 * server into a WebView, and the test fetches that page over HTTP to pull out the connect link. It
 * feeds that link to the WebView's client as if it had been tapped. It then checks the link is
 * recorded on the server account and in preferences, disconnects through Settings, and checks both
 * are cleared.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.QuickBooksFragment;

/**
 * QuickBooks connect: the stand-in's sign-in page in the WebView, its callback's code exchanged for the link;
 * then disconnect from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBooksTest extends OfficeTestBase {

    @Test
    public void signInLinksAndSettingsUnlinks() throws Exception {
        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.btnQuickBooks);
        QuickBooksFragment qb = waitForScreen(QuickBooksFragment.class);
        WebView web = qb.getView().findViewById(R.id.wvContent);
        // The shadow WebView only records the URL it was asked to load, so the test reads that URL
        // and checks it points at the test server.
        String page = waitFor("the sign-in page", () -> shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.startsWith(server.url()));

        // What the user taps on the page: its link back to the app's callback.
        String html = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(page)).build(), HttpResponse.BodyHandlers.ofString()).body();
        // Pulls out the href of the element with id connect; the pattern only matches when id
        // comes directly before href in the tag.
        Matcher m = Pattern.compile("id=\"connect\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        Uri callback = Uri.parse(m.group(1));
        // The shadow never navigates, so the callback is handed to the app's WebViewClient
        // directly as a tapped main-frame GET.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return callback; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });

        // Waits for the office screen before reading the account flag and preference.
        waitFor("the office again", () -> current() instanceof OfficeFragment);
        assertEquals(1, account.hasQuickBooks);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("_quickbooksActivated", 0));

        // Back from the office leads to the main menu, whose account tile opens Settings.
        activity.onBackPressed();
        waitFor("the main menu", () -> current() instanceof MainGridMenuFragment);
        openMenuTile(R.string.main_menu_account_title);
        SettingsFragment settings = waitForScreen(SettingsFragment.class);
        click(R.id.btnDisco);
        ExplodingAlertDialog confirm = waitForDialog(settings.getChildFragmentManager(), ExplodingAlertDialog.class);
        tapText(confirm.getDialog().getWindow().getDecorView(), "Disconnect now");
        // The server flag is polled because the unlink finishes after the tap; the preference is
        // then read with a default of 1, so a missing key fails.
        waitFor("the unlink on the stand-in", () -> account.hasQuickBooks == 0);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("_quickbooksActivated", 1));
    }
}
