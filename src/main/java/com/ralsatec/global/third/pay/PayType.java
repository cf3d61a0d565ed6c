/*
 * Lists the payment types the server can name by numeric id. Each type has a display name, an
 * optional parent for grouping, and a check class whose presence on the classpath shows that the
 * payer's module is bundled. The MyCard carrier and point types share MY_CARD as parent, which
 * PayChannelTree uses to group them. __MAX__ is the invalid fallback for unknown ids.
 */
package com.ralsatec.global.third.pay;

public enum PayType {

    GOOGLE_PLAY(2, "Google Pay", "com.ralsatec.global.third.google.ThirdGoogle"),
    /**
     * A check class of "1" means isSupport returns true without loading any class.
     */
    MY_CARD(-2, "MyCard", "1"),
    HMS(11, "HMS Pay", "com.ralsatec.global.third.hms.ThirdHMS"),
    VIVO(12, "VIVO Pay", "com.ralsatec.global.third.vivo.ThirdVivo"),
    ONE_STORE(13, "OneStore Pay", "com.ralsatec.global.third.onestore.ThirdOneStore"),
    OPPO(14, "OPPO Pay", "com.ralsatec.global.third.oppo.ThirdOPPO"),
    BAZAAR(15, "Cafe Bazaar", "com.ralsatec.global.third.bazaar.ThirdBazaar"),
    MORE(18, "More Payment", "1"),
    MTS_PAY(33, "MTS PAY", "com.ralsatec.global.third.mts.ThirdMts"),

    MYCARDBILLING_ZH839(MY_CARD, 3, "中華支付行動電話帳單", "1"),
    MYCARDBILLING_SNDH(MY_CARD, 4, "中華支付市內電話帳單", "1"),
    MYCARDBILLING_TGD(MY_CARD, 5, "台灣大哥大電信", "1"),
    MYCARDBILLING_YT(MY_CARD, 6, "亞太電信", "1"),
    MYCARDBILLING_WB(MY_CARD, 7, "台灣之星", "1"),
    MYCARDBILLING_YC(MY_CARD, 8, "遠傳電信", "1"),
    MYCARDPOINT(MY_CARD, 9, "MyCard會員扣點", "1"),
    MYCARDINGAME(MY_CARD, 10, "MyCard點卡儲值", "1"),

    //add other type
    __MAX__(false, -1, null, "1");


    /**
     * The name given by the constructor that takes no name.
     */
    public static final String DEF_NAME = "unknown";
    private final String defName;
    private final int type;
    private boolean valid;
    private final PayType parent;
    private final String checkClass;

    private PayType(int type, String checkClass) {
        this(type, DEF_NAME, checkClass);
    }

    private PayType(int type, String defName, String checkClass) {
        this(true, type, defName, checkClass);
    }

    private PayType(PayType parent, int type, String defName, String checkClass) {
        this(parent, true, type, defName, checkClass);
    }

    private PayType(PayType parent, boolean valid, int type, String defName, String checkClass) {
        this.parent = parent;
        this.valid = valid;
        this.type = type;
        this.defName = defName;
        this.checkClass = checkClass;
    }

    private PayType(boolean valid, int type, String defName, String checkClass) {
        this(null, valid, type, defName, checkClass);
    }


    /**
     * Scans constants in declaration order and skips invalid ones; fromType(9) gives MYCARDPOINT,
     * while fromType(99) and fromType(-1) both give __MAX__.
     */
    public static final PayType fromType(int type) {
        for (PayType pt : PayType.values()) {
            if (pt.isValid() && pt.getType() == type) {
                return pt;
            }
        }
        return __MAX__;
    }

    /**
     * 支付类型
     */
    public int getType() {
        return type;
    }

    /**
     * 支付类型名称
     */
    public String getDefName() {
        return defName;
    }

    public boolean isValid() {
        return valid;
    }


    public PayType getParent() {
        return parent;
    }

    /**
     * Class.forName on the check class; any Exception, such as the module's class being absent,
     * reports the type as unsupported.
     */
    public boolean isSupport() {
        if (checkClass.equals("1")) {
            return true;
        }
        boolean result = true;
        try {
            Class.forName(checkClass);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
