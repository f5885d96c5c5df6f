/*
 * Holds the SDK's process-wide configuration as a lazily built singleton. Construction first loads
 * a properties file on external storage. It then reads the app id, key and channel from manifest
 * metadata, and the cached app info, message id, user, phone id and auto-login flag from the "zy"
 * shared preferences. Finally it starts a fresh session and generates a new random DES key and IV.
 * The key and IV are installed into DesCipher in plain form and kept here only in RSA-encrypted
 * Base64 form. User names go to the properties file when possible and fall back to preferences.
 */
package com.eltavo.pay.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.eltavo.pay.sdk.crypt.DesCipher;
import com.eltavo.pay.sdk.crypt.RsaCipher;
import com.eltavo.pay.sdk.entity.AppInfo;
import com.eltavo.pay.sdk.entity.SessionInfo;
import com.eltavo.pay.sdk.server.DeviceUtils;
import com.eltavo.pay.sdk.utils.MetaDataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class SdkConfig {

    /**
     * The same preferences file is used by RechargeActivity for its gprs flag.
     */
    private static final String PREFS_NAME = "zy";

    private static final String KEY_APP_INFO = "app_info";
    
	private static final String KEY_APP_KEY = "zy_app_key";
	
	private static final String KEY_APP_ID = "zy_app_id";
	
	private static final String KEY_AUTO_LOGIN = "is_auto_login";
	
	private static final String KEY_ZY_CHANNEL = "zy_channel";
	
	private static final String KEY_PHONE_ID = "phone_id";

    private static final String KEY_MESSAGE_APP_LAST_ID = "message_app_last_id";

    /**
     * Hex modulus used with RsaCipher.PUBLIC_EXPONENT. It is copied into publicKey at startup and
     * can be replaced through setPublicKey.
     */
    private static final String PUBLIC_KEY_MODULUS = "D2FFD013976967292412A36501AC1911387920116A540BBB3DAB1843C9EFA42B4856E9651A33287C4232286F63E770E744F95C5DDC443EF0344EE6E2E14FBC3B";

    /**
     * Marks channelId as not yet read. readChannelId also returns it when the metadata is missing.
     */
    private static final int INVALID_VALUE = -1;

	private static SdkConfig instance;

	/**
	 * encryptedKey and encryptedIv hold the RSA-encrypted Base64 forms after
	 * generateEncryptedKeys; if encryption throws, they keep the plain random text.
	 */
	private String encryptedKey;

	private String encryptedIv;

	private String publicKey;

	private String deviceId;
	
	private String user;
	
	/**
	 * Returned by getDeviceId whenever deviceId is empty.
	 */
	public static final String ZERO_DEVICE_ID = "00000000000000000000000000000000";

	public static final short DEFAULT_LENGTH = 12;
	
	/**
	 * These fields are static, so values read earlier survive. initialize reads metadata only
	 * while a value is still empty or INVALID_VALUE.
	 */
	private static Integer channelId = INVALID_VALUE;
	
	private static String appId;
	
	private static String appKey;

    /**
     * Hidden directory on external storage. ZYGameManager.init creates it so loadConfigFile can
     * create the properties file inside.
     */
    public static final String DATA_DIR = Environment
            .getExternalStorageDirectory() + File.separator + ".ExampleGame" + File.separator;
	public static final String CONFIG_FILE = SdkConfig.DATA_DIR
	        + "ExampleGame.properties";

	private static final String KEY_USER = "user";

	private Properties properties;

	private AppInfo appInfo;
	
    private int lastMessageId;
	
	private boolean autoLogin;

	private String phoneId;

    private SessionInfo sessionInfo;
	
	public static synchronized SdkConfig getInstance() {
        if (instance == null)
            instance = new SdkConfig();

        return instance;
    }
	
	private SdkConfig() {
		initialize();
	}
	
	/**
	 * Order matters: loadConfigFile must run before readUser, which prefers the properties file,
	 * and publicKey must be set before generateEncryptedKeys uses it.
	 */
	private void initialize() {
	    loadConfigFile();
		if (TextUtils.isEmpty(appId))
			appId = readAppId();
		if (TextUtils.isEmpty(appKey))
			appKey = readAppKey();
		if(channelId == INVALID_VALUE)
			channelId = readChannelId();
		// deviceId starts as the all-zero id until setDeviceId replaces it.
		deviceId = ZERO_DEVICE_ID;
		appInfo = loadAppInfo();
		lastMessageId = readLastMessageId();
		publicKey = PUBLIC_KEY_MODULUS;
		user = readUser();
		phoneId = getPhoneId();
		autoLogin = readAutoLogin();
        resetSession();
		generateEncryptedKeys();
	}

	/**
	 * Discards the current session state by replacing it with a new SessionInfo; initialize also
	 * calls this.
	 */
	public void resetSession() {
        this.sessionInfo = new SessionInfo();
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }


    private String readAppId() {
		return MetaDataUtils.getMetaData(ZYGameManager.getContext(), KEY_APP_ID);
	}

	private AppInfo loadAppInfo() {
		String appInfoStr = ZYGameManager.getContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_APP_INFO, null);
		return new AppInfo(appInfoStr);
	}
	
	/**
	 * Parses the channel metadata as a decimal integer. Empty or missing metadata gives
	 * INVALID_VALUE, and non-numeric text throws NumberFormatException out of the constructor.
	 */
	private Integer readChannelId() {
		Integer result = INVALID_VALUE;
		String channelIdStr = MetaDataUtils.getMetaData(ZYGameManager.getContext(), KEY_ZY_CHANNEL);
		if (!TextUtils.isEmpty(channelIdStr))
			result = Integer.parseInt(channelIdStr);
		return result;
	}

    private int readLastMessageId() {
        return ZYGameManager.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_MESSAGE_APP_LAST_ID, 0);
    }
	
	/**
	 * Returns the stored phone id. When none is stored, it falls back to the MAC address and then
	 * to a random UUID, and saves whichever was chosen so later runs get the same value.
	 */
	private String getPhoneId() {
		String id = ZYGameManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PHONE_ID, "");
		if (TextUtils.isEmpty(id)) {
			id = DeviceUtils.getMacAddress(ZYGameManager.getContext());
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
			}
			savePhoneId(id);
		}
		return id;
	}
	
	private boolean savePhoneId(String id) {
		SharedPreferences preferences = ZYGameManager.getContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return preferences.edit().putString(KEY_PHONE_ID, id).commit();
	}
	
	private boolean readAutoLogin() {
	    return ZYGameManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_LOGIN, true);
	}

	private String readAppKey() {
		return MetaDataUtils.getMetaData(ZYGameManager.getContext(), KEY_APP_KEY);
	}

	/**
	 * Makes a 24-character key and an 8-character IV and hands their bytes to DesCipher. It then
	 * replaces each field with its RSA-encrypted Base64 text. Alphanumeric characters encode to
	 * one byte each, so DesCipher receives a 24-byte key and an 8-byte IV.
	 */
	public synchronized void generateEncryptedKeys() {
		encryptedKey = DeviceUtils.randomAlphanumeric(24);
		encryptedIv = DeviceUtils.randomAlphanumeric(8);
		DesCipher.setKey(encryptedKey.getBytes());
		DesCipher.setIv(encryptedIv.getBytes());
		try {
			encryptedKey = new String(Base64.encode(
					RsaCipher.encrypt(encryptedKey.getBytes(),
							publicKey, RsaCipher.PUBLIC_EXPONENT), Base64.NO_WRAP));
			encryptedIv = new String(Base64.encode(
					RsaCipher.encrypt(encryptedIv.getBytes(),
							publicKey, RsaCipher.PUBLIC_EXPONENT), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A user key in the properties file wins even when its value is empty. Otherwise preferences
	 * are read, which gives null if the key is absent there too.
	 */
	private String readUser() {
	    String user = null;
	    if (properties != null && properties.containsKey(KEY_USER))
	        user = properties.getProperty(KEY_USER, "");
	    else
	        user = ZYGameManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_USER, null);
		return user;
	}
	/**
	 * Always leaves properties non-null. A missing file is created empty so that saveConfigFile,
	 * which writes only to an existing file, can succeed later. Read and create errors are printed
	 * and ignored.
	 */
	private void loadConfigFile() {
        File file = new File(SdkConfig.CONFIG_FILE);
        properties = new Properties();
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                properties.load(fis);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * When the app key metadata was empty, sneakyThrow raises a checked Exception that this method
	 * does not declare.
	 */
	public static String getAppKey() {
		if(TextUtils.isEmpty(appKey))
			throw sneakyThrow(new Exception("app_key不可为空！"));
		return appKey;
	}
	
	public String getEncryptedKey() {
		return encryptedKey;
	}

	public String getEncryptedIv() {
		return encryptedIv;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * Only null fails here; INVALID_VALUE (-1) from missing metadata is returned as is.
	 */
	public static Integer getChannelId() {
		if(channelId == null)
			throw sneakyThrow(new Exception("渠道不可为空！"));
		return channelId;
	}
	
	/**
	 * Persists the app info as JSON. When it has no app name, null is stored under the key
	 * instead.
	 */
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		String info = null;
		if (hasAppInfo())
			info = this.appInfo.toJson(true);
		ZYGameManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(KEY_APP_INFO, info).commit();
	}
	
	public AppInfo getAppInfo() {
		return appInfo;
	}
	
	/**
	 * True only for a non-null app info whose app name is non-empty.
	 */
	public boolean hasAppInfo() {
		if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppName()))
			return true;
		return false;
	}
	
	public static String getAppId(){
		if(TextUtils.isEmpty(appId))
			throw sneakyThrow(new Exception("app_id不可为空！"));
		return appId;
	}
	
	public String getPublicKey(){
		return publicKey;
	}

	public String getDeviceId() {
		return TextUtils.isEmpty(deviceId) ? ZERO_DEVICE_ID : deviceId;
	}
	
	public String getUser() {
		return user;
	}

	/**
	 * Writes the user to the properties file first. If that fails, for example because the file no
	 * longer exists, it falls back to shared preferences. Returns whether either write succeeded.
	 */
	public boolean setUser(String user) {
		this.user = user;
		boolean result = false;
		if (properties != null) {
			properties.put(KEY_USER, this.user);
			result = saveConfigFile();
		} 
		
		if (!result) {
			SharedPreferences preferences = ZYGameManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	        result = preferences.edit().putString(KEY_USER, this.user).commit();
		}

		return result;
	}

	/**
	 * Writes only to an existing file and returns false otherwise, which sends setUser to its
	 * preferences fallback.
	 */
	boolean saveConfigFile() {
		boolean result = false;
		File file = new File(CONFIG_FILE);
		if (file.exists()) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				properties.store(fos, null);
				fos.close();
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// Throws a checked exception without declaring it in the caller's signature.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
