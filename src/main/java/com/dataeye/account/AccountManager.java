/*
 * Keeps one device identity (a uid plus an activation time) and one current account record in
 * static state, and writes each to several preference keys and files so one copy can be recovered
 * if another is missing. initAccountState must run first: it builds the storage paths, restores
 * "uid|actTime" from preferences, then files, and only as a last resort derives a new id, then
 * selects the current account. Account records are encoded bytes stored under a hash of the
 * account id. The setters change currentAccount and save it again, so an account must already be
 * set. A device or account with no activation or registration time triggers an ActivationTracker
 * report.
 */
package com.dataeye.account;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.model.AccountRecord;
import com.dataeye.util.CodecUtil;
import com.dataeye.util.DataReader;

import java.io.File;
import java.util.Random;

/**
 * 账号管理
 *
 */

public class AccountManager {

	public static String deviceIdDir = ""; // 设备Id保存目录
	public static String packageDir = ""; // 包名目录
	public static String sdkDir = ""; // uid存储目录
	public static String sdkDirFallback = ""; // uid存储备用目录
	/**
	 * Read only by loadAccountFromFile; saveAccount writes account files to sdkAccountDir or
	 * sdkAccountDirFallback, never here.
	 */
	public static String accountDir = ""; // 包名下账号目录
	public static String sdkAccountDir = ""; // 账号配置存储目录
	public static String sdkAccountDirFallback = ""; // 账号配置存储备用目录
	public static String uidFileName = "uid"; // uid存储文件名
	public static String oidFileName = "oid";

	/**
	 * Holds only the id part of the stored "uid|actTime" string.
	 */
	public static String uid = ""; // 设备id
	public static int actTime = 0; // 激活时间, 0 未激活

	/**
	 * Number of entries in the stored comma-separated account list, or 1 for the placeholder and
	 * uid-based default accounts.
	 */
	public static int accountCount = 0;

	/**
	 * Null until setAccount or initDefaultAccount runs, and again after clearAccount; most setters
	 * dereference it without a null check.
	 */
	private static AccountRecord currentAccount = null;

	/**
	 * Replaced by a new started timer each time an account is set; if it is ever null, no new
	 * timer is created.
	 */
	public static ReportTimer reporter = new ReportTimer();

	/**
	 * 保存激活时间
	 * 
	 * @param time 激活时间
	 */
	public static void saveActTime(int time) {
		// Stored as "uid|time", e.g. uid "ab12" and time 500 give "ab12|500", which loadActTime
		// later splits on the pipe.
		String toSave = uid + "|" + time;
		// loadActTime reads the plain "DC_UID_ActTime" key before this global key; only the global
		// key and the uid file are updated here.
		SharedPrefs.putGlobalString(AppConfig.appKey + "_" + "DC_UID_ActTime", toSave); // 备份一次
		saveUid(toSave);
		// A nonzero value makes isDeviceActived return true.
		actTime = time;
	}

	public static void initAccountState(Context context) {
		// Paths must exist before loadActTime, which reads and writes uid files under them.
		initPaths(context);
		// 加载账号
		String[] uidInfo = loadActTime();
		uid = uidInfo[0];
		// Index 1 must exist and be numeric or this throws; "ab12|0" gives 0, meaning no
		// activation recorded.
		actTime = Integer.valueOf(uidInfo[1]);
		// Mode 1 uses the device uid as the account id; any other mode installs the fixed
		// placeholder id.
		if (ActivationTracker.accountMode == 1) {
			initDefaultAccount();
		} else {
			setAccountId("_DESelf_DEFAULT_ACCOUNTID");
		}

		// An activation time of 0 causes the device to be reported as new.
		if (!isDeviceActived()) {
			Logger.info("New Device Actived : uid=" + uid + "; actTime= " + actTime);
			ActivationTracker.report(true);
		}
	}

	/** 根据账号登陆账号 */
	public static void setAccountId(String accountId) {
		// Passing an empty extra makes setAccount keep whatever extra a stored record already has.
		setAccount(accountId, "");
	}

	/**
	 * @param accountId 账号id
	 * @param accountExtra 账号附加数据
	 */
	public static void setAccount(String accountId, String accountExtra) {

		// The placeholder id builds a record in memory only: it is not saved, not added to the
		// account list, not reported and does not restart the timer.
		if (!TextUtils.isEmpty(accountId) && (accountId.equals("_DESelf_DEFAULT_ACCOUNTID"))) {
			AccountRecord account = new AccountRecord();
			account.accountId = accountId;
			currentAccount = account;
			currentAccount.isNew = false;
			if (!TextUtils.isEmpty(accountExtra)) {
				currentAccount.extra = accountExtra;
			}
			accountCount = 1;
		} else {
			// A stored record is reused; on a miss a new record marked isNew is created. Both
			// branches save, so a non-empty extra replaces the stored one and is persisted.
			currentAccount = loadAccount(accountId);
			if (currentAccount == null) {
				currentAccount = new AccountRecord();
				currentAccount.accountId = accountId;
				if (!TextUtils.isEmpty(accountExtra)) {
					currentAccount.extra = accountExtra;
				}
				currentAccount.isNew = true; // 是新账号

				saveAccount(currentAccount);
			} else {
				if (!TextUtils.isEmpty(accountExtra)) {
					currentAccount.extra = accountExtra;
				}
				saveAccount(currentAccount);
			}

			addToAccountList(accountId);

			// A registTime of 0 means the account has not been registered, so it is reported.
			if (!isAccountRegistered()) {
				Logger.info("New Account Registed : accountId= " + currentAccount.accountId + ", regist time:" + currentAccount.registTime);
				ActivationTracker.report(false);
			}
			// A fresh timer replaces the current one and is started.
			if (reporter != null) {
				reporter = new ReportTimer();
				reporter.start();
			}
		}
	}

	// 是否激活设备
	public static boolean isDeviceActived() {
		return actTime != 0;
	}

	// 是否有效账号
	public static boolean isValidAccount(AccountRecord account) {
		// Same test as isAccountRegistered, applied to any record.
		return account.registTime != 0 && !account.accountId.equals("_DESelf_DEFAULT_ACCOUNTID");
	}

	public static String getUid() {
		return uid;
	}

	/**
	 * 获取设备Id
	 */
	public static String getDeviceId(Context context) {
		String mac = DeviceUtils.getMacAddress(context);
		String imei = DeviceUtils.getImei(context);

		if (TextUtils.isEmpty(imei)) {
			imei = DeviceUtils.getImei(context);
		}

		String mid = "";
		// Both MAC and IMEI must be empty or an all-zero placeholder to use the random id; e.g.
		// MAC "00:00:00:00:00:00" with IMEI "0" goes to generateDeviceId. Otherwise the hash of
		// MAC followed by IMEI is stable while those values stay the same; a null part is appended
		// as the text "null".
		if ((TextUtils.isEmpty(mac) || "00:00:00:00:00:00".equals(mac)) && (TextUtils.isEmpty(imei) || "0000000000000".equals(imei) || "0".equals(imei))) {
			mid = generateDeviceId();
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(mac).append(imei);
			mid = DeviceUtils.hash(builder.toString());
		}

		return mid;
	}

	// 设置账号类型
	public static void setAccountType(int accountType) {
		// Requires a current account; the change is saved at once.
		currentAccount.accountType = accountType;
		saveAccount(currentAccount);
	}

	// 保存账号
	public static void saveAccount(AccountRecord record) {
		// Keys and file names use the hash of the id, so the raw account id does not appear in
		// either.
		String haccountId = hashAccountId(record.accountId);
		String acrecord = "DC_ACCOUNT_" + haccountId;
		String accountRecord = SharedPrefs.getString(acrecord, "");
		String recordStr = CodecUtil.encode(record.toBytes());
		// An existing per-app record is overwritten in place; otherwise the record goes to the
		// app-key-prefixed global key. loadAccount checks both, per-app first.
		if (!TextUtils.isEmpty(accountRecord)) {
			SharedPrefs.putString(acrecord, recordStr); // 备份
		} else {
			SharedPrefs.putGlobalString(AppConfig.appKey + "_" + acrecord, recordStr); // 备份
		}

		// The file copy goes to whichever root is available at save time; loadAccountFromFile
		// makes the same choice when reading.
		if (DeviceUtils.isPrimaryStorageAvailable()) {
			FileStore.save(sdkAccountDir + haccountId, recordStr); // 备份一次
		} else {
			FileStore.save(sdkAccountDirFallback + haccountId, recordStr); // 备份一次
		}
	}

	// 设置账号附加数据
	public static void setAccountExtra(String accountExtra) {
		currentAccount.extra = accountExtra;
		saveAccount(currentAccount);
	}

	// 加载账号
	private static AccountRecord loadAccount(String accountId) {
		String data = null;
		String hashAccountId = hashAccountId(accountId);
		String acrecord = "DC_ACCOUNT_" + hashAccountId;
		// Lookup order is per-app key, then global key, then files.
		String record = SharedPrefs.getString(acrecord, "");
		if (!TextUtils.isEmpty(record)) {
			data = record;
		}

		if (TextUtils.isEmpty(data)) {
			data = SharedPrefs.getGlobalString(AppConfig.appKey + "_" + acrecord, "");
		}

		AccountRecord account;
		if (TextUtils.isEmpty(data)) {
			account = loadAccountFromFile(accountId);
		} else {
			account = null;
			// If decoding throws, account stays null and setAccount treats it as a new account; if
			// read throws, the partly filled record is returned.
			try {
				byte[] binary = CodecUtil.decode(data);
				account = new AccountRecord();
				DataReader dr = new DataReader(binary);
				account.read(dr);
			} catch (Throwable ignored) {
			}
		}
		return account;
	}

	// 设置账号等级
	public static void setAccountLevel(int accountLevel) {
		currentAccount.level = accountLevel;
		saveAccount(currentAccount);
	}

	// 初始化路径
	private static void initPaths(Context context) {
		String pn = context.getApplicationContext().getPackageName();

		// Package, account and device-id dirs use the primary root when available, else the
		// fallback root.
		if (DeviceUtils.isPrimaryStorageAvailable()) {
			packageDir = DeviceUtils.getPrimaryDir(context) + File.separator + ".SystemService" + File.separator + pn + File.separator;
			accountDir = DeviceUtils.getPrimaryDir(context) + File.separator + pn + File.separator + ".account" + File.separator;
			deviceIdDir = DeviceUtils.getPrimaryDir(context) + File.separator + ".SystemService" + File.separator + "DEID" + File.separator + pn + File.separator;
		} else {
			packageDir = DeviceUtils.getFallbackDir(context) + File.separator + ".SystemService" + File.separator + pn + File.separator;
			accountDir = DeviceUtils.getFallbackDir(context) + File.separator + pn + File.separator + ".account" + File.separator;
			deviceIdDir = DeviceUtils.getFallbackDir(context) + File.separator + ".SystemService" + File.separator + "DEID" + File.separator + pn + File.separator;
		}

		// Of the first three dirs only deviceIdDir is created; packageDir and accountDir are only
		// read from.
		DeviceUtils.makeDirs(deviceIdDir);

		// The SDK dirs are built and created under both roots regardless of availability, so saves
		// can switch roots later.
		sdkDir = DeviceUtils.getPrimaryDir(context) + File.separator + ".SystemService" + File.separator + AppConfig.appKey + File.separator;
		DeviceUtils.makeDirs(sdkDir);
		sdkAccountDir = DeviceUtils.getPrimaryDir(context) + File.separator + ".SystemService" + File.separator + AppConfig.appKey + File.separator + ".account" + File.separator;
		DeviceUtils.makeDirs(sdkAccountDir);

		sdkDirFallback = DeviceUtils.getFallbackDir(context) + File.separator + ".SystemService" + File.separator + AppConfig.appKey + File.separator;
		DeviceUtils.makeDirs(sdkDirFallback);
		sdkAccountDirFallback = DeviceUtils.getFallbackDir(context) + File.separator + ".SystemService" + File.separator + AppConfig.appKey + File.separator + ".account" + File.separator;
		DeviceUtils.makeDirs(sdkAccountDirFallback);
	}

	// 是否新账号
	public static boolean isNewAccount()
	{
		// Returns false when no account has been set.
		if (currentAccount != null) {
			return currentAccount.isNew;
		}else {
			return false;
		}
	}

	public static void setAccountStatus(int accountStatus) {
		currentAccount.status = accountStatus;
		saveAccount(currentAccount);
	}

	// 添加到账号列表
	private static void addToAccountList(String accountId) {

		String accountIdList = SharedPrefs.getGlobalString(AppConfig.appKey + "_" + "DC_ACCOUNT_LIST", "");

		// Wrapping in commas makes indexOf match whole entries only: with list "ab," and id "a",
		// ",ab," has no ",a,", so the list becomes "ab,a,".
		if (TextUtils.isEmpty(accountIdList) || ("," + accountIdList).indexOf("," + accountId + ",") < 0) {
			StringBuilder sb = new StringBuilder(String.valueOf(accountIdList));
			sb.append(accountId).append(",");

			accountIdList = sb.toString();
			SharedPrefs.putGlobalString(AppConfig.appKey + "_" + "DC_ACCOUNT_LIST", accountIdList);
		}

		// split drops the trailing empty piece, so "ab,a," counts 2.
		accountCount = accountIdList.split(",").length;
	}

	public static boolean isAccountRegistered() {
		// Requires a current account; the placeholder id never counts as registered.
		return currentAccount.registTime != 0 && !currentAccount.accountId.equals("_DESelf_DEFAULT_ACCOUNTID");
	}

	private static String hashAccountId(String accountId) {
		return DeviceUtils.hash(accountId);
	}

	// 设置账号级别
	public static void setAccountGrade(int accountGrade) {
		currentAccount.grade = accountGrade;
		saveAccount(currentAccount);
	}

	public static boolean hasAccountBalance() {
		return currentAccount.balance != 0;
	}

	public static String getCurrentAccountId() {
		// Falls back to the device uid when no account is set.
		return currentAccount != null ? currentAccount.accountId : getUid();
	}

	// 设置注册时间
	public static void setRegistTime(int registTime) {
		currentAccount.registTime = registTime;
		saveAccount(currentAccount);
	}

	private static void saveUid(String uid) {
		// loadUidFromFiles also checks packageDir first, which this method does not write.
		if (DeviceUtils.isPrimaryStorageAvailable()) {
			DeviceUtils.writeFile(sdkDir + uidFileName, uid);
		} else {
			DeviceUtils.writeFile(sdkDirFallback + uidFileName, uid);
		}
	}

	// 获取当前账号
	public static AccountRecord getCurrentAccount() {
		return currentAccount;
	}

	private static AccountRecord loadAccountFromFile(String accountId) {
		// Checks accountDir first, then the SDK account dir for the root currently available;
		// returns null when nothing is found or decoding fails.
		String data = DeviceUtils.readFile(accountDir + hashAccountId(accountId));

		if (TextUtils.isEmpty(data)) {
			if (DeviceUtils.isPrimaryStorageAvailable()) {
				data = DeviceUtils.readFile(sdkAccountDir + hashAccountId(accountId));
			} else {
				data = DeviceUtils.readFile(sdkAccountDirFallback + hashAccountId(accountId));
			}
		}

		if (!TextUtils.isEmpty(data)) {
			try {
				byte[] binary = CodecUtil.decode(data);
				DataReader dr = new DataReader(binary);
				AccountRecord account = new AccountRecord();
				account.read(dr);

				return account;
			} catch (Throwable ignored) {
			}
		}
		return null;
	}

	// 设置账号余额
	public static void setAccountBalance(int accountBalance) {
		currentAccount.balance = accountBalance;
		saveAccount(currentAccount);
	}

	public static void initDefaultAccount() {
		// An existing account is kept; the registration check and timer restart still run either
		// way.
		if (currentAccount == null) {
			currentAccount = loadAccount(getUid());
			if (currentAccount == null) {
				currentAccount = new AccountRecord();
				currentAccount.accountId = getUid();
				// The uid-based record created here is not saved and is not marked new.
				currentAccount.isNew = false;
				accountCount = 1;
			}
		}

		if (!isAccountRegistered()) {
			Logger.info("New Account Registed : accountId= " + currentAccount.accountId + ", regist time:" + currentAccount.registTime);
			ActivationTracker.report(false);
		}
		if (reporter != null) {
			reporter = new ReportTimer();
			reporter.start();
		}
	}

	private static void saveDeviceOid(String oid) {
		// Stored per package in deviceIdDir, so later generateDeviceId calls reuse it.
		DeviceUtils.writeFile(deviceIdDir + oidFileName, oid);
	}

	/** 清空并停止定时器 */
	public static void clearAccount() {
		// Only the in-memory account is dropped; stored records, the account list and accountCount
		// remain.
		currentAccount = null;
		if (reporter != null) {
			reporter.stop();
		}
	}

	/**
	 * @return hash(System.currentTimeMillis() + 随机数)
	 */
	public static String generateDeviceId() {
		// Without a stored oid, hashes the current milliseconds followed by a random 0 to 999,
		// e.g. time 1234 and 56 hash "123456", then saves it.
		String oid = loadOid();
		if (TextUtils.isEmpty(oid)) {

			String rand = String.valueOf(new Random().nextInt(1000));
			StringBuilder sb = new StringBuilder();
			sb.append(System.currentTimeMillis()).append(rand);
			oid = DeviceUtils.hash(sb.toString());
			saveDeviceOid(oid);
		}

		return oid;
	}

	/**
	 * @return String[2]. [0] = uid, [1] = 激活时间
	 */
	private static String[] loadActTime() {
		// Order: per-app key, global key, uid files, then a new id with "|0"; each value found is
		// rewritten to the uid file so the copies agree.
		String uid = SharedPrefs.getString("DC_UID_ActTime", null);
		String[] array;
		if (!TextUtils.isEmpty(uid)) {
			saveUid(uid);
			// Callers read index 1, so the stored value must contain a pipe.
			array = uid.split("\\|");
		} else {
			uid = SharedPrefs.getGlobalString(AppConfig.appKey + "_" + "DC_UID_ActTime", null);
			if (TextUtils.isEmpty(uid)) {
				uid = loadUidFromFiles();
				if (TextUtils.isEmpty(uid)) {
					// A new id starts with activation time 0, so initAccountState reports the
					// device as new.
					uid = getDeviceId(ActivationTracker.getContext()) + "|0";
					saveUid(uid);
				}
				// Fills the global key when it was missing; the per-app key is never written here.
				SharedPrefs.putGlobalString(AppConfig.appKey + "_" + "DC_UID_ActTime", uid);
			} else {
				saveUid(uid);
			}
			array = uid.split("\\|");
		}
		return array;
	}

	/**
	 * @return 从uid文件中读取一次uid. 先读取包名目录下的文件，读不到再读uid存储目录下的文件
	 */
	private static String loadUidFromFiles() {
		// The package dir is checked first, then the SDK dir for the root currently available.
		String uid = DeviceUtils.readFile(packageDir + uidFileName);
		if (TextUtils.isEmpty(uid)) {
			if (DeviceUtils.isPrimaryStorageAvailable()) {
				uid = DeviceUtils.readFile(sdkDir + uidFileName);
			} else {
				uid = DeviceUtils.readFile(sdkDirFallback + uidFileName);
			}
		}

		return uid;
	}

	private static String loadOid() {
		return DeviceUtils.readFile(deviceIdDir + oidFileName);
	}

}
