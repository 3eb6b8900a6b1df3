/*
 * Exercises the FirebaseAgent facade on Robolectric: creating and signing into accounts, writing
 * and reading data under the signed-in user or a path, and remote config defaults. Every call
 * answers through a listener. Answer takes all listener kinds, and done() runs the main looper and
 * then requires exactly one answer. Sign-in state is static, so each test begins by signing out.
 */
package com.tellelor.sdk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fineboost.analytics.modle.CurrentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAgentTest {

    /**
     * A typed record that is written and read back; its public fields become the stored keys, as
     * the untyped read of name shows.
     */
    public static class Save {
        public int level;
        public String name;
    }

    /** Takes every answer of the facade's listeners; fail holds the failure message. */
    static class Answer implements SignListener, RDBSaveListener, RDBQueryListener, RemoteConfigCallBack {
        /**
         * Counts answers of any kind, success or failure.
         */
        int calls;
        /**
         * Payload of the last success; stays null when a read finds nothing.
         */
        Object value;
        String fail;

        public void onSuccess(CurrentUser user) { calls++; value = user; }
        public void onSuccess() { calls++; }
        public void onSuccess(Object data) { calls++; value = data; }
        public void onSuccess(Map<String, Object> configs) { calls++; value = configs; }
        public void onFailure(String message) { calls++; fail = message; }

        /**
         * Drains the main looper first so an answer posted there arrives before the count is
         * checked.
         */
        Answer done() {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, calls);
            return this;
        }
    }

    @Before
    public void signedOut() {
        FirebaseAgent.signOut();
    }

    /**
     * Creating an account also signs it in, which is why the current user can be returned right
     * after.
     */
    private static FireUser createUser(String email) {
        Answer created = new Answer();
        FirebaseAgent.createUserWithEmailAndPassword(email, "secret1", created);
        assertNull(created.done().fail);
        return FirebaseAgent.getCurrentUser();
    }

    @Test
    public void createUserThenSignInAgain() {
        FireUser user = createUser("ann@example.org");
        assertEquals("ann@example.org", user.email);
        assertNotNull(user.uid);

        FirebaseAgent.signOut();
        assertNull(FirebaseAgent.getCurrentUser());
        Answer signIn = new Answer();
        FirebaseAgent.signInWithEmailAndPassword("ann@example.org", "secret1", signIn);
        assertNull(signIn.done().fail);
        // Signing in again returns the uid created earlier.
        assertEquals(user.uid, ((CurrentUser) signIn.value).uid);
        assertEquals(user.uid, FirebaseAgent.getCurrentUser().uid);
    }

    @Test
    public void wrongPasswordUnknownUserAndTakenEmailFail() {
        createUser("bob@example.org");
        FirebaseAgent.signOut();

        Answer wrong = new Answer();
        FirebaseAgent.signInWithEmailAndPassword("bob@example.org", "nope123", wrong);
        assertNotNull(wrong.done().fail);
        Answer unknown = new Answer();
        FirebaseAgent.signInWithEmailAndPassword("nobody@example.org", "secret1", unknown);
        assertNotNull(unknown.done().fail);
        Answer taken = new Answer();
        // An email already in use cannot be registered again, and the failed attempt leaves nobody
        // signed in.
        FirebaseAgent.createUserWithEmailAndPassword("bob@example.org", "other12", taken);
        assertNotNull(taken.done().fail);
        assertNull(FirebaseAgent.getCurrentUser());
    }

    @Test
    public void userDataIsWrittenThenReadForTheSignedInUserOnly() {
        Save save = new Save();
        save.level = 7;
        save.name = "castle";
        // With no user signed in, the write is refused at once with false.
        assertFalse(FirebaseAgent.writeCurrentUserConfigs(save, new Answer()));

        createUser("cid@example.org");
        Answer written = new Answer();
        assertTrue(FirebaseAgent.writeCurrentUserConfigs(save, written));
        assertNull(written.done().fail);
        // Changing the object after the write does not reach the stored copy: the read below still
        // finds 7.
        save.level = 8;

        Answer typed = new Answer();
        FirebaseAgent.getCurrentUserConfigs(Save.class, typed);
        Save read = (Save) typed.done().value;
        assertEquals(7, read.level);
        assertEquals("castle", read.name);
        Answer tree = new Answer();
        // The untyped read returns the same data as a map.
        FirebaseAgent.getCurrentUserConfigs(tree);
        assertEquals("castle", ((Map<?, ?>) tree.done().value).get("name"));

        // A second account signs in in place of the first and has no data of its own.
        createUser("dee@example.org");
        Answer other = new Answer();
        FirebaseAgent.getCurrentUserConfigs(Save.class, other);
        assertNull(other.done().value);
    }

    @Test
    public void databasePathIsWrittenThenRead() {
        Map<String, Object> scores = new HashMap<>();
        scores.put("top", 120);
        Answer written = new Answer();
        assertTrue(FirebaseAgent.writeDBConfigs("game", "scores", scores, written));
        assertNull(written.done().fail);

        Answer read = new Answer();
        FirebaseAgent.getDBConfigs("game", "scores", read);
        assertEquals(120, ((Map<?, ?>) read.done().value).get("top"));
        Answer missing = new Answer();
        FirebaseAgent.getDBConfigs("game", "levels", missing);
        // A path never written reads back as a null value.
        assertNull(missing.done().value);
    }

    @Test
    public void remoteConfigsAreSetThenFetched() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("coins", 50);
        assertTrue(FirebaseAgent.initRemoteCofigs(defaults));
        // Changing the map after initRemoteCofigs does not change what is fetched: the default of
        // 50 stays.
        defaults.put("coins", 0);

        Answer fetched = new Answer();
        FirebaseAgent.getRemoteCofigs(fetched);
        assertEquals(50, ((Map<?, ?>) fetched.done().value).get("coins"));
    }
}
