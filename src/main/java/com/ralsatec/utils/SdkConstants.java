/*
 * Holds the SDK's shared values: Base64-style encrypted tokens, the Chinese notice texts for
 * real-name registration, guest trial and underage play, result and error codes, string keys,
 * channel and host-mode selectors, and the encrypted host, file and class names. Besides the
 * compile-time constants, it keeps process-wide mutable state: login and retry counters, a version
 * code, cached strings, pending counters and the server list URLs. Any class can read or overwrite
 * that state through the public static fields. Nothing here resets it, so values persist for the
 * life of the class loader.
 */
package com.ralsatec.utils;

/**
 * 常量汇总类
 */
public class SdkConstants {

    /**
     * The tokens are ciphertext kept as text so readable values never appear as literals. They
     * must stay byte-for-byte intact, because changing any character changes or breaks what is
     * recovered from them.
     */
    public static final String encryptedTokenA = "h266OFbxYt3UDb1W6MZM1W8r/5CVnb71fQOiETjHL8g=";

    public static final String encryptedTokenB = "h266OFbxYt3UDb1W6MZM1do9ciP066hLvpPqflrKmiQ=";

    public static final String encryptedTokenC = "LsT/6A+XStpLI1E8QyW6cwZGmjhTPpQze7tri/btL8Q=";

    public static final String encryptedTokenD = "UhFxKSaT9Ma8JdgpXP/66q4Pk/VoP6IMgpknfNnaiN0=";

    public static final String encryptedTokenE = "RIKhWTow1uj+B/kDPQSLrw==";

    public static final String encryptedTokenF = "cstzdeUxvh8fXaQZtDzMDP+h4pJ1ufv1l6cOLVQh4pU=";

    public static final String encryptedTokenG = "qGC0LppBnc9y0bekkXTcoMGd1HL8B/RsChZ+giutZxs=";

    public static final String encryptedTokenH = "c1fQnmoVb1g2pN/wLOtiMY1SC/7VMIFULnuH/xSOwIU=";

    public static final String encryptedTokenI = "SJVRdYWSARr51ORqoHxmwg==";

    public static final String encryptedTokenJ = "/zwPf1KEEV4n2J0XEgMhmA==";

    public static final String encryptedTokenK = "pT4pzJyXp99qNORm2Cb8MQ==";

    public static final String encryptedTokenL = "PUIrYqJoQcGYXWmi3nvapw==";

    public static final String encryptedTokenM = "Mlh8MIhK7mImNp35I4qKJQ==";

    public static final String encryptedTokenN = "R4kyofW4nUlHwJGXr2+wv+dy9650wkAkNvquNWpaZZs=";

    public static final String encryptedTokenO = "jqzR6Qkifq4m9tJpFy4NAA==";

    public static final String encryptedTokenP = "OYXpgObRMi/EhEe5UB0VEg==";

    public static final String encryptedTokenQ = "QbLs3Hmvm94BAtJihGvJqdy3nZSNee9ouOwW1iSdQMtjywkl0I4HrgolUr6h0IF5";

    public static final String encryptedTokenR = "JnT735ep6UJBJlH6q9LCvf567WmzVVTKV116oqJ/Gdo=";

    public static final String encryptedTokenS = "fVDSexZ7M8W9xTroUplG1lwdnQ9pQ7rTVf9cCHcmEE8=";

    public static final String encryptedTokenT = "qq2Y8FchUTwKq462ew+SIQ==";

    public static final String encryptedTokenU = "fVDSexZ7M8W9xTroUplG1n2IHDk1W3SeQ+7faanfXAzS/Zwb63GS1Tz8wxQdRSZq";

    public static final String encryptedTokenV = "5pF7EhkkbBa2xPbSS6Bm8A==";

    public static final String encryptedTokenW = "fVDSexZ7M8W9xTroUplG1ktS6M0g+GBJAIdu4DTUT6UxdnkRMB2/qdMrwzXosEoJ";

    public static final String encryptedTokenX = "vtLFG4aTIQUi6VkqQrwe1w==";

    public static final String encryptedTokenY = "fVDSexZ7M8W9xTroUplG1hxpENiMEdN7Aph/2jb5T7kF8WwFmlLbtlIDq7UURJQNX87pEzKVYaBzuMq5QmGMHg==";

    public static final String encryptedTokenZ = "L9NdjZLAUc6iyI1X1ogB1Q==";

    public static final String encryptedTokenAA = "fVDSexZ7M8W9xTroUplG1g4pO1tmTqEOjvfzkycg2PT6iwmGAb5T6uD3hyPjyll9";

    public static final String encryptedTokenAB = "dA3C12cQWy0s1pDUpEq1RQ==";

    public static final String encryptedTokenAC = "DYVw5aBhPI9FjUkyCEV/wqZngd2iXF9qVXZ32VaIL9hMfJt+UbmvAgCD8faEYI5x";

    public static final String encryptedTokenAD = "ODnSVaoDr0wLq2zlsr2Xdw==";

    public static final String encryptedTokenAE = "DYVw5aBhPI9FjUkyCEV/wqZngd2iXF9qVXZ32VaIL9ivIpOTrthf9inflK9rtpDQabKC4g77/xmzHjc7rwUfRw==";

    public static final String encryptedTokenAF = "oqQAP2uOT+8NhHwMoT7/dw==";

    public static final String encryptedTokenAG = "DYVw5aBhPI9FjUkyCEV/wqZngd2iXF9qVXZ32VaIL9inlWhuJLTC/JWz+hJIcdcWeghXMKRELGEYwc3AkpydtA==";

    public static final String encryptedTokenAH = "QvzHfxgnzKdPD2vS0b8XBQ==";

    public static final String encryptedTokenAI = "DYVw5aBhPI9FjUkyCEV/wqZngd2iXF9qVXZ32VaIL9jisjZBTcsOrzf0taE9NgGPFrkgGLlGM/xTYsjPGDlTqQ==";

    public static final String encryptedTokenAJ = "UCaYge3prL9xtZ0uF/qGjg==";

    public static final String encryptedTokenAK = "cstzdeUxvh8fXaQZtDzMDIn7dPbvTBOfS5xb2Y/CJNY=";

    public static final String encryptedTokenAL = "KivS0tlt8YPK/ZztjITXRQ==";

    public static final String encryptedTokenAM = "6G3hbF0AANrf4gCDB2aojCw5xejVjVxGGOt6iKGuYFM=";

    public static final String encryptedTokenAN = "GMd7603UXo3NK1vNHEDhyg==";

    public static final String encryptedTokenAO = "ZrJrLHpa2HFEHbjFNXMlnWPLCSXQjgeuCiVSvqHQgXk=";

    public static final String encryptedTokenAP = "mjFthguaMCSZKXU7vmht+Q==";

    public static final String encryptedTokenAQ = "7/EV4Bp5aKwzpoHIJVIwr80LSfOuPtxmLFU68bqi2HI=";

    public static final String encryptedTokenAR = "vHVxosQtdZtIbQQTVLYc1Q==";

    public static final String encryptedTokenAS = "7/EV4Bp5aKwzpoHIJVIwrwnpvtq6V3y8HkHE2NrAzkADI9sCCF4S0JhfzXWkt5wm";

    public static final String encryptedTokenAT = "NDeuCD3aj+uMuUDM79q3vg==";

    public static final String encryptedTokenAU = "7/EV4Bp5aKwzpoHIJVIwr72trG6suSt2is5gI13hTcFfzukTMpVhoHO4yrlCYYwe";

    public static final String encryptedTokenAV = "unckgPc8Y3rtG/iYxQyxbEJ8S3g0AzpgHrtvuLrl+MY=";

    public static final String encryptedTokenAW = "7/EV4Bp5aKwzpoHIJVIwr7tIGCW10/e8Fch0ZYX4Ai7rtASIhcuyQYvkmD/XZKbW";

    public static final String encryptedTokenAX = "aZ6Nqf3q1c66TNsFvaA2U3BBQ4dzvfYX7Ff55yKrAW0=";

    public static final String encryptedTokenAY = "7/EV4Bp5aKwzpoHIJVIwr8CMdMeLJJ0565lAKxajyMXP0bdtpQGZ9G8wXjE7EMCW";

    public static final String encryptedTokenAZ = "K3ErCUWst7bvZHO0DhmhJQ==";

    public static final String encryptedTokenBA = "eQiVuBarhzYc4ejD9bWXO7n2BbejEUpRs7Co4KYBINZHqEF7AKzqH/ITUhyxk2As";

    public static final String encryptedTokenBB = "LEelhf079uS784tsmBCW1A==";

    public static final String encryptedTokenBC = "eQiVuBarhzYc4ejD9bWXO7n2BbejEUpRs7Co4KYBINbCiu7KI98QgnT4r4xbd6wwKC9eMW4LBeM6QyBZuIy9rQ==";

    public static final String encryptedTokenBD = "YOXb1P0Y3SiyZc/UMc1S0Q==";

    public static final String encryptedTokenBE = "eQiVuBarhzYc4ejD9bWXO7n2BbejEUpRs7Co4KYBINb8F5Brxxg/KHHBcyhfWF9d9wZkO2SKUeZYbekoQtjTqw==";

    public static final String encryptedTokenBF = "v/LXsgPtbP4rImUONJXKXw==";

    public static final String encryptedTokenBG = "eQiVuBarhzYc4ejD9bWXOz9QP1w/X2M+cZbq0Xlb+/iAYntKH2GmyvZAOGyJ1l3a1btb+NJBQmr0da/lEo28ng==";

    public static final String encryptedTokenBH = "Sjxaz4KCdnjnENZoMkrqSw==";

    public static final String encryptedTokenBI = "qGC0LppBnc9y0bekkXTcoMvXoDwAcPt25FF1G3A9AjU=";

    public static final String encryptedTokenBJ = "pFXJGcpArPITSiRMfxE4RA==";

    public static final String encryptedTokenBK = "GiFMS+EKMs2Nhy1/01JOqFpbPSlE1CBEVmWb0z7+D7w=";

    public static final String encryptedTokenBL = "dS7D0PIej3j1RhA3HTfKqQ==";

    public static final String encryptedTokenBM = "x2IIsrhRE8vyvVvhl7yqEA==";

    public static final String encryptedTokenBN = "0Sf0qXEOlzA21uZBhxbf2w==";

    public static final String encryptedTokenBO = "AvwldmPBPOceReYKHd4hxQ==";

    public static final String encryptedTokenBP = "mi+3XXLIixBh6et6/PItP1/O6RMylWGgc7jKuUJhjB4=";

    public static final String encryptedTokenBQ = "ucXFHvBCg255ijMNpCMyKhHzHMdiuxknFutMpC4baUY=";

    public static final String encryptedTokenBR = "z2wEJJ1tAbtkjsqQT1TxxA==";

    public static final String encryptedTokenBS = "PMEQGME315o/rhyH69hiKf9Jia5ODvBGaQdPnfn9dAQ3gXCUG+cvroWSkha8pT+q";

    public static final String encryptedTokenBT = "/cb+H2ejV3YOR9KI9A1gWQ==";

    /**
     * 试玩个人实名同意的公告
     */
    public static final String PLAYER_REGISTRATION_NOTICE =
            "尊敬的用户:\n您好，根据中华人民共和国文化部《互联网文化管理暂行规定》和《网络游戏管理暂行版本》对于移动网络游戏市场的相关规定及要求，游戏用户需要登记如下个人信息：";

    /**
     * 游客试玩的公告
     */
    public static final String TRIAL_ACCOUNT_NOTICE =
            "亲爱的玩家:\n您的账号为游客模式账号，每15天只有1次1个小时的游戏试玩时长，建议您尽快完成实名信息认证。";

    /**
     * 未满18岁试玩的公告
     */
    public static final String UNDERAGE_NOTICE =
            "亲爱的玩家:\n根据国家新闻出版署发布的《关于防止未成年人沉迷网络游戏的通知》，您的账号为非正式账号，禁止游戏内充值，请尽快完成实名认证。";

    /**
     * These are plain numeric result codes. Their values 0, 1 and 2 overlap with STATE_NONE,
     * STATE_ONE and the StateCodes values, so compare a value only against constants of the group
     * it came from.
     */
    public static final int CODE_OK = 0;

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    /**
     * This counter is public, static and mutable, and it starts at 0. It counts from wherever the
     * last writer left it, since no method here resets it.
     */
    public static int loginAttempts = 0;

    /**
     * Like loginAttempts, this starts at 0 and is shared by every caller in the process.
     */
    public static int retryCount = 0;

    /**
     * This sentinel is -1. It is outside the 0–2 range of the CODE_ constants, so it cannot be
     * mistaken for a real result.
     */
    public static final int NO_VALUE = -1;

    /**
     * 3天（秒）
     */
    public static final long trialDurationSeconds = 3 * 24 * 60 * 60;

    /**
     * These error codes are all negative, so they never collide with CODE_OK, CODE_ONE or
     * CODE_TWO. Only the generic code also differs from NO_VALUE in kind, and all three are
     * distinct from -1.
     */
    public static final int ERROR_CODE_GENERIC = -9999;
    public static final int ERROR_CODE_TIMEOUT = -35748;
    public static final int ERROR_CODE_CANCELLED = -35749;


    /**
     * STATE_NONE and STATE_ONE have the same values as StateCodes.STATE_IDLE and STATE_ACTIVE.
     * They are still separate names, so code should use one set consistently.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;

    /**
     * These are string keys for passing values between components. A writer and a reader must use
     * the same constant, because a misspelled literal would look up a different key and find
     * nothing.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_SHOW_CLOSE = "key_show_close";
    public static final String KEY_SHOW_BACK = "key_show_back";
    public static final String KEY_CALLBACK = "key_callback";

    /**
     * These keys carry the ID status and overlay values alongside the title, content and callback
     * keys above.
     */
    public static final String KEY_ID_STATUS = "key_id_status";
    public static final String KEY_OVERLAY = "key_overlay";


    /**
     * StateCodes is declared as an inner class, but it holds only compile-time constants, so
     * callers read them as SdkConstants.StateCodes.STATE_IDLE without any instance. STATE_UNSET
     * shares the value -1 with NO_VALUE.
     */
    public class StateCodes {
        public static final int STATE_UNSET = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_ACTIVE = 1;
        public static final int STATE_DONE = 2;

    }

    /**
     * The version code is not final, so any class can overwrite it at runtime. Readers see
     * whatever value was written last, not necessarily 20181.
     */
    public static int versionCode = 20181;


    /**
     * This name is kept as a plain literal rather than as one of the encrypted tokens.
     */
    public static final String frameLibName = "frameLib";

    /**
     * This is the four-letter text "null", not a null reference. Comparing against it with equals
     * matches strings produced by converting a null to text, such as "" + null.
     */
    public static final String NULL_TEXT = "null";

    /**
     * This field starts as null, as do D, E, F, H and J through M. Readers of those fields must
     * handle null until something assigns them.
     */
    public static String cachedValueC;

    public static String cachedValueD;

    public static String cachedValueE;

    public static String cachedValueF;

    /**
     * Unlike the neighbouring cached fields, this one starts as an empty string rather than null.
     */
    public static String cachedValueG = "";

    public static String cachedValueH;

    /**
     * This field also starts as an empty string, so equals can be called on it before any write.
     */
    public static String cachedValueI = "";

    public static String cachedValueJ;

    public static String cachedValueK;

    public static String cachedValueL;

    public static String cachedValueM;

    /**
     * The pending counters N through Z all start at 0. They are never reset in this class, so
     * their values accumulate across uses within the process.
     */
    public static int pendingCountN = 0;

    public static int pendingCountO = 0;

    public static int pendingCountP = 0;

    public static int pendingCountQ = 0;

    public static int pendingCountR = 0;

    public static int pendingCountS = 0;

    public static int pendingCountT = 0;

    public static int pendingCountU = 0;

    public static int pendingCountV = 0;

    public static int pendingCountW = 0;

    public static int pendingCountX = 0;

    public static int pendingCountY = 0;

    public static int pendingCountZ = 0;


    /**
     * 渠道类型: 海外 / 官方
     */
    public static final int TYPE_GLOBAL = 1;

    /**
     * The channel type values 1 and 2 reuse the same numbers as SDK_TYPE_BLOC and the host modes.
     * A stored int therefore only means something together with the field it was read from.
     */
    public static final int TYPE_OFFICIAL = 2;

    /**
     * SDK 类型: bloc 社区版
     */
    public static final int SDK_TYPE_BLOC = 2;

    /**
     * 域名模式: 固定域名 / 内置域名列表
     */
    public static final int fixedHostMode = 1;

    /**
     * With fixedHostMode and builtInHostMode, exactly one of the two values is expected to be
     * selected for host lookup.
     */
    public static final int builtInHostMode = 2;

    /**
     * 服务器列表地址, 由 DomainHandle 在运行时写入
     */
    public static String serverListUrl;

    /**
     * The backup URL stays null until something assigns it, just like serverListUrl.
     */
    public static String backupListUrl;

    /**
     * 隐藏的域名、文件名与类名: 本工程不含其密文, 留空 (解密得 null, 调用方走明文路径)
     */
    public static final String encryptedMainHost = "";

    /**
     * Each encrypted host field here holds the same value as encryptedMainHost.
     */
    public static final String encryptedSecondHost = "";

    public static final String encryptedThirdHost = "";

    public static final String encryptedFallbackHost = "";

    public static final String encryptedSecondFallbackHost = "";

    public static final String encryptedFixedHost = "";

    /**
     * The list URL fields mirror the plain serverListUrl and backupListUrl above, and they hold
     * the same value as the host fields.
     */
    public static final String encryptedServerListUrl = "";

    public static final String encryptedBackupListUrl = "";

    /**
     * The file infix, file suffix and log directory name are grouped with the hosts and use the
     * same encrypted-field convention.
     */
    public static final String encryptedFileInfix = "";

    public static final String encryptedFileSuffix = "";

    public static final String encryptedLogDirName = "";

    /**
     * Each key field pairs with a package field of the same prefix: data API, super properties,
     * game properties and event listener. Both fields of a pair should be set together.
     */
    public static final String dataApiKey = "";

    public static final String dataApiPackage = "";

    public static final String superPropertiesKey = "";

    public static final String superPropertiesPackage = "";

    public static final String gamePropertiesKey = "";

    public static final String gamePropertiesPackage = "";

    /**
     * This is the last key-and-package pair, following the same pairing convention.
     */
    public static final String eventListenerKey = "";

    public static final String eventListenerPackage = "";

}
