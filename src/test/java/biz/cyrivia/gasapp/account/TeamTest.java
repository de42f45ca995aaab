/*
 * Exercises the team screen against the server's teams and team_members tables: creating a team,
 * inviting, accepting, sharing invoices, removing a member and disbanding. Helpers open the screen
 * as a registered user, sign out, wait for child dialog fragments by tag, and read the single team
 * row. The main test switches accounts by signing out and in again, so the owner and the member
 * act in turn on one server state. The owner is made premium with server.setPremium before the
 * owner opens the screen.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog;
import biz.cyrivia.gasapp.fragment.login.LoginFragment;
import biz.cyrivia.gasapp.fragment.settings.*;

/** Settings → Team: create, invite, accept, share invoices, remove, decline, disband. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest extends AppTestBase {

    /**
     * Settles after the team screen appears, so that dialogs it opens on load, such as a pending
     * invitation, are present before the test looks for them.
     */
    private void openTeam(String email) {
        signInRegistered(email);
        openAccount();
        click(R.id.tvTeamSettings);
        waitForScreen(TeamSettingsFragment.class);
        settle();
    }

    private void signOut() {
        // popBackStack(null) unwinds every screen, so openAccount starts from the root again.
        activity.popBackStack(null);
        openAccount();
        click(R.id.btnSignout);
        clickInDialog(activity.getString(R.string.settings_sign_out_confirm));
        waitForScreen(LoginFragment.class);
    }

    private DialogFragment dialog(String tag) {
        // Polls the current screen's child fragment manager, because the team dialogs are added
        // there rather than to the activity.
        waitFor("dialog " + tag, () -> current().getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) current().getChildFragmentManager().findFragmentByTag(tag);
    }

    private void clickIn(DialogFragment d, int id) {
        usable(d.requireView().findViewById(id)).performClick();
        settle();
    }

    /** Creates the team from the team screen and confirms its notice. */
    private void createTeam() {
        clickText(activity.getString(R.string.team_create));
        waitFor("team on the server", () -> team() != null);
        clickInDialog(activity.getString(R.string.team_settings_notice_confirm));
    }

    /** Opens the add-member sheet and types the email, ready to send. */
    private DialogFragment inviteSheet(String email) {
        clickText(activity.getString(R.string.team_add_user));
        DialogFragment add = dialog("_ADD_MEMBER_DIALOG");
        ((TextView) usable(add.requireView().findViewById(R.id.etEmail))).setText(email);
        return add;
    }

    /**
     * Reads the first row of the teams table, or null when there is none. Each test creates at
     * most one team.
     */
    private Map<String, Object> team() {
        List<Map<String, Object>> teams = table("teams");
        return teams.isEmpty() ? null : teams.get(0);
    }

    @Test
    public void freeUserIsOfferedTheUpgradeToCreateATeam() throws Exception {
        openTeam(registered("solo@fitter.example"));
        clickText(activity.getString(R.string.team_create));
        // For a user who is not premium, the create tap opens the upgrade dialog, and no team row
        // is written.
        assertTrue(current().getChildFragmentManager().findFragmentByTag("_PREMIUM_UPGRADE_DIALOG") instanceof PremiumUpgradeDialog);
        assertEquals(null, team());
    }

    @Test
    public void ownerInvitesMemberWhoAcceptsThenIsRemoved() throws Exception {
        String owner = registered("boss@fitter.example");
        String member = registered("mate@fitter.example");
        server.setPremium(owner, true);

        openTeam(owner);
        createTeam();
        DialogFragment add = inviteSheet(member);
        clickIn(add, R.id.btnSend);
        dialog("_MEMBER_ADDED_DIALOG");
        // Before acceptance, the single member row has the status "invited".
        assertEquals("invited", table("team_members").get(0).get("status"));
        // The switch sets showInvoices to 1 on the team row.
        click(R.id.sw);
        waitFor("invoices shared", () -> Integer.valueOf(1).equals(team().get("showInvoices")));
        signOut();

        openTeam(member);
        clickIn(dialog("_TEAM_INVITATION_DIALOG"), R.id.btnAccept);
        waitFor("membership", () -> "member".equals(table("team_members").get(0).get("status")));
        // Accepting also sets multiTeam to 1 on the member's account.
        assertEquals(1, server.account(member).multiTeam);
        signOut();

        openTeam(owner);
        clickText("Sam Fitter");
        clickIn(dialog("_VIEW_MEMBER_DIALOG"), R.id.btnRemove);
        waitFor("member removed", () -> table("team_members").isEmpty());
        clickText(activity.getString(R.string.team_disband));
        // Disbanding asks for a confirmation whose button reads "Leave now". After it, the teams
        // table must be empty.
        clickInDialog("Leave now");
        waitFor("team disbanded", () -> team() == null);
    }

    @Test
    public void closingWhileAnInviteIsSent() throws Exception {
        String owner = registered("lead@fitter.example");
        server.setPremium(owner, true);
        openTeam(owner);
        createTeam();

        // The sheet is closed while its invite is sent: the team screen still tells of the invite.
        DialogFragment add = inviteSheet("newhand@fitter.example");
        // The invite is sent and its sheet cancelled while the monitor is held, so the answer
        // arrives with no sheet left.
        synchronized (server.state()) {
            clickIn(add, R.id.btnSend);
            add.requireDialog().cancel();
            settle();
        }
        // The added-member dialog still appears on the team screen once the answer arrives, and is
        // dismissed.
        dialog("_MEMBER_ADDED_DIALOG").dismiss();
        settle();

        // The team screen is left while a second invite is sent.
        add = inviteSheet("second@fitter.example");
        synchronized (server.state()) {
            clickIn(add, R.id.btnSend);
            activity.onBackPressed();
            settle();
        }
        // The second invite is stored even though the screen was left, which makes two member
        // rows.
        waitFor("the second invite on the server", () -> table("team_members").size() == 2);
        settle();
        waitForScreen(SettingsFragment.class);
    }
}
