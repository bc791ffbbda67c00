/*
 * Checks AccountManager under Robolectric. initAccountState makes and keeps a uid with its
 * activation time, setAccount loads or creates a record per account id, and getDeviceId returns a
 * hashed IMEI or a generated id kept in a file. The tests reload values by clearing the account
 * and setting it again, so every value they check must come back from storage.
 */
package com.dataeye.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dataeye.model.AccountRecord;
import com.dataeye.util.CodecUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The storage key of the record for account "a1": a fixed prefix followed by DeviceUtils.hash
	 * of the id. The tests use it to plant records in preferences.
	 */
	private final String key = "DC_ACCOUNT_" + DeviceUtils.hash("a1");

	/**
	 * AccountManager and ActivationTracker keep static state. Every test, and the second half of
	 * the first test, therefore starts from an empty account, uid and count.
	 */
	@Before
	public void setUp() {
		AppConfig.appKey = "k";
		ActivationTracker.setContext(app);
		ActivationTracker.accountMode = 0;
		AccountManager.clearAccount();
		AccountManager.uid = "";
		AccountManager.actTime = 0;
		AccountManager.accountCount = 0;
	}

	@Test
	public void initMakesUidActivatesAndFindsItAgain() {
		ActivationTracker.accountMode = 1;
		AccountManager.initAccountState(app);
		String uid = AccountManager.uid;
		// The kept form is uid|actTime. Global preference keys carry the app key and an
		// underscore, so appKey "k" gives "k_DC_UID_ActTime".
		String saved = uid + "|" + AccountManager.actTime;
		assertTrue(AccountManager.isDeviceActived());
		assertEquals(saved, DeviceUtils.readFile(AccountManager.sdkDirFallback + "uid"));
		assertEquals(saved, SharedPrefs.getGlobalString("k_DC_UID_ActTime", ""));
		assertEquals(uid, AccountManager.getCurrentAccount().accountId);
		// A new device would get a new id now.
		new File(AccountManager.deviceIdDir + "oid").delete();
		// Clearing the static fields makes the second initAccountState read the uid back from the
		// file or preferences written above instead of creating a new one.
		setUp();
		AccountManager.initAccountState(app);
		assertEquals(saved, AccountManager.uid + "|" + AccountManager.actTime);
	}

	@Test
	public void accountRecordIsSavedAndFoundAgain() {
		AccountManager.initAccountState(app);
		AccountManager.setAccount("a1", "x");
		assertTrue(AccountManager.isNewAccount());
		assertTrue(AccountManager.isAccountRegistered());
		assertEquals(1, AccountManager.accountCount); // the default account is not listed
		AccountManager.setAccountType(2);
		AccountManager.setAccountLevel(3);
		AccountManager.setAccountGrade(4);
		AccountManager.setAccountBalance(5);
		AccountManager.setAccountStatus(6);
		AccountManager.setAccountExtra("y");
		AccountManager.setRegistTime(7);
		// Clearing and then setting "a1" again with an empty second argument reloads the record,
		// so each setter's value must already have been stored.
		AccountManager.clearAccount();
		AccountManager.setAccount("a1", "");
		assertFalse(AccountManager.isNewAccount());
		AccountRecord r = AccountManager.getCurrentAccount();
		assertEquals("a1 y 2 3 4 5 6 7", r.accountId + " " + r.extra + " " + r.accountType + " " + r.level + " "
				+ r.grade + " " + r.balance + " " + r.status + " " + r.registTime);
		AccountManager.setAccountId("a"); // a part of "a1" is another id
		assertEquals(2, AccountManager.accountCount);
	}

	@Test
	public void deviceIdWithoutMacOrImeiIsGeneratedOnce() {
		AccountManager.initAccountState(app);
		String id = AccountManager.getDeviceId(app);
		assertEquals(AccountManager.uid, id);
		assertEquals(id, DeviceUtils.readFile(AccountManager.deviceIdDir + "oid"));
		DeviceUtils.writeFile(AccountManager.deviceIdDir + "oid", "kept");
		assertEquals("kept", AccountManager.getDeviceId(app));
	}

	@Test
	public void deviceIdHashesImei() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("355");
		assertEquals(DeviceUtils.hash("355"), AccountManager.getDeviceId(app));
	}

	@Test
	public void lookupOrderIsAppPrefsThenGlobalThenFiles() {
		AccountManager.initAccountState(app);
		AccountManager.setAccount("a1", "");
		AccountManager.setAccountLevel(5);
		// An empty global value counts as missing, so the level falls through to the copy in the
		// file.
		SharedPrefs.putGlobalString("k_" + key, "");
		assertEquals(5, reloadLevel()); // from the file
		SharedPrefs.putGlobalString("k_" + key, encodedLevel(6));
		assertEquals(6, reloadLevel());
		// App preferences are checked first, so 7 there overrides the 6 held globally.
		SharedPrefs.putString(key, encodedLevel(7));
		assertEquals(7, reloadLevel());
	}

	@Test
	public void corruptStoredValues() {
		AccountManager.initAccountState(app);
		AccountManager.setAccount("a1", "");
		AccountManager.setAccountLevel(5);
		SharedPrefs.putString(key, "x"); // not Base64
		assertEquals(0, reloadLevel()); // a new record, not the file's
		assertTrue(AccountManager.isNewAccount());
		// With no '|' the stored value has no activation-time part, and initAccountState throws.
		SharedPrefs.putString("DC_UID_ActTime", "no-bar");
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> AccountManager.initAccountState(app));
	}

	/**
	 * Forces a reload from storage. Clearing drops the current record, so setAccount has to read
	 * it again.
	 */
	private int reloadLevel() {
		AccountManager.clearAccount();
		AccountManager.setAccount("a1", "");
		return AccountManager.getCurrentAccount().level;
	}

	/**
	 * Builds the stored form of a record that holds only an id and a level, serialised by toBytes
	 * and encoded with CodecUtil, so it can be planted in preferences.
	 */
	private static String encodedLevel(int level) {
		AccountRecord r = new AccountRecord();
		r.accountId = "a1";
		r.level = level;
		return CodecUtil.encode(r.toBytes());
	}
}
