/*
 * Holds the int and long codes the game passes around: platform ids, language ids, app ids,
 * command codes for sound, purchases, web and Facebook actions, action ids, ad results and account
 * types. Apart from the constants, getSystemLng turns a locale string into a language id and
 * GetOsVersion widens an int. Several groups reuse the same small numbers (0 to 10), so a value
 * means something only together with the group it is compared against.
 */
package kr.co.tk.game;

public class Define {
    /**
     * Platform ids run consecutively from 0 to 9.
     */
    static public final int TEL_NONE = 0;
    static public final int TEL_IPHONE = 1;
    static public final int TEL_GOOGLE = 2;
    static public final int TEL_AMAZON = 3;
    static public final int TEL_SKT = 4;
    static public final int TEL_KT = 5;
    static public final int TEL_LGT = 6;
    static public final int TEL_NURI = 7;
    static public final int TEL_FACEBOOK = 8;
    static public final int TEL_SOFTNYX = 9;
    /**
     * Returns the argument unchanged, only widened to float, so 23 becomes 23.0f; nothing is
     * parsed or rescaled.
     */
    static public final float GetOsVersion(int version) {
        return version;
    }

    // Maps a locale code to an LNG_* id; unknown codes fall back to English
    static public final int getSystemLng(String lng)
    {
        // Only the exact strings listed match, compared without case, so "KO_kr" gives LNG_KOR
        // while "es_ES" or "pt_BR" miss every branch and keep this LNG_ENG (1) start value.
        int sLang = LNG_ENG;
        // lng must not be null, because this first method call on it would throw
        // NullPointerException.
        if (lng.equalsIgnoreCase("ko") || lng.equalsIgnoreCase("ko_KR"))
            sLang = LNG_KOR;
        else if (lng.equalsIgnoreCase("en"))
            sLang = LNG_ENG;
        else if (lng.equalsIgnoreCase("ja") || lng.equalsIgnoreCase("ja_JP"))
            sLang = LNG_JPN;
        else if (lng.equalsIgnoreCase("zh") || lng.equalsIgnoreCase("zh_CN") || lng.equalsIgnoreCase("zh_TW"))
            sLang = LNG_TWN;
        else if (lng.equalsIgnoreCase("de") || lng.equalsIgnoreCase("de_DE"))
            sLang = LNG_DEU;
        else if (lng.equalsIgnoreCase("es"))
            sLang = LNG_ESP;
        else if (lng.equalsIgnoreCase("ru"))
            sLang = LNG_RUS;
        else if (lng.equalsIgnoreCase("pt"))
            sLang = LNG_POR;
        else if (lng.equalsIgnoreCase("fr") || lng.equalsIgnoreCase("fr_FR"))
            sLang = LNG_FRA;
        else if (lng.equalsIgnoreCase("it") || lng.equalsIgnoreCase("it_IT"))
            sLang = LNG_ITA;
        else if(lng.equalsIgnoreCase("in") || lng.equalsIgnoreCase("id"))
            sLang = LNG_ID;

        // The result is always one of the LNG_* values; both "in" and "id" give LNG_ID (10).
        return sLang;
    }

    /**
     * Language ids span 0 to 10, but value order differs from declaration order: LNG_ESP is 4
     * before LNG_DEU 5, and LNG_POR is 7 before LNG_FRA 8.
     */
    static public final int LNG_KOR = 0;
    static public final int LNG_ENG = 1;
    static public final int LNG_JPN = 2;
    static public final int LNG_CHS = 3;
    static public final int LNG_TWN =3;
    static public final int LNG_DEU=5;
    static public final int LNG_ESP=4;
    static public final int LNG_RUS=6;
    static public final int LNG_FRA=8;
    static public final int LNG_POR = 7;
    static public final int LNG_ITA=9;
    static public final int LNG_ID = 10;

    /**
     * App ids are not contiguous: 12, 14, 15, 17.
     */
    static public final int APP_BINGO75 = 12;
    static public final int APP_MATGO = 14;
    static public final int APP_POKER = 15;
    static public final int APP_BINGO90 = 17;

    /**
     * Command codes are offsets from EXT (10100): sound and IAP setup take 10200 to 10209, the
     * item shop 10300, and destroy through Firebase 10400 to 10407, e.g. SET_FIREBASE_USERID =
     * 10100 + 307 = 10407; changing EXT moves all of them.
     */
    static public final int EXT = 10100;
    static public final int EXT_AMAZON = 10101;
    static public final int STOPSOUND = EXT+100;
    static public final int PLAYMUSIC = EXT+101;
    static public final int STOPMUSIC = EXT+102;
    static public final int LOADSOUND = EXT+103;
    static public final int LOADMUSIC = EXT+104;
    static public final int UNLOADSOUND = EXT+105;
    static public final int PLAYSOUND2 = EXT+106;
    static public final int STOPSOUND2 = EXT+107;
    static public final int RESETSOUND = EXT+108;
    static public final int INITIAP = EXT+109;
    static public final int ITEMSHOP = EXT+200;
    static public final int DESTROY = EXT+300;
    static public final int EFFECTVOLUME = EXT+302;
    static public final int MUSICVOLUME = EXT+303;
    static public final int RUN_APP = EXT+304;
    static public final int SHOW_AD_VIDEO = EXT+305;
    static public final int LOAD_AD_VIDEO = EXT+306;
    static public final int SET_FIREBASE_USERID = EXT+307;

    /**
     * ITEMSYNC is 10302, two above ITEMSHOP.
     */
    static public final int ITEMSYNC = ITEMSHOP+2;

    static public final int IME_SHOW = 6000;
    static public final int IME_HIDE = 6001;
    /**
     * Web codes step by 1000 from HTTP: MAILTO 8000, HELP 9000, SAFARI 10000, still below EXT
     * (10100).
     */
    static public final int HTTP = 7000;
    static public final int MAILTO = HTTP+1000;
    static public final int HELP = HTTP+2000;
    static public final int SAFARI = HTTP+3000;
    static public final int LOGO_HIDE = 4001;
    static public final int PLAYSOUND = 4000;
    /**
     * VIBRATOR is 10401, filling the slot between DESTROY (10400) and EFFECTVOLUME (10402).
     */
    static public final int VIBRATOR = EXT+301;
    static public final int FACEBOOK_FRIEND_LIST_OF_GAME = 235120;
    static public final int FACEBOOK_FRIEND_LIST = 235110;

    /**
     * Facebook login results sit in the 20000 band, logout in 21000 and 21500, and requests at
     * 22000 and in the 235xxx range.
     */
    static public final int FACEBOOK_LOGIN_ERROR = 20100;
    static public final int FACEBOOK_LOGIN_ERROR2 = 20200;
    static public final int FACEBOOK_LOGIN_CANCEL = 20300;
    static public final int FACEBOOK_LOGIN_OK = 20000;
    static public final int FACEBOOK_LOGOUT = 21000;
    static public final int FACEBOOK_LOGOUT_RESULT = 21500;
    static public final int FACEBOOK_REQUEST = 22000;
    static public final int FACEBOOK_REQUEST_ME = 235000;
    static public final int FACEBOOK_REQUEST_WALLPOST = 235200;
    static public final int FACEBOOK_REQUEST_WALLPOST_OK = 235300;
    static public final int FACEBOOK_REQUEST_FRIEND = 235100;
    static public final int FACEBOOK_REQUEST_SESSION = 235400;
    static public final int FACEBOOK_REQUEST_POST = 235410;
    static public final int FB_INVITE = 23001;

    // DOWNLOAD_ON_DEVICE request
    static public final int DOWNLOAD_ON_DEVICE = 23003;
    /**
     * Action ids count up from ACTION_INPUT (60000000000); the +1 forms give ACTION_GAMEUPDATE
     * 60000000005, ACTION_LOGINRESULT 60000000006 and ACTION_ITEMRESULT 60000000007, so with the
     * plain values below the ids cover offsets 0 to 13 with no repeats.
     */
    static public final long ACTION_LOGINRESULT = 60000000005L+1;
    static public final long ACTION_GAMEUPDATE = 60000000004L+1;
    static public final long ACTION_ITEMRESULT = 60000000006L+1;
    static public final long ACTION_FBFRIEND = 60000000008L;
    static public final long ACTION_FBSHARE = 60000000009L;
    static public final long ACTION_FBINVATE = 60000000012L;
    static public final long ACTION_FB_INVITEFRIEND = 60000000011L;
    static public final long ACTION_INPUT_UPDATE = 60000000010L;
    // sms
    static public final int SMS_REQUEST = 23002;
    static public final long ACTION_ITEMXIMPAY = 60000000013L;
    /**
     * ADMOB_* results use 0 to 3, the same numbers as NWM_ADMOB_CALLBACK and the Tapjoy codes.
     */
    public static final int NWM_ADMOB_CALLBACK =1;
    public static final int ADMOB_FAIL = 0;
    public static final int ADMOB_SUCCESS = 1;
    public static final int ADMOB_LOAD_SUCCESS = 2;
    public static final int ADMOB_NOT_LOADED = 3;
    static public final long ACTION_INPUT_BYTE = 60000000001L;
    static public final long ACTION_INPUT = 60000000000L;
    static public final long ACTION_BACKPRESS = 60000000002L;
    static public final long ACTION_GAMESHOW = 60000000003L;
    static public final long ACTION_GAMEHIDE = 60000000004L;
    /**
     * Tapjoy sub-commands run 0 to 5, and AD_TAPJOY shares 0 with ADS_TAPJOY_OFFERWALL.
     */
    static public final int AD_TAPJOY = 0;
    static public final int ADS_TAPJOY_OFFERWALL = 0;
    static public final int ADS_TAPJOY_SETUSERID = 1;
    static public final int ADS_TAPJOY_EVENT = 2;
    static public final int ADS_TAPJOY_ACTION = 3;
    static public final int ADS_TAPJOY_VIDEO = 4;
    static public final int ADS_TAPJOY_REQUEST = 5;

    /**
     * Info source types run 0 to 10 without gaps.
     */
    static public final int OTHER_INFO_TYPE_NONE = 0;
    static public final int OTHER_INFO_TYPE_TWITTER = 1;
    static public final int OTHER_INFO_TYPE_ME2DAY = 2;
    static public final int OTHER_INFO_TYPE_FACEBOOK = 3;
    static public final int OTHER_INFO_TYPE_TK = 4;
    static public final int OTHER_INFO_TYPE_DEVICE = 5;
    static public final int OTHER_INFO_TYPE_TSTORE = 6;
    static public final int OTHER_INFO_TYPE_GREE = 7;
    static public final int OTHER_INFO_TYPE_GOOGLE = 8;
    static public final int OTHER_INFO_TYPE_NAVER = 9;
    static public final int OTHER_INFO_TYPE_APPLE = 10;

    /**
     * FACEBOOK_LOGIN 23000 heads the 2300x group with FB_INVITE 23001, SMS_REQUEST 23002 and
     * DOWNLOAD_ON_DEVICE 23003.
     */
    static public final int FACEBOOK_LOGIN = 23000;
}
