/*
 * Part of the stand-in for the app's backend, which cannot be had here: the auth/* endpoints
 * (register, login, verify email, password reset and change, email change, terms, user type,
 * trial and subscription tokens, push token, delete account), answered as json.settings.* and
 * json.BasicResponse read them. No trial starts and no subscription token validates here.
 */
package stubs.server;

import java.security.SecureRandom;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

final class AuthEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static String code() { return String.format("%06d", RANDOM.nextInt(1_000_000)); }

    static boolean validEmail(String email) { return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    /** LoginResponse.LoginData: token, state, user, location. */
    static Object loginData(State st, State.Account a, String token) {
        return obj("token", token, "state", st.subState(a), "user", st.user(a), "location", st.location(a));
    }

    static void register(StandInServer s) {
        State st = s.state();

        s.on("auth/register", r -> {
            String email = r.text("email").trim();
            if (!validEmail(email)) return fail("Please enter a valid email address");
            if (st.byEmail(email) != null) return fail("An account already exists for this email address");
            if (r.text("password").isEmpty()) return fail("Please enter a password");
            if (r.text("givenName").isBlank() || r.text("familyName").isBlank()) return fail("Please enter your name");
            State.Account a = new State.Account();
            a.id = st.nextId();
            a.email = email;
            a.password = r.str("password");
            a.givenName = r.str("givenName");
            a.familyName = r.str("familyName");
            a.marketing = r.num("marketing", 0);
            a.exempt = r.num("exempt", 0);
            a.howHear = r.str("howHear");
            a.dateJoined = State.now();
            a.termsVersion = st.termsVersion;
            a.verificationCode = code();
            st.accounts.put(a.id, a);
            return ok(loginData(st, a, st.newToken(a)));
        });

        s.on("auth/login", r -> {
            State.Account a = st.byEmail(r.str("email"));
            if (a == null || !a.password.equals(r.str("password"))) return fail("Incorrect email or password");
            return ok(loginData(st, a, st.newToken(a)));
        });

        s.on("auth/requestPasswordReset", r -> {
            State.Account a = st.byEmail(r.str("email"));
            if (a == null) return fail("No account was found for that email address");
            a.resetCode = code();
            return ok("Instructions to reset your password have been sent to " + a.email);
        });

        s.auth("auth/verifyEmail", (r, a) -> {
            if (a.verificationCode == null) return ok("Your email address is already verified");
            if (!a.verificationCode.equals(r.text("code").trim())) return fail("That verification code is not correct");
            a.emailVerified = 1;
            a.verificationCode = null;
            return ok("Your email address has been verified");
        });

        s.auth("auth/resendVerificationEmail", (r, a) -> {
            if (a.emailVerified == 1) return fail("Your email address is already verified");
            a.verificationCode = code();
            return ok("A new verification email has been sent to " + a.email);
        });

        s.auth("auth/changeEmail", (r, a) -> {
            String email = r.text("newEmail").trim();
            if (!a.password.equals(r.str("existingPassword"))) return fail("Your current password is incorrect");
            if (!validEmail(email)) return fail("Please enter a valid email address");
            State.Account other = st.byEmail(email);
            if (other != null && other != a) return fail("An account already exists for this email address");
            a.email = email;
            return ok("Your email address has been changed");
        });

        s.auth("auth/changePassword", (r, a) -> {
            if (!a.password.equals(r.str("existingPassword"))) return fail("Your current password is incorrect");
            if (r.text("newPassword").isEmpty()) return fail("Please enter a new password");
            a.password = r.str("newPassword");
            return ok("Your password has been changed");
        });

        s.auth("auth/deleteAccount", (r, a) -> {
            st.remove(a);
            return ok("Your account has been deleted");
        });

        s.auth("auth/type", (r, a) -> ok(st.subState(a)));

        s.auth("auth/hasAcceptedNewTerms", (r, a) -> ok(obj("accepted", a.termsVersion >= st.termsVersion ? 1 : 0)));

        s.auth("auth/acceptNewTerms", (r, a) -> {
            a.termsVersion = st.termsVersion;
            a.marketing = r.num("marketing", a.marketing);
            return ok("Thank you for accepting the new terms");
        });

        s.auth("auth/registerPushNotifications", (r, a) -> {
            a.pushToken = r.str("token");
            return ok("Push notifications registered");
        });

        s.auth("auth/startTrial", (r, a) -> fail("No free trial is available for this account"));

        s.auth("auth/registerSubscription", (r, a) -> fail("The subscription could not be validated"));
    }
}
