package com.quabera.time2face;

public final class R {

    public static final class id {

        public static final int tv_time = 2131165847;

        public static final int tv_tianxie = 2131165591;

        public static final int tv_title_view_title = 2131165350;
        
        public static final int tv_title = 2131165462;

        public static final int tv_tianping = 2131165590;
        
        public static final int tv_total = 2131165367;

        public static final int tv_system_message = 2131165381;

        public static final int tv_tab = 2131166145;

        public static final int tv_starting = 2131165446;

        public static final int tv_shuiping = 2131165594;

        public static final int tv_shuangzi = 2131165586;

        public static final int tv_shuangyu = 2131165595;

        public static final int two_rl = 2131165771;

        public static final int tv_shizi = 2131165588;

        public static final int tv_withdraw = 2131165369;

        public static final int tv_unread_chat_num = 2131165382;

        public static final int view_avatar = 2131165934;

        public static final int view1 = 2131165271;

        public static final int view_back = 2131165379;

        public static final int view_bottom = 2131165241;

        public static final int view_date_4 = 2131166102;

        public static final int view_date_2 = 2131166100;

        public static final int view_search_bar = 2131165243;

        public static final int view_date_1 = 2131166099;

        public static final int view_date_3 = 2131166101;

        public static final int viewfinder_view = 2131165247;

        public static final int vp_dates = 2131165983;

        public static final int view_title_bar = 2131165230;

        public static final int viewpager = 2131166154;

        public static final int vertical = 2131165197;

        public static final int viewviewview_bottom = 2131165440;

        public static final int wv_webview = 2131165606;

        public static final int welcome2_tv = 2131166157;

        public static final int welcome_iv = 2131166156;

        public static final int wheel_month = 2131165793;

        public static final int welcome_viewpager_forloginback = 2131166159;

        public static final int yingyaozhe_btn = 2131165641;

        public static final int webview = 2131165229;

        public static final int yuehuiinfo_tv = 2131165674;

        public static final int yixing_btn = 2131165632;

        public static final int yes_btn = 2131166090;

        public static final int xlistview_header_text = 2131166168;

        public static final int xlistview_header_hint_textview = 2131166169;

        public static final int xlistview_header_time = 2131166170;

        public static final int xlistview_header_progressbar = 2131166172;

        public static final int zxingactivity_bottom_viewid = 2131166177;

        public static final int zxingactivity_rela_titleid = 2131166173;

        public static final int zhishurandom_btn = 2131165638;

        public static final int zhishu_tvm = 2131166061;

        public static final int zxingactivity_imageview_resultid = 2131166176;

        public static final int zxingactivity_imageview_tozxingtwoid = 2131166175;

        public static final int zhishu_tv = 2131166062;

        public static final int xlistview_header_content = 2131166167;

        public static final int xlistview_header_arrow = 2131166171;

        public static final int zxingactivity_myzxingphoto_ivid = 2131165249;

        public static final int zxingactivity_myzxingphoto_tvid = 2131165250;

        public static final int xlistview_footer_content = 2131166164;

        public static final int xlistview_footer_progressbar = 2131166165;

        public static final int xlistview_footer_hint_textview = 2131166166;

        public static final int username_et2 = 2131166131;
    }

    public static final class drawable {
        public static final int ic_action_collapse = 0x7f0200f9;

        public static final int ic_album = 0x7f0200fd;

        public static final int ic_checkbox_checked = 0x7f02010a;

        public static final int ic_ds_add_pressed = 0x7f020112;

        public static final int ic_bulb_0 = 0x7f020101;

        public static final int ic_bulb_1 = 0x7f020102;

        public static final int ic_bulb_2 = 0x7f020103;

        public static final int ic_category_etc = 0x7f020104;

        public static final int ic_category_film = 0x7f020105;

        public static final int ic_ds_filter = 0x7f020115;

        public static final int ic_backspace_home = 0x7f0200ff;

        public static final int ic_checkbox_unchecked = 0x7f02010b;

        public static final int ic_establish_date_2_people = 0x7f02011d;

        public static final int ic_ds_add_normal = 0x7f020111;

        public static final int ic_backspace = 0x7f0200fe;

        public static final int dazhong_icon = 0x7f0200cb;

        public static final int ic_close = 0x7f02010d;

        public static final int icon_empty = 0x7f02014f;

        public static final int ic_clock = 0x7f02010c;

        public static final int ic_action_expand = 0x7f0200fa;

        public static final int clock_top_tab = 0x7f0200b2;

        public static final int head = 0x7f0200e9;

        public static final int icon_chat_voice = 0x7f02014a;

        public static final int ic_pulltorefresh_arrow_up = 0x7f02012c;

        public static final int date_facelogos = 0x7f0200c8;

        public static final int face_logo = 0x7f0200d6;

        public static final int ic_like = 0x7f020129;

        public static final int ic_ds_female = 0x7f020114;

        public static final int icon_female = 0x7f020150;

        public static final int ic_male = 0x7f02012a;

        public static final int ic_ds_male = 0x7f020118;

        public static final int icon_chat_add = 0x7f020149;

        public static final int icon_emotion = 0x7f02014d;

        public static final int icon_emotion_press = 0x7f02014e;

        public static final int ic_bounty_date_corner = 0x7f020100;

        public static final int ic_comments = 0x7f02010e;

        public static final int ic_information = 0x7f020127;

        public static final int ic_ds_add = 0x7f020110;

        public static final int chat_send_btn = 0x7f020096;

        public static final int ic_ds_order_nearby = 0x7f02011b;

        public static final int icon_first_message = 0x7f020155;

        public static final int icon_bd_dgz = 0x7f02013a;

        public static final int icon_bd_dgz_dark = 0x7f02013b;

        public static final int icon_bd_start_dark = 0x7f020141;

        public static final int icon_first_guangchang = 0x7f020151;

        public static final int icon_club_black = 0x7f02014b;

        public static final int button_dateyel = 0x7f020082;

        public static final int icon_allsex = 0x7f020134;

        public static final int ic_ds_order_new = 0x7f02011c;

        public static final int icon_bd003 = 0x7f020137;

        public static final int icon_bd002 = 0x7f020136;

        public static final int defaoult_pic = 0x7f0200ce;

        public static final int button_area = 0x7f02007e;

        public static final int contact_apponitcontent_btn_selector = 0x7f0200b5;

        public static final int clock01 = 0x7f0200a1;

        public static final int ic_ds_comments = 0x7f020113;

        public static final int icon_dp = 0x7f02014c;

        public static final int icon_bg_ddd01 = 0x7f020142;

        public static final int chat_add_pic_btn_selector = 0x7f02008f;

        public static final int forbid_btn_remove = 0x7f0200e4;

        public static final int icon_bulb_big = 0x7f020144;

        public static final int feature_point = 0x7f0200d8;

        public static final int button_chat = 0x7f02007f;

        public static final int clock_user_name_bg_01 = 0x7f0200b3;

        public static final int ic_launcher = 0x7f020128;

        public static final int ic_ds_order_hot = 0x7f02011a;

        public static final int contact_messagecount_selector = 0x7f0200b9;

        public static final int ic_category_sports = 0x7f020109;

        public static final int faqi_borad_time = 0x7f0200d7;

        public static final int icon_first_jinyou = 0x7f020154;

        public static final int capture = 0x7f02008c;

        public static final int icon_bd_share_dark = 0x7f02013f;

        public static final int add6_board = 0x7f020000;

        public static final int icon_bd_pl = 0x7f02013c;

        public static final int ic_dian_ping = 0x7f02010f;

        public static final int ic_female = 0x7f020126;

        public static final int head_pop_w_press = 0x7f0200ef;

        public static final int arrow = 0x7f020001;

        public static final int ic_establish_date_male_and_female = 0x7f020121;

        public static final int clock_where_btn_selector = 0x7f0200b4;

        public static final int forbid_btn_remove_press = 0x7f0200e5;

        public static final int arrow_up = 0x7f020003;

        public static final int ic_establish_date_sports = 0x7f020125;

        public static final int chat_pup_bg = 0x7f020092;

        public static final int buyvip_btn = 0x7f020089;

        public static final int button_dategray = 0x7f020081;

        public static final int buyvip_btn_selector = 0x7f02008b;

        public static final int icon_add6_woman = 0x7f020132;

        public static final int ic_add = 0x7f0200fc;

        public static final int feature_point_cur = 0x7f0200d9;

        public static final int icon_bd_start = 0x7f020140;

        public static final int contact_line = 0x7f0200b8;

        public static final int chat_puplist_selected = 0x7f020095;

        public static final int ic_establish_date_male = 0x7f020120;

        public static final int dazhong_star = 0x7f0200cc;

        public static final int ic_ds_order_average = 0x7f020119;

        public static final int bg_search_bar = 0x7f020067;

        public static final int corners_bg = 0x7f0200be;

        public static final int ic_pulltorefresh_arrow = 0x7f02012b;

        public static final int clock010 = 0x7f0200a2;

        public static final int dropmenu_mypage = 0x7f0200d3;

        public static final int backspace01 = 0x7f020005;

        public static final int contactlist_box_02 = 0x7f0200bb;

        public static final int human_green = 0x7f0200f6;

        public static final int bg_bible_tab = 0x7f02000e;

        public static final int eye = 0x7f0200d5;
        
        public static final int bg_data_square_2_to_8 = 0x7f020031;

        public static final int datafilter_left_selected = 0x7f0200c2;

        public static final int human_orange = 0x7f0200f7;

        public static final int ic_action_next_item = 0x7f0200fb;

        public static final int feizhuliu2 = 0x7f0200da;

        public static final int contactlist_box = 0x7f0200ba;

        public static final int contact_icon_arrowblue = 0x7f0200b6;

        public static final int date_test = 0x7f0200c9;

        public static final int clock04 = 0x7f0200a6;

        public static final int ic_category_meal = 0x7f020107;

        public static final int ic_establish_date_n_people = 0x7f020122;

        public static final int ic_establish_date_female = 0x7f02011e;

        public static final int icon_album_big = 0x7f020133;

        public static final int dropmenu_jubao = 0x7f0200d2;

        public static final int ic_establish_date_pub = 0x7f020124;

        public static final int bg_splash = 0x7f020069;

        public static final int hongbao = 0x7f0200f4;

        public static final int chat_puplist_btn = 0x7f020094;

        public static final int contact_icon_yuan = 0x7f0200b7;

        public static final int button_down = 0x7f020083;

        public static final int contactlist_btn_press = 0x7f0200bd;

        public static final int clock03 = 0x7f0200a5;

        public static final int ic_true = 0x7f020130;

        public static final int bulb_grey1 = 0x7f020079;

        public static final int bg_category_btn_center_pressed = 0x7f020021;

        public static final int chatfrom_bg_voice_playing = 0x7f020098;

        public static final int bg_category_left = 0x7f02002e;

        public static final int btm_pup_bg = 0x7f020074;

        public static final int bulb_gray1 = 0x7f020075;

        public static final int emotionstore_progresscancelbtn = 0x7f0200d4;

        public static final int dazhong_stargrey = 0x7f0200cd;

        public static final int head_pop_b_press = 0x7f0200eb;

        public static final int bulb_orange2 = 0x7f02007b;

        public static final int bg_personal_home = 0x7f02005b;

        public static final int chat_inputbox = 0x7f020090;

        public static final int datafilter_middle_selected = 0x7f0200c4;

        public static final int fishhead_yellow = 0x7f0200e3;

        public static final int clock_btn_time_press = 0x7f0200ae;

        public static final int bg_category_btn_full = 0x7f020022;

        public static final int bg_menu_dialog = 0x7f020056;

        public static final int datafilter_left = 0x7f0200c1;

        public static final int button_on = 0x7f020084;

        public static final int datafilter_right_selected = 0x7f0200c6;

        public static final int bg_black_tri = 0x7f020010;

        public static final int fishhead_grey = 0x7f0200e1;

        public static final int head_pop_b_selector = 0x7f0200ec;

        public static final int arrow_down = 0x7f020002;

        public static final int backboard_bottom = 0x7f020004;

        public static final int backspace02 = 0x7f020006;

        public static final int backspace_home_normal = 0x7f020007;

        public static final int backspace_home_pressed = 0x7f020008;

        public static final int backspace_normal = 0x7f020009;

        public static final int backspace_pressed = 0x7f02000a;

        public static final int baodian = 0x7f02000b;

        public static final int bg_avatar_default = 0x7f02000c;

        public static final int bg_bible_divider = 0x7f02000d;

        public static final int bg_black_bar = 0x7f02000f;

        public static final int bg_bottom_bar = 0x7f020011;

        public static final int bg_bounty_date_hot = 0x7f020012;

        public static final int bg_bounty_date_item_1 = 0x7f020013;

        public static final int bg_bounty_date_item_2 = 0x7f020014;

        public static final int bg_bounty_date_item_3 = 0x7f020015;

        public static final int bg_bounty_date_item_4 = 0x7f020016;

        public static final int bg_bounty_date_lbs = 0x7f020017;

        public static final int bg_bounty_date_my = 0x7f020018;

        public static final int bg_btn_date_settings = 0x7f020019;

        public static final int bg_btn_style_1 = 0x7f02001a;

        public static final int bg_btn_style_1_disabled = 0x7f02001b;

        public static final int bg_btn_style_1_normal = 0x7f02001c;

        public static final int bg_btn_style_1_pressed = 0x7f02001d;

        public static final int bg_category_btn_center = 0x7f02001e;

        public static final int bg_category_btn_center_highlight = 0x7f02001f;

        public static final int bg_category_btn_center_nor = 0x7f020020;

        public static final int bg_category_btn_full_highlight = 0x7f020023;

        public static final int bg_category_btn_full_nor = 0x7f020024;

        public static final int bg_category_btn_full_pressed = 0x7f020025;

        public static final int bg_category_btn_left = 0x7f020026;

        public static final int bg_category_btn_left_highlight = 0x7f020027;

        public static final int bg_category_btn_left_nor = 0x7f020028;

        public static final int bg_category_btn_left_pressed = 0x7f020029;

        public static final int bg_category_btn_right = 0x7f02002a;

        public static final int bg_category_btn_right_highlight = 0x7f02002b;

        public static final int bg_category_btn_right_nor = 0x7f02002c;

        public static final int bg_category_btn_right_pressed = 0x7f02002d;

        public static final int bg_category_right = 0x7f02002f;

        public static final int bg_concern_list_item = 0x7f020030;

        public static final int bg_date = 0x7f020032;

        public static final int bg_date_border = 0x7f020033;

        public static final int bg_date_item = 0x7f020034;

        public static final int bg_date_item_normal = 0x7f020035;

        public static final int bg_date_item_pressed = 0x7f020036;

        public static final int bg_date_square_instruction = 0x7f020037;

        public static final int bg_date_target = 0x7f020038;

        public static final int bg_ds_date_place = 0x7f020039;

        public static final int bg_ds_filters = 0x7f02003a;

        public static final int bg_establish_bill_aa = 0x7f02003b;

        public static final int bg_establish_bill_on_me = 0x7f02003c;

        public static final int bg_establish_bill_on_opponent = 0x7f02003d;

        public static final int bg_establish_bounty_step01 = 0x7f02003e;

        public static final int bg_establish_bounty_step02 = 0x7f02003f;

        public static final int bg_establish_bounty_step03 = 0x7f020040;

        public static final int bg_establish_date = 0x7f020041;

        public static final int bg_establish_date_comments = 0x7f020042;

        public static final int bg_establish_date_item_right = 0x7f020043;

        public static final int bg_establish_date_step01 = 0x7f020044;

        public static final int bg_establish_date_step02 = 0x7f020045;

        public static final int bg_establish_date_step03 = 0x7f020046;

        public static final int bg_establish_date_step04 = 0x7f020047;

        public static final int bg_establish_date_step05 = 0x7f020048;

        public static final int bg_home_page_green = 0x7f020049;

        public static final int bg_home_page_green_normal = 0x7f02004a;

        public static final int bg_home_page_green_pressed = 0x7f02004b;

        public static final int bg_home_page_orange = 0x7f02004c;

        public static final int bg_home_page_orange_normal = 0x7f02004d;

        public static final int bg_home_page_orange_pressed = 0x7f02004e;

        public static final int bg_home_page_red = 0x7f02004f;

        public static final int bg_home_page_red_normal = 0x7f020050;

        public static final int bg_home_page_red_pressed = 0x7f020051;

        public static final int bg_home_page_yellow = 0x7f020052;

        public static final int bg_home_page_yellow_normal = 0x7f020053;

        public static final int bg_home_page_yellow_pressed = 0x7f020054;

        public static final int bg_left_filter_button = 0x7f020055;

        public static final int bg_menu_divider = 0x7f020057;

        public static final int bg_menu_point = 0x7f020058;

        public static final int bg_menu_point_normal = 0x7f020059;

        public static final int bg_menu_point_pressed = 0x7f02005a;

        public static final int bg_radio_btn = 0x7f02005c;

        public static final int bg_radio_btn_center = 0x7f02005d;

        public static final int bg_radio_btn_center_checked = 0x7f02005e;

        public static final int bg_radio_btn_center_unchecked = 0x7f02005f;

        public static final int bg_radio_btn_left = 0x7f020060;

        public static final int bg_radio_btn_left_checked = 0x7f020061;

        public static final int bg_radio_btn_left_unchecked = 0x7f020062;

        public static final int bg_radio_btn_right = 0x7f020063;

        public static final int bg_radio_btn_right_checked = 0x7f020064;

        public static final int bg_radio_btn_right_unchecked = 0x7f020065;

        public static final int bg_right_filter_button = 0x7f020066;

        public static final int bg_select_city_search_bar = 0x7f020068;

        public static final int bg_title_bar = 0x7f02006a;

        public static final int bg_title_btn = 0x7f02006b;

        public static final int bg_waiting_dialog = 0x7f02006c;

        public static final int bg_welcome_001 = 0x7f02006d;

        public static final int bg_welcome_002 = 0x7f02006e;

        public static final int bg_welcome_003 = 0x7f02006f;

        public static final int bg_yellow_button_disable = 0x7f020070;

        public static final int bg_yellow_button_normal = 0x7f020071;

        public static final int bg_yellow_button_pressed = 0x7f020072;

        public static final int board01 = 0x7f020073;

        public static final int bulb_gray2 = 0x7f020076;

        public static final int bulb_green1 = 0x7f020077;

        public static final int bulb_green2 = 0x7f020078;

        public static final int bulb_orange1 = 0x7f02007a;

        public static final int bulb_yellow1 = 0x7f02007c;

        public static final int bulb_yellow2 = 0x7f02007d;

        public static final int button_chat_gray = 0x7f020080;

        public static final int button_pinglun = 0x7f020085;

        public static final int buyvip_box_01 = 0x7f020086;

        public static final int buyvip_box_02 = 0x7f020087;

        public static final int buyvip_box_03 = 0x7f020088;

        public static final int buyvip_btn_press = 0x7f02008a;

        public static final int cellforbid_pup_bg = 0x7f02008d;

        public static final int chat_add_emotion_btn_selector = 0x7f02008e;

        public static final int chat_pop_btn_selector = 0x7f020091;

        public static final int chat_puplist_bg = 0x7f020093;

        public static final int chatfrom_bg_normal = 0x7f020097;

        public static final int chatfrom_voice_playing_f1 = 0x7f020099;

        public static final int chatfrom_voice_playing_f2 = 0x7f02009a;

        public static final int chatfrom_voice_playing_f3 = 0x7f02009b;

        public static final int chatto_bg_normal = 0x7f02009c;

        public static final int chatto_bg_voice_playing = 0x7f02009d;

        public static final int chatto_voice_playing_f1 = 0x7f02009e;

        public static final int chatto_voice_playing_f2 = 0x7f02009f;

        public static final int chatto_voice_playing_f3 = 0x7f0200a0;

        public static final int clock012 = 0x7f0200a3;

        public static final int clock02 = 0x7f0200a4;

        public static final int clock05 = 0x7f0200a7;

        public static final int clock06 = 0x7f0200a8;

        public static final int clock07 = 0x7f0200a9;

        public static final int clock08 = 0x7f0200aa;

        public static final int clock09 = 0x7f0200ab;

        public static final int clock11 = 0x7f0200ac;

        public static final int clock_btn_time = 0x7f0200ad;

        public static final int clock_time_btn_selector = 0x7f0200af;

        public static final int clock_top_btn_where = 0x7f0200b0;

        public static final int clock_top_btn_where_press = 0x7f0200b1;

        public static final int contactlist_btn = 0x7f0200bc;

        public static final int costum_dialog_btn_no_selector = 0x7f0200bf;

        public static final int costum_dialog_btn_yes_selector = 0x7f0200c0;

        public static final int datafilter_middle = 0x7f0200c3;

        public static final int datafilter_right = 0x7f0200c5;

        public static final int dataforbid_pup_bg_02 = 0x7f0200c7;

        public static final int dating_back = 0x7f0200ca;

        public static final int default_ptr_flip = 0x7f0200cf;

        public static final int default_ptr_rotate = 0x7f0200d0;

        public static final int dialog_waiting_bg = 0x7f0200d1;

        public static final int female_icon = 0x7f0200db;

        public static final int filter_radio_left_selector = 0x7f0200dc;

        public static final int filter_radio_mid_selector = 0x7f0200dd;

        public static final int filter_radio_right_selector = 0x7f0200de;

        public static final int fishhead_gray = 0x7f0200df;

        public static final int fishhead_green = 0x7f0200e0;

        public static final int fishhead_orange = 0x7f0200e2;

        public static final int forbiddenfriend_back01 = 0x7f0200e6;

        public static final int forbidenfriendsvip_no_btn_selector = 0x7f0200e7;

        public static final int forbidenfriendsvip_yes_btn_selector = 0x7f0200e8;

        public static final int head_pop_b = 0x7f0200ea;

        public static final int head_pop_bg = 0x7f0200ed;

        public static final int head_pop_w = 0x7f0200ee;

        public static final int head_pop_w_selector = 0x7f0200f0;

        public static final int heart01 = 0x7f0200f1;

        public static final int heart02 = 0x7f0200f2;

        public static final int heart03 = 0x7f0200f3;

        public static final int human_gray = 0x7f0200f5;

        public static final int human_yellow = 0x7f0200f8;

        public static final int ic_category_ktv = 0x7f020106;

        public static final int ic_category_pub = 0x7f020108;

        public static final int ic_ds_filter_normal = 0x7f020116;

        public static final int ic_ds_filter_pressed = 0x7f020117;

        public static final int ic_establish_date_foods = 0x7f02011f;

        public static final int ic_establish_date_others = 0x7f020123;

        public static final int ic_radio_btn_checked = 0x7f02012d;

        public static final int ic_radio_btn_normal = 0x7f02012e;

        public static final int ic_radio_btn_pressed = 0x7f02012f;

        public static final int icon_add6_man = 0x7f020131;

        public static final int icon_bd001 = 0x7f020135;

        public static final int icon_bd_bounty_plus_pic = 0x7f020138;

        public static final int icon_bd_bounty_plus_pic_dark = 0x7f020139;

        public static final int icon_bd_pl_dark = 0x7f02013d;

        public static final int icon_bd_share = 0x7f02013e;

        public static final int icon_bg_ddd01_dark = 0x7f020143;

        public static final int icon_button_xian1 = 0x7f020145;

        public static final int icon_button_xian2 = 0x7f020146;

        public static final int icon_button_yin1 = 0x7f020147;

        public static final int icon_button_yin2 = 0x7f020148;

        public static final int icon_first_guanzhu = 0x7f020152;

        public static final int icon_first_haoyou = 0x7f020153;
    }
}
