/*
 * Drives the account tracker the way a game would under Robolectric: it sets the app key and
 * context, initializes stored state, sets an account and gives it a level, clears it, then selects
 * the same id again and prints the record it now returns.
 */
package example;

import android.app.Application;

import com.dataeye.account.AccountManager;
import com.dataeye.account.ActivationTracker;
import com.dataeye.account.AppConfig;
import com.dataeye.model.AccountRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account tracker as a game calls it, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExample {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		// Set first, since SharedPrefs names the per-app preference file from it; with this key
		// the file is DC_PREFS_demo-app-key.
		AppConfig.appKey = "demo-app-key";
		// SharedPrefs opens its files through this context, so it must be set before any
		// AccountManager call.
		ActivationTracker.setContext(app);
		ActivationTracker.accountMode = 0; // 1 would use the device uid as the account

		AccountManager.initAccountState(app);
		System.out.println("uid: " + AccountManager.getUid() + ", activated at " + AccountManager.actTime);

		AccountManager.setAccount("player-42", "server-1");
		System.out.println("new account: " + AccountManager.isNewAccount() + ", accounts: " + AccountManager.accountCount);
		AccountManager.setAccountLevel(12);
		AccountManager.clearAccount();

		AccountManager.setAccountId("player-42");
		AccountRecord r = AccountManager.getCurrentAccount();
		System.out.println("found again: " + r.accountId + ", extra " + r.extra + ", level " + r.level
				+ ", registered at " + r.registTime + ", new account: " + AccountManager.isNewAccount());
		System.out.println("device id: " + AccountManager.getDeviceId(app));
		AccountManager.clearAccount();
	}
}
