package com.dataeye.account;

import com.dataeye.model.AccountRecord;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时重报未上报成功的激活和注册
 */
public class ReportTimer {

	private static final long PERIOD = 60 * 1000;

	// One timer for all instances: AccountManager makes a new ReportTimer on each setAccount, and
	// starting it replaces the running one.
	private static Timer timer;

	public void start() {
		stop();
		timer = new Timer("ReportTimer", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!AccountManager.isDeviceActived()) {
					ActivationTracker.report(true);
				}
				AccountRecord account = AccountManager.getCurrentAccount();
				// The default account is never registered or saved.
				if (account != null && account.registTime == 0 && !"_DESelf_DEFAULT_ACCOUNTID".equals(account.accountId)) {
					ActivationTracker.report(false);
				}
			}
		}, PERIOD, PERIOD);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
