/*
 * Maps the app's Android resources to int ids, with one nested holder class per resource type and
 * each field named after its resource. Nothing here loads anything; a caller hands a field to the
 * matching Android lookup, such as setContentView for a layout id or findViewById for a view id.
 * In every group the numbers rise with the ASCII order of the field names, not with the order of
 * declaration. The fields are static but not final, so they are read at run time, cannot be switch
 * case labels, and one assignment changes the value that every later reader in the process sees.
 */
package com.fenranix.tv;

/**
 * Resource ids of the app, grouped by resource type.
 */
public final class AppResourceIds {
    /**
     * Private so no instance can be made from outside; every member is static and reached through
     * the nested class names, as in AppResourceIds.layout.activity_main.
     */
    private AppResourceIds() {}

    /**
     * Style ids, for calls such as Activity.setTheme(int); like every holder here it repeats the
     * private-constructor pattern of the outer class.
     */
    public static final class style {
        private style() {}

        public static int Theme_FENRANIX = 2_132_017_741;
    }

    /**
     * Ids of XML resources, which Resources.getXml(int) opens as a parser; the three values
     * 2_132_148_224 to 2_132_148_226 are consecutive and follow the name order backup_rules,
     * data_extraction_rules, file_paths.
     */
    public static final class xml {
        private xml() {}

        public static int backup_rules = 2_132_148_224;
        public static int data_extraction_rules = 2_132_148_225;
        public static int file_paths = 2_132_148_226;
    }

    /**
     * String resource ids; only the id lives here, so the text itself comes from
     * Context.getString(int) or Resources.getString(int). The entries are declared out of order,
     * yet app_name at 2_131_951_646 is lowest and project_id at 2_131_951_861 highest, following
     * the names alphabetically.
     */
    public static final class string {
        private string() {}

        public static int default_web_client_id = 2_131_951_684;
        public static int project_id = 2_131_951_861;
        public static int gcm_defaultSenderId = 2_131_951_748;
        public static int firebase_database_url = 2_131_951_747;
        public static int google_app_id = 2_131_951_750;
        public static int google_storage_bucket = 2_131_951_752;
        public static int app_name = 2_131_951_646;
        public static int google_api_key = 2_131_951_749;
        public static int google_crash_reporting_api_key = 2_131_951_751;
    }

    /**
     * Mipmap ids, loaded as drawables, for example through ContextCompat.getDrawable. ic_launcher,
     * ic_launcher_foreground and ic_launcher_round hold 2_131_755_008, 2_131_755_009 and
     * 2_131_755_010, so the declared order here differs from the numeric one.
     */
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2_131_755_008;
        public static int ic_launcher_round = 2_131_755_010;
        /**
         * Shares its name with drawable.ic_launcher_foreground, yet the ids differ, 2_131_755_009
         * here against 2_131_230_983 there, so picking the wrong holder class yields a different
         * resource.
         */
        public static int ic_launcher_foreground = 2_131_755_009;
    }

    /**
     * Menu ids, inflated through MenuInflater.inflate(int, Menu); the one entry is 2_131_689_472.
     */
    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 2_131_689_472;
    }

    /**
     * Layout ids, passed to setContentView or LayoutInflater.inflate. They run from
     * activity_account at 2_131_558_428 up to item_transaction at 2_131_558_486, climbing in name
     * order with gaps, for example custom_controller at 2_131_558_444 and custom_player_controls
     * at 2_131_558_446.
     */
    public static final class layout {
        private layout() {}

        public static int activity_splash = 2_131_558_438;
        public static int activity_main = 2_131_558_432;
        public static int activity_subscription = 2_131_558_439;
        public static int custom_controller = 2_131_558_444;
        public static int activity_chat_detail = 2_131_558_430;
        public static int activity_account = 2_131_558_428;
        public static int fragment_home = 2_131_558_476;
        public static int activity_support_chat = 2_131_558_440;
        public static int activity_search = 2_131_558_435;
        public static int item_transaction = 2_131_558_486;
        public static int activity_replenish = 2_131_558_434;
        public static int item_login_slider = 2_131_558_483;
        public static int activity_signup = 2_131_558_437;
        public static int item_episode = 2_131_558_481;
        public static int activity_series_detail = 2_131_558_436;
        public static int item_chat_message = 2_131_558_480;
        public static int dialog_confirm_purchase = 2_131_558_462;
        public static int item_ticket = 2_131_558_485;
        public static int custom_player_controls = 2_131_558_446;
        public static int item_category = 2_131_558_479;
        public static int activity_login = 2_131_558_431;
        public static int advanced_player_controls = 2_131_558_441;
        public static int dialog_purchase_success = 2_131_558_465;
        public static int activity_player = 2_131_558_433;
        public static int item_movie = 2_131_558_484;
        public static int dialog_create_ticket = 2_131_558_463;
        public static int item_hero = 2_131_558_482;
        public static int dialog_image_source = 2_131_558_464;
        public static int activity_browse = 2_131_558_429;
    }

    /**
     * View ids, for findViewById and for matching a clicked view's getId(). This is the largest
     * group; its names mix styles such as btnRetry, statusOverlay and tv_login, and the numbers
     * still follow the names' ASCII order.
     */
    public static final class id {
        private id() {}

        /**
         * btnRetry gets 2_131_361_902, one below btn_account at 2_131_361_903, because 'R' sorts
         * before '_' in ASCII; the comparison is by character code, not by case-insensitive
         * spelling.
         */
        public static int btnRetry = 2_131_361_902;
        public static int tv_login = 2_131_362_474;
        public static int progress_bar = 2_131_362_311;
        public static int countdownText = 2_131_361_981;
        public static int login_slider = 2_131_362_183;
        public static int rv_transaction_history = 2_131_362_333;
        public static int et_search = 2_131_362_048;
        public static int slider_indicator = 2_131_362_374;
        public static int controls_container = 2_131_361_978;
        public static int btn_subscribe = 2_131_361_932;
        public static int chat_root_layout = 2_131_361_958;
        public static int layout_step_2 = 2_131_362_170;
        public static int message_card = 2_131_362_213;
        public static int layout_step_1 = 2_131_362_169;
        public static int input_layout_parent = 2_131_362_154;
        public static int btn_back = 2_131_361_904;
        public static int dialog_message = 2_131_362_002;
        public static int movie_poster = 2_131_362_225;
        public static int pb_history = 2_131_362_301;
        public static int season_spinner = 2_131_362_354;
        public static int disclaimer_card = 2_131_362_010;
        public static int collapsing_toolbar = 2_131_361_969;
        public static int pb_loading = 2_131_362_302;
        public static int user_email = 2_131_362_498;
        public static int container = 2_131_361_973;
        public static int statusOverlay = 2_131_362_402;
        public static int hero_title = 2_131_362_136;
        public static int movie_title = 2_131_362_226;
        /**
         * layout_step_0, layout_step_1 and layout_step_2 take 2_131_362_168, 2_131_362_169 and
         * 2_131_362_170, one apart, though they are declared far from each other in this list.
         */
        public static int layout_step_0 = 2_131_362_168;
        public static int subscription_status = 2_131_362_409;
        public static int btn_take_photo = 2_131_361_938;
        public static int series_backdrop = 2_131_362_358;
        public static int tv_message_text = 2_131_362_477;
        public static int btn_edit_amount = 2_131_361_910;
        public static int slider_icon = 2_131_362_373;
        public static int episode_number = 2_131_362_038;
        public static int slider_title = 2_131_362_376;
        public static int hero_overview = 2_131_362_135;
        public static int tv_ticket_subject = 2_131_362_484;
        public static int et_detected_amount = 2_131_362_043;
        public static int rv_movies = 2_131_362_330;
        public static int btn_cancel = 2_131_361_906;
        public static int layout_support = 2_131_362_171;
        public static int series_overview = 2_131_362_360;
        public static int title_container = 2_131_362_448;
        public static int et_detected_date = 2_131_362_044;
        public static int replenish_title = 2_131_362_317;
        public static int episode_image = 2_131_362_037;
        public static int app_bar = 2_131_361_876;
        public static int et_user_gcash = 2_131_362_050;
        public static int wallet_section = 2_131_362_512;
        public static int slider_root = 2_131_362_375;
        public static int btn_edit_date = 2_131_361_911;
        public static int tv_detected_number = 2_131_362_469;
        public static int btn_signup = 2_131_361_924;
        public static int btn_gallery = 2_131_361_912;
        public static int wallet_container = 2_131_362_511;
        public static int toolbar = 2_131_362_451;
        public static int tv_wallet = 2_131_362_491;
        public static int tv_trans_date = 2_131_362_488;
        public static int message_container = 2_131_362_214;
        public static int divider = 2_131_362_012;
        public static int movie_card_root = 2_131_362_224;
        public static int tv_message = 2_131_362_476;
        public static int rv_main = 2_131_362_329;
        public static int rv_tickets = 2_131_362_332;
        public static int btn_replenish = 2_131_361_919;
        public static int category_title = 2_131_361_949;
        public static int support_title = 2_131_362_412;
        public static int et_email = 2_131_362_045;
        public static int btn_yes = 2_131_361_942;
        public static int tv_logo = 2_131_362_475;
        public static int btn_support = 2_131_361_937;
        public static int dialog_title = 2_131_362_003;
        public static int iv_google_logo = 2_131_362_160;
        public static int tv_trans_amount = 2_131_362_487;
        public static int btn_subscribe_daily = 2_131_361_933;
        public static int slider_description = 2_131_362_372;
        public static int hero_backdrop = 2_131_362_134;
        public static int browse_frame = 2_131_361_896;
        public static int tv_wallet_balance = 2_131_362_492;
        public static int tv_loading_status = 2_131_362_473;
        public static int tv_chat_user_email = 2_131_362_468;
        public static int btn_ticket_done = 2_131_361_939;
        public static int playerView = 2_131_362_306;
        public static int tv_chat_subject = 2_131_362_467;
        public static int nav_search = 2_131_362_252;
        public static int rv_search_results = 2_131_362_331;
        public static int et_password = 2_131_362_047;
        public static int label_episodes = 2_131_362_164;
        public static int spinner_ticket_subject = 2_131_362_385;
        public static int series_info = 2_131_362_359;
        public static int tv_trans_status = 2_131_362_490;
        public static int et_confirm_password = 2_131_362_042;
        public static int btn_top_up = 2_131_361_940;
        public static int btn_quality = 2_131_361_918;
        public static int btn_ok = 2_131_361_917;
        public static int loadingSpinner = 2_131_362_181;
        public static int tv_trans_name = 2_131_362_489;
        public static int user_splash = 2_131_362_500;
        public static int user_name = 2_131_362_499;
        public static int btn_upload_zone = 2_131_361_941;
        public static int tv_ticket_date = 2_131_362_482;
        public static int btn_hero_play = 2_131_361_914;
        public static int btn_send = 2_131_361_922;
        public static int btn_buy_premium = 2_131_361_905;
        public static int iv_receipt_preview = 2_131_362_161;
        public static int support_section = 2_131_362_411;
        public static int fab_add_ticket = 2_131_362_103;
        public static int tv_expiry_date = 2_131_362_470;
        public static int tv_ticket_status = 2_131_362_483;
        public static int rv_chat = 2_131_362_327;
        public static int loading_overlay = 2_131_362_182;
        public static int btn_check_update = 2_131_361_908;
        public static int btn_step2_cancel = 2_131_361_928;
        public static int btn_cancel_source = 2_131_361_907;
        public static int et_message = 2_131_362_046;
        public static int nav_home = 2_131_362_251;
        public static int tv_no_history = 2_131_362_479;
        public static int tv_guide_content = 2_131_362_471;
        public static int tv_title = 2_131_362_486;
        public static int btn_step1_next = 2_131_361_927;
        public static int rv_episodes = 2_131_362_328;
        public static int btn_settings = 2_131_361_923;
        public static int tv_badge_count = 2_131_362_466;
        public static int btn_account = 2_131_361_903;
        public static int btn_start_conversation = 2_131_361_926;
        public static int btn_logout = 2_131_361_915;
        public static int btn_subscribe_weekly = 2_131_361_934;
        public static int layout_scan_results = 2_131_362_167;
        public static int btn_logout_icon = 2_131_361_916;
        public static int account_title = 2_131_361_840;
        public static int app_logo = 2_131_361_877;
        public static int btn_done = 2_131_361_909;
        public static int btn_google_signin = 2_131_361_913;
        public static int btn_save_user_gcash = 2_131_361_920;
        public static int btn_search = 2_131_361_921;
        public static int btn_speed = 2_131_361_925;
        public static int btn_step2_scan = 2_131_361_929;
        public static int btn_submit = 2_131_361_930;
        public static int btn_subs = 2_131_361_931;
        public static int btn_subtitle = 2_131_361_935;
        public static int btn_subtitle_settings = 2_131_361_936;
        public static int episode_duration = 2_131_362_036;
        public static int episode_overview = 2_131_362_039;
        public static int episode_title = 2_131_362_040;
        public static int et_ticket_message = 2_131_362_049;
        public static int root_layout = 2_131_362_324;
        public static int series_title = 2_131_362_361;
        /**
         * statusText follows statusOverlay, at 2_131_362_403 against 2_131_362_402, since 'T'
         * comes after 'O'.
         */
        public static int statusText = 2_131_362_403;
        public static int tv_guide_title = 2_131_362_472;
        public static int tv_message_time = 2_131_362_478;
        public static int tv_no_tickets = 2_131_362_480;
        public static int tv_signup = 2_131_362_481;
        public static int tv_ticket_user = 2_131_362_485;
    }

    /**
     * Drawable ids, for ContextCompat.getDrawable or View.setBackgroundResource. The bg_ entries
     * form the unbroken run 2_131_230_843 to 2_131_230_854, from bg_card_premium to
     * bg_white_rounded, with banner just before it at 2_131_230_842.
     */
    public static final class drawable {
        private drawable() {}

        public static int banner = 2_131_230_842;
        public static int hero_gradient_top = 2_131_230_971;
        public static int ic_launcher_foreground = 2_131_230_983;
        public static int dot_selector = 2_131_230_887;
        public static int gradient_black_top = 2_131_230_969;
        public static int bg_white_rounded = 2_131_230_854;
        public static int bg_card_textured = 2_131_230_844;
        /**
         * hero_gradient at 2_131_230_970 comes before hero_gradient_top at 2_131_230_971 because a
         * name that is a prefix of another sorts first.
         */
        public static int hero_gradient = 2_131_230_970;
        public static int bg_status_pending = 2_131_230_852;
        public static int bg_dialog_elegant = 2_131_230_848;
        public static int bg_card_vip_weekly = 2_131_230_846;
        public static int bg_upload_zone = 2_131_230_853;
        public static int bg_login_gradient = 2_131_230_849;
        public static int bg_search_input = 2_131_230_850;
        public static int bg_status_done = 2_131_230_851;
        public static int ic_launcher_background = 2_131_230_982;
        public static int bg_card_vip_daily = 2_131_230_845;
        public static int bg_circle_translucent = 2_131_230_847;
        public static int bg_card_premium = 2_131_230_843;
    }

    /**
     * Color ids, resolved to ARGB values with ContextCompat.getColor or Resources.getColor.
     */
    public static final class color {
        private color() {}

        /**
         * Same name as drawable.ic_launcher_background, which is 2_131_230_982, but 2_131_099_768
         * here, so the color and the drawable with this name are separate resources.
         */
        public static int ic_launcher_background = 2_131_099_768;
        public static int teal_200 = 2_131_100_450;
        public static int purple_500 = 2_131_100_435;
        public static int default_background = 2_131_099_711;
        public static int black = 2_131_099_681;
        public static int white = 2_131_100_454;
        public static int selected_background = 2_131_100_443;
        public static int teal_700 = 2_131_100_451;
        public static int purple_700 = 2_131_100_436;
        /**
         * Declared last but numbered 2_131_100_434, the lowest of the three purple entries and
         * below purple_500 and purple_700, because numbering follows names, not declarations.
         */
        public static int purple_200 = 2_131_100_434;
    }
}
