/*
 * Holds integer resource identifiers, grouped by resource kind in nested classes and read as
 * static fields. The notification service passes the drawable and string values to Android calls
 * that take resource IDs, such as the notification icon setters, decodeResource and getString.
 */
package kr.co.tk.game.bingo75.google;

/**
 * Private constructors, here and in each nested class, keep these holders from being instantiated;
 * they serve only as namespaces for the static fields.
 */
public final class AppResources {
  private AppResources() {
  }

  public static final class color {
    /**
     * These fields are not final, so any code can reassign an identifier at runtime, and every
     * later reader sees the new value instead of the one written here.
     */
    public static int black = 2131034145;
    public static int colorAccent = 2131034164;
    public static int colorPrimary = 2131034165;
    public static int colorPrimaryDark = 2131034166;
    public static int white = 2131034242;

    private color() {
    }
  }

  /**
   * Drawable identifiers: the messaging service uses the lock icon as the notification's small
   * icon and decodes icon_72 into the large-icon bitmap on every notification it posts.
   */
  public static final class drawable {
    public static int fungrep800 = 2131165313;
    public static int ic_lock_open_black_36dp = 2131165322;
    public static int icon_72 = 2131165323;
    public static int splash_979 = 2131165346;

    private drawable() {
    }
  }

  /**
   * Raw resources are opened through Resources by this identifier rather than by file name.
   */
  public static final class raw {
    public static int archive_zip = 2131492864;

    private raw() {
    }
  }

  /**
   * String identifiers resolve to text only through a Context, for example getString(app_name),
   * which gives the user-visible name of the notification channel created on Android O and later.
   */
  public static final class string {
    public static int android_test_purchased = 2131558427;
    public static int app_id = 2131558429;
    public static int app_name = 2131558430;
    public static int app_permission_cancle = 2131558431;
    public static int app_permission_message = 2131558432;
    public static int app_permission_ok = 2131558433;
    public static int app_permission_title = 2131558434;
    public static int app_title_bingo75 = 2131558435;
    public static int app_title_bingo90 = 2131558436;
    public static int app_title_gstop = 2131558437;
    public static int app_title_matgo = 2131558438;
    public static int app_title_poker = 2131558439;
    public static int arm_content = 2131558440;
    public static int arm_ok = 2131558441;
    public static int arm_title = 2131558442;
    public static int bingo_1000 = 2131558443;
    public static int bingo_100000 = 2131558444;
    public static int bingo_2000 = 2131558445;
    public static int bingo_20000 = 2131558446;
    public static int bingo_40000 = 2131558447;
    public static int bingo_5000 = 2131558448;
    public static int email_cc = 2131558498;
    public static int email_subject = 2131558499;
    public static int email_text = 2131558500;
    public static int enter_cancel = 2131558501;
    public static int enter_hint = 2131558502;
    public static int enter_ok = 2131558503;
    public static int facebook_client_token = 2131558504;
    public static int fb_login_protocol_scheme = 2131558505;
    public static int gcm_defaultSenderId = 2131558507;
    public static int google_api_key = 2131558508;
    public static int google_app_id = 2131558509;
    public static int google_crash_reporting_api_key = 2131558510;
    public static int google_storage_bucket = 2131558511;
    public static int kt_error = 2131558512;
    public static int kt_title = 2131558513;
    public static int kt_title_ok = 2131558514;
    public static int lgt_error = 2131558515;
    public static int lgt_error_network = 2131558516;
    public static int lgt_title = 2131558517;
    public static int lgt_title_ok = 2131558518;
    public static int market_error_btn = 2131558519;
    public static int market_error_title = 2131558520;
    public static int market_error_update_msg = 2131558521;
    public static int msg_quit = 2131558523;
    public static int network_content = 2131558524;
    public static int network_ok = 2131558525;
    public static int network_title = 2131558526;
    public static int project_id = 2131558527;
    public static int skt_content = 2131558529;
    public static int skt_title = 2131558530;
    public static int skt_title_ok = 2131558531;
    public static int store_err_skt = 2131558533;

    private string() {
    }
  }

  /**
   * Style identifiers, for use wherever a theme or style resource ID is expected, such as an
   * activity theme.
   */
  public static final class style {
    public static int NuriTheme = 2131624115;
    public static int Theme_App_Splash = 2131624204;
    public static int WebProgress = 2131624236;

    private style() {
    }
  }
}
