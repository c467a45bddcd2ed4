package com.melderen.cidiancn;

public final class R {
    private R() {
    }

    public static final class array {
        public static int tab_type_names = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static int bg_color_black = 2131099681;
        public static int black = 2131099682;
        public static int blue_color = 2131099683;
        public static int color_radio_xml = 2131099702;
        public static int content_bg = 2131099714;
        public static int gray_808080 = 2131099761;
        public static int gray_dddddd = 2131099762;
        public static int gray_ebe8e4 = 2131099763;
        public static int gray_text_color = 2131099764;
        public static int title_bg = 2131100443;
        public static int trans_55808080 = 2131100446;
        public static int zongse = 2131100447;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int big_font_size = 2131165268;
        public static int middle_font_size = 2131165771;
        public static int small_font_size = 2131165985;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int back_bg_xml = 2131230844;
        public static int bar_back_click_normal = 2131230845;
        public static int bar_back_click_pressed = 2131230846;
        public static int bar_menu_category_normal = 2131230847;
        public static int bar_menu_category_pressed = 2131230848;
        public static int bar_menu_search_normal = 2131230849;
        public static int bar_menu_search_pressed = 2131230850;
        public static int bbs_delete_normal = 2131230851;
        public static int bbs_edit_nickname_close_normal = 2131230852;
        public static int bbs_edit_nickname_close_pressed = 2131230853;
        public static int btn_bg_xml = 2131230854;
        public static int btn_home_input = 2131230859;
        public static int btn_input_home_focused = 2131230860;
        public static int btn_input_home_normal = 2131230861;
        public static int chengyu_round_gray = 2131230866;
        public static int chengyu_round_white = 2131230867;
        public static int chengyu_title_xml = 2131230868;
        public static int collect_xml = 2131230869;
        public static int common_button_white = 2131230870;
        public static int common_button_white_highlighted = 2131230871;
        public static int custom_tab_indicator = 2131230891;
        public static int custom_tab_indicator_divider = 2131230892;
        public static int custom_tab_indicator_selected = 2131230893;
        public static int custom_tab_indicator_unselected = 2131230894;
        public static int custom_tab_indicator_unselected_pressed = 2131230895;
        public static int decollect_xml = 2131230896;
        public static int detail_bar_audio_big_activited = 2131230902;
        public static int detail_bar_audio_big_normal = 2131230903;
        public static int detail_bar_audio_big_pressed = 2131230904;
        public static int detail_bar_more_normal = 2131230905;
        public static int detail_bar_more_pressed = 2131230906;
        public static int detail_bar_readlist_added_normal = 2131230907;
        public static int detail_bar_readlist_added_pressed = 2131230908;
        public static int detail_bar_readlist_normal = 2131230909;
        public static int detail_bar_readlist_pressed = 2131230910;
        public static int detail_bar_share_normal = 2131230911;
        public static int detail_bar_share_pressed = 2131230912;
        public static int down = 2131230913;
        public static int go = 2131230914;
        public static int icon = 2131230935;
        public static int launch_bg = 2131230937;
        public static int loading_bg = 2131230938;
        public static int mizige = 2131230960;
        public static int more_bg_xml = 2131230961;
        public static int more_close_xml = 2131230962;
        public static int more_xml = 2131230963;
        public static int poem_brightness_thumb = 2131231017;
        public static int radio_left_xml = 2131231018;
        public static int radio_middle_xml = 2131231019;
        public static int radio_right_xml = 2131231020;
        public static int rc_btn_send_hover = 2131231021;
        public static int rc_btn_send_normal = 2131231022;
        public static int read = 2131231023;
        public static int refresh = 2131231024;
        public static int round_f6f6f6 = 2131231025;
        public static int round_left_white = 2131231026;
        public static int round_left_zongse = 2131231027;
        public static int round_right_white = 2131231028;
        public static int round_right_zongse = 2131231029;
        public static int round_white = 2131231030;
        public static int round_zongse = 2131231031;
        public static int search_bg_xml = 2131231032;
        public static int seekbar_horizontal = 2131231033;
        public static int selector_tabtext = 2131231034;
        public static int setting_xml = 2131231035;
        public static int share_bg_xml = 2131231036;
        public static int side_bar_setting_normal = 2131231037;
        public static int side_bar_setting_pressed = 2131231038;
        public static int transparent_bg_xml = 2131231042;
        public static int up = 2131231043;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_view_container = 2131296323;
        public static int adjustLightText = 2131296325;
        public static int bianshiArrowImage = 2131296345;
        public static int bianshiText = 2131296346;
        public static int bianshiTitleLayout = 2131296347;
        public static int btn_fast_search = 2131296356;
        public static int cankaoText = 2131296359;
        public static int chengyuText = 2131296369;
        public static int chengyuText1 = 2131296370;
        public static int clearButton = 2131296373;
        public static int collectButton = 2131296379;
        public static int collectImage = 2131296380;
        public static int connectUsLayout = 2131296383;
        public static int connectUsText = 2131296384;
        public static int descText = 2131296403;
        public static int dianguArrowImage = 2131296410;
        public static int dianguText = 2131296411;
        public static int dianguTitleLayout = 2131296412;
        public static int dianyuanArrowImage = 2131296413;
        public static int dianyuanText = 2131296414;
        public static int dianyuanTitleLayout = 2131296415;
        public static int editText1 = 2131296433;
        public static int fanyiText = 2131296447;
        public static int float_letter = 2131296459;
        public static int fontRadio1 = 2131296461;
        public static int fontRadio2 = 2131296462;
        public static int fontRadioGroup = 2131296463;
        public static int fontSizeText = 2131296464;
        public static int fontText = 2131296465;
        public static int fragmentLayout = 2131296467;
        public static int getMoreLayout = 2131296470;
        public static int gushiArrowImage = 2131296478;
        public static int gushiText = 2131296479;
        public static int gushiTitleLayout = 2131296480;
        public static int hintText = 2131296484;
        public static int ignoreButton = 2131296493;
        public static int jinyiText = 2131296502;
        public static int likeButton = 2131296511;
        public static int linearLayout2 = 2131296515;
        public static int listView = 2131296517;
        public static int mainTitleLayout = 2131296520;
        public static int modeRadio1 = 2131296548;
        public static int modeRadio2 = 2131296549;
        public static int modeRadioGroup = 2131296550;
        public static int moreButton = 2131296557;
        public static int moreText = 2131296558;
        public static int notLikeButton = 2131296595;
        public static int operateLayout = 2131296618;
        public static int pager = 2131296622;
        public static int pinyinText = 2131296634;
        public static int radio1 = 2131296641;
        public static int radio2 = 2131296642;
        public static int radio3 = 2131296643;
        public static int radioGroup = 2131296644;
        public static int refreshButton = 2131296647;
        public static int removeAdsLayout = 2131296648;
        public static int removeAdsText = 2131296649;
        public static int searchButton = 2131296668;
        public static int shareButton = 2131296682;
        public static int shiyiArrowImage = 2131296683;
        public static int shiyiLayout = 2131296684;
        public static int shiyiText = 2131296685;
        public static int shiyiTitleLayout = 2131296686;
        public static int shuzhengArrowImage = 2131296691;
        public static int shuzhengText = 2131296692;
        public static int shuzhengTitleLayout = 2131296693;
        public static int slideBar = 2131296697;
        public static int tablayout = 2131296724;
        public static int text = 2131296738;
        public static int titleLayout = 2131296757;
        public static int titleText = 2131296758;
        public static int wrapLayout = 2131296792;
        public static int wrapLayout1 = 2131296793;
        public static int yongfaArrowImage = 2131296795;
        public static int yongfaText = 2131296796;
        public static int yongfaTitleLayout = 2131296797;
        public static int zhuyinText = 2131296798;
        public static int ziText = 2131296799;
        public static int ziText0 = 2131296800;
        public static int ziText1 = 2131296801;
        public static int ziText2 = 2131296802;
        public static int ziText3 = 2131296803;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_detail_chengyu = 2131492892;
        public static int activity_detail_gushi = 2131492893;
        public static int activity_invite_appraise = 2131492894;
        public static int activity_main = 2131492895;
        public static int activity_search = 2131492896;
        public static int activity_search_result = 2131492897;
        public static int activity_setting = 2131492898;
        public static int activity_splash = 2131492899;
        public static int fragment_detail_shiyi = 2131492919;
        public static int fragment_main_pinyin = 2131492920;
        public static int fragment_main_random = 2131492921;
        public static int fragment_main_read_list = 2131492922;
        public static int fragment_main_search = 2131492923;
        public static int header_zi_listview = 2131492924;
        public static int item_bushou_search_result = 2131492927;
        public static int item_ciyu_de_hanzi = 2131492928;
        public static int item_main_pinyin = 2131492929;
        public static int item_main_read_list = 2131492930;
        public static int toast_xml = 2131492993;

        private layout() {
        }
    }

    public static final class menu {
        public static int main = 2131623936;

        private menu() {
        }
    }

    public static final class raw {
        public static int poem = 2131755010;

        private raw() {
        }
    }

    public static final class string {
        public static int Invite_evaluation = 2131820544;
        public static int Invite_info = 2131820545;
        public static int about = 2131820573;
        public static int action_bar_more = 2131820574;
        public static int action_bar_search = 2131820575;
        public static int adaptive_banner_ad_unit_id = 2131820576;
        public static int adjust_light = 2131820577;
        public static int already_buy = 2131820578;
        public static int app_name = 2131820580;
        public static int app_open_ad_unit_id = 2131820581;
        public static int banner = 2131820583;
        public static int big = 2131820584;
        public static int bookmark_added = 2131820585;
        public static int bookmark_removed = 2131820586;
        public static int buy_fail = 2131820593;
        public static int buy_fail_msg = 2131820594;
        public static int cancel = 2131820602;
        public static int cankao = 2131820603;
        public static int chengyu_story = 2131820607;
        public static int clear_all = 2131820608;
        public static int close = 2131820610;
        public static int collect_list = 2131820611;
        public static int collect_success = 2131820612;
        public static int congratulation = 2131820631;
        public static int connect_us = 2131820632;
        public static int content_book_title = 2131820633;
        public static int content_default_expand = 2131820634;
        public static int content_grammar_title = 2131820635;
        public static int content_meaning_title = 2131820636;
        public static int content_origin_title = 2131820637;
        public static int content_origindesc_title = 2131820638;
        public static int content_recognize_title = 2131820639;
        public static int content_settings_desc = 2131820640;
        public static int decollect_success = 2131820642;
        public static int delete_all_bookmark = 2131820643;
        public static int delete_all_history = 2131820644;
        public static int different = 2131820645;
        public static int enter_search_hint = 2131820646;
        public static int entity_not_found = 2131820647;
        public static int example = 2131820650;
        public static int fanyi = 2131820657;
        public static int feedback = 2131820658;
        public static int flip_tip = 2131820659;
        public static int font = 2131820660;
        public static int font_size = 2131820661;
        public static int full = 2131820662;
        public static int google_app_id = 2131820663;
        public static int melderen_msg = 2131820664;
        public static int melderen_title = 2131820665;
        public static int hint = 2131820667;
        public static int i_like = 2131820668;
        public static int i_not_like = 2131820669;
        public static int ignore = 2131820671;
        public static int init_for_first = 2131820672;
        public static int install_dict_hint = 2131820673;
        public static int invite_appraise = 2131820674;
        public static int is_first_record = 2131820675;
        public static int is_last_record = 2131820676;
        public static int item_busying_title = 2131820677;
        public static int item_default_title = 2131820678;
        public static int jinyi = 2131820680;
        public static int keyword_format_err = 2131820681;
        public static int large = 2131820682;
        public static int lbl_bihuashu = 2131820683;
        public static int lbl_bushou = 2131820684;
        public static int lbl_buwaibihua = 2131820685;
        public static int lbl_hua = 2131820686;
        public static int list_busying_title = 2131820687;
        public static int list_default_title = 2131820688;
        public static int list_load_more = 2131820689;
        public static int list_result_title = 2131820690;
        public static int loading = 2131820691;
        public static int loading_hint = 2131820692;
        public static int menu_about = 2131820731;
        public static int menu_apps = 2131820732;
        public static int menu_book = 2131820733;
        public static int menu_exit = 2131820734;
        public static int menu_history = 2131820735;
        public static int menu_setting = 2131820736;
        public static int middle = 2131820737;
        public static int mode_day = 2131820738;
        public static int mode_night = 2131820739;
        public static int more = 2131820740;
        public static int more_title = 2131820741;
        public static int msg_cy_count = 2131820742;
        public static int msg_input_cy = 2131820743;
        public static int msg_input_desc = 2131820744;
        public static int network_error = 2131820810;
        public static int no_any_record = 2131820811;
        public static int no_collect_list = 2131820812;
        public static int no_email = 2131820813;
        public static int no_search_result = 2131820814;
        public static int not_found = 2131820815;
        public static int poem_content = 2131820832;
        public static int read_mode_hint = 2131820833;
        public static int read_settings = 2131820834;
        public static int recent_records = 2131820835;
        public static int ref_meaning = 2131820836;
        public static int refresh = 2131820837;
        public static int remove_ads = 2131820838;
        public static int remove_ads_msg = 2131820839;
        public static int remove_ads_success = 2131820840;
        public static int same = 2131820848;
        public static int search = 2131820849;
        public static int search_error = 2131820850;
        public static int search_help = 2131820851;
        public static int search_not_found = 2131820853;
        public static int search_result = 2131820854;
        public static int select_email = 2131820858;
        public static int select_search_type = 2131820859;
        public static int setting_activity_title = 2131820860;
        public static int setting_contenttype_title = 2131820861;
        public static int setting_fontfamily_default = 2131820862;
        public static int setting_fontfamily_kaiti = 2131820863;
        public static int setting_fontfamily_summary = 2131820864;
        public static int setting_fontsize_summary = 2131820865;
        public static int settings = 2131820866;
        public static int share = 2131820867;
        public static int share_message = 2131820868;
        public static int share_summary = 2131820869;
        public static int sm_bihua_title = 2131820872;
        public static int sm_bushou_title = 2131820873;
        public static int sm_cang_title = 2131820874;
        public static int sm_empty = 2131820875;
        public static int sm_err_cang = 2131820876;
        public static int sm_err_word = 2131820877;
        public static int sm_err_wubi = 2131820878;
        public static int sm_hanzi_title = 2131820879;
        public static int sm_pinyin_title = 2131820880;
        public static int sm_result_title = 2131820881;
        public static int sm_too_long = 2131820882;
        public static int sm_wubi_title = 2131820883;
        public static int sm_zhuyin_title = 2131820884;
        public static int small = 2131820885;
        public static int store_not_found = 2131820887;
        public static int support_author_no = 2131820888;
        public static int support_author_yes = 2131820889;
        public static int sure = 2131820890;
        public static int sure_clear_msg = 2131820891;
        public static int tab_bushou = 2131820892;
        public static int tab_cangjie = 2131820893;
        public static int tab_pinyin = 2131820894;
        public static int tab_search = 2131820895;
        public static int tab_wubi = 2131820896;
        public static int tab_zhuyin = 2131820897;
        public static int title_bookmark = 2131820898;
        public static int title_bushoulist = 2131820899;
        public static int title_cangjiecode = 2131820900;
        public static int title_history = 2131820901;
        public static int title_pinyinlist = 2131820902;
        public static int title_share = 2131820903;
        public static int title_wubicode = 2131820904;
        public static int title_zhuyinlist = 2131820905;
        public static int toast_nomarket = 2131820906;
        public static int toast_txt = 2131820907;
        public static int use_description = 2131820908;
        public static int view = 2131820909;
        public static int xlarge = 2131820911;

        private string() {
        }
    }

    public static final class style {
        public static int AcBar_titleStyle = 2131886080;
        public static int AppBaseTheme = 2131886092;
        public static int CustomDatePickerDialog = 2131886372;
        public static int HalfTransparent = 2131886373;
        public static int MyTablayoutstyle = 2131886394;
        public static int Widget_SeekBar_Normal = 2131887212;
        public static int big_black_style = 2131887214;
        public static int big_gray_style = 2131887215;
        public static int big_white_style = 2131887216;
        public static int big_zongse_style = 2131887217;
        public static int chengyu_detail_big_black_style = 2131887218;
        public static int chengyu_detail_relativelayout_style = 2131887219;
        public static int main_pinyin_item_textview_style = 2131887220;
        public static int middle_black_style = 2131887221;
        public static int middle_gray_style = 2131887222;
        public static int middle_white_style = 2131887223;
        public static int middle_zongse_style = 2131887224;
        public static int myActionBarStyle = 2131887225;
        public static int small_black_style = 2131887226;
        public static int small_gray_style = 2131887227;
        public static int small_white_style = 2131887228;
        public static int small_zongse_style = 2131887229;

        private style() {
        }
    }

    public static final class xml {
        public static int global_tracker = 2132017153;

        private xml() {
        }
    }
}
