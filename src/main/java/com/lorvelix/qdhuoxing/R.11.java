package com.lorvelix.qdhuoxing;

public final class R {


    public static final class bool {
        public static final int default_circle_indicator_centered = 2131558400;
        public static final int default_circle_indicator_snap = 2131558401;
        public static final int default_line_indicator_centered = 2131558402;
        public static final int default_title_indicator_selected_bold = 2131558403;
        public static final int default_underline_indicator_fades = 2131558404;
    }


    public static final class attr {
        public static final int STIdividerColor     = 2130772062;
        public static final int STIdividersPadding  = 2130772066;
        public static final int STIindicatorColor   = 2130772060;
        public static final int STIindicatorHeight  = 2130772064;
        public static final int STIscrollOffSet     = 2130772068;
        public static final int STIshouldExpand     = 2130772071;
        public static final int STItabBackground    = 2130772070;
        public static final int STItabLeftRightPadding= 2130772067;
        public static final int STItabTextSize      = 2130772069;
        public static final int STItabTopBtmPadding = 2130772073;
        public static final int STItextCaps         = 2130772072;
        public static final int STItextColor        = 2130772063;
        public static final int STIunderlineColor   = 2130772061;
        public static final int STIunderlineHeight  = 2130772065;

        public static final int abstractWheelViewStyle     = 2130772012;
        public static final int apsect                     = 2130772079;
        public static final int aspect                     = 2130772078;
        public static final int audio_color                = 2130771989;

        public static final int bar_color          = 2130771972;
        public static final int bar_progress       = 2130771975;
        public static final int bar_progress_color = 2130771974;
        public static final int bar_radius         = 2130771973;
        public static final int bar_width          = 2130771971;
        public static final int border_color       = 2130771969;
        public static final int border_overlay     = 2130771970;
        public static final int border_width       = 2130771968;
        public static final int bottomBackground   = 2130772016;
        public static final int bottomDiverColor   = 2130772030;
        public static final int bottomDiverWidth   = 2130772028;
        public static final int bottomHeight       = 2130772017;

        public static final int cb_color       = 2130772014;
        public static final int cb_pressedRingWidth= 2130772015;
        public static final int defaultVoteWidth   = 2130772022;
        public static final int displayVote        = 2130772025;
        public static final int diverWidth         = 2130772023;
        public static final int dividerWidth       = 2130772013;
        public static final int drag_edge          = 2130772042;
        public static final int gif                = 2130772080;
        public static final int gifMoviewViewStyle = 2130772082;
        public static final int horizontalSwipeOffset= 2130772043;

        public static final int indicatorColor     = 2130772074;
        public static final int isAllVisible       = 2130772002;
        public static final int isCyclic           = 2130772009;
        public static final int itemMargin         = 2130772047;
        public static final int itemMarginBg       = 2130772048;
        public static final int itemOffsetPercent  = 2130772003;
        public static final int itemsDimmedAlpha   = 2130772008;
        public static final int itemsPadding       = 2130772004;
        public static final int layout_empty       = 2130772031;
        public static final int layout_moreProgress= 2130772032;
        public static final int layout_progress    = 2130772033;

        public static final int max                = 2130771996;
        public static final int normalTxtColor     = 2130772020;
        public static final int numColumns         = 2130772046;
        public static final int orientation        = 2130771990;
        public static final int paused             = 2130772081;

        public static final int pstsDividerColor   = 2130772051;
        public static final int pstsDividerPadding = 2130772054;
        public static final int pstsIndicatorColor = 2130772049;
        public static final int pstsIndicatorHeight= 2130772052;

        public static final int pstsScrollOffset   = 2130772056;
        public static final int pstsShouldExpand   = 2130772058;
        public static final int pstsTabBackground  = 2130772057;
        public static final int pstsTabPaddingLeftRight= 2130772055;
        public static final int pstsTextAllCaps    = 2130772059;
        public static final int pstsUnderlineColor = 2130772050;

        public static final int pstsUnderlineHeight= 2130772053;
        public static final int recyclerClipToPadding= 2130772034;
        public static final int recyclerPadding    = 2130772035;
        public static final int recyclerPaddingBottom= 2130772037;

        public static final int recyclerPaddingLeft= 2130772038;
        public static final int recyclerPaddingRight= 2130772039;
        public static final int recyclerPaddingTop = 2130772036;
        public static final int roundColor         = 2130771991;
        public static final int roundHeight2       = 2130772000;
        public static final int roundProgressColor = 2130771992;
        public static final int roundWidth         = 2130771993;
        public static final int roundWidth2        = 2130771999;
        public static final int siArrowPosition    = 2130771976;
        public static final int siBorderAlpha      = 2130771983;
        public static final int siBorderColor      = 2130771981;

        public static final int siBorderType       = 2130771977;
        public static final int siBorderWidth      = 2130771982;
        public static final int siForeground       = 2130771984;
        public static final int siRadius           = 2130771985;
        public static final int siShape            = 2130771987;
        public static final int siSquare           = 2130771980;
        public static final int siStrokeCap        = 2130771978;
        public static final int siStrokeJoin       = 2130771979;
        public static final int siStrokeMiter      = 2130771988;
        public static final int siTriangleHeight   = 2130771986;
        public static final int selectionDivider   = 2130772007;
        public static final int selectionDividerActiveAlpha= 2130772006;
        public static final int selectionDividerDimmedAlpha= 2130772005;
        public static final int selectionDividerHeight= 2130772010;
        public static final int selectionDividerWidth= 2130772011;

        public static final int topDiverColor      = 2130772029;
        public static final int topDiverWidth      = 2130772027;
        public static final int txtMargin          = 2130772018;
        public static final int txtSize            = 2130772024;
        public static final int verticalSwipeOffset= 2130772044;
        public static final int visibleItems       = 2130772001;
        public static final int voteColor          = 2130772019;
        public static final int voteRate           = 2130772026;
        public static final int voteTxtColor       = 2130772021;
        public static final int mainLayoutId       = 2130772041;
        public static final int scrollbarStyle     = 2130772040;
        public static final int shouldExpand       = 2130772075;
        public static final int show_mode          = 2130772045;
        public static final int slidingTabTextViewId= 2130772077;
        public static final int slidingTabView     = 2130772076;
        public static final int style              = 2130771998;
        public static final int textColor          = 2130771994;
        public static final int textIsDisplayable  = 2130771997;
        public static final int textSize           = 2130771995;

    }


    public static final class array {
        public static final int bbs_del_notify_menus_arr      = 2131296263;
        public static final int bbs_quit_menus                = 2131296264;
        public static final int black_image_menus_arr         = 2131296309;
        public static final int black_report_menus_arr        = 2131296307;
        public static final int blackboard_type_arr           = 2131296311;
        public static final int buddy_image_menus_arr         = 2131296283;
        public static final int buddy_image_menus_logo_arr    = 2131296285;

        public static final int buddy_image_menus_qrcode_logo_arr= 2131296288;
        public static final int buddy_image_mine_menus_arr    = 2131296290;
        public static final int buddy_image_mine_qrcode_menus_arr= 2131296292;
        public static final int buddy_image_qrcode_menus_arr  = 2131296286;
        public static final int buddy_image_ugc_mine_menus_arr= 2131296291;
        public static final int buddy_image_ugc_mine_qrcode_menus_arr= 2131296293;
        public static final int buddy_url_menus_arr           = 2131296294;
        public static final int buddy_video_menus_arr         = 2131296289;

        public static final int delete_bottle_list            = 2131296260;
        public static final int delete_home_bottle_list       = 2131296261;
        public static final int delete_msg_list               = 2131296258;
        public static final int destiny_menus_arr             = 2131296282;
        public static final int empty_card_hint_list          = 2131296257;
        public static final int forget_pwd_self_select_arr    = 2131296266;
        public static final int friend_image_menus_female_arr = 2131296295;
        public static final int friend_image_menus_male_arr   = 2131296296;
        public static final int interact_fate_tested_show_type_array= 2131296312;
        public static final int interact_funny_custom_action_operation_array= 2131296313;

        public static final int interact_funny_msg_menus_arr  = 2131296315;
        public static final int interact_truth_del_self_menus_arr= 2131296314;
        public static final int logo_image_menus_arr          = 2131296284;
        public static final int logo_image_qrcode_menus_arr   = 2131296287;
        public static final int mail_menus_arr                = 2131296278;
        public static final int mail_read_menus_arr           = 2131296280;
        public static final int mail_read_top_menus_arr       = 2131296281;
        public static final int mail_top_menus_arr            = 2131296279;
        public static final int msg_del_menus_arr             = 2131296277;
        public static final int msg_menus_arr                 = 2131296276;
        public static final int msg_menus_audio               = 2131296271;
        public static final int msg_menus_emo                 = 2131296270;
        public static final int msg_menus_gif                 = 2131296268;
        public static final int msg_menus_gif_cancle          = 2131296269;

        public static final int msg_menus_text                = 2131296272;
        public static final int msg_menus_text2               = 2131296274;
        public static final int msg_menus_text3               = 2131296275;
        public static final int msg_menus_url                 = 2131296273;
        public static final int paint_colors                  = 2131296265;
        public static final int picker_album_menus_arr        = 2131296301;
        public static final int profile_avatar_arr            = 2131296304;
        public static final int profile_bg_arr                = 2131296305;
        public static final int profile_buddy_arr             = 2131296297;
        public static final int profile_report_arr            = 2131296306;
        public static final int profile_stranger_arr          = 2131296298;
        public static final int profile_stranger_black_arr    = 2131296299;
        public static final int reg_avatar_arr                = 2131296302;
        public static final int reg_get_code_arr              = 2131296303;
        public static final int reg_info_sex                  = 2131296267;
        public static final int reply_list_more_list          = 2131296262;
        public static final int shield_msg_list               = 2131296259;
        public static final int speech_text_list              = 2131296256;
        public static final int story_buddy_menus_arr         = 2131296310;
        public static final int stranger_image_menus_arr      = 2131296300;
        public static final int tag_ugc_menus_arr             = 2131296308;
    }


    public static final class anim {
        public static final int ani_bottom_in            = 2130968576;
        public static final int ani_bottom_out           = 2130968577;
        public static final int ani_left_in              = 2130968578;
        public static final int ani_left_out             = 2130968579;
        public static final int ani_right_in             = 2130968580;
        public static final int ani_right_out            = 2130968581;
        public static final int ani_scale_in             = 2130968582;
        public static final int ani_scale_out            = 2130968583;
        public static final int ani_top_in               = 2130968584;
        public static final int ani_top_out              = 2130968585;
        public static final int animtra                  = 2130968586;
        public static final int black_anim               = 2130968587;
        public static final int blank_anim               = 2130968588;
        public static final int bubble_interact          = 2130968589;
        public static final int buddy_load_icon_anim     = 2130968590;
        public static final int chance_ani_stars         = 2130968591;
        public static final int components_grid_item_scale= 2130968592;
        public static final int compontents_grid_down_in = 2130968593;
        public static final int compontents_grid_down_out= 2130968594;
        public static final int custom_anticipate_interpolator= 2130968595;
        public static final int custom_overshoot_interpolator= 2130968596;
        public static final int cycle_7                  = 2130968597;
        public static final int entrance_icon_anim       = 2130968598;
        public static final int fade_in_activity         = 2130968599;
        public static final int fade_out_activity        = 2130968600;
        public static final int guide_page_first_bottom_anim= 2130968601;
        public static final int guide_page_first_star_anim= 2130968602;
        public static final int guide_page_fourth_bottom_anim= 2130968603;
        public static final int guide_page_fourth_firework_anim= 2130968604;
        public static final int guide_page_second_bottom_anim= 2130968605;
        public static final int guide_page_third_bottom_anim= 2130968606;
        public static final int hint_text_in             = 2130968607;
        public static final int hint_text_out            = 2130968608;
        public static final int home_bottle_open_body_trans= 2130968609;
        public static final int home_bottle_open_cap_trans= 2130968610;
        public static final int home_bottle_open_content_scale= 2130968611;
        public static final int home_bottle_rotate       = 2130968612;
        public static final int home_bottle_shake        = 2130968613;
        public static final int home_record_bottle_shake = 2130968614;
        public static final int home_star_loading        = 2130968615;
        public static final int load_star_drop           = 2130968616;
        public static final int load_star_wave           = 2130968617;
        public static final int mail_mask_first_anim     = 2130968618;
        public static final int mail_online_anim         = 2130968619;
        public static final int msg_online_audio_anim    = 2130968620;
        public static final int msg_online_camera_anim   = 2130968621;
        public static final int msg_online_input_anim    = 2130968622;
        public static final int msg_snap_slide_in        = 2130968623;
        public static final int msg_snap_slide_out       = 2130968624;
        public static final int nothing_activity         = 2130968625;
        public static final int pop_scale_in_anim        = 2130968626;
        public static final int push_bottom_in           = 2130968627;
        public static final int push_down_in             = 2130968628;
        public static final int push_down_out            = 2130968629;
        public static final int push_up_out              = 2130968630;
        public static final int record_bottle_finish     = 2130968631;
        public static final int record_bottle_send       = 2130968632;
        public static final int record_btn_scale         = 2130968633;
        public static final int record_send_bottle_star  = 2130968634;
        public static final int reg_bg_slide_down        = 2130968635;
        public static final int return_left_entry        = 2130968636;
        public static final int return_right_out         = 2130968637;
        public static final int rotate_anim              = 2130968638;
        public static final int rotate_anim_gif_collect  = 2130968639;
        public static final int rotate_anim_n            = 2130968640;
        public static final int scale_in_anim            = 2130968641;
        public static final int scale_in_dialog          = 2130968642;
        public static final int scale_out_dialog         = 2130968643;
        public static final int scale_prolo_anim         = 2130968644;
        public static final int scale_prolo_anim_1       = 2130968645;
        public static final int search_firends_animation_list= 2130968646;
        public static final int shake                    = 2130968647;
        public static final int slide_cloud_from_left    = 2130968648;
        public static final int slide_down_in            = 2130968649;
        public static final int slide_grass_from_left    = 2130968650;
        public static final int slide_in_activity_from_bottom= 2130968651;
        public static final int slide_in_bottom          = 2130968652;
        public static final int slide_in_from_bottom     = 2130968653;
        public static final int slide_in_from_left       = 2130968654;
        public static final int slide_in_right           = 2130968655;
        public static final int slide_out_activity_to_bottom= 2130968656;
        public static final int slide_out_bottom         = 2130968657;
        public static final int slide_out_from_left      = 2130968658;
        public static final int slide_out_from_right     = 2130968659;
        public static final int slide_out_right          = 2130968660;
        public static final int slide_out_to_bottom      = 2130968661;
        public static final int snap_loading_anim        = 2130968662;
        public static final int snap_loading_change_anim = 2130968663;
        public static final int snap_loading_display_anim= 2130968664;
        public static final int snap_loading_prepare_anim= 2130968665;
        public static final int speech_text_in           = 2130968666;
        public static final int speech_text_out          = 2130968667;
        public static final int start_left_out           = 2130968668;
        public static final int start_right_entry        = 2130968669;
        public static final int tortoise_icon_anim       = 2130968670;
        public static final int tortoise_icon_walk_anim  = 2130968671;
        public static final int white_anim               = 2130968672;
        public static final int zoom_in_prolo            = 2130968673;
        public static final int zoomin                   = 2130968674;
        public static final int zoominto                 = 2130968675;
        public static final int zoomout                  = 2130968676;
    }

}
