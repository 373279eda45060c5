package com.mellatec.maiqinqin;

public final class R {

    public static final class anim {

        public static final int fade_in = 0x7f040000;

        public static final int fade_in_1000 = 0x7f040001;

        public static final int fade_in_splash = 0x7f040002;

        public static final int fade_out = 0x7f040003;

        public static final int fade_out_100 = 0x7f040004;

        public static final int flash_hide_animation = 0x7f040005;

        public static final int flash_show_animation = 0x7f040006;

        public static final int interpolator_cycle_7 = 0x7f040007;

        public static final int musiccircle_shake_clockwise_360 = 0x7f040008;

        public static final int musiccircle_shake_clockwise_60 = 0x7f040009;

        public static final int push_bottom_in = 0x7f04000a;

        public static final int push_bottom_out = 0x7f04000b;

        public static final int push_fade_in_right = 0x7f04000c;

        public static final int push_fade_out_right = 0x7f04000d;

        public static final int push_in_bottom = 0x7f04000e;

        public static final int push_left_in = 0x7f04000f;

        public static final int push_left_out = 0x7f040010;

        public static final int push_out_top = 0x7f040011;

        public static final int push_right_in = 0x7f040012;

        public static final int push_right_out = 0x7f040013;

        public static final int push_top_fade_in = 0x7f040014;

        public static final int push_top_fade_out = 0x7f040015;

        public static final int push_top_in = 0x7f040016;

        public static final int push_top_out = 0x7f040017;

        public static final int qihoo_show_in = 0x7f040018;

        public static final int qihoo_show_out = 0x7f040019;

        public static final int rotate = 0x7f04001a;

        public static final int scale_in = 0x7f04001b;

        public static final int scale_in_out_addfavorite = 0x7f04001c;

        public static final int shake = 0x7f04001d;

        public static final int shake_umeng_socialize_cycle_5 = 0x7f04001e;

        public static final int shake_umeng_socialize_dlg_alpha = 0x7f04001f;

        public static final int shake_umeng_socialize_dlg_scale = 0x7f040020;

        public static final int shake_umeng_socialize_edit_anim = 0x7f040021;

        public static final int shake_umeng_socialize_imageview_rotate = 0x7f040022;

        public static final int shake_umeng_socialize_scrshot_dlg = 0x7f040023;

        public static final int slide_in_from_bottom = 0x7f040024;

        public static final int slide_in_from_top = 0x7f040025;

        public static final int slide_in_right = 0x7f040026;

        public static final int slide_out_right = 0x7f040027;

        public static final int slide_out_to_bottom = 0x7f040028;

        public static final int slide_out_to_top = 0x7f040029;

        public static final int translation_in_bottom = 0x7f04002a;

        public static final int translation_out_top = 0x7f04002b;

        public static final int umeng_socialize_fade_in = 0x7f04002c;

        public static final int umeng_socialize_fade_out = 0x7f04002d;

        public static final int umeng_socialize_shareboard_animation_in = 0x7f04002e;

        public static final int umeng_socialize_shareboard_animation_out = 0x7f04002f;

        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040030;

        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040031;

        public static final int unlimited_rotate = 0x7f040032;
    }

    public static final class attr {

        public static final int HorizontalSpace = 2130772026;

        public static final int VerticalSpace = 2130772027;

        public static final int autoScrollEnable = 2130772022;

        public static final int close_mode = 2130772018;

        public static final int columnSpace = 2130772025;

        public static final int columns = 2130772024;

        public static final int cornerLength = 2130772019;

        public static final int dividerColor = 2130772008;

        public static final int dividerPadding = 2130772010;

        public static final int fadeDegree = 2130772001;

        public static final int fadeEnabled = 2130772000;

        public static final int frameColor = 2130772021;

        public static final int frameWidth = 2130772020;

        public static final int indicatorColor = 2130772004;

        public static final int indicatorHeight = 2130772005;

        public static final int indicatorPaddingBottom = 2130772006;

        public static final int menu_layout = 2130771989;

        public static final int menu_shadowDrawable = 2130771991;

        public static final int menu_shadowWidth = 2130771992;

        public static final int menu_width = 2130771990;

        public static final int mode = 2130771987;

        public static final int open_state = 2130772017;

        public static final int ptrAdapterViewBackground = 2130771984;

        public static final int ptrAnimationStyle = 2130771980;

        public static final int ptrDrawable = 2130771974;

        public static final int ptrDrawableBottom = 2130771986;

        public static final int ptrDrawableEnd = 2130771976;

        public static final int ptrDrawableStart = 2130771975;

        public static final int ptrDrawableTop = 2130771985;

        public static final int ptrHeaderBackground = 2130771969;

        public static final int ptrHeaderSubTextColor = 2130771971;

        public static final int ptrHeaderTextAppearance = 2130771978;

        public static final int ptrHeaderTextColor = 2130771970;

        public static final int ptrListViewExtrasEnabled = 2130771982;

        public static final int ptrMode = 2130771972;

        public static final int ptrOverScroll = 2130771977;

        public static final int ptrRefreshableViewBackground = 2130771968;

        public static final int ptrRotateDrawableWhilePulling = 2130771983;

        public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;

        public static final int ptrShowIndicator = 2130771973;

        public static final int ptrSubHeaderTextAppearance = 2130771979;

        public static final int scrollOffset = 2130772012;

        public static final int scroll_scale = 2130771997;

        public static final int secondary_menu_layout = 2130771993;

        public static final int secondary_menu_shadowDrawable = 2130771995;

        public static final int secondary_menu_shadowWidth = 2130771996;

        public static final int secondary_menu_width = 2130771994;

        public static final int selectorDrawable = 2130772003;

        public static final int selectorEnabled = 2130772002;

        public static final int shouldExpand = 2130772014;

        public static final int tabBackground = 2130772013;

        public static final int tabHeight = 2130772016;

        public static final int tabPaddingLeftRight = 2130772011;

        public static final int textAllCaps = 2130772015;

        public static final int textColor = 2130772023;

        public static final int touchModeAbove = 2130771998;

        public static final int touchModeBehind = 2130771999;

        public static final int underlineColor = 2130772007;

        public static final int underlineHeight = 2130772009;

        public static final int viewAbove = 2130771988;
    }

    public static final class color {

        public static final int TextColorBlack = 2131361792;

        public static final int TextColorGray = 2131361794;

        public static final int TextColorWhite = 2131361793;

        public static final int ToastBgColor = 2131361795;

        public static final int action_bar_background = 2131361830;

        public static final int action_bar_foreground = 2131361829;

        public static final int audience_history_title_female = 2131361832;

        public static final int audience_history_title_male = 2131361833;

        public static final int bgColor = 2131361800;

        public static final int bg_tab_item_pressed = 2131361823;

        public static final int btnColor = 2131361796;

        public static final int chat_content_indicator_text = 2131361834;

        public static final int color_action_txt = 2131361835;

        public static final int color_gift_action = 2131361836;

        public static final int color_history_entry = 2131361837;

        public static final int color_main_tab_txt = 2131361838;

        public static final int color_maishow_card_more = 2131361839;

        public static final int color_post_button = 2131361840;

        public static final int color_race_tab_txt = 2131361841;

        public static final int color_random_nickname = 2131361842;

        public static final int color_rank_title = 2131361843;

        public static final int dialog_tiltle_blue = 2131361806;

        public static final int downLoadBackFocus = 2131361804;

        public static final int downLoadBackNomal = 2131361803;

        public static final int downLoadBackPressed = 2131361805;

        public static final int downLoadTextNomal = 2131361801;

        public static final int downLoadTextPressed = 2131361802;

        public static final int follow_action_txt_color = 2131361831;

        public static final int gift_window_tab_item_bg_normal = 2131361826;

        public static final int gift_window_tab_item_bg_selected = 2131361827;

        public static final int gift_window_tab_item_text = 2131361844;

        public static final int gift_window_tab_item_text_normal = 2131361824;

        public static final int gift_window_tab_item_text_selected = 2131361825;

        public static final int ktv_title_color = 2131361845;

        public static final int live_detail_info_entry = 2131361846;

        public static final int main_foreground_color_highlight = 2131361828;

        public static final int main_tab_txt = 2131361847;

        public static final int mediacontroller_bg = 2131361822;

        public static final int mediacontroller_bg_pressed = 2131361821;

        public static final int post_label_txt = 2131361848;

        public static final int profile_indicator_txt = 2131361849;

        public static final int rank_tab_title = 2131361850;

        public static final int secondbtntextColor = 2131361798;

        public static final int textColorforCheckBox = 2131361799;

        public static final int textColorforItemTitle = 2131361797;

        public static final int transparent = 2131361820;

        public static final int umeng_socialize_color_group = 2131361808;

        public static final int umeng_socialize_comments_bg = 2131361807;

        public static final int umeng_socialize_divider = 2131361811;

        public static final int umeng_socialize_edit_bg = 2131361818;

        public static final int umeng_socialize_grid_divider_line = 2131361819;

        public static final int umeng_socialize_list_item_bgcolor = 2131361810;

        public static final int umeng_socialize_list_item_textcolor = 2131361809;

        public static final int umeng_socialize_text_friends_list = 2131361814;

        public static final int umeng_socialize_text_share_content = 2131361815;

        public static final int umeng_socialize_text_time = 2131361812;

        public static final int umeng_socialize_text_title = 2131361813;

        public static final int umeng_socialize_text_ucenter = 2131361817;

        public static final int umeng_socialize_ucenter_bg = 2131361816;
    }

    public static final class dimen {

        public static final int alphabet_size = 2131230725;

        public static final int avatar_height = 2131230730;

        public static final int avatar_width = 2131230729;

        public static final int banner_height = 2131230737;

        public static final int big_banner_height = 2131230739;

        public static final int card_item_height = 2131230740;

        public static final int dialog_width = 2131230732;

        public static final int friend_avatar_width = 2131230734;

        public static final int gift_avatar_width = 2131230735;

        public static final int header_footer_left_right_padding = 2131230723;

        public static final int header_footer_top_bottom_padding = 2131230724;

        public static final int indicator_corner_radius = 2131230721;

        public static final int indicator_internal_padding = 2131230722;

        public static final int indicator_right_padding = 2131230720;

        public static final int live_room_height = 2131230738;

        public static final int live_visitor_width = 2131230743;

        public static final int post_avatar_width = 2131230744;

        public static final int post_pic_width = 2131230745;

        public static final int post_video_width = 2131230746;

        public static final int profile_avatar_width = 2131230741;

        public static final int rank_avatar_width = 2131230736;

        public static final int rank_view_item_margin = 2131230733;

        public static final int sliding_menu_width_in_dp = 2131230728;

        public static final int umeng_socialize_pad_window_height = 2131230726;

        public static final int umeng_socialize_pad_window_width = 2131230727;

        public static final int video_height = 2131230731;

        public static final int video_list_item_height = 2131230742;
    }

    public static final class drawable {

        public static final int app_icon = 2130837504;

        public static final int audience_history_female_selected = 2130838487;

        public static final int audience_history_male_selected = 2130838488;

        public static final int audience_history_tab_bottom_line = 2130837505;

        public static final int bg_action = 2130837506;

        public static final int bg_action_txt = 2130837507;

        public static final int bg_action_view = 2130837508;

        public static final int bg_action_view_pressed = 2130838450;

        public static final int bg_actionbar_shadow = 2130837509;

        public static final int bg_adv_apply_show = 2130837510;

        public static final int bg_adv_apply_show_normal = 2130838477;

        public static final int bg_adv_apply_show_pressed = 2130838476;

        public static final int bg_adv_customise_mv = 2130837511;

        public static final int bg_adv_customise_mv_normal = 2130838475;

        public static final int bg_adv_customise_mv_pressed = 2130838474;

        public static final int bg_adv_lottery = 2130837512;

        public static final int bg_adv_lottery_normal = 2130838481;

        public static final int bg_adv_lottery_pressed = 2130838480;

        public static final int bg_adv_myfriend = 2130837513;

        public static final int bg_adv_myfriend_normal = 2130838473;

        public static final int bg_adv_myfriend_pressed = 2130838472;

        public static final int bg_adv_mygift = 2130837514;

        public static final int bg_adv_mygift_normal = 2130838471;

        public static final int bg_adv_mygift_pressed = 2130838470;

        public static final int bg_adv_wish = 2130837515;

        public static final int bg_adv_wish_normal = 2130838479;

        public static final int bg_adv_wish_pressed = 2130838478;

        public static final int bg_apply_item = 2130837516;

        public static final int bg_area_child = 2130837517;

        public static final int bg_area_child_normal = 2130838497;

        public static final int bg_area_child_pressed = 2130838496;

        public static final int bg_area_group = 2130837518;

        public static final int bg_area_group_normal = 2130838495;

        public static final int bg_area_group_pressed = 2130838494;

        public static final int bg_audience_history_bottom_line_female = 2130837519;

        public static final int bg_audience_history_bottom_line_male = 2130837520;

        public static final int bg_audience_option = 2130837521;

        public static final int bg_black = 2130838482;

        public static final int bg_blind_default = 2130837522;

        public static final int bg_btn = 2130837523;

        public static final int bg_bundle_gift_intr = 2130837524;

        public static final int bg_bundle_gift_item = 2130837525;

        public static final int bg_bundle_gift_item_pressed = 2130838498;

        public static final int bg_capture_photo_item = 2130837526;

        public static final int bg_card = 2130837527;

        public static final int bg_catch_no_wish_1 = 2130837528;

        public static final int bg_catch_no_wish_2 = 2130837529;

        public static final int bg_catch_no_wish_3 = 2130837530;

        public static final int bg_catch_no_wish_4 = 2130837531;

        public static final int bg_catch_wish = 2130837532;

        public static final int bg_catch_wish_normal = 2130837533;

        public static final int bg_catch_wish_pressed = 2130837534;

        public static final int bg_chat_content_indicator = 2130837535;

        public static final int bg_chat_control_bar = 2130837536;

        public static final int bg_check_in = 2130837537;

        public static final int bg_check_in_normal = 2130837538;

        public static final int bg_check_in_pressed = 2130837539;

        public static final int bg_comment_input = 2130837540;

        public static final int bg_commit_btn = 2130837541;

        public static final int bg_commit_btn_normal = 2130837542;

        public static final int bg_commit_btn_pressed = 2130837543;

        public static final int bg_cover_default = 2130837544;

        public static final int bg_dialog = 2130837545;

        public static final int bg_dialog_btn_left = 2130837546;

        public static final int bg_dialog_btn_left_normal = 2130837547;

        public static final int bg_dialog_btn_left_pressed = 2130837548;

        public static final int bg_dialog_btn_right = 2130837549;

        public static final int bg_dialog_btn_right_normal = 2130837550;

        public static final int bg_dialog_btn_right_pressed = 2130837551;

        public static final int bg_dialog_panel = 2130837552;

        public static final int bg_dialog_panel_btn = 2130837553;

        public static final int bg_dialog_panel_btn_normal = 2130838466;

        public static final int bg_dialog_panel_btn_pressed = 2130838465;

        public static final int bg_digit_bubble = 2130837554;

        public static final int bg_edittext = 2130837555;

        public static final int bg_fav_action = 2130837556;

        public static final int bg_follow = 2130837557;

        public static final int bg_friend_list_item = 2130837558;

        public static final int bg_friend_list_item_normal = 2130838464;

        public static final int bg_friend_list_item_pressed = 2130838463;

        public static final int bg_gift = 2130837559;

        public static final int bg_gift_count = 2130837560;

        public static final int bg_gift_item = 2130837561;

        public static final int bg_gift_market_item_bg = 2130837562;

        public static final int bg_gift_market_item_selected = 2130837563;

        public static final int bg_gift_scence = 2130837564;

        public static final int bg_gift_window_item_selected = 2130837565;

        public static final int bg_gift_window_tab2 = 2130837566;

        public static final int bg_gift_window_tab2_normal = 2130837567;

        public static final int bg_gift_window_tab2_selected = 2130837568;

        public static final int bg_gift_window_tab3 = 2130837569;

        public static final int bg_gift_window_tab3_normal = 2130837570;

        public static final int bg_gift_window_tab3_selected = 2130837571;

        public static final int bg_gift_window_tab_left = 2130837572;

        public static final int bg_gift_window_tab_left_normal = 2130837573;

        public static final int bg_gift_window_tab_left_selected = 2130837574;

        public static final int bg_gift_window_tab_right = 2130837575;

        public static final int bg_gift_window_tab_right_normal = 2130837576;

        public static final int bg_gift_window_tab_right_selected = 2130837577;

        public static final int bg_high_light = 2130837578;

        public static final int bg_high_light_normal = 2130838454;

        public static final int bg_high_light_pressed = 2130838455;

        public static final int bg_input = 2130837579;

        public static final int bg_input_white = 2130837580;

        public static final int bg_ktv = 2130837581;

        public static final int bg_ktv_address = 2130837582;

        public static final int bg_list_item_action = 2130837583;

        public static final int bg_list_item_dark = 2130837584;

        public static final int bg_list_item_dark_normal = 2130838468;

        public static final int bg_list_item_light = 2130837585;

        public static final int bg_list_item_light_normal = 2130838467;

        public static final int bg_list_item_pressed = 2130838469;

        public static final int bg_live_bottom = 2130837586;

        public static final int bg_live_bubble = 2130837587;

        public static final int bg_live_panel = 2130837588;

        public static final int bg_live_visitor = 2130837589;

        public static final int bg_login_input_panel = 2130837590;

        public static final int bg_lottery = 2130837591;

        public static final int bg_lottery_info = 2130837592;

        public static final int bg_lottery_intro = 2130837593;

        public static final int bg_lottery_selection = 2130837594;

        public static final int bg_lottery_turnplate = 2130837595;

        public static final int bg_lottery_wave = 2130837596;

        public static final int bg_lottery_wave_item = 2130837597;

        public static final int bg_lottery_win = 2130837598;

        public static final int bg_main_menu_block_normal = 2130837599;

        public static final int bg_main_menu_bold_divider = 2130837600;

        public static final int bg_main_menu_highlight_pressed = 2130838461;

        public static final int bg_main_menu_highligt = 2130837601;

        public static final int bg_main_menu_item_bg = 2130837602;

        public static final int bg_main_menu_normal = 2130837603;

        public static final int bg_main_menu_selected = 2130837604;

        public static final int bg_main_tab_banner = 2130837605;

        public static final int bg_main_tab_left = 2130837606;

        public static final int bg_main_tab_left_normal = 2130837607;

        public static final int bg_main_tab_left_selected = 2130837608;

        public static final int bg_main_tab_middle = 2130837609;

        public static final int bg_main_tab_middle_normal = 2130837610;

        public static final int bg_main_tab_middle_selected = 2130837611;

        public static final int bg_main_tab_right = 2130837612;

        public static final int bg_main_tab_right_normal = 2130837613;

        public static final int bg_main_tab_right_selected = 2130837614;

        public static final int bg_main_tab_underline = 2130837615;

        public static final int bg_map_infowindow = 2130837616;

        public static final int bg_menu_avatar = 2130837617;

        public static final int bg_menu_item_deep = 2130837618;

        public static final int bg_message_control_bar = 2130837619;

        public static final int bg_message_option_panel = 2130837620;

        public static final int bg_newest_mv = 2130837621;

        public static final int bg_no_content = 2130837622;

        public static final int bg_normal_light = 2130837623;

        public static final int bg_normal_light_normal = 2130838457;

        public static final int bg_normal_light_pressed = 2130838456;

        public static final int bg_photo_indicator = 2130837624;

        public static final int bg_photo_selected = 2130837625;

        public static final int bg_popup_panel = 2130837626;

        public static final int bg_post_button = 2130837627;

        public static final int bg_post_button_normal = 2130837628;

        public static final int bg_post_button_selected = 2130837629;

        public static final int bg_post_label = 2130837630;

        public static final int bg_post_label_normal = 2130837631;

        public static final int bg_post_label_selected = 2130837632;

        public static final int bg_post_list_item = 2130837633;

        public static final int bg_post_voice = 2130837634;

        public static final int bg_profile_avatar = 2130837635;

        public static final int bg_profile_pic = 2130837636;

        public static final int bg_profile_right_action = 2130837637;

        public static final int bg_profile_right_action_normal = 2130837638;

        public static final int bg_profile_right_action_pressed = 2130837639;

        public static final int bg_quick_gift_count_disable = 2130837640;

        public static final int bg_quick_gift_count_enable = 2130837641;

        public static final int bg_quick_gift_disable = 2130837642;

        public static final int bg_quick_gift_enable = 2130837643;

        public static final int bg_race_item = 2130837644;

        public static final int bg_race_item_pressed = 2130838491;

        public static final int bg_race_list_item = 2130837645;

        public static final int bg_race_tab = 2130837646;

        public static final int bg_race_tab_normal = 2130838493;

        public static final int bg_race_tab_selected = 2130838492;

        public static final int bg_rank_female = 2130837647;

        public static final int bg_rank_male = 2130837648;

        public static final int bg_rank_pop_panel = 2130837649;

        public static final int bg_recharge_btn = 2130837650;

        public static final int bg_recharge_btn_normal = 2130837651;

        public static final int bg_recharge_btn_pressed = 2130837652;

        public static final int bg_recharge_item = 2130837653;

        public static final int bg_register_action = 2130837654;

        public static final int bg_room_history = 2130837655;

        public static final int bg_round_rectangle_subtitle = 2130837656;

        public static final int bg_setting_item = 2130837657;

        public static final int bg_setting_item_normal = 2130838484;

        public static final int bg_setting_item_pressed = 2130838483;

        public static final int bg_setting_logout = 2130837658;

        public static final int bg_share_action = 2130837659;

        public static final int bg_share_panel = 2130837660;

        public static final int bg_show_item_block = 2130837661;

        public static final int bg_show_video_item = 2130837662;

        public static final int bg_shower_avatar = 2130837663;

        public static final int bg_showing_item = 2130837664;

        public static final int bg_spinner = 2130837665;

        public static final int bg_spinner_normal = 2130837666;

        public static final int bg_spinner_pressed = 2130837667;

        public static final int bg_splash = 2130838458;

        public static final int bg_support_txt = 2130837668;

        public static final int bg_support_txt_big = 2130837669;

        public static final int bg_tab_item = 2130837670;

        public static final int bg_time = 2130837671;

        public static final int bg_top_cover_default = 2130837672;

        public static final int bg_top_distance = 2130837673;

        public static final int bg_top_ktv_distance = 2130837674;

        public static final int bg_user_action_pop_panel = 2130837675;

        public static final int bg_userinfo_follow = 2130837676;

        public static final int bg_video_host_avatar = 2130837677;

        public static final int bg_video_item = 2130837678;

        public static final int bg_video_other = 2130837679;

        public static final int bg_video_progress = 2130838490;

        public static final int bg_visit_avatar = 2130837680;

        public static final int bg_voice_duration = 2130837681;

        public static final int bg_voice_reset = 2130837682;

        public static final int bg_vote = 2130837683;

        public static final int bg_wave = 2130837684;

        public static final int bg_wave_block = 2130837685;

        public static final int bg_winner_item = 2130837686;

        public static final int bg_winner_scroll_bar = 2130837687;

        public static final int bg_wish_avatar = 2130837688;

        public static final int bg_wish_button = 2130837689;

        public static final int bg_wish_button_normal = 2130837690;

        public static final int bg_wish_button_pressed = 2130837691;

        public static final int bg_wish_catch_message = 2130837692;

        public static final int bg_wish_catch_message_block = 2130837693;

        public static final int bg_wish_count = 2130837694;

        public static final int bg_wish_gift = 2130837695;

        public static final int bg_wish_input = 2130837696;

        public static final int biaoqian = 2130837697;

        public static final int btn_normal = 2130837698;

        public static final int btn_pressed = 2130837699;

        public static final int button_checkbox = 2130837700;

        public static final int chat_content_indicator_bg = 2130838451;

        public static final int chat_control_bar_divider = 2130837701;

        public static final int chatfrom_bg_normal = 2130837702;

        public static final int chatto_bg_normal = 2130837703;

        public static final int color_background_crop_normal = 2130838460;

        public static final int color_background_crop_pressed = 2130838459;

        public static final int default_ptr_flip = 2130837704;

        public static final int default_ptr_rotate = 2130837705;

        public static final int dialog_bg_click = 2130837706;

        public static final int dialog_bg_normal = 2130837707;

        public static final int dialog_button_colorlist = 2130837708;

        public static final int dialog_button_submit = 2130837709;

        public static final int dialog_cut_line = 2130837710;

        public static final int dialog_split_h = 2130837711;

        public static final int dialog_split_v = 2130837712;

        public static final int divider_profile_bold = 2130837713;

        public static final int divider_vertical_friend_list_item = 2130837714;

        public static final int face0 = 2130837715;

        public static final int face1 = 2130837716;

        public static final int face10 = 2130837717;

        public static final int face11 = 2130837718;

        public static final int face12 = 2130837719;

        public static final int face13 = 2130837720;

        public static final int face14 = 2130837721;

        public static final int face15 = 2130837722;

        public static final int face16 = 2130837723;

        public static final int face17 = 2130837724;

        public static final int face18 = 2130837725;

        public static final int face19 = 2130837726;

        public static final int face2 = 2130837727;

        public static final int face20 = 2130837728;

        public static final int face21 = 2130837729;

        public static final int face22 = 2130837730;

        public static final int face23 = 2130837731;

        public static final int face24 = 2130837732;

        public static final int face25 = 2130837733;

        public static final int face26 = 2130837734;

        public static final int face27 = 2130837735;

        public static final int face28 = 2130837736;

        public static final int face29 = 2130837737;

        public static final int face3 = 2130837738;

        public static final int face30 = 2130837739;

        public static final int face31 = 2130837740;

        public static final int face32 = 2130837741;

        public static final int face33 = 2130837742;

        public static final int face34 = 2130837743;

        public static final int face35 = 2130837744;

        public static final int face36 = 2130837745;

        public static final int face37 = 2130837746;

        public static final int face38 = 2130837747;

        public static final int face39 = 2130837748;

        public static final int face4 = 2130837749;

        public static final int face40 = 2130837750;

        public static final int face41 = 2130837751;

        public static final int face42 = 2130837752;

        public static final int face43 = 2130837753;

        public static final int face44 = 2130837754;

        public static final int face45 = 2130837755;

        public static final int face46 = 2130837756;

        public static final int face47 = 2130837757;

        public static final int face48 = 2130837758;

        public static final int face49 = 2130837759;

        public static final int face5 = 2130837760;

        public static final int face50 = 2130837761;

        public static final int face51 = 2130837762;

        public static final int face52 = 2130837763;

        public static final int face53 = 2130837764;

        public static final int face54 = 2130837765;

        public static final int face55 = 2130837766;

        public static final int face56 = 2130837767;

        public static final int face57 = 2130837768;

        public static final int face58 = 2130837769;

        public static final int face59 = 2130837770;

        public static final int face6 = 2130837771;

        public static final int face60 = 2130837772;

        public static final int face61 = 2130837773;

        public static final int face62 = 2130837774;

        public static final int face63 = 2130837775;

        public static final int face64 = 2130837776;

        public static final int face65 = 2130837777;

        public static final int face66 = 2130837778;

        public static final int face67 = 2130837779;

        public static final int face68 = 2130837780;

        public static final int face69 = 2130837781;

        public static final int face7 = 2130837782;

        public static final int face70 = 2130837783;

        public static final int face71 = 2130837784;

        public static final int face72 = 2130837785;

        public static final int face73 = 2130837786;

        public static final int face74 = 2130837787;

        public static final int face75 = 2130837788;

        public static final int face76 = 2130837789;

        public static final int face77 = 2130837790;

        public static final int face78 = 2130837791;

        public static final int face79 = 2130837792;

        public static final int face8 = 2130837793;

        public static final int face80 = 2130837794;

        public static final int face81 = 2130837795;

        public static final int face82 = 2130837796;

        public static final int face83 = 2130837797;

        public static final int face84 = 2130837798;

        public static final int face85 = 2130837799;

        public static final int face86 = 2130837800;

        public static final int face87 = 2130837801;

        public static final int face88 = 2130837802;

        public static final int face89 = 2130837803;

        public static final int face9 = 2130837804;

        public static final int face90 = 2130837805;

        public static final int face91 = 2130837806;

        public static final int fg_video_progress = 2130838489;

        public static final int fullscreen_close = 2130837807;

        public static final int fullscreen_open = 2130837808;

        public static final int g1 = 2130837809;

        public static final int g11 = 2130837810;

        public static final int g12 = 2130837811;

        public static final int g13 = 2130837812;

        public static final int g14 = 2130837813;

        public static final int g15 = 2130837814;

        public static final int g16 = 2130837815;

        public static final int g17 = 2130837816;

        public static final int g18 = 2130837817;

        public static final int g2 = 2130837818;

        public static final int g21 = 2130837819;

        public static final int g22 = 2130837820;

        public static final int g23 = 2130837821;

        public static final int g24 = 2130837822;

        public static final int g25 = 2130837823;

        public static final int g26 = 2130837824;

        public static final int g27 = 2130837825;

        public static final int g28 = 2130837826;

        public static final int g3 = 2130837827;

        public static final int g31 = 2130837828;

        public static final int g32 = 2130837829;

        public static final int g33 = 2130837830;

        public static final int g34 = 2130837831;

        public static final int g35 = 2130837832;

        public static final int g36 = 2130837833;

        public static final int g37 = 2130837834;

        public static final int g38 = 2130837835;

        public static final int g4 = 2130837836;

        public static final int g5 = 2130837837;

        public static final int g6 = 2130837838;

        public static final int g7 = 2130837839;

        public static final int g8 = 2130837840;

        public static final int gender_checkbox = 2130837841;

        public static final int gift_100 = 2130837842;

        public static final int gift_101 = 2130837843;

        public static final int gift_102 = 2130837844;

        public static final int gift_103 = 2130837845;

        public static final int gift_104 = 2130837846;

        public static final int gift_105 = 2130837847;

        public static final int gift_106 = 2130837848;

        public static final int gift_107 = 2130837849;

        public static final int gift_108 = 2130837850;

        public static final int gift_109 = 2130837851;

        public static final int gift_110 = 2130837852;

        public static final int gift_111 = 2130837853;

        public static final int gift_112 = 2130837854;

        public static final int gift_113 = 2130837855;

        public static final int gift_114 = 2130837856;

        public static final int gift_115 = 2130837857;

        public static final int gift_200 = 2130837858;

        public static final int gift_201 = 2130837859;

        public static final int gift_202 = 2130837860;

        public static final int gift_203 = 2130837861;

        public static final int gift_204 = 2130837862;

        public static final int gift_205 = 2130837863;

        public static final int gift_window_tab_item_bg = 2130837864;

        public static final int gift_wish_default = 2130837865;

        public static final int ic_launcher = 2130837866;

        public static final int icon_about = 2130837867;

        public static final int icon_action_add_people = 2130837868;

        public static final int icon_action_complete = 2130837869;

        public static final int icon_action_edit = 2130837870;

        public static final int icon_action_normal = 2130837871;

        public static final int icon_action_pressed = 2130837872;

        public static final int icon_action_share = 2130837873;

        public static final int icon_actionbar_back = 2130837874;

        public static final int icon_adv_apply_show = 2130837875;

        public static final int icon_adv_apply_sing = 2130837876;

        public static final int icon_adv_friend = 2130837877;

        public static final int icon_adv_gift = 2130837878;

        public static final int icon_adv_lottery = 2130837879;

        public static final int icon_adv_wish = 2130837880;

        public static final int icon_ali = 2130837881;

        public static final int icon_app = 2130837882;

        public static final int icon_audience_chat = 2130837883;

        public static final int icon_audience_chat_normal = 2130837884;

        public static final int icon_audience_chat_pressed = 2130837885;

        public static final int icon_audience_forbid = 2130837886;

        public static final int icon_audience_forbid_normal = 2130837887;

        public static final int icon_audience_forbid_pressed = 2130837888;

        public static final int icon_audience_gift = 2130837889;

        public static final int icon_audience_gift_normal = 2130837890;

        public static final int icon_audience_gift_pressed = 2130837891;

        public static final int icon_audience_history_female = 2130837892;

        public static final int icon_audience_history_female_normal = 2130837893;

        public static final int icon_audience_history_female_selected = 2130837894;

        public static final int icon_audience_history_male = 2130837895;

        public static final int icon_audience_history_male_normal = 2130837896;

        public static final int icon_audience_history_male_selected = 2130837897;

        public static final int icon_audience_kickout = 2130837898;

        public static final int icon_audience_kickout_normal = 2130837899;

        public static final int icon_audience_kickout_pressed = 2130837900;

        public static final int icon_audience_profile = 2130837901;

        public static final int icon_audience_profile_normal = 2130837902;

        public static final int icon_audience_profile_pressed = 2130837903;

        public static final int icon_audience_rightarrow = 2130837904;

        public static final int icon_back = 2130837905;

        public static final int icon_brow_entry = 2130837906;

        public static final int icon_capture_photo = 2130837907;

        public static final int icon_capture_photo_normal = 2130837908;

        public static final int icon_capture_photo_pressed = 2130837909;

        public static final int icon_chat_gift = 2130837910;

        public static final int icon_chat_gift_normal = 2130837911;

        public static final int icon_chat_gift_pressed = 2130837912;

        public static final int icon_chat_more = 2130837913;

        public static final int icon_check_in = 2130837914;

        public static final int icon_clock = 2130837915;

        public static final int icon_close = 2130837916;

        public static final int icon_coin = 2130837917;

        public static final int icon_coin_gift = 2130837918;

        public static final int icon_collected = 2130837919;

        public static final int icon_color_bar = 2130837920;

        public static final int icon_comment_count = 2130837921;

        public static final int icon_comment_expend = 2130837922;

        public static final int icon_comment_expend_normal = 2130837923;

        public static final int icon_comment_expend_pressed = 2130837924;

        public static final int icon_comment_female = 2130837925;

        public static final int icon_comment_male = 2130837926;

        public static final int icon_cycle_progress = 2130837927;

        public static final int icon_default_avatar = 2130837928;

        public static final int icon_default_ktv = 2130837929;

        public static final int icon_emoji_entry = 2130837930;

        public static final int icon_emoji_normal = 2130837931;

        public static final int icon_emoji_pressed = 2130837932;

        public static final int icon_epay = 2130837933;

        public static final int icon_expend = 2130837934;

        public static final int icon_expend_closed = 2130837935;

        public static final int icon_expend_opened = 2130837936;

        public static final int icon_fail_lottery = 2130837937;

        public static final int icon_fav_mv_play = 2130837938;

        public static final int icon_fav_normal = 2130837939;

        public static final int icon_fav_selected = 2130837940;

        public static final int icon_finger_big = 2130837941;

        public static final int icon_finger_small = 2130837942;

        public static final int icon_flag = 2130837943;

        public static final int icon_friend_avatar_default = 2130837944;

        public static final int icon_friend_online = 2130837945;

        public static final int icon_fullscreen = 2130837946;

        public static final int icon_fullscreen_close_normal = 2130837947;

        public static final int icon_fullscreen_close_pressed = 2130837948;

        public static final int icon_fullscreen_open_normal = 2130837949;

        public static final int icon_fullscreen_open_pressed = 2130837950;

        public static final int icon_gender_female = 2130837951;

        public static final int icon_gender_male = 2130837952;

        public static final int icon_gift = 2130837953;

        public static final int icon_gift_default = 2130837954;

        public static final int icon_gift_next = 2130837955;

        public static final int icon_gift_next_normal = 2130837956;

        public static final int icon_gift_next_pressed = 2130837957;

        public static final int icon_gift_prev = 2130837958;

        public static final int icon_gift_prev_normal = 2130837959;

        public static final int icon_gift_prev_pressed = 2130837960;

        public static final int icon_input_clear = 2130837961;

        public static final int icon_input_clear_normal = 2130837962;

        public static final int icon_input_clear_pressed = 2130837963;

        public static final int icon_introduce = 2130837964;

        public static final int icon_ktv_list = 2130837965;

        public static final int icon_ktv_list_item_default = 2130837966;

        public static final int icon_ktv_list_item_rightarrow = 2130837967;

        public static final int icon_ktv_top_entry = 2130837968;

        public static final int icon_list_refresh = 2130837969;

        public static final int icon_live_forum = 2130837970;

        public static final int icon_live_history = 2130837971;

        public static final int icon_live_lottery = 2130837972;

        public static final int icon_live_normal = 2130837973;

        public static final int icon_live_peak_disable = 2130837974;

        public static final int icon_live_peak_enable = 2130837975;

        public static final int icon_live_play = 2130837976;

        public static final int icon_live_right_arrow = 2130837977;

        public static final int icon_live_selected = 2130837978;

        public static final int icon_location = 2130837979;

        public static final int icon_login_show = 2130837980;

        public static final int icon_lottery_dialog_close = 2130837981;

        public static final int icon_lottery_finished = 2130837982;

        public static final int icon_lottery_prize_default = 2130837983;

        public static final int icon_lottery_share = 2130837984;

        public static final int icon_lottery_started = 2130837985;

        public static final int icon_mai_show_card_right_arrow = 2130837986;

        public static final int icon_maifriend_normal = 2130837987;

        public static final int icon_maifriend_selected = 2130837988;

        public static final int icon_main_friend = 2130837989;

        public static final int icon_main_live = 2130837990;

        public static final int icon_main_maishow = 2130837991;

        public static final int icon_main_mine = 2130837992;

        public static final int icon_main_race = 2130837993;

        public static final int icon_main_race_normal = 2130837994;

        public static final int icon_main_race_selected = 2130837995;

        public static final int icon_maishow_normal = 2130837996;

        public static final int icon_maishow_selected = 2130837997;

        public static final int icon_map_location = 2130837998;

        public static final int icon_menu_default_avatar = 2130837999;

        public static final int icon_menu_integral = 2130838000;

        public static final int icon_menu_normal = 2130838001;

        public static final int icon_menu_selected = 2130838002;

        public static final int icon_message_avatar_default = 2130838003;

        public static final int icon_message_entry = 2130838004;

        public static final int icon_mine_normal = 2130838005;

        public static final int icon_mine_selected = 2130838006;

        public static final int icon_msg_clear = 2130838007;

        public static final int icon_mygift_action_icon = 2130838008;

        public static final int icon_new_flag = 2130838009;

        public static final int icon_next = 2130838010;

        public static final int icon_next_normal = 2130838011;

        public static final int icon_next_pressed = 2130838012;

        public static final int icon_no1 = 2130838013;

        public static final int icon_page_indicator_normal = 2130838014;

        public static final int icon_page_indicator_selected = 2130838015;

        public static final int icon_peak_big = 2130838016;

        public static final int icon_peak_middle = 2130838017;

        public static final int icon_peak_normal = 2130838018;

        public static final int icon_peak_selected = 2130838019;

        public static final int icon_peak_small = 2130838020;

        public static final int icon_phone = 2130838021;

        public static final int icon_photo_delete = 2130838022;

        public static final int icon_photo_delete_normal = 2130838023;

        public static final int icon_photo_delete_pressed = 2130838024;

        public static final int icon_post_delete = 2130838025;

        public static final int icon_post_emoji_normal = 2130838026;

        public static final int icon_post_emoji_pressed = 2130838027;

        public static final int icon_post_highlight = 2130838028;

        public static final int icon_post_label = 2130838029;

        public static final int icon_post_label_add = 2130838030;

        public static final int icon_post_mv_normal = 2130838031;

        public static final int icon_post_mv_pressed = 2130838032;

        public static final int icon_post_photo_default = 2130838033;

        public static final int icon_post_photo_normal = 2130838034;

        public static final int icon_post_photo_pressed = 2130838035;

        public static final int icon_post_tab_emoji = 2130838036;

        public static final int icon_post_tab_mv = 2130838037;

        public static final int icon_post_tab_photo = 2130838038;

        public static final int icon_post_tab_voice = 2130838039;

        public static final int icon_post_video_play = 2130838040;

        public static final int icon_post_voice_no_record = 2130838041;

        public static final int icon_post_voice_normal = 2130838042;

        public static final int icon_post_voice_pause = 2130838043;

        public static final int icon_post_voice_play = 2130838044;

        public static final int icon_post_voice_pressed = 2130838045;

        public static final int icon_post_voice_recording = 2130838046;

        public static final int icon_prev = 2130838047;

        public static final int icon_prev_normal = 2130838048;

        public static final int icon_prev_pressed = 2130838049;

        public static final int icon_profile_avatar_default = 2130838050;

        public static final int icon_profile_check_in = 2130838051;

        public static final int icon_profile_detail = 2130838052;

        public static final int icon_profile_entry = 2130838053;

        public static final int icon_profile_pic = 2130838054;

        public static final int icon_profile_pic_default = 2130838055;

        public static final int icon_profile_right_arrow = 2130838056;

        public static final int icon_profile_send_message = 2130838057;

        public static final int icon_profile_video = 2130838058;

        public static final int icon_qq = 2130838059;

        public static final int icon_race_active = 2130838060;

        public static final int icon_race_active_1 = 2130838061;

        public static final int icon_race_active_2 = 2130838062;

        public static final int icon_race_active_3 = 2130838063;

        public static final int icon_race_active_4 = 2130838064;

        public static final int icon_race_active_5 = 2130838065;

        public static final int icon_race_active_6 = 2130838066;

        public static final int icon_race_active_7 = 2130838067;

        public static final int icon_race_active_8 = 2130838068;

        public static final int icon_race_allow = 2130838069;

        public static final int icon_race_regular_collapse = 2130838070;

        public static final int icon_race_regular_expend = 2130838071;

        public static final int icon_rank_entry_default = 2130838072;

        public static final int icon_rank_entry_gift = 2130838073;

        public static final int icon_rank_female = 2130838074;

        public static final int icon_rank_give_gift = 2130838075;

        public static final int icon_rank_item_big_default = 2130838076;

        public static final int icon_rank_item_small_default = 2130838077;

        public static final int icon_rank_male = 2130838078;

        public static final int icon_rank_receive_gift = 2130838079;

        public static final int icon_rank_share = 2130838080;

        public static final int icon_rank_title = 2130838081;

        public static final int icon_rank_title_normal = 2130838082;

        public static final int icon_rank_title_pressed = 2130838083;

        public static final int icon_rank_vote = 2130838084;

        public static final int icon_register_checked = 2130838085;

        public static final int icon_register_uncheck = 2130838086;

        public static final int icon_right_arrow = 2130838087;

        public static final int icon_room_entry = 2130838088;

        public static final int icon_room_entry_normal = 2130838089;

        public static final int icon_room_entry_pressed = 2130838090;

        public static final int icon_screen_switcher = 2130838091;

        public static final int icon_server_clause = 2130838092;

        public static final int icon_setting_about = 2130838093;

        public static final int icon_setting_checkupdate = 2130838094;

        public static final int icon_setting_feedback = 2130838095;

        public static final int icon_setting_find_password = 2130838096;

        public static final int icon_setting_modify_pwd = 2130838097;

        public static final int icon_setting_rate = 2130838098;

        public static final int icon_setting_recharge = 2130838099;

        public static final int icon_setting_rightarrow = 2130838100;

        public static final int icon_share_dialog_ms = 2130838101;

        public static final int icon_share_dialog_ms_normal = 2130838102;

        public static final int icon_share_dialog_ms_pressed = 2130838103;

        public static final int icon_share_dialog_qq = 2130838104;

        public static final int icon_share_dialog_qq_normal = 2130838105;

        public static final int icon_share_dialog_qq_pressed = 2130838106;

        public static final int icon_share_dialog_weixin = 2130838107;

        public static final int icon_share_dialog_weixin_normal = 2130838108;

        public static final int icon_share_dialog_weixin_pressed = 2130838109;

        public static final int icon_share_qqzone = 2130838110;

        public static final int icon_share_qqzone_normal = 2130838111;

        public static final int icon_share_qqzone_pressed = 2130838112;

        public static final int icon_share_tenweibo = 2130838113;

        public static final int icon_share_tenweibo_normal = 2130838114;

        public static final int icon_share_tenweibo_pressed = 2130838115;

        public static final int icon_share_weibo = 2130838116;

        public static final int icon_share_weibo_normal = 2130838117;

        public static final int icon_share_weibo_pressed = 2130838118;

        public static final int icon_share_weixin = 2130838119;

        public static final int icon_share_weixin_normal = 2130838120;

        public static final int icon_share_weixin_pressed = 2130838121;

        public static final int icon_show_video_female = 2130838122;

        public static final int icon_show_video_male = 2130838123;

        public static final int icon_shower_mark = 2130838124;

        public static final int icon_silence_check_checked = 2130838125;

        public static final int icon_silence_check_normal = 2130838126;

        public static final int icon_splash = 2130838127;

        public static final int icon_splash_img = 2130838128;

        public static final int icon_splash_logo = 2130838129;

        public static final int icon_splash_slogan = 2130838130;

        public static final int icon_support = 2130838131;

        public static final int icon_support_big = 2130838132;

        public static final int icon_support_disable = 2130838133;

        public static final int icon_support_small = 2130838134;

        public static final int icon_top_distance = 2130838135;

        public static final int icon_top_entry_normal = 2130838136;

        public static final int icon_top_entry_pressed = 2130838137;

        public static final int icon_uncollected = 2130838138;

        public static final int icon_unfollowed = 2130838139;

        public static final int icon_video_comment = 2130838140;

        public static final int icon_video_detail_back = 2130838141;

        public static final int icon_video_detail_next = 2130838142;

        public static final int icon_video_detail_pause = 2130838143;

        public static final int icon_video_detail_play = 2130838144;

        public static final int icon_video_detail_prev = 2130838145;

        public static final int icon_video_detail_seek_handler = 2130838146;

        public static final int icon_video_gift = 2130838147;

        public static final int icon_video_handler = 2130838148;

        public static final int icon_video_item_play = 2130838149;

        public static final int icon_video_item_play_normal = 2130838150;

        public static final int icon_video_item_play_pressed = 2130838151;

        public static final int icon_video_other_play = 2130838152;

        public static final int icon_video_pause = 2130838153;

        public static final int icon_video_play = 2130838154;

        public static final int icon_video_play_normal = 2130838155;

        public static final int icon_video_play_pressed = 2130838156;

        public static final int icon_video_share_qq = 2130838157;

        public static final int icon_video_share_qq_normal = 2130838158;

        public static final int icon_video_share_qq_pressed = 2130838159;

        public static final int icon_video_share_weixin = 2130838160;

        public static final int icon_video_share_weixin_normal = 2130838161;

        public static final int icon_video_share_weixin_pressed = 2130838162;

        public static final int icon_video_zoomin = 2130838163;

        public static final int icon_video_zoomout = 2130838164;

        public static final int icon_voice = 2130838165;

        public static final int icon_voice_left = 2130838166;

        public static final int icon_voice_left_0 = 2130838167;

        public static final int icon_voice_left_1 = 2130838168;

        public static final int icon_voice_left_2 = 2130838169;

        public static final int icon_voice_left_3 = 2130838170;

        public static final int icon_voice_play = 2130838171;

        public static final int icon_voice_play_1 = 2130838172;

        public static final int icon_voice_play_2 = 2130838173;

        public static final int icon_voice_play_3 = 2130838174;

        public static final int icon_voice_right = 2130838175;

        public static final int icon_voice_right_0 = 2130838176;

        public static final int icon_voice_right_1 = 2130838177;

        public static final int icon_voice_right_2 = 2130838178;

        public static final int icon_voice_right_3 = 2130838179;

        public static final int icon_weibo = 2130838180;

        public static final int icon_weixin = 2130838181;

        public static final int icon_wish_clear = 2130838182;

        public static final int icon_wish_followed = 2130838183;

        public static final int icon_wish_gift_delete = 2130838184;

        public static final int icon_wish_unfollowed = 2130838185;

        public static final int icon_wish_xfollowed = 2130838186;

        public static final int img_alpha = 2130838187;

        public static final int img_background_imageview_crop_cancel = 2130838188;

        public static final int img_background_imageview_save = 2130838189;

        public static final int img_checkbox_multiselect_checked = 2130838190;

        public static final int img_checkbox_multiselect_unchecked = 2130838191;

        public static final int img_dialog_seek_background = 2130838192;

        public static final int img_dialog_seek_foreground = 2130838193;

        public static final int img_dialog_seekbar_thumb = 2130838194;

        public static final int img_dialog_waiting = 2130838195;

        public static final int img_emoticons_delete_normal = 2130838196;

        public static final int img_emoticons_delete_pressed = 2130838197;

        public static final int img_emoticons_dot_normal = 2130838198;

        public static final int img_emoticons_item_pressed = 2130838199;

        public static final int img_live_vertical_divider = 2130838200;

        public static final int img_lottery_thumb = 2130838201;

        public static final int img_musiccircle_comment = 2130838202;

        public static final int img_musiccircle_comment_bkg = 2130838203;

        public static final int img_musiccircle_comment_content_bkg = 2130838204;

        public static final int img_musiccircle_emoticons_dot_selected = 2130838205;

        public static final int img_musiccircle_send_circle = 2130838206;

        public static final int img_musiccircle_star_detail_expression = 2130838207;

        public static final int img_video_action_divider = 2130838208;

        public static final int img_video_detail_seek_background = 2130838209;

        public static final int img_video_detail_seek_foreground = 2130838210;

        public static final int img_vote_thumb = 2130838211;

        public static final int indicator = 2130838212;

        public static final int indicator_arrow = 2130838213;

        public static final int indicator_bg_bottom = 2130838214;

        public static final int indicator_bg_top = 2130838215;

        public static final int indicator_selected = 2130838216;

        public static final int indicator_unselected = 2130838217;

        public static final int logo_qzone = 2130838218;

        public static final int logo_renren = 2130838219;

        public static final int logo_sinaweibo = 2130838220;

        public static final int main_foreground_drawable_highlight = 2130838462;

        public static final int main_menu_divider_vertical = 2130838221;

        public static final int mediacontroller_button = 2130838222;

        public static final int mediacontroller_pause = 2130838223;

        public static final int mediacontroller_play = 2130838224;

        public static final int popup_bg = 2130838225;

        public static final int progress_video = 2130838226;

        public static final int progress_video_detail = 2130838227;

        public static final int push = 2130838228;

        public static final int rank_tab_bottom_line = 2130838229;

        public static final int recharge_item_bg_normal = 2130838453;

        public static final int recharge_item_bg_pressed = 2130838452;

        public static final int refresh = 2130838230;

        public static final int refresh_button = 2130838231;

        public static final int refresh_push = 2130838232;

        public static final int screen = 2130838233;

        public static final int scrubber_control_disabled_holo = 2130838234;

        public static final int scrubber_control_focused_holo = 2130838235;

        public static final int scrubber_control_normal_holo = 2130838236;

        public static final int scrubber_control_pressed_holo = 2130838237;

        public static final int scrubber_control_selector_holo = 2130838238;

        public static final int scrubber_primary_holo = 2130838239;

        public static final int scrubber_progress_horizontal_holo_dark = 2130838240;

        public static final int scrubber_secondary_holo = 2130838241;

        public static final int scrubber_track_holo_dark = 2130838242;

        public static final int shadow_bottom = 2130838243;

        public static final int shadow_left = 2130838244;

        public static final int shadow_right = 2130838245;

        public static final int shadow_top = 2130838246;

        public static final int shake_umeng_socialize_close = 2130838247;

        public static final int shake_umeng_socialize_close_button_style = 2130838248;

        public static final int shake_umeng_socialize_close_pressed = 2130838249;

        public static final int shake_umeng_socialize_edittext_corner = 2130838250;

        public static final int shake_umeng_socialize_imgview_border = 2130838251;

        public static final int shake_umeng_socialize_preview_edit_corners_style = 2130838252;

        public static final int shake_umeng_socialize_shake_layout_corner = 2130838253;

        public static final int shake_umeng_socialize_share_btn_style = 2130838254;

        public static final int silence_check = 2130838255;

        public static final int ssdk_auth_title_back = 2130838256;

        public static final int ssdk_back_arr = 2130838257;

        public static final int ssdk_logo = 2130838258;

        public static final int ssdk_title_div = 2130838259;

        public static final int state_account = 2130838260;

        public static final int state_active = 2130838261;

        public static final int state_check_checked = 2130838262;

        public static final int state_check_in = 2130838263;

        public static final int state_check_in_checked = 2130838264;

        public static final int state_check_in_normal = 2130838265;

        public static final int state_check_normal = 2130838266;

        public static final int state_coin = 2130838267;

        public static final int state_distance = 2130838268;

        public static final int state_exit = 2130838269;

        public static final int state_female = 2130838270;

        public static final int state_followed = 2130838271;

        public static final int state_friend = 2130838272;

        public static final int state_gift = 2130838273;

        public static final int state_hot_mv = 2130838274;

        public static final int state_male = 2130838275;

        public static final int state_new_flag = 2130838276;

        public static final int state_new_mv = 2130838277;

        public static final int state_password = 2130838278;

        public static final int state_profile = 2130838279;

        public static final int state_profile_fav = 2130838280;

        public static final int state_profile_gift = 2130838281;

        public static final int state_profile_pic = 2130838282;

        public static final int state_profile_setting = 2130838283;

        public static final int state_profile_video = 2130838284;

        public static final int state_profile_visitor = 2130838285;

        public static final int state_rank = 2130838286;

        public static final int state_rank_richer = 2130838287;

        public static final int state_rank_star = 2130838288;

        public static final int state_recharge = 2130838289;

        public static final int state_recommend_mv = 2130838290;

        public static final int state_set = 2130838291;

        public static final int state_share = 2130838292;

        public static final int state_top_active = 2130838293;

        public static final int state_unfollowed = 2130838294;

        public static final int state_xfollowed = 2130838295;

        public static final int title = 2130838296;

        public static final int title_background = 2130838297;

        public static final int transparent = 2130838449;

        public static final int umeng_socialize_action_back = 2130838298;

        public static final int umeng_socialize_action_back_normal = 2130838299;

        public static final int umeng_socialize_action_back_selected = 2130838300;

        public static final int umeng_socialize_action_comment_normal = 2130838301;

        public static final int umeng_socialize_action_comment_selected = 2130838302;

        public static final int umeng_socialize_action_item_bg = 2130838303;

        public static final int umeng_socialize_action_like = 2130838304;

        public static final int umeng_socialize_action_personal_icon = 2130838305;

        public static final int umeng_socialize_action_personal_normal = 2130838306;

        public static final int umeng_socialize_action_personal_selected = 2130838307;

        public static final int umeng_socialize_action_share_icon = 2130838308;

        public static final int umeng_socialize_action_share_normal = 2130838309;

        public static final int umeng_socialize_action_share_selected = 2130838310;

        public static final int umeng_socialize_action_unlike = 2130838311;

        public static final int umeng_socialize_actionbar_bg = 2130838312;

        public static final int umeng_socialize_at_button = 2130838313;

        public static final int umeng_socialize_at_label_bg = 2130838314;

        public static final int umeng_socialize_at_normal = 2130838315;

        public static final int umeng_socialize_at_search_bg = 2130838316;

        public static final int umeng_socialize_at_selected = 2130838317;

        public static final int umeng_socialize_bind_bg = 2130838318;

        public static final int umeng_socialize_bind_bt = 2130838319;

        public static final int umeng_socialize_bind_select_bg = 2130838320;

        public static final int umeng_socialize_button_blue = 2130838321;

        public static final int umeng_socialize_button_grey = 2130838322;

        public static final int umeng_socialize_button_grey_blue = 2130838323;

        public static final int umeng_socialize_button_login = 2130838324;

        public static final int umeng_socialize_button_login_normal = 2130838325;

        public static final int umeng_socialize_button_login_pressed = 2130838326;

        public static final int umeng_socialize_button_red = 2130838327;

        public static final int umeng_socialize_button_red_blue = 2130838328;

        public static final int umeng_socialize_button_white = 2130838329;

        public static final int umeng_socialize_button_white_blue = 2130838330;

        public static final int umeng_socialize_checked = 2130838331;

        public static final int umeng_socialize_comment_bg = 2130838332;

        public static final int umeng_socialize_comment_icon = 2130838333;

        public static final int umeng_socialize_comment_item_bg_shape = 2130838334;

        public static final int umeng_socialize_comment_normal = 2130838335;

        public static final int umeng_socialize_comment_selected = 2130838336;

        public static final int umeng_socialize_commnet_header_bg = 2130838337;

        public static final int umeng_socialize_default_avatar = 2130838338;

        public static final int umeng_socialize_divider_line = 2130838339;

        public static final int umeng_socialize_douban_off = 2130838340;

        public static final int umeng_socialize_douban_on = 2130838341;

        public static final int umeng_socialize_facebook = 2130838342;

        public static final int umeng_socialize_facebook_close = 2130838343;

        public static final int umeng_socialize_facebook_off = 2130838344;

        public static final int umeng_socialize_fetch_image = 2130838345;

        public static final int umeng_socialize_fetch_image_disabled = 2130838346;

        public static final int umeng_socialize_fetch_location = 2130838347;

        public static final int umeng_socialize_fetch_location_disabled = 2130838348;

        public static final int umeng_socialize_follow_check = 2130838349;

        public static final int umeng_socialize_follow_off = 2130838350;

        public static final int umeng_socialize_follow_on = 2130838351;

        public static final int umeng_socialize_gmail = 2130838352;

        public static final int umeng_socialize_gmail_off = 2130838353;

        public static final int umeng_socialize_google = 2130838354;

        public static final int umeng_socialize_google_off = 2130838355;

        public static final int umeng_socialize_input_bar = 2130838356;

        public static final int umeng_socialize_instagram_off = 2130838357;

        public static final int umeng_socialize_instagram_on = 2130838358;

        public static final int umeng_socialize_laiwang = 2130838359;

        public static final int umeng_socialize_laiwang_dynamic = 2130838360;

        public static final int umeng_socialize_laiwang_dynamic_gray = 2130838361;

        public static final int umeng_socialize_laiwang_gray = 2130838362;

        public static final int umeng_socialize_light_bar_bg = 2130838363;

        public static final int umeng_socialize_light_bar_bg_pad = 2130838364;

        public static final int umeng_socialize_location_grey = 2130838365;

        public static final int umeng_socialize_location_ic = 2130838366;

        public static final int umeng_socialize_location_mark = 2130838367;

        public static final int umeng_socialize_location_off = 2130838368;

        public static final int umeng_socialize_location_on = 2130838369;

        public static final int umeng_socialize_nav_bar_bg = 2130838370;

        public static final int umeng_socialize_nav_bar_bg_pad = 2130838371;

        public static final int umeng_socialize_oauth_check = 2130838372;

        public static final int umeng_socialize_oauth_check_off = 2130838373;

        public static final int umeng_socialize_oauth_check_on = 2130838374;

        public static final int umeng_socialize_pulltorefresh_arrow = 2130838375;

        public static final int umeng_socialize_pv = 2130838376;

        public static final int umeng_socialize_qq_login = 2130838377;

        public static final int umeng_socialize_qq_off = 2130838378;

        public static final int umeng_socialize_qq_on = 2130838379;

        public static final int umeng_socialize_qzone_off = 2130838380;

        public static final int umeng_socialize_qzone_on = 2130838381;

        public static final int umeng_socialize_refersh = 2130838382;

        public static final int umeng_socialize_renren_off = 2130838383;

        public static final int umeng_socialize_renren_on = 2130838384;

        public static final int umeng_socialize_search_icon = 2130838385;

        public static final int umeng_socialize_shape_bt = 2130838386;

        public static final int umeng_socialize_shape_cyan = 2130838387;

        public static final int umeng_socialize_shape_hollow_grey = 2130838388;

        public static final int umeng_socialize_shape_red = 2130838389;

        public static final int umeng_socialize_shape_solid_black = 2130838390;

        public static final int umeng_socialize_shape_solid_grey = 2130838391;

        public static final int umeng_socialize_shape_yellow = 2130838392;

        public static final int umeng_socialize_share_music = 2130838393;

        public static final int umeng_socialize_share_pic = 2130838394;

        public static final int umeng_socialize_share_to_button = 2130838395;

        public static final int umeng_socialize_share_transparent_corner = 2130838396;

        public static final int umeng_socialize_share_video = 2130838397;

        public static final int umeng_socialize_shareboard_item_background = 2130838398;

        public static final int umeng_socialize_sidebar_normal = 2130838399;

        public static final int umeng_socialize_sidebar_selected = 2130838400;

        public static final int umeng_socialize_sidebar_selector = 2130838401;

        public static final int umeng_socialize_sina_off = 2130838402;

        public static final int umeng_socialize_sina_on = 2130838403;

        public static final int umeng_socialize_slate_bg = 2130838404;

        public static final int umeng_socialize_sms = 2130838405;

        public static final int umeng_socialize_sms_off = 2130838406;

        public static final int umeng_socialize_switchbutton_bottom = 2130838407;

        public static final int umeng_socialize_switchbutton_btn_pressed = 2130838408;

        public static final int umeng_socialize_switchbutton_btn_unpressed = 2130838409;

        public static final int umeng_socialize_switchbutton_frame = 2130838410;

        public static final int umeng_socialize_switchbutton_mask = 2130838411;

        public static final int umeng_socialize_switchimage_choose = 2130838412;

        public static final int umeng_socialize_switchimage_unchoose = 2130838413;

        public static final int umeng_socialize_title_back_bt = 2130838414;

        public static final int umeng_socialize_title_back_bt_normal = 2130838415;

        public static final int umeng_socialize_title_back_bt_selected = 2130838416;

        public static final int umeng_socialize_title_right_bt = 2130838417;

        public static final int umeng_socialize_title_right_bt_normal = 2130838418;

        public static final int umeng_socialize_title_right_bt_selected = 2130838419;

        public static final int umeng_socialize_title_tab_button_left = 2130838420;

        public static final int umeng_socialize_title_tab_button_right = 2130838421;

        public static final int umeng_socialize_title_tab_left_normal = 2130838422;

        public static final int umeng_socialize_title_tab_left_pressed = 2130838423;

        public static final int umeng_socialize_title_tab_right_normal = 2130838424;

        public static final int umeng_socialize_title_tab_right_pressed = 2130838425;

        public static final int umeng_socialize_twitter = 2130838426;

        public static final int umeng_socialize_twitter_off = 2130838427;

        public static final int umeng_socialize_tx_off = 2130838428;

        public static final int umeng_socialize_tx_on = 2130838429;

        public static final int umeng_socialize_ucenter_hbg = 2130838430;

        public static final int umeng_socialize_wechat = 2130838431;

        public static final int umeng_socialize_wechat_gray = 2130838432;

        public static final int umeng_socialize_window_shadow_pad = 2130838433;

        public static final int umeng_socialize_wxcircle = 2130838434;

        public static final int umeng_socialize_wxcircle_gray = 2130838435;

        public static final int umeng_socialize_x_button = 2130838436;

        public static final int umeng_socialize_yixin = 2130838437;

        public static final int umeng_socialize_yixin_circle = 2130838438;

        public static final int umeng_socialize_yixin_circle_gray = 2130838439;

        public static final int umeng_socialize_yixin_gray = 2130838440;

        public static final int video_progress_bg = 2130838485;

        public static final int video_progress_foreground = 2130838486;

        public static final int wheel_bg = 2130838441;

        public static final int wheel_val = 2130838442;

        public static final int xml_background_action_view = 2130838443;

        public static final int xml_background_dialog_waiting = 2130838444;

        public static final int xml_background_linearlayout_crop = 2130838445;

        public static final int xml_dialog_progress = 2130838446;

        public static final int xml_emoticons_delete = 2130838447;

        public static final int xml_emoticons_item = 2130838448;
    }

    public static final class id {

        public static final int AlipayTitle = 2131165216;

        public static final int _action_collect = 2131166180;

        public static final int _action_collect_icon = 2131166181;

        public static final int _action_collect_txt = 2131166182;

        public static final int _action_comment = 2131166177;

        public static final int _action_comment_icon = 2131166178;

        public static final int _action_comment_txt = 2131166179;

        public static final int _action_gift = 2131166174;

        public static final int _action_gift_icon = 2131166175;

        public static final int _action_gift_txt = 2131166176;

        public static final int _action_panel = 2131166173;

        public static final int _action_support = 2131166183;

        public static final int _action_support_icon = 2131166184;

        public static final int _action_support_txt = 2131166185;

        public static final int _announce_view = 2131165649;

        public static final int _clear = 2131165513;

        public static final int _content = 2131165743;

        public static final int _cover = 2131165889;

        public static final int _follow_action = 2131166187;

        public static final int _head_name = 2131165657;

        public static final int _head_panel = 2131165655;

        public static final int _hot_card = 2131165648;

        public static final int _input = 2131165511;

        public static final int _input_hint = 2131165512;

        public static final int _more = 2131165656;

        public static final int _new_card = 2131165647;

        public static final int _peak = 2131166172;

        public static final int _peak_action = 2131165744;

        public static final int _peak_content = 2131165747;

        public static final int _peak_title = 2131165745;

        public static final int _race_apply_action = 2131166188;

        public static final int _recommend_card = 2131165646;

        public static final int _report = 2131166163;

        public static final int _share_txt = 2131166186;

        public static final int _title = 2131165890;

        public static final int _video = 2131166159;

        public static final int _video_back = 2131166162;

        public static final int _video_bottom = 2131166165;

        public static final int _video_duration = 2131166167;

        public static final int _video_host_age = 2131166192;

        public static final int _video_host_avatar = 2131166189;

        public static final int _video_host_nickname = 2131166191;

        public static final int _video_host_online_state = 2131166190;

        public static final int _video_lapse = 2131166166;

        public static final int _video_loading = 2131166160;

        public static final int _video_next = 2131166170;

        public static final int _video_panel = 2131166157;

        public static final int _video_peak = 2131165891;

        public static final int _video_play = 2131166168;

        public static final int _video_prev = 2131166169;

        public static final int _video_progress = 2131166158;

        public static final int _video_title = 2131166164;

        public static final int _video_top = 2131166161;

        public static final int _video_zoom = 2131166171;

        public static final int _wave = 2131165275;

        public static final int about = 2131165913;

        public static final int about_version = 2131165210;

        public static final int accept = 2131165343;

        public static final int accept_label = 2131165341;

        public static final int accept_panel = 2131165340;

        public static final int accept_rightarrow = 2131165342;

        public static final int action_delete = 2131165348;

        public static final int action_divider = 2131165746;

        public static final int action_icon = 2131165761;

        public static final int action_panel = 2131165867;

        public static final int action_panel_2 = 2131166213;

        public static final int action_reply = 2131165346;

        public static final int action_report = 2131165350;

        public static final int action_txt = 2131165868;

        public static final int action_view = 2131165760;

        public static final int actionbar = 2131165260;

        public static final int actionbar_action_icon = 2131165262;

        public static final int actionbar_action_text = 2131165263;

        public static final int actionbar_back = 2131165261;

        public static final int actionbar_title = 2131165264;

        public static final int active_panel = 2131165857;

        public static final int adv_apply_show_block = 2131165307;

        public static final int adv_apply_show_icon = 2131165308;

        public static final int adv_apply_show_title = 2131165309;

        public static final int adv_customise_mv_block = 2131165303;

        public static final int adv_customise_mv_flag = 2131165306;

        public static final int adv_customise_mv_icon = 2131165304;

        public static final int adv_customise_mv_title = 2131165305;

        public static final int adv_order_show_flag = 2131165310;

        public static final int adv_order_song_block = 2131166232;

        public static final int adv_prize_block = 2131165299;

        public static final int adv_prize_flag = 2131165302;

        public static final int adv_prize_icon = 2131165300;

        public static final int adv_prize_title = 2131165301;

        public static final int adv_wish_block = 2131165295;

        public static final int adv_wish_flag = 2131165298;

        public static final int adv_wish_icon = 2131165296;

        public static final int adv_wish_title = 2131165297;

        public static final int ali_quick_icon = 2131165739;

        public static final int ali_quick_panel = 2131165738;

        public static final int ali_quick_title = 2131165740;

        public static final int alipay_icon = 2131165735;

        public static final int alipay_panel = 2131165734;

        public static final int alipay_title = 2131165736;

        public static final int aliwap_pay_load_progress = 2131165218;

        public static final int aliwap_pay_webview = 2131165219;

        public static final int app_logo = 2131165462;

        public static final int app_logo_province = 2131165463;

        public static final int app_name = 2131165464;

        public static final int app_name_title = 2131165461;

        public static final int app_need_size = 2131165467;

        public static final int app_progress = 2131165468;

        public static final int app_size = 2131165466;

        public static final int app_version = 2131165465;

        public static final int apply_QQ = 2131165853;

        public static final int apply_address = 2131165850;

        public static final int apply_age = 2131165854;

        public static final int apply_phone = 2131165852;

        public static final int apply_time = 2131165851;

        public static final int apply_title = 2131165849;

        public static final int area = 2131166134;

        public static final int area_label = 2131166132;

        public static final int area_list = 2131165232;

        public static final int area_panel = 2131166131;

        public static final int area_rightarrow = 2131166133;

        public static final int aud_chat = 2131165253;

        public static final int aud_forbid = 2131165254;

        public static final int aud_gift = 2131165252;

        public static final int aud_kickout = 2131165255;

        public static final int aud_profile = 2131165251;

        public static final int aud_report = 2131166233;

        public static final int audience_avatar = 2131165236;

        public static final int audience_history_entry = 2131165312;

        public static final int audience_history_listview = 2131165240;

        public static final int audience_history_pager = 2131165234;

        public static final int audience_info_panel = 2131165235;

        public static final int audience_label = 2131165239;

        public static final int audience_list = 2131165244;

        public static final int audience_name = 2131165238;

        public static final int audience_option = 2131165250;

        public static final int audience_total = 2131165311;

        public static final int auth_code = 2131165414;

        public static final int auth_code_help_entry = 2131165895;

        public static final int auth_code_hint = 2131165415;

        public static final int auth_code_label = 2131165894;

        public static final int auth_layout = 2131165413;

        public static final int authcode_help_txt = 2131165256;

        public static final int avatar = 2131166120;

        public static final int avatar_label = 2131166118;

        public static final int avatar_panel = 2131165276;

        public static final int avatar_rightarrow = 2131166119;

        public static final int balance_info = 2131165883;

        public static final int base_profileinfo_panel = 2131166081;

        public static final int birthday = 2131166130;

        public static final int birthday_label = 2131165688;

        public static final int birthday_panel = 2131166128;

        public static final int birthday_rightarrow = 2131166129;

        public static final int blind = 2131166143;

        public static final int blind_hint = 2131166144;

        public static final int both = 2131165187;

        public static final int both_side = 2131165207;

        public static final int bottom_line = 2131165233;

        public static final int bottom_more_txt = 2131165544;

        public static final int brow = 2131165270;

        public static final int btn_emoctions = 2131165385;

        public static final int btn_more = 2131165384;

        public static final int btn_refresh = 2131165217;

        public static final int buffer_progress = 2131166210;

        public static final int button_left = 2131165372;

        public static final int button_right = 2131165373;

        public static final int c_panel = 2131165257;

        public static final int cancelBtn = 2131165922;

        public static final int catch_next_wish_button = 2131165290;

        public static final int catch_wish_again_button = 2131165294;

        public static final int catch_wish_hint = 2131165293;

        public static final int catch_wish_hint_panel = 2131165292;

        public static final int chat_advance_panel = 2131165321;

        public static final int chat_color = 2131165331;

        public static final int chat_color_bar = 2131165324;

        public static final int chat_color_bar_txt = 2131165325;

        public static final int chat_content_pager = 2131165314;

        public static final int chat_content_panel = 2131165529;

        public static final int chat_control_bar_panel = 2131165527;

        public static final int chat_gift = 2131165323;

        public static final int chat_history_layout = 2131165327;

        public static final int chat_listview = 2131165328;

        public static final int chat_send_to = 2131165322;

        public static final int chat_to_button = 2131165291;

        public static final int chat_txt_item = 2131165330;

        public static final int check_in_entry = 2131165246;

        public static final int check_in_info = 2131165249;

        public static final int check_update = 2131165912;

        public static final int child_name = 2131165229;

        public static final int clause_txt = 2131165906;

        public static final int click_down = 2131165480;

        public static final int click_down_img = 2131165481;

        public static final int click_upload = 2131165469;

        public static final int close = 2131165508;

        public static final int coin_count = 2131165448;

        public static final int collect_count = 2131165400;

        public static final int com_facebook_login_activity_progress_bar = 2131166020;

        public static final int comment_action_banner = 2131165795;

        public static final int comment_avatar = 2131165764;

        public static final int comment_cancel = 2131165344;

        public static final int comment_content = 2131165768;

        public static final int comment_count = 2131165401;

        public static final int comment_divider_cancel = 2131165345;

        public static final int comment_emoji_layout = 2131165786;

        public static final int comment_expend = 2131165766;

        public static final int comment_group = 2131166199;

        public static final int comment_input = 2131165801;

        public static final int comment_listview = 2131166139;

        public static final int comment_nickname = 2131165767;

        public static final int comment_send_bottom_panel = 2131165785;

        public static final int comment_time = 2131165765;

        public static final int comment_voice_duration = 2131165792;

        public static final int comment_voice_icon = 2131165770;

        public static final int comment_voice_layout = 2131165787;

        public static final int comment_voice_left = 2131165790;

        public static final int comment_voice_panel = 2131165769;

        public static final int comment_voice_play = 2131165789;

        public static final int comment_voice_reset = 2131165793;

        public static final int comment_voice_right = 2131165791;

        public static final int comment_voice_tip = 2131165794;

        public static final int comment_voice_txt = 2131165771;

        public static final int commit = 2131166220;

        public static final int confirm_password = 2131165898;

        public static final int content = 2131165258;

        public static final int contentBtnLayout = 2131165921;

        public static final int contentEdit = 2131165929;

        public static final int contentLayout = 2131165920;

        public static final int content_layout = 2131165880;

        public static final int cropView = 2131165211;

        public static final int day = 2131165269;

        public static final int delete_line = 2131165349;

        public static final int demand_song_listview = 2131165355;

        public static final int dialog_body = 2131165375;

        public static final int dialog_button_group = 2131165360;

        public static final int dialog_content_view = 2131165359;

        public static final int dialog_display = 2131165368;

        public static final int dialog_divider = 2131165357;

        public static final int dialog_footer = 2131165376;

        public static final int dialog_header = 2131165374;

        public static final int dialog_message = 2131165358;

        public static final int dialog_panel_item_icon = 2131165548;

        public static final int dialog_panel_item_title = 2131165549;

        public static final int dialog_seekbar = 2131165369;

        public static final int dialog_split_v = 2131165362;

        public static final int dialog_title = 2131165356;

        public static final int disabled = 2131165184;

        public static final int divider_alipay = 2131165737;

        public static final int divider_cancel = 2131165546;

        public static final int divider_confirm = 2131165669;

        public static final int divider_content = 2131165671;

        public static final int divider_epay = 2131165733;

        public static final int divider_line = 2131165616;

        public static final int down_click_linearLayout = 2131165475;

        public static final int downlaod_progress_horizontal = 2131165722;

        public static final int download_app_name = 2131165720;

        public static final int download_app_version = 2131165721;

        public static final int download_icon = 2131165220;

        public static final int download_layout = 2131165716;

        public static final int download_name = 2131165221;

        public static final int drag_update_layout = 2131165379;

        public static final int drag_update_scrollview = 2131165643;

        public static final int dragupdate_listview = 2131165550;

        public static final int emot_icon_layout = 2131165389;

        public static final int entry_panel = 2131165673;

        public static final int epay_icon = 2131165731;

        public static final int epay_load_progress = 2131165391;

        public static final int epay_panel = 2131165730;

        public static final int epay_title = 2131165732;

        public static final int epay_webview = 2131165392;

        public static final int et_comment = 2131165386;

        public static final int expend_icon = 2131165230;

        public static final int extra_info_panel = 2131165282;

        public static final int fav_action = 2131165402;

        public static final int fav_artist = 2131165397;

        public static final int fav_cover = 2131165393;

        public static final int fav_play = 2131165394;

        public static final int fav_title = 2131165396;

        public static final int favorite_listview = 2131165404;

        public static final int feedback = 2131165910;

        public static final int feedback_clear = 2131165406;

        public static final int feedback_input = 2131165405;

        public static final int female_count = 2131165905;

        public static final int find_password = 2131165580;

        public static final int find_setting_password = 2131165908;

        public static final int fl_inner = 2131165844;

        public static final int flip = 2131165192;

        public static final int follow_icon = 2131165280;

        public static final int follow_txt = 2131165237;

        public static final int friend_avatar = 2131165420;

        public static final int friend_content_pager = 2131165426;

        public static final int friend_label = 2131165425;

        public static final int friend_listview = 2131165427;

        public static final int friend_new_flag = 2131165631;

        public static final int friend_nickname = 2131165422;

        public static final int friend_online_icon = 2131165421;

        public static final int friend_sex = 2131165423;

        public static final int friend_shop = 2131165424;

        public static final int friend_state = 2131165629;

        public static final int friend_title = 2131165630;

        public static final int fullscreen = 2131165199;

        public static final int gen_nickname_button = 2131165892;

        public static final int gender_label = 2131165685;

        public static final int gender_layout = 2131165684;

        public static final int gender_switcher = 2131165686;

        public static final int gender_txt = 2131165687;

        public static final int get_auth_code = 2131165416;

        public static final int get_auth_code_button = 2131165896;

        public static final int get_authcode_count_down = 2131165419;

        public static final int get_authcode_imageview = 2131165417;

        public static final int get_authcode_txt = 2131165418;

        public static final int gift_action = 2131165430;

        public static final int gift_avatar = 2131165695;

        public static final int gift_cancel = 2131165428;

        public static final int gift_comment = 2131165436;

        public static final int gift_content = 2131165439;

        public static final int gift_content_panel = 2131165432;

        public static final int gift_count = 2131165434;

        public static final int gift_count_next = 2131165435;

        public static final int gift_count_prev = 2131165433;

        public static final int gift_divider_action = 2131165431;

        public static final int gift_divider_cancel = 2131165429;

        public static final int gift_dump_view = 2131165438;

        public static final int gift_gridview = 2131165274;

        public static final int gift_icon = 2131165271;

        public static final int gift_listview = 2131165699;

        public static final int gift_market_pager = 2131165437;

        public static final int gift_new_flag = 2131165634;

        public static final int gift_pager = 2131165446;

        public static final int gift_price = 2131165273;

        public static final int gift_spinner = 2131165453;

        public static final int gift_state = 2131165633;

        public static final int gift_subtitle = 2131165698;

        public static final int gift_time = 2131165696;

        public static final int gift_title = 2131165272;

        public static final int gift_upper_line = 2131165697;

        public static final int gift_window_panel = 2131165441;

        public static final int give_count_spinner = 2131165455;

        public static final int give_gift_control_bar = 2131165440;

        public static final int give_gift_panel = 2131165450;

        public static final int give_gift_send = 2131165451;

        public static final int give_target_label = 2131165452;

        public static final int give_target_spinner = 2131165454;

        public static final int gridview = 2131165193;

        public static final int group_name = 2131165231;

        public static final int h_bottom_line = 2131165241;

        public static final int h_icon = 2131165243;

        public static final int h_title = 2131165242;

        public static final int half_textview = 2131165919;

        public static final int header = 2131166019;

        public static final int history_entry = 2131165329;

        public static final int horizontal = 2131165205;

        public static final int horizontal_left = 2131165201;

        public static final int horizontal_right = 2131165202;

        public static final int icon = 2131165377;

        public static final int image_avatar = 2131165381;

        public static final int indicator_bottom = 2131165317;

        public static final int indicator_flag = 2131165319;

        public static final int indicator_txt = 2131165318;

        public static final int input_label = 2131165364;

        public static final int input_panel = 2131165833;

        public static final int input_text = 2131165365;

        public static final int intro_gift_group = 2131165445;

        public static final int intro_gift_icon = 2131165443;

        public static final int intro_gift_panel = 2131165442;

        public static final int intro_gift_price = 2131165444;

        public static final int item1 = 2131165658;

        public static final int item2 = 2131165659;

        public static final int item3 = 2131165660;

        public static final int item4 = 2131165661;

        public static final int item_iv_face = 2131165390;

        public static final int ktv_activity = 2131165517;

        public static final int ktv_address = 2131165520;

        public static final int ktv_cover = 2131165532;

        public static final int ktv_description = 2131165523;

        public static final int ktv_distance = 2131165518;

        public static final int ktv_entry_panel = 2131165540;

        public static final int ktv_hot_panel = 2131165531;

        public static final int ktv_icon = 2131165515;

        public static final int ktv_info_layout = 2131165514;

        public static final int ktv_list_layout = 2131165526;

        public static final int ktv_map = 2131165524;

        public static final int ktv_map_entry = 2131165541;

        public static final int ktv_phone = 2131165521;

        public static final int ktv_phone_entry = 2131165542;

        public static final int ktv_promotion = 2131165522;

        public static final int ktv_title = 2131165519;

        public static final int ktv_top_dump_view = 2131165535;

        public static final int ktv_usercount = 2131165539;

        public static final int label = 2131166138;

        public static final int label_label = 2131166136;

        public static final int label_panel = 2131166135;

        public static final int label_rightarrow = 2131166137;

        public static final int layout_bottom = 2131165383;

        public static final int layout_chat_input = 2131165326;

        public static final int layout_emoticons = 2131165380;

        public static final int layout_gallery = 2131165763;

        public static final int layout_send = 2131165387;

        public static final int left = 2131165196;

        public static final int left_button = 2131165361;

        public static final int linearylayout_crop_cancel = 2131165212;

        public static final int linearylayout_crop_save = 2131165213;

        public static final int listView = 2131165987;

        public static final int list_dialog_listview = 2131165547;

        public static final int live_active_icon = 2131165563;

        public static final int live_active_txt = 2131165564;

        public static final int live_address = 2131165561;

        public static final int live_address_label = 2131165560;

        public static final int live_forum_icon = 2131165567;

        public static final int live_forum_panel = 2131165565;

        public static final int live_forum_tip = 2131165568;

        public static final int live_forum_title = 2131165566;

        public static final int live_history_icon = 2131165571;

        public static final int live_history_panel = 2131165569;

        public static final int live_history_title = 2131165570;

        public static final int live_info_panel = 2131165555;

        public static final int live_listview = 2131165553;

        public static final int live_lottery_icon = 2131165574;

        public static final int live_lottery_panel = 2131165572;

        public static final int live_lottery_title = 2131165573;

        public static final int live_phone = 2131165559;

        public static final int live_phone_label = 2131165558;

        public static final int live_right_arrow = 2131165557;

        public static final int live_right_dump = 2131165556;

        public static final int live_room_cover = 2131165554;

        public static final int load_image = 2131165543;

        public static final int load_message = 2131165354;

        public static final int load_progress = 2131165353;

        public static final int login_account = 2131165575;

        public static final int login_addition = 2131165578;

        public static final int login_button = 2131165577;

        public static final int login_password = 2131165576;

        public static final int login_qq = 2131165584;

        public static final int login_thirdpart = 2131165582;

        public static final int login_weibo = 2131165583;

        public static final int logout = 2131165915;

        public static final int lottery_action = 2131165611;

        public static final int lottery_dialog_close = 2131165259;

        public static final int lottery_icon = 2131166226;

        public static final int lottery_intro = 2131165612;

        public static final int lottery_selection = 2131165586;

        public static final int lottery_winner_announce = 2131165613;

        public static final int m_background = 2131165460;

        public static final int mainView = 2131165214;

        public static final int main_content = 2131165266;

        public static final int main_content_pager = 2131165619;

        public static final int main_flag = 2131165654;

        public static final int main_tab_bubble = 2131165651;

        public static final int main_tab_icon = 2131165652;

        public static final int main_tab_title = 2131165650;

        public static final int main_tab_txt = 2131165653;

        public static final int maishow_listview = 2131165662;

        public static final int male_count = 2131165904;

        public static final int manage_app = 2131165477;

        public static final int manualOnly = 2131165188;

        public static final int map_info_txt = 2131165663;

        public static final int margin = 2131165198;

        public static final int maybe = 2131165482;

        public static final int maybe_list = 2131165483;

        public static final int mediacontroller_file_name = 2131165668;

        public static final int mediacontroller_play_pause = 2131165664;

        public static final int mediacontroller_seekbar = 2131165667;

        public static final int mediacontroller_time_current = 2131165665;

        public static final int mediacontroller_time_total = 2131165666;

        public static final int memessage_time = 2131165837;

        public static final int menu_avatar = 2131165620;

        public static final int menu_city = 2131165624;

        public static final int menu_exit_under_line = 2131165641;

        public static final int menu_extra_panel = 2131165622;

        public static final int menu_friend = 2131165628;

        public static final int menu_gift = 2131165632;

        public static final int menu_integral = 2131165637;

        public static final int menu_integral_icon = 2131165638;

        public static final int menu_list = 2131165757;

        public static final int menu_main = 2131165209;

        public static final int menu_nickname = 2131165621;

        public static final int menu_profile = 2131165625;

        public static final int menu_profile_icon = 2131165626;

        public static final int menu_rank = 2131165635;

        public static final int menu_rank_icon = 2131165636;

        public static final int menu_setting = 2131165639;

        public static final int menu_setting_icon = 2131165640;

        public static final int menu_sex = 2131165623;

        public static final int message_clear = 2131165836;

        public static final int message_count = 2131165675;

        public static final int message_entry = 2131165674;

        public static final int message_from_avatar = 2131165839;

        public static final int message_from_content = 2131165840;

        public static final int message_from_panel = 2131165838;

        public static final int message_list_view = 2131165834;

        public static final int message_option_panel = 2131165835;

        public static final int message_to_avatar = 2131165842;

        public static final int message_to_content = 2131165843;

        public static final int message_to_panel = 2131165841;

        public static final int modify_avatar = 2131165680;

        public static final int modify_birthday = 2131165689;

        public static final int modify_nickname = 2131165683;

        public static final int modify_password = 2131165907;

        public static final int money_info = 2131166230;

        public static final int month = 2131165268;

        public static final int ms_panel = 2131165936;

        public static final int ms_txt = 2131165937;

        public static final int msg_cancel = 2131165545;

        public static final int msg_confirm = 2131165670;

        public static final int msg_content = 2131165672;

        public static final int mv_content_pager = 2131165457;

        public static final int mv_gridview = 2131165456;

        public static final int my_gift_pager = 2131165694;

        public static final int my_mv_listview = 2131166202;

        public static final int new_password = 2131165410;

        public static final int new_password_confirm = 2131165412;

        public static final int new_password_layout = 2131165678;

        public static final int next_time = 2131165479;

        public static final int nickname = 2131166123;

        public static final int nickname_edit = 2131165893;

        public static final int nickname_label = 2131165681;

        public static final int nickname_panel = 2131166121;

        public static final int nickname_rightarrow = 2131166122;

        public static final int no_comment_hint = 2131166198;

        public static final int no_content_panel = 2131165700;

        public static final int no_content_txt = 2131165701;

        public static final int none = 2131165200;

        public static final int notification_background = 2131165702;

        public static final int notification_diffsize = 2131165713;

        public static final int notification_fullsize = 2131165712;

        public static final int notification_icon = 2131165704;

        public static final int notification_layout = 2131165703;

        public static final int notification_name = 2131165706;

        public static final int notification_right = 2131165707;

        public static final int notification_right_left = 2131165708;

        public static final int notification_right_top_left = 2131165709;

        public static final int notification_right_under_left = 2131165711;

        public static final int notification_title = 2131165705;

        public static final int notification_update_icon = 2131165714;

        public static final int notification_update_text = 2131165715;

        public static final int notification_version = 2131165710;

        public static final int old_password = 2131165677;

        public static final int old_password_layout = 2131165676;

        public static final int online_icon = 2131165279;

        public static final int option = 2131165367;

        public static final int option_read_clause = 2131165899;

        public static final int other1 = 2131166193;

        public static final int other2 = 2131166194;

        public static final int other3 = 2131166195;

        public static final int other4 = 2131166196;

        public static final int other5 = 2131166197;

        public static final int other_operation = 2131165476;

        public static final int page_indicator = 2131165756;

        public static final int parent_layout = 2131165644;

        public static final int password = 2131165897;

        public static final int password_confirm = 2131165679;

        public static final int password_confirm_layout = 2131165411;

        public static final int password_layout = 2131165409;

        public static final int pay_cancel = 2131165729;

        public static final int peak_action = 2131165403;

        public static final int peak_cancel = 2131165741;

        public static final int peak_count = 2131165399;

        public static final int peak_divider_cancel = 2131165742;

        public static final int people = 2131165339;

        public static final int people_label = 2131165337;

        public static final int people_panel = 2131165336;

        public static final int people_rightarrow = 2131165338;

        public static final int phone_edit = 2131165228;

        public static final int phone_layout = 2131165407;

        public static final int phone_numb = 2131165408;

        public static final int photo_capture_btn = 2131165752;

        public static final int photo_delete_btn = 2131165751;

        public static final int photo_gridview = 2131165754;

        public static final int photo_group = 2131165753;

        public static final int photo_loading = 2131165749;

        public static final int photo_pager = 2131165755;

        public static final int photo_preview = 2131165750;

        public static final int photo_view = 2131165748;

        public static final int pic1 = 2131165690;

        public static final int pic2 = 2131165691;

        public static final int pic3 = 2131165692;

        public static final int pic4 = 2131165693;

        public static final int pic_dump_view = 2131165807;

        public static final int pick_from_camera = 2131165459;

        public static final int pick_from_gallery = 2131165458;

        public static final int platform_btn1 = 2131165923;

        public static final int platform_btn2 = 2131165924;

        public static final int platform_btn3 = 2131165925;

        public static final int platform_btn4 = 2131165926;

        public static final int platform_btn5 = 2131165927;

        public static final int play_video = 2131166204;

        public static final int pop_listview = 2131165552;

        public static final int popup_title = 2131165551;

        public static final int post_avatar = 2131165772;

        public static final int post_bottom_line = 2131165821;

        public static final int post_comment_count = 2131165784;

        public static final int post_content = 2131165775;

        public static final int post_detail_listview = 2131165802;

        public static final int post_emoji_layout = 2131165805;

        public static final int post_input = 2131165832;

        public static final int post_label = 2131165783;

        public static final int post_label_group = 2131165831;

        public static final int post_label_top_line = 2131165830;

        public static final int post_listview = 2131165803;

        public static final int post_nickname = 2131165773;

        public static final int post_pic = 2131165808;

        public static final int post_pic_content = 2131165782;

        public static final int post_pic_delete = 2131165809;

        public static final int post_pic_layout = 2131165806;

        public static final int post_send_bottom_panel = 2131165804;

        public static final int post_send_tab_emoji = 2131165823;

        public static final int post_send_tab_mv = 2131165827;

        public static final int post_send_tab_mv_flag = 2131165828;

        public static final int post_send_tab_photo = 2131165824;

        public static final int post_send_tab_photo_flag = 2131165825;

        public static final int post_send_tab_voice = 2131165826;

        public static final int post_send_tab_voice_flag = 2131165799;

        public static final int post_send_tabs = 2131165822;

        public static final int post_tab_line = 2131165829;

        public static final int post_time = 2131165774;

        public static final int post_txt_content = 2131165776;

        public static final int post_video = 2131165812;

        public static final int post_video_content = 2131165781;

        public static final int post_video_delete = 2131165813;

        public static final int post_video_group = 2131165780;

        public static final int post_video_layout = 2131165810;

        public static final int post_voice_duration = 2131165818;

        public static final int post_voice_icon = 2131165778;

        public static final int post_voice_layout = 2131165814;

        public static final int post_voice_left = 2131165816;

        public static final int post_voice_panel = 2131165777;

        public static final int post_voice_play = 2131165815;

        public static final int post_voice_reset = 2131165819;

        public static final int post_voice_right = 2131165817;

        public static final int post_voice_tip = 2131165820;

        public static final int post_voice_txt = 2131165779;

        public static final int poster_gallery = 2131165645;

        public static final int prev_video = 2131165226;

        public static final int prize_icon1 = 2131165589;

        public static final int prize_icon2 = 2131165592;

        public static final int prize_icon3 = 2131165595;

        public static final int prize_icon4 = 2131165598;

        public static final int prize_icon5 = 2131165600;

        public static final int prize_icon6 = 2131165604;

        public static final int prize_icon7 = 2131165607;

        public static final int prize_icon8 = 2131165610;

        public static final int prize_name = 2131165618;

        public static final int prize_panel1 = 2131165587;

        public static final int prize_panel2 = 2131165590;

        public static final int prize_panel3 = 2131165593;

        public static final int prize_panel4 = 2131165596;

        public static final int prize_panel5 = 2131165599;

        public static final int prize_panel6 = 2131165602;

        public static final int prize_panel7 = 2131165605;

        public static final int prize_panel8 = 2131165608;

        public static final int prize_title1 = 2131165588;

        public static final int prize_title2 = 2131165591;

        public static final int prize_title3 = 2131165594;

        public static final int prize_title4 = 2131165597;

        public static final int prize_title5 = 2131165601;

        public static final int prize_title6 = 2131165603;

        public static final int prize_title7 = 2131165606;

        public static final int prize_title8 = 2131165609;

        public static final int profile_age_sex = 2131166087;

        public static final int profile_avatar = 2131166083;

        public static final int profile_cover = 2131166082;

        public static final int profile_fav = 2131166100;

        public static final int profile_fav_label = 2131166101;

        public static final int profile_fav_rightarrow = 2131166102;

        public static final int profile_follow = 2131166084;

        public static final int profile_gift = 2131166103;

        public static final int profile_gift_label = 2131166104;

        public static final int profile_gift_rightarrow = 2131166105;

        public static final int profile_label = 2131166089;

        public static final int profile_money = 2131166088;

        public static final int profile_nickname = 2131166086;

        public static final int profile_pic = 2131166097;

        public static final int profile_pic_label = 2131166098;

        public static final int profile_pic_more = 2131166099;

        public static final int profile_send_message = 2131166085;

        public static final int profile_setting = 2131166106;

        public static final int profile_setting_label = 2131166107;

        public static final int profile_setting_rightarrow = 2131166108;

        public static final int profile_txt = 2131165627;

        public static final int profile_video = 2131166090;

        public static final int profile_video_label = 2131166091;

        public static final int profile_video_more = 2131166092;

        public static final int profile_visitor = 2131166110;

        public static final int profile_visitor_label = 2131166111;

        public static final int progress_bar_parent = 2131166030;

        public static final int pullDownFromTop = 2131165189;

        public static final int pullFromEnd = 2131165186;

        public static final int pullFromStart = 2131165185;

        public static final int pullUpFromBottom = 2131165190;

        public static final int pull_to_refresh_image = 2131165845;

        public static final int pull_to_refresh_progress = 2131165846;

        public static final int pull_to_refresh_sub_text = 2131165848;

        public static final int pull_to_refresh_text = 2131165847;

        public static final int pull_to_refresh_updated_at = 2131166054;

        public static final int qq_friend_panel = 2131166214;

        public static final int qq_panel = 2131165934;

        public static final int qq_txt = 2131165935;

        public static final int quick_gift = 2131165315;

        public static final int quick_gift_count = 2131165316;

        public static final int r_bottom_line = 2131165881;

        public static final int r_title = 2131165882;

        public static final int race_active_hint = 2131165859;

        public static final int race_active_icon = 2131165858;

        public static final int race_allow_status = 2131165395;

        public static final int race_apply = 2131165856;

        public static final int race_cover = 2131165860;

        public static final int race_detail_listview = 2131165864;

        public static final int race_listview = 2131165642;

        public static final int race_rank_content_pager = 2131165873;

        public static final int race_rank_listview = 2131165874;

        public static final int race_regular = 2131165875;

        public static final int race_regular_content = 2131165862;

        public static final int race_regular_handler = 2131165863;

        public static final int race_regular_panel = 2131165861;

        public static final int race_status = 2131165865;

        public static final int race_title = 2131165866;

        public static final int random_nickname = 2131165682;

        public static final int rank_content_pager = 2131165876;

        public static final int rank_index = 2131165869;

        public static final int rank_listview = 2131165879;

        public static final int rate = 2131165911;

        public static final int rec_install1 = 2131165486;

        public static final int rec_install2 = 2131165492;

        public static final int rec_install3 = 2131165498;

        public static final int rec_install4 = 2131165504;

        public static final int recharge = 2131165909;

        public static final int recharge_6_layout = 2131165885;

        public static final int recharge_coin_info = 2131165887;

        public static final int recharge_entry = 2131165449;

        public static final int recharge_entry_txt = 2131165886;

        public static final int recharge_list = 2131165884;

        public static final int recharge_money_info = 2131165888;

        public static final int recharge_panel = 2131165447;

        public static final int recommend1 = 2131165489;

        public static final int recommend2 = 2131165495;

        public static final int recommend3 = 2131165501;

        public static final int recommend4 = 2131165507;

        public static final int recommend_lin1 = 2131165484;

        public static final int recommend_lin2 = 2131165490;

        public static final int recommend_lin3 = 2131165496;

        public static final int recommend_lin4 = 2131165502;

        public static final int recommend_logo1 = 2131165485;

        public static final int recommend_logo2 = 2131165491;

        public static final int recommend_logo3 = 2131165497;

        public static final int recommend_logo4 = 2131165503;

        public static final int recommend_pro1 = 2131165487;

        public static final int recommend_pro2 = 2131165493;

        public static final int recommend_pro3 = 2131165499;

        public static final int recommend_pro4 = 2131165505;

        public static final int register = 2131165581;

        public static final int register_clause = 2131165900;

        public static final int remember_password = 2131165579;

        public static final int reply_line = 2131165347;

        public static final int report_input = 2131165901;

        public static final int report_line = 2131165351;

        public static final int richer_rank_pager = 2131165903;

        public static final int right = 2131165197;

        public static final int right_arrow = 2131165525;

        public static final int right_button = 2131165363;

        public static final int right_expend = 2131165245;

        public static final int room_gift_panel = 2131165530;

        public static final int room_name = 2131165335;

        public static final int room_name_label = 2131165333;

        public static final int room_name_panel = 2131165332;

        public static final int room_name_rightarrow = 2131165334;

        public static final int roomno = 2131166218;

        public static final int rotate = 2131165191;

        public static final int rotate_panel = 2131165585;

        public static final int screen_snapshot_imageview = 2131165916;

        public static final int scroll_content = 2131165366;

        public static final int scrollview = 2131165195;

        public static final int scrshot_previewImg = 2131165917;

        public static final int search_text = 2131165986;

        public static final int section = 2131165984;

        public static final int sendBtn = 2131165928;

        public static final int send_comment_button = 2131165800;

        public static final int send_comment_tab_emoji = 2131165796;

        public static final int send_comment_tab_voice = 2131165797;

        public static final int send_comment_tab_voice_icon = 2131165798;

        public static final int send_report = 2131165902;

        public static final int setting_bottom_line = 2131166109;

        public static final int setting_clause = 2131165914;

        public static final int setup_app_name = 2131165724;

        public static final int setup_app_version = 2131165725;

        public static final int setup_icon = 2131165727;

        public static final int setup_layout = 2131165723;

        public static final int setup_message = 2131165726;

        public static final int setup_text = 2131165728;

        public static final int sex = 2131166127;

        public static final int sex_label = 2131166125;

        public static final int sex_panel = 2131166124;

        public static final int sex_rightarrow = 2131166126;

        public static final int shader = 2131165265;

        public static final int share_2_title = 2131165938;

        public static final int share_button = 2131166148;

        public static final int share_cancel = 2131165930;

        public static final int share_dialog_title = 2131165931;

        public static final int share_qqzone_panel = 2131165940;

        public static final int share_title = 2131166211;

        public static final int share_weibo_panel = 2131165939;

        public static final int share_weixin_panel = 2131165941;

        public static final int show_gift = 2131166141;

        public static final int show_loading = 2131166142;

        public static final int show_video = 2131166140;

        public static final int shower_avatar = 2131166151;

        public static final int shower_mark = 2131165248;

        public static final int shower_nickname = 2131166152;

        public static final int slideBar = 2131165988;

        public static final int slidingmenu_selected_view = 2131165208;

        public static final int star_rank_pager = 2131165942;

        public static final int state_icon = 2131165758;

        public static final int status = 2131165717;

        public static final int status1 = 2131165488;

        public static final int status2 = 2131165494;

        public static final int status3 = 2131165500;

        public static final int status4 = 2131165506;

        public static final int status_img = 2131165718;

        public static final int status_txt = 2131165719;

        public static final int subrank_listview = 2131165943;

        public static final int subtitle = 2131165516;

        public static final int support_count = 2131165398;

        public static final int tab_divider = 2131165313;

        public static final int text_area = 2131165759;

        public static final int text_wheel = 2131165944;

        public static final int tip = 2131165352;

        public static final int title = 2131165378;

        public static final int title_img = 2131165562;

        public static final int toolbar_layout = 2131165918;

        public static final int top_distance = 2131165533;

        public static final int top_distance_icon = 2131165536;

        public static final int top_entry = 2131165534;

        public static final int top_line = 2131165247;

        public static final int top_panel = 2131165855;

        public static final int tv_send = 2131165388;

        public static final int umeng_socialize_action_comment_im = 2131165969;

        public static final int umeng_socialize_action_comment_tv = 2131165970;

        public static final int umeng_socialize_action_like_tv = 2131165974;

        public static final int umeng_socialize_action_pv_im = 2131165982;

        public static final int umeng_socialize_action_pv_tv = 2131165983;

        public static final int umeng_socialize_action_share_im = 2131165977;

        public static final int umeng_socialize_action_share_tv = 2131165978;

        public static final int umeng_socialize_action_user_center_im = 2131165980;

        public static final int umeng_socialize_action_user_center_tv = 2131165981;

        public static final int umeng_socialize_alert_body = 2131165991;

        public static final int umeng_socialize_alert_button = 2131165993;

        public static final int umeng_socialize_alert_footer = 2131165992;

        public static final int umeng_socialize_avatar_imv = 2131165958;

        public static final int umeng_socialize_bind_cancel = 2131166000;

        public static final int umeng_socialize_bind_douban = 2131165998;

        public static final int umeng_socialize_bind_no_tip = 2131165999;

        public static final int umeng_socialize_bind_qzone = 2131165994;

        public static final int umeng_socialize_bind_renren = 2131165997;

        public static final int umeng_socialize_bind_sina = 2131165996;

        public static final int umeng_socialize_bind_tel = 2131165995;

        public static final int umeng_socialize_comment_avatar = 2131166003;

        public static final int umeng_socialize_comment_bt = 2131165968;

        public static final int umeng_socialize_comment_item = 2131166001;

        public static final int umeng_socialize_comment_item_content = 2131166005;

        public static final int umeng_socialize_comment_item_has_location = 2131166007;

        public static final int umeng_socialize_comment_item_name = 2131166004;

        public static final int umeng_socialize_comment_item_profile_gp = 2131166002;

        public static final int umeng_socialize_comment_item_time = 2131166006;

        public static final int umeng_socialize_comment_list = 2131166017;

        public static final int umeng_socialize_comment_list_progress = 2131166018;

        public static final int umeng_socialize_comment_more_root = 2131166011;

        public static final int umeng_socialize_comment_write = 2131166016;

        public static final int umeng_socialize_content = 2131166012;

        public static final int umeng_socialize_divider = 2131166080;

        public static final int umeng_socialize_first_area = 2131166023;

        public static final int umeng_socialize_first_area_title = 2131166022;

        public static final int umeng_socialize_follow = 2131166028;

        public static final int umeng_socialize_follow_check = 2131166029;

        public static final int umeng_socialize_follow_layout = 2131166046;

        public static final int umeng_socialize_full_alert_dialog_divider = 2131166026;

        public static final int umeng_socialize_full_alert_dialog_item_icon = 2131165960;

        public static final int umeng_socialize_full_alert_dialog_item_status = 2131165962;

        public static final int umeng_socialize_full_alert_dialog_item_text = 2131165961;

        public static final int umeng_socialize_funcation_area = 2131165967;

        public static final int umeng_socialize_ic = 2131166068;

        public static final int umeng_socialize_icon = 2131166077;

        public static final int umeng_socialize_info = 2131166010;

        public static final int umeng_socialize_like_bt = 2131165971;

        public static final int umeng_socialize_like_bt_progress = 2131165975;

        public static final int umeng_socialize_like_bt_show = 2131165972;

        public static final int umeng_socialize_like_icon = 2131165973;

        public static final int umeng_socialize_line_edit = 2131166015;

        public static final int umeng_socialize_line_serach = 2131165985;

        public static final int umeng_socialize_list_fds = 2131165955;

        public static final int umeng_socialize_list_fds_root = 2131165957;

        public static final int umeng_socialize_list_progress = 2131165956;

        public static final int umeng_socialize_list_recently_fds_root = 2131165954;

        public static final int umeng_socialize_load_error = 2131166066;

        public static final int umeng_socialize_location_ic = 2131166036;

        public static final int umeng_socialize_location_progressbar = 2131166037;

        public static final int umeng_socialize_loginAddr = 2131166073;

        public static final int umeng_socialize_loginButton = 2131166072;

        public static final int umeng_socialize_loginNm = 2131166070;

        public static final int umeng_socialize_login_switch = 2131166071;

        public static final int umeng_socialize_map = 2131166008;

        public static final int umeng_socialize_map_invisable = 2131166009;

        public static final int umeng_socialize_msg = 2131166078;

        public static final int umeng_socialize_pb = 2131166014;

        public static final int umeng_socialize_platforms_lv = 2131165965;

        public static final int umeng_socialize_platforms_lv_second = 2131165966;

        public static final int umeng_socialize_post_comment_bottom_area = 2131166032;

        public static final int umeng_socialize_post_comment_edittext = 2131166039;

        public static final int umeng_socialize_post_comment_fetch_img = 2131166033;

        public static final int umeng_socialize_post_comment_location = 2131166034;

        public static final int umeng_socialize_post_comment_previewImg = 2131166035;

        public static final int umeng_socialize_post_comment_titlebar = 2131166031;

        public static final int umeng_socialize_post_cws_ic = 2131166040;

        public static final int umeng_socialize_post_cws_selected = 2131166041;

        public static final int umeng_socialize_post_fetch_image = 2131166045;

        public static final int umeng_socialize_post_ws_area = 2131166038;

        public static final int umeng_socialize_progress = 2131165989;

        public static final int umeng_socialize_second_area = 2131166025;

        public static final int umeng_socialize_second_area_title = 2131166024;

        public static final int umeng_socialize_share_area = 2131166074;

        public static final int umeng_socialize_share_at = 2131166048;

        public static final int umeng_socialize_share_bottom_area = 2131166044;

        public static final int umeng_socialize_share_bt = 2131165976;

        public static final int umeng_socialize_share_config_area = 2131166076;

        public static final int umeng_socialize_share_edittext = 2131166052;

        public static final int umeng_socialize_share_info = 2131165964;

        public static final int umeng_socialize_share_location = 2131166047;

        public static final int umeng_socialize_share_previewImg = 2131166049;

        public static final int umeng_socialize_share_previewImg_progressbar = 2131166051;

        public static final int umeng_socialize_share_previewImg_remove = 2131166050;

        public static final int umeng_socialize_share_root = 2131166042;

        public static final int umeng_socialize_share_titlebar = 2131166043;

        public static final int umeng_socialize_share_tv = 2131166075;

        public static final int umeng_socialize_share_word_num = 2131166053;

        public static final int umeng_socialize_shareboard_image = 2131166055;

        public static final int umeng_socialize_shareboard_pltform_name = 2131166056;

        public static final int umeng_socialize_spinner_img = 2131166057;

        public static final int umeng_socialize_spinner_txt = 2131166058;

        public static final int umeng_socialize_switcher = 2131165953;

        public static final int umeng_socialize_text = 2131166013;

        public static final int umeng_socialize_text_view = 2131165959;

        public static final int umeng_socialize_tipinfo = 2131165990;

        public static final int umeng_socialize_title = 2131165963;

        public static final int umeng_socialize_title_bar_leftBt = 2131166059;

        public static final int umeng_socialize_title_bar_middleTv = 2131166060;

        public static final int umeng_socialize_title_bar_middle_tab = 2131166061;

        public static final int umeng_socialize_title_bar_rightBt = 2131166064;

        public static final int umeng_socialize_title_bar_rightBt_progress = 2131166065;

        public static final int umeng_socialize_title_middle_left = 2131166062;

        public static final int umeng_socialize_title_middle_right = 2131166063;

        public static final int umeng_socialize_title_tv = 2131166069;

        public static final int umeng_socialize_titlebar = 2131166027;

        public static final int umeng_socialize_toggle = 2131166079;

        public static final int umeng_socialize_ucenter_info = 2131166067;

        public static final int umeng_socialize_user_center_bt = 2131165979;

        public static final int umeng_xp_ScrollView = 2131166021;

        public static final int update = 2131165471;

        public static final int update_msg = 2131165472;

        public static final int update_msg1 = 2131165473;

        public static final int update_msg2 = 2131165474;

        public static final int update_notification_progressbar = 2131165224;

        public static final int update_notification_progressblock = 2131165223;

        public static final int update_notification_progresstext = 2131165222;

        public static final int upload_status = 2131165470;

        public static final int user_avatar = 2131165870;

        public static final int user_count_panel = 2131165537;

        public static final int user_info_activity = 2131166117;

        public static final int user_label = 2131165872;

        public static final int user_nickname = 2131165871;

        public static final int user_online_icon = 2131165877;

        public static final int user_shop = 2131165878;

        public static final int usercount_icon = 2131165538;

        public static final int vertical = 2131165206;

        public static final int vertical_bottom = 2131165204;

        public static final int vertical_divider = 2131165762;

        public static final int vertical_indicator = 2131165510;

        public static final int vertical_pager = 2131165509;

        public static final int vertical_top = 2131165203;

        public static final int video1 = 2131166093;

        public static final int video2 = 2131166094;

        public static final int video3 = 2131166095;

        public static final int video4 = 2131166096;

        public static final int video_announce_view = 2131166153;

        public static final int video_back = 2131166147;

        public static final int video_bottom_banner = 2131166206;

        public static final int video_content_panel = 2131165528;

        public static final int video_control_bar_bottom = 2131166150;

        public static final int video_control_bar_top = 2131166146;

        public static final int video_dump_view = 2131165811;

        public static final int video_duration = 2131166209;

        public static final int video_full_screen = 2131166145;

        public static final int video_other_cover = 2131166203;

        public static final int video_panel = 2131165225;

        public static final int video_play = 2131165227;

        public static final int video_play_btn = 2131166201;

        public static final int video_position = 2131166208;

        public static final int video_preview = 2131166200;

        public static final int video_progress = 2131166207;

        public static final int video_shower_name = 2131166149;

        public static final int video_top_banner = 2131166205;

        public static final int view_dump = 2131165320;

        public static final int visitor1 = 2131166112;

        public static final int visitor2 = 2131166113;

        public static final int visitor3 = 2131166114;

        public static final int visitor4 = 2131166115;

        public static final int visitor5 = 2131166116;

        public static final int visitor_avatar = 2131166215;

        public static final int visitor_online_state = 2131166217;

        public static final int visitor_peak = 2131166216;

        public static final int vod_avatar = 2131166221;

        public static final int vod_title = 2131166222;

        public static final int vod_words = 2131166223;

        public static final int voice_dump_view = 2131165788;

        public static final int vote_action = 2131166155;

        public static final int vote_count = 2131166156;

        public static final int vote_panel = 2131166154;

        public static final int vote_rank_pager = 2131166224;

        public static final int vp_contains = 2131165382;

        public static final int waiting_message = 2131165371;

        public static final int waiting_progress = 2131165370;

        public static final int webView = 2131165215;

        public static final int webview = 2131165194;

        public static final int weixin_friend_panel = 2131166212;

        public static final int weixin_panel = 2131165932;

        public static final int weixin_txt = 2131165933;

        public static final int wheel_txt = 2131166225;

        public static final int wifi_download = 2131165478;

        public static final int win_share = 2131166228;

        public static final int win_tip = 2131166227;

        public static final int winner_age_sex = 2131165615;

        public static final int winner_constellation = 2131165617;

        public static final int winner_nickname = 2131165614;

        public static final int wish_Content = 2131165289;

        public static final int wish_age_sex = 2131165283;

        public static final int wish_avatar_icon = 2131165277;

        public static final int wish_avatar_icon_frame = 2131165278;

        public static final int wish_clear = 2131165948;

        public static final int wish_constellation = 2131165285;

        public static final int wish_constellation_divider = 2131165284;

        public static final int wish_count = 2131165950;

        public static final int wish_count_next = 2131165949;

        public static final int wish_count_prev = 2131165951;

        public static final int wish_gift_delete = 2131165946;

        public static final int wish_gift_gridview = 2131166231;

        public static final int wish_gift_icon = 2131165288;

        public static final int wish_gift_name = 2131165945;

        public static final int wish_input = 2131165947;

        public static final int wish_nickname = 2131165281;

        public static final int wish_pager = 2131166229;

        public static final int wish_throw_button = 2131165952;

        public static final int wish_title = 2131165287;

        public static final int wish_title_panel = 2131165286;

        public static final int words = 2131166219;

        public static final int year = 2131165267;
    }

    public static final class layout {

        public static final int about = 2130903040;

        public static final int activity_crop_image = 2130903041;

        public static final int alipay = 2130903042;

        public static final int alipay_title = 2130903043;

        public static final int aliwap_pay_layout = 2130903044;

        public static final int announce_item_layout = 2130903045;

        public static final int app_download_notification = 2130903046;

        public static final int apply_mv_layout = 2130903047;

        public static final int area_choose_child_item = 2130903048;

        public static final int area_choose_group_item = 2130903049;

        public static final int area_choose_layout = 2130903050;

        public static final int audience_history_entry_layout = 2130903051;

        public static final int audience_history_list_item = 2130903052;

        public static final int audience_history_list_layout = 2130903053;

        public static final int audience_history_tab = 2130903054;

        public static final int audience_layout = 2130903055;

        public static final int audience_list_item_layout = 2130903056;

        public static final int authcode_help = 2130903057;

        public static final int base_lottery_dialog_layout = 2130903058;

        public static final int base_main_layout = 2130903059;

        public static final int birthday_dialog_layout = 2130903060;

        public static final int blow_panel = 2130903061;

        public static final int brow_item_layout = 2130903062;

        public static final int bundle_gift_item_layout = 2130903063;

        public static final int bundle_gift_layout = 2130903064;

        public static final int catch_wish_layout = 2130903065;

        public static final int chat_advance = 2130903066;

        public static final int chat_audience_bottom = 2130903067;

        public static final int chat_content = 2130903068;

        public static final int chat_content_indicator = 2130903069;

        public static final int chat_control_bar = 2130903070;

        public static final int chat_history_layout = 2130903071;

        public static final int chat_layout = 2130903072;

        public static final int chat_list_item_layout = 2130903073;

        public static final int checkin_layout = 2130903074;

        public static final int comment_action_panel = 2130903075;

        public static final int customise_mv_layout = 2130903076;

        public static final int data_load_layout = 2130903077;

        public static final int demand_song_list_layout = 2130903078;

        public static final int dialog_alert = 2130903079;

        public static final int dialog_body_edittext = 2130903080;

        public static final int dialog_body_edittext_item = 2130903081;

        public static final int dialog_body_message = 2130903082;

        public static final int dialog_body_option = 2130903083;

        public static final int dialog_body_seekbar = 2130903084;

        public static final int dialog_body_waiting = 2130903085;

        public static final int dialog_footer = 2130903086;

        public static final int dialog_main = 2130903087;

        public static final int drag_update_layout = 2130903088;

        public static final int drag_update_list_header = 2130903089;

        public static final int emoticon_layout = 2130903090;

        public static final int emoticon_with_input = 2130903091;

        public static final int emoticons_item = 2130903092;

        public static final int epay_detail_layout = 2130903093;

        public static final int fail_lottery_dialog = 2130903094;

        public static final int favorite_mv_item = 2130903095;

        public static final int favorite_mv_layout = 2130903096;

        public static final int feedback_layout = 2130903097;

        public static final int find_password_layout = 2130903098;

        public static final int friend_info_layout = 2130903099;

        public static final int friend_layout = 2130903100;

        public static final int friend_list_item_layout = 2130903101;

        public static final int friend_list_layout = 2130903102;

        public static final int gift_item_layout = 2130903103;

        public static final int gift_layout = 2130903104;

        public static final int gift_market_dialog = 2130903105;

        public static final int gift_market_grid_layout = 2130903106;

        public static final int gift_market_item_layout = 2130903107;

        public static final int gift_market_layout = 2130903108;

        public static final int gift_panel = 2130903109;

        public static final int gift_window_panel = 2130903110;

        public static final int gift_window_tab_item = 2130903111;

        public static final int give_gift_panel = 2130903112;

        public static final int history_mv_fragment = 2130903113;

        public static final int history_mv_layout = 2130903114;

        public static final int image_picker_layout = 2130903115;

        public static final int increment_popup_dialog = 2130903116;

        public static final int indicated_vertical_pager = 2130903117;

        public static final int input_layout = 2130903118;

        public static final int ktv_detail_layout = 2130903119;

        public static final int ktv_item = 2130903120;

        public static final int ktv_list_layout = 2130903121;

        public static final int ktv_map = 2130903122;

        public static final int ktv_room = 2130903123;

        public static final int ktv_top = 2130903124;

        public static final int linearheap_item_layout = 2130903125;

        public static final int list_bottom__more_layout = 2130903126;

        public static final int list_dialog_panel = 2130903127;

        public static final int list_dialog_panel_item = 2130903128;

        public static final int list_layout = 2130903129;

        public static final int list_popup_item = 2130903130;

        public static final int list_popup_panel = 2130903131;

        public static final int live_entry_layout = 2130903132;

        public static final int live_room_item_layout = 2130903133;

        public static final int login_layout = 2130903134;

        public static final int lottery_layout = 2130903135;

        public static final int lottery_winner_item = 2130903136;

        public static final int main_content = 2130903137;

        public static final int main_menu = 2130903138;

        public static final int main_race_layout = 2130903139;

        public static final int main_show_layout = 2130903140;

        public static final int main_tab = 2130903141;

        public static final int main_tab_layout = 2130903142;

        public static final int maishow_card_item = 2130903143;

        public static final int maishow_list_item = 2130903144;

        public static final int maishow_list_layout = 2130903145;

        public static final int map_info_window = 2130903146;

        public static final int mediacontroller = 2130903147;

        public static final int message_dialog_panel = 2130903148;

        public static final int message_list_item_layout = 2130903149;

        public static final int mine_layout = 2130903150;

        public static final int modify_password_layout = 2130903151;

        public static final int modify_user_profile = 2130903152;

        public static final int mygift_layout = 2130903153;

        public static final int mygift_list_item_layout = 2130903154;

        public static final int mygift_list_layout = 2130903155;

        public static final int no_content_hint = 2130903156;

        public static final int notification = 2130903157;

        public static final int notification_inc = 2130903158;

        public static final int order_mv_introduce = 2130903159;

        public static final int pay_select_dialog_panel = 2130903160;

        public static final int peak_dialog_panel = 2130903161;

        public static final int photo_foreground_view_item_layout = 2130903162;

        public static final int photo_list_item = 2130903163;

        public static final int photo_list_layout = 2130903164;

        public static final int photo_view_layout = 2130903165;

        public static final int popups_body_list = 2130903166;

        public static final int popups_checkable_list_item = 2130903167;

        public static final int popups_header = 2130903168;

        public static final int popups_list_item = 2130903169;

        public static final int poser_gallery = 2130903170;

        public static final int post_comment_item_layout = 2130903171;

        public static final int post_detail_header_layout = 2130903172;

        public static final int post_detail_layout = 2130903173;

        public static final int post_list_item_layout = 2130903174;

        public static final int post_list_layout = 2130903175;

        public static final int post_sender_layout = 2130903176;

        public static final int poster_item_layout = 2130903177;

        public static final int private_message = 2130903178;

        public static final int private_message_item = 2130903179;

        public static final int pull_to_refresh_header_horizontal = 2130903180;

        public static final int pull_to_refresh_header_vertical = 2130903181;

        public static final int race_apply_layout = 2130903182;

        public static final int race_detail_header_layout = 2130903183;

        public static final int race_detail_layout = 2130903184;

        public static final int race_list_item_layout = 2130903185;

        public static final int race_newest_mv_item = 2130903186;

        public static final int race_rank_item = 2130903187;

        public static final int race_rank_layout = 2130903188;

        public static final int race_rank_list_layout = 2130903189;

        public static final int race_regular_layout = 2130903190;

        public static final int rank_layout = 2130903191;

        public static final int rank_list_item = 2130903192;

        public static final int rank_list_layout = 2130903193;

        public static final int rank_pop_item = 2130903194;

        public static final int rank_pop_panel = 2130903195;

        public static final int rank_simple_layout = 2130903196;

        public static final int rank_tab_item = 2130903197;

        public static final int recharge_layout = 2130903198;

        public static final int recharge_list_item = 2130903199;

        public static final int recommend_head_layout = 2130903200;

        public static final int recommend_list_item = 2130903201;

        public static final int recommend_video_item = 2130903202;

        public static final int register_layout = 2130903203;

        public static final int report_warn_layout = 2130903204;

        public static final int richer_rank_layout = 2130903205;

        public static final int room_people_dialog_layout = 2130903206;

        public static final int service_clause_layout = 2130903207;

        public static final int setting_main = 2130903208;

        public static final int shake_umeng_socialize_scrshot_snapshot = 2130903209;

        public static final int shake_umeng_socialize_share_dlg = 2130903210;

        public static final int share_dialog_panel = 2130903211;

        public static final int share_dialog_panel2 = 2130903212;

        public static final int show_video_item = 2130903213;

        public static final int show_video_item_big = 2130903214;

        public static final int spinner_dropdown_item = 2130903215;

        public static final int spinner_item = 2130903216;

        public static final int splash = 2130903217;

        public static final int star_rank_layout = 2130903218;

        public static final int sub_rank_layout = 2130903219;

        public static final int text_wheel_array_dialog_layout = 2130903220;

        public static final int throw_wish_layout = 2130903221;

        public static final int umeng_bak_at_list = 2130903222;

        public static final int umeng_bak_at_list_item = 2130903223;

        public static final int umeng_bak_platform_item_simple = 2130903224;

        public static final int umeng_bak_platform_selector_dialog = 2130903225;

        public static final int umeng_socialize_actionbar = 2130903226;

        public static final int umeng_socialize_at_item = 2130903227;

        public static final int umeng_socialize_at_overlay = 2130903228;

        public static final int umeng_socialize_at_view = 2130903229;

        public static final int umeng_socialize_base_alert_dialog = 2130903230;

        public static final int umeng_socialize_base_alert_dialog_button = 2130903231;

        public static final int umeng_socialize_bind_select_dialog = 2130903232;

        public static final int umeng_socialize_comment_content = 2130903233;

        public static final int umeng_socialize_comment_detail = 2130903234;

        public static final int umeng_socialize_comment_detail_nomap = 2130903235;

        public static final int umeng_socialize_comment_item = 2130903236;

        public static final int umeng_socialize_comment_more = 2130903237;

        public static final int umeng_socialize_comment_view = 2130903238;

        public static final int umeng_socialize_composer_header = 2130903239;

        public static final int umeng_socialize_facebook_login_activity_layout = 2130903240;

        public static final int umeng_socialize_failed_load_page = 2130903241;

        public static final int umeng_socialize_full_alert_dialog = 2130903242;

        public static final int umeng_socialize_full_alert_dialog_item = 2130903243;

        public static final int umeng_socialize_full_curtain = 2130903244;

        public static final int umeng_socialize_oauth_dialog = 2130903245;

        public static final int umeng_socialize_post_comment = 2130903246;

        public static final int umeng_socialize_post_comment_platform = 2130903247;

        public static final int umeng_socialize_post_share = 2130903248;

        public static final int umeng_socialize_pull_to_refresh_header = 2130903249;

        public static final int umeng_socialize_shareboard_item = 2130903250;

        public static final int umeng_socialize_simple_spinner_item = 2130903251;

        public static final int umeng_socialize_titile_bar = 2130903252;

        public static final int umeng_socialize_titile_bar_comment = 2130903253;

        public static final int umeng_socialize_ucenter = 2130903254;

        public static final int umeng_socialize_ucenter_platform_item = 2130903255;

        public static final int umeng_test_ucenter = 2130903256;

        public static final int user_action_pop_item = 2130903257;

        public static final int user_action_pop_panel = 2130903258;

        public static final int user_info_layout = 2130903259;

        public static final int userinfo_activity_layout = 2130903260;

        public static final int userinfo_detail_layout = 2130903261;

        public static final int video_comment_item = 2130903262;

        public static final int video_comment_layout = 2130903263;

        public static final int video_content = 2130903264;

        public static final int video_detail_layout = 2130903265;

        public static final int video_list_item = 2130903266;

        public static final int video_list_layout = 2130903267;

        public static final int video_other_item = 2130903268;

        public static final int video_play_layout = 2130903269;

        public static final int video_share_dialog_panel = 2130903270;

        public static final int video_visitor_item_layout = 2130903271;

        public static final int vod_layout = 2130903272;

        public static final int vod_list_item = 2130903273;

        public static final int vote_rank_layout = 2130903274;

        public static final int wheel_dialog_txt_item = 2130903275;

        public static final int win_lottery_dialog = 2130903276;

        public static final int wish_entry_layout = 2130903277;

        public static final int wish_gift_item_layout = 2130903278;

        public static final int wish_gift_layout = 2130903279;

        public static final int wish_introduce_layout = 2130903280;
    }

    public static final class raw {

        public static final int libarm = 2131099648;

        public static final int lottery_end = 2131099649;

        public static final int lottery_run = 2131099650;

        public static final int shake_sound = 2131099651;
    }

    public static final class string {

        public static final int VideoView_error_button = 2131296346;

        public static final int VideoView_error_text_invalid_progressive_playback = 2131296344;

        public static final int VideoView_error_text_unknown = 2131296345;

        public static final int VideoView_error_title = 2131296343;

        public static final int about_content = 2131296360;

        public static final int active_count = 2131296352;

        public static final int app_name = 2131296348;

        public static final int apply_show_intr = 2131296373;

        public static final int cancel = 2131296264;

        public static final int cancel_install_alipay = 2131296271;

        public static final int cancel_install_msp = 2131296270;

        public static final int com_facebook_loading = 2131296334;

        public static final int confirm_title = 2131296262;

        public static final int content_description_icon = 2131296265;

        public static final int download = 2131296268;

        public static final int download_fail = 2131296269;

        public static final int ensure = 2131296263;

        public static final int goods1 = 2131296375;

        public static final int goods10 = 2131296384;

        public static final int goods11 = 2131296385;

        public static final int goods12 = 2131296386;

        public static final int goods13 = 2131296387;

        public static final int goods14 = 2131296388;

        public static final int goods15 = 2131296389;

        public static final int goods16 = 2131296390;

        public static final int goods17 = 2131296391;

        public static final int goods18 = 2131296392;

        public static final int goods19 = 2131296393;

        public static final int goods2 = 2131296376;

        public static final int goods20 = 2131296394;

        public static final int goods21 = 2131296395;

        public static final int goods22 = 2131296396;

        public static final int goods23 = 2131296397;

        public static final int goods24 = 2131296398;

        public static final int goods3 = 2131296377;

        public static final int goods4 = 2131296378;

        public static final int goods5 = 2131296379;

        public static final int goods6 = 2131296380;

        public static final int goods7 = 2131296381;

        public static final int goods8 = 2131296382;

        public static final int goods9 = 2131296383;

        public static final int google_plus_client_inavailable = 2131296365;

        public static final int instagram_client_inavailable = 2131296368;

        public static final int install_alipay = 2131296274;

        public static final int install_msp = 2131296273;

        public static final int mediacontroller_play_pause = 2131296347;

        public static final int no_photo_other = 2131296400;

        public static final int no_photo_self = 2131296399;

        public static final int ok = 2131296372;

        public static final int permission_group_tools_description = 2131296338;

        public static final int permission_group_tools_label = 2131296337;

        public static final int permission_receive_messages_description = 2131296340;

        public static final int permission_receive_messages_label = 2131296339;

        public static final int permission_write_providers_description = 2131296342;

        public static final int permission_write_providers_label = 2131296341;

        public static final int pinterest_client_inavailable = 2131296367;

        public static final int processing = 2131296267;

        public static final int pull_down_refresh = 2131296349;

        public static final int pull_to_refresh_from_bottom_pull_label = 2131296259;

        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131296261;

        public static final int pull_to_refresh_from_bottom_release_label = 2131296260;

        public static final int pull_to_refresh_pull_label = 2131296256;

        public static final int pull_to_refresh_refreshing_label = 2131296258;

        public static final int pull_to_refresh_release_label = 2131296257;

        public static final int pull_to_refresh_tap_label = 2131296278;

        public static final int qq = 2131296371;

        public static final int qq_client_inavailable = 2131296366;

        public static final int redo = 2131296272;

        public static final int refresh = 2131296266;

        public static final int refreshing_prompt = 2131296351;

        public static final int release_refresh = 2131296350;

        public static final int renren = 2131296370;

        public static final int sinaweibo = 2131296369;

        public static final int title_follower = 2131296354;

        public static final int title_following = 2131296353;

        public static final int title_gift_rank = 2131296357;

        public static final int title_given_gift = 2131296359;

        public static final int title_received_gift = 2131296358;

        public static final int title_richer_top_10 = 2131296356;

        public static final int title_star_top_10 = 2131296355;

        public static final int umeng_example_home_btn_plus = 2131296327;

        public static final int umeng_socialize_back = 2131296282;

        public static final int umeng_socialize_cancel_btn_str = 2131296330;

        public static final int umeng_socialize_comment = 2131296280;

        public static final int umeng_socialize_comment_detail = 2131296281;

        public static final int umeng_socialize_content_hint = 2131296329;

        public static final int umeng_socialize_friends = 2131296284;

        public static final int umeng_socialize_img_des = 2131296332;

        public static final int umeng_socialize_laiwang_default_content = 2131296277;

        public static final int umeng_socialize_login = 2131296295;

        public static final int umeng_socialize_login_qq = 2131296294;

        public static final int umeng_socialize_msg_hor = 2131296290;

        public static final int umeng_socialize_msg_min = 2131296289;

        public static final int umeng_socialize_msg_sec = 2131296288;

        public static final int umeng_socialize_near_At = 2131296283;

        public static final int umeng_socialize_network_break_alert = 2131296279;

        public static final int umeng_socialize_send = 2131296285;

        public static final int umeng_socialize_send_btn_str = 2131296331;

        public static final int umeng_socialize_share = 2131296333;

        public static final int umeng_socialize_share_content = 2131296293;

        public static final int umeng_socialize_text_add_custom_platform = 2131296326;

        public static final int umeng_socialize_text_authorize = 2131296297;

        public static final int umeng_socialize_text_choose_account = 2131296296;

        public static final int umeng_socialize_text_comment_hint = 2131296301;

        public static final int umeng_socialize_text_douban_key = 2131296323;

        public static final int umeng_socialize_text_friend_list = 2131296302;

        public static final int umeng_socialize_text_laiwang_dynamic_key = 2131296276;

        public static final int umeng_socialize_text_laiwang_key = 2131296275;

        public static final int umeng_socialize_text_loading_message = 2131296317;

        public static final int umeng_socialize_text_login_fail = 2131296300;

        public static final int umeng_socialize_text_qq_key = 2131296320;

        public static final int umeng_socialize_text_qq_zone_key = 2131296321;

        public static final int umeng_socialize_text_renren_key = 2131296322;

        public static final int umeng_socialize_text_sina_key = 2131296319;

        public static final int umeng_socialize_text_tencent_key = 2131296318;

        public static final int umeng_socialize_text_tencent_no_connection = 2131296304;

        public static final int umeng_socialize_text_tencent_no_install = 2131296307;

        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131296305;

        public static final int umeng_socialize_text_tencent_version_no_match = 2131296306;

        public static final int umeng_socialize_text_ucenter = 2131296299;

        public static final int umeng_socialize_text_unauthorize = 2131296298;

        public static final int umeng_socialize_text_visitor = 2131296303;

        public static final int umeng_socialize_text_waitting = 2131296308;

        public static final int umeng_socialize_text_waitting_message = 2131296316;

        public static final int umeng_socialize_text_waitting_qq = 2131296313;

        public static final int umeng_socialize_text_waitting_qzone = 2131296314;

        public static final int umeng_socialize_text_waitting_redirect = 2131296315;

        public static final int umeng_socialize_text_waitting_share = 2131296328;

        public static final int umeng_socialize_text_waitting_weixin = 2131296309;

        public static final int umeng_socialize_text_waitting_weixin_circle = 2131296310;

        public static final int umeng_socialize_text_waitting_yixin = 2131296311;

        public static final int umeng_socialize_text_waitting_yixin_circle = 2131296312;

        public static final int umeng_socialize_text_weixin_circle_key = 2131296325;

        public static final int umeng_socialize_text_weixin_key = 2131296324;

        public static final int umeng_socialize_tip_blacklist = 2131296286;

        public static final int umeng_socialize_tip_loginfailed = 2131296287;

        public static final int umeng_socialize_ucenter_login_title_guide = 2131296291;

        public static final int umeng_socialize_ucenter_login_title_platform = 2131296292;

        public static final int user_label_default = 2131296374;

        public static final int vitamio_init_decoders = 2131296336;

        public static final int vitamio_library_app_name = 2131296335;

        public static final int website = 2131296362;

        public static final int wechat_client_inavailable = 2131296364;

        public static final int weibo_oauth_regiseter = 2131296361;

        public static final int weibo_upload_content = 2131296363;
    }

    public static final class style {

        public static final int ActionBar = 2131427374;

        public static final int ActionBar_ActionView_Background = 2131427378;

        public static final int ActionBar_ActionView_Image = 2131427376;

        public static final int ActionBar_ActionView_Text = 2131427377;

        public static final int ActionBar_Title = 2131427375;

        public static final int AlertDialog = 2131427330;

        public static final int AppBaseTheme = 2131427328;

        public static final int AppTheme = 2131427329;

        public static final int DialogPanel = 2131427383;

        public static final int DialogPanelAnimation = 2131427384;

        public static final int Dialog_Body = 2131427355;

        public static final int Dialog_Edit_Label = 2131427364;

        public static final int Dialog_Edit_Text = 2131427365;

        public static final int Dialog_Footer = 2131427353;

        public static final int Dialog_Footer_Button = 2131427354;

        public static final int Dialog_FullScreen = 2131427352;

        public static final int Dialog_Fullscreen = 2131427335;

        public static final int Dialog_Header = 2131427356;

        public static final int Dialog_Header_BottomLine = 2131427358;

        public static final int Dialog_Header_Title = 2131427360;

        public static final int Dialog_Header_TopLine = 2131427357;

        public static final int Dialog_Header_VerticalLine = 2131427359;

        public static final int Dialog_Message = 2131427361;

        public static final int Dialog_Option_CheckedTextView = 2131427366;

        public static final int Dialog_Transparent = 2131427367;

        public static final int Dialog_Waiting = 2131427362;

        public static final int Dialog_Waiting_Message = 2131427363;

        public static final int Dialog_Window_Anim = 2131427368;

        public static final int Dialog_Window_Push_Anim = 2131427369;

        public static final int ListView = 2131427373;

        public static final int ListView_Item_Subtitle = 2131427372;

        public static final int ListView_Item_Title = 2131427371;

        public static final int MediaController_SeekBar = 2131427350;

        public static final int MediaController_Text = 2131427351;

        public static final int Notitle_Fullscreen = 2131427336;

        public static final int PopupPanel = 2131427380;

        public static final int SplashActivity = 2131427379;

        public static final int Theme_Dialog = 2131427381;

        public static final int Theme_Dialog_Waiting = 2131427382;

        public static final int Theme_UMDefault = 2131427346;

        public static final int Theme_UMDialog = 2131427345;

        public static final int View_State = 2131427370;

        public static final int lan_DialogWindowAnim = 2131427332;

        public static final int notitleDialog = 2131427334;

        public static final int scrshot_dlg_style = 2131427331;

        public static final int snapshotDialogWindowAnim = 2131427333;

        public static final int umeng_socialize_action_bar_item_im = 2131427338;

        public static final int umeng_socialize_action_bar_item_tv = 2131427339;

        public static final int umeng_socialize_action_bar_itemlayout = 2131427337;

        public static final int umeng_socialize_dialog_anim_fade = 2131427343;

        public static final int umeng_socialize_dialog_animations = 2131427342;

        public static final int umeng_socialize_divider = 2131427347;

        public static final int umeng_socialize_edit_padding = 2131427349;

        public static final int umeng_socialize_list_item = 2131427348;

        public static final int umeng_socialize_popup_dialog = 2131427341;

        public static final int umeng_socialize_popup_dialog_anim = 2131427340;

        public static final int umeng_socialize_shareboard_animation = 2131427344;
    }

    public static final class styleable {

        public static final int AnnounceView_textColor = 0;

        public static final int AutoScrollableTextView_autoScrollEnable = 0;

        public static final int LinearHeapView_HorizontalSpace = 0;

        public static final int LinearHeapView_VerticalSpace = 1;

        public static final int MeanSquareItemHorizontalView_columnSpace = 1;

        public static final int MeanSquareItemHorizontalView_columns = 0;

        public static final int PullToRefresh_ptrAdapterViewBackground = 16;

        public static final int PullToRefresh_ptrAnimationStyle = 12;

        public static final int PullToRefresh_ptrDrawable = 6;

        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int PullToRefresh_ptrDrawableEnd = 8;

        public static final int PullToRefresh_ptrDrawableStart = 7;

        public static final int PullToRefresh_ptrDrawableTop = 17;

        public static final int PullToRefresh_ptrHeaderBackground = 1;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

        public static final int PullToRefresh_ptrHeaderTextColor = 2;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

        public static final int PullToRefresh_ptrMode = 4;

        public static final int PullToRefresh_ptrOverScroll = 9;

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

        public static final int PullToRefresh_ptrShowIndicator = 5;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int RoundRectImageView_cornerLength = 0;

        public static final int RoundRectImageView_frameColor = 2;

        public static final int RoundRectImageView_frameWidth = 1;

        public static final int SlidingClosableRelativeLayout_close_mode = 1;

        public static final int SlidingClosableRelativeLayout_open_state = 0;

        public static final int SlidingMenu_fadeDegree = 14;

        public static final int SlidingMenu_fadeEnabled = 13;

        public static final int SlidingMenu_menu_layout = 2;

        public static final int SlidingMenu_menu_shadowDrawable = 4;

        public static final int SlidingMenu_menu_shadowWidth = 5;

        public static final int SlidingMenu_menu_width = 3;

        public static final int SlidingMenu_mode = 0;

        public static final int SlidingMenu_scroll_scale = 10;

        public static final int SlidingMenu_secondary_menu_layout = 6;

        public static final int SlidingMenu_secondary_menu_shadowDrawable = 8;

        public static final int SlidingMenu_secondary_menu_shadowWidth = 9;

        public static final int SlidingMenu_secondary_menu_width = 7;

        public static final int SlidingMenu_selectorDrawable = 16;

        public static final int SlidingMenu_selectorEnabled = 15;

        public static final int SlidingMenu_touchModeAbove = 11;

        public static final int SlidingMenu_touchModeBehind = 12;

        public static final int SlidingMenu_viewAbove = 1;

        public static final int SlidingTabHost_dividerColor = 4;

        public static final int SlidingTabHost_dividerPadding = 6;

        public static final int SlidingTabHost_indicatorColor = 0;

        public static final int SlidingTabHost_indicatorHeight = 1;

        public static final int SlidingTabHost_indicatorPaddingBottom = 2;

        public static final int SlidingTabHost_scrollOffset = 8;

        public static final int SlidingTabHost_shouldExpand = 10;

        public static final int SlidingTabHost_tabBackground = 9;

        public static final int SlidingTabHost_tabHeight = 12;

        public static final int SlidingTabHost_tabPaddingLeftRight = 7;

        public static final int SlidingTabHost_textAllCaps = 11;

        public static final int SlidingTabHost_underlineColor = 3;

        public static final int SlidingTabHost_underlineHeight = 5;

        public static final int[] AnnounceView = {2130772023};

        public static final int[] AutoScrollableTextView = {2130772022};

        public static final int[] LinearHeapView = {2130772026, 2130772027};

        public static final int[] MeanSquareItemHorizontalView = {2130772024, 2130772025};

        public static final int[] PullToRefresh = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
                2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};

        public static final int[] RoundRectImageView = {2130772019, 2130772020, 2130772021};

        public static final int[] SlidingClosableRelativeLayout = {2130772017, 2130772018};

        public static final int[] SlidingMenu = {2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
                2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
                2130772001, 2130772002, 2130772003};

        public static final int[] SlidingTabHost = {2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
                2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016};
    }

    public static final class xml {

        public static final int ingot = 2131034112;

        public static final int love = 2131034113;

        public static final int v = 2131034114;

        public static final int v1314 = 2131034115;

        public static final int v3344 = 2131034116;

        public static final int v520 = 2131034117;

        public static final int x = 2131034118;

        public static final int xiaolian = 2131034119;

        public static final int xin = 2131034120;
    }
}
