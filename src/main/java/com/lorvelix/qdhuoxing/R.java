package com.lorvelix.qdhuoxing;

public final class R {

    public static final class style {
        public static final int POPstyle = 0x7f080029;
        public static final int CustomAlphaAnimationDialog = 0x7f08001e;
        public static final int CustomAnimationDialog = 0x7f08001d;
        public static final int CustomNoEnterAnimationDialog = 0x7f08001f;
        public static final int CustomNoExitAnimationDialog = 0x7f080020;
        public static final int CustomNoExitAnimationPopupWinodw = 0x7f080023;
        public static final int FadeAnimation = 0x7f080024;
        public static final int FullBaseDialog = 0x7f080016;
        public static final int FullScreenDialog = 0x7f080019;
        public static final int FullScreenDialogWithAnim = 0x7f08001a;
        public static final int FullScreenDialog_BottomIn = 0x7f080017;
        public static final int FullScreenDialog_FadeIn = 0x7f080018;
        public static final int FullScreenDialog_ScaleIn = 0x7f08001c;
        public static final int HalfFullScreenDialog = 0x7f08001b;
        public static final int ScaleAnimationDialog = 0x7f080021;
        public static final int ScaleEnterAnimationDialog = 0x7f080022;
        public static final int AppBaseTheme = 0x7f080000;
        public static final int NoActionBar = 0x7f080003;
        public static final int TransparentTheme = 0x7f080005;
        public static final int FunnyAnonymousStyle = 0x7f08000e;
        public static final int AnimationPreview = 0x7f080028;
        public static final int TransparentDialog = 0x7f080010;
        public static final int TransparentDialog2 = 0x7f080011;
        public static final int InterActDialog = 0x7f080012;
        public static final int loading_dialog = 0x7f080001;
        public static final int Transparent = 0x7f08000f;
        public static final int UGCCheckboxTheme = 0x7f08000c;
        public static final int send_ugc_bg = 0x7f08000b;
        public static final int interactCommonStyle = 0x7f08000d;
        public static final int ThemeTransparent = 0x7f08000a;
        public static final int TransStatusTheme = 0x7f080004;
        public static final int TransStatusTheme_NoAni = 0x7f080006;
        public static final int AppTheme = 0x7f080002;
        public static final int AppThemeFullscreen = 0x7f080007;
        public static final int InterActAnimationDialog = 0x7f080013;
        public static final int BaseDialog = 0x7f080014;
        public static final int HalRegDialog = 0x7f080015;
        public static final int AppPriseDialog = 0x7f080026;
		public static final int AppThemeWithAniFadeInAndOut = 0x7f080009;
        public static final int PopDialog = 0x7f080025;
        public static final int AppThemeWithBg = 0x7f080008;
        public static final int my_actionbar_style = 0x7f08002b;
        public static final int my_actionbar_title_style = 0x7f08002c;
        public static final int Widget_GifMoviewView = 0x7f08002a;
        public static final int GalleryDialog = 0x7f080027;
    }

    public static final class string {
        public static final int about_he = 0x7f07014e;
        public static final int about_me = 0x7f070150;
        public static final int about_she = 0x7f07014f;
        public static final int acc_ban_error = 0x7f0700db;
        public static final int acc_not_exist = 0x7f0700da;
        public static final int acc_pwd_error = 0x7f0700d9;
        public static final int account = 0x7f0700d7;
        public static final int action_settings = 0x7f07000b;
        public static final int add_ban_alert = 0x7f0701c8;
        public static final int add_black_list_faileds = 0x7f070169;
        public static final int add_black_list_sucess = 0x7f070168;
        public static final int add_buddy = 0x7f070114;
        public static final int add_buddy_dialog_str = 0x7f070122;
        public static final int add_buddy_face = 0x7f07010e;
        public static final int add_buddy_jid = 0x7f070116;
        public static final int add_buddy_load_tip = 0x7f07019a;
        public static final int add_buddy_note = 0x7f070115;
        public static final int add_buddy_req_dialog = 0x7f070126;
        public static final int add_buddy_req_failed = 0x7f070125;
        public static final int add_buddy_req_suc = 0x7f070123;
        public static final int add_buddy_req_tips = 0x7f070124;
        public static final int add_buddy_wait_tip = 0x7f07019b;
        public static final int add_friend_btn = 0x7f07013a;
        public static final int add_friend_pop_tips = 0x7f07013b;
        public static final int add_friend_suc_tips = 0x7f07013c;
        public static final int add_group = 0x7f0701a3;
        public static final int add_image_tags_addview = 0x7f070253;
        public static final int add_image_tags_bar_right = 0x7f070251;
        public static final int add_image_tags_bar_search = 0x7f070254;
        public static final int add_image_tags_bar_title = 0x7f070252;
        public static final int add_image_tags_comment = 0x7f070257;
        public static final int add_image_tags_comment_hint = 0x7f070258;
        public static final int add_image_tags_dialog = 0x7f070256;
        public static final int add_near_buddy_title = 0x7f07011e;
        public static final int add_tags_creat_bar_search = 0x7f070255;
        public static final int added_group = 0x7f07022c;
        public static final int agress = 0x7f070051;
        public static final int album_big_show_mine = 0x7f0702bb;
        public static final int album_show_dialog_button = 0x7f0702bf;
        public static final int album_show_dialog_content0 = 0x7f0702bd;
        public static final int album_show_dialog_content1 = 0x7f0702be;
        public static final int album_show_dialog_content2 = 0x7f0702c0;
        public static final int album_show_dialog_content3 = 0x7f0702c1;
        public static final int album_show_dialog_title = 0x7f0702bc;
        public static final int album_show_limit = 0x7f0702ba;
        public static final int albums = 0x7f070064;
        public static final int alter_profile_bg = 0x7f07016e;
        public static final int alter_profile_remark = 0x7f07016b;
        public static final int alter_profile_remark_failed = 0x7f07016d;
        public static final int alter_profile_remark_sucess = 0x7f07016c;
        public static final int app_name = 0x7f070001;
        public static final int app_version_info = 0x7f07002f;
        public static final int approve_buddy_str = 0x7f0702e9;
        public static final int area = 0x7f0700ee;
        public static final int audio = 0x7f07005d;
        public static final int audio_begin_alert = 0x7f07019d;
        public static final int audio_cancle_alert = 0x7f07019e;
        public static final int audio_min_cancel = 0x7f0701c4;
        public static final int audio_min_failed = 0x7f0701c3;
        public static final int auto_loading = 0x7f0701e4;
        public static final int black_sel_title = 0x7f070158;
        public static final int black_submit_waiting = 0x7f070157;
        public static final int black_type_help = 0x7f070155;
        public static final int black_type_job = 0x7f070156;
        public static final int blackboard = 0x7f070154;
        public static final int blacklist = 0x7f0701e6;
        public static final int blackout_end = 0x7f070231;
        public static final int blackout_propose = 0x7f07022f;
        public static final int blackout_start = 0x7f070230;
        public static final int buddy_contract_nick_tip = 0x7f07012d;
        public static final int buddy_contract_unregister_tip = 0x7f07012c;
        public static final int buddy_fof_nick_tip = 0x7f07012e;
        public static final int buddy_invite_dialog_tips0 = 0x7f070131;
        public static final int buddy_invite_dialog_tips1 = 0x7f070132;
        public static final int buddy_invite_dialog_tips2 = 0x7f070133;
        public static final int buddy_my_jid_text = 0x7f07011f;
        public static final int buddy_no_net_chat = 0x7f070136;
        public static final int buddy_no_net_chat_tips1 = 0x7f070137;
        public static final int buddy_no_net_chat_tips2 = 0x7f070138;
        public static final int buddy_recommend_null_tips = 0x7f07012b;
        public static final int buddy_scan_qrcode_tips = 0x7f070130;
        public static final int buddy_scan_qrcode_title = 0x7f07012f;
        public static final int buddy_search_jid_hint = 0x7f070120;
        public static final int buy = 0x7f0701b5;
        public static final int buy_diamond = 0x7f0701af;
        public static final int buy_done = 0x7f0701b6;
        public static final int buy_filed = 0x7f0701b7;
        public static final int cache_clear = 0x7f0701e9;
        public static final int camera = 0x7f070063;
        public static final int campus = 0x7f0702ff;
        public static final int can_not_transit = 0x7f070072;
        public static final int cancel = 0x7f070050;
        public static final int censored_tip = 0x7f07006e;
        public static final int change = 0x7f07021e;
        public static final int change_filter_progress = 0x7f0702e7;
        public static final int chat_btn = 0x7f070139;
        public static final int chat_detail_add_people = 0x7f0701f1;
        public static final int chat_detail_destroy = 0x7f0701f8;
        public static final int chat_detail_destroy_info = 0x7f0701f9;
        public static final int chat_detail_history_clear = 0x7f0701fd;
        public static final int chat_detail_interest_title = 0x7f0701f6;
        public static final int chat_detail_no_rela = 0x7f0701f5;
        public static final int chat_detail_notify_msg = 0x7f0701fb;
        public static final int chat_detail_notify_msg_info = 0x7f0701fc;
        public static final int chat_detail_rela = 0x7f0701f3;
        public static final int chat_detail_rela_all = 0x7f0701f4;
        public static final int chat_detail_sync_wallpaper = 0x7f0701f2;
        public static final int chat_detail_title = 0x7f0701f0;
        public static final int chat_detail_top_chat = 0x7f0701fa;
        public static final int chat_detail_wallpaper = 0x7f0701f7;
        public static final int check_loading = 0x7f07004e;
        public static final int check_suc = 0x7f07004f;
        public static final int clear_empty = 0x7f070053;
        public static final int clear_history_btn_sure = 0x7f070207;
        public static final int clear_history_dialog = 0x7f070206;
        public static final int click_to_decode = 0x7f07024c;
        public static final int close_1h = 0x7f070058;
        public static final int close_light = 0x7f070241;
        public static final int close_light_alert_info_1 = 0x7f07023d;
        public static final int close_light_alert_info_2 = 0x7f07023e;
        public static final int close_light_alert_info_3 = 0x7f07023f;
        public static final int close_light_title = 0x7f07023b;
        public static final int close_light_title_2 = 0x7f07023c;
        public static final int closed_light_alert = 0x7f070240;
        public static final int com_contact = 0x7f070153;
        public static final int comment_del_tips = 0x7f0702af;
        public static final int comment_failed = 0x7f0702e1;
        public static final int comment_success = 0x7f0702e0;
        public static final int complain_failed = 0x7f070270;
        public static final int complain_succ = 0x7f070271;
        public static final int component_access_failed = 0x7f0702e8;
        public static final int component_bbs = 0x7f0702d7;
        public static final int component_coming_soon = 0x7f0702dc;
        public static final int component_drift = 0x7f0702d5;
        public static final int component_drift_hello = 0x7f0702dd;
        public static final int component_news = 0x7f0701b9;
        public static final int component_outcast = 0x7f0702d8;
        public static final int component_photo = 0x7f0702d9;
        public static final int component_radar = 0x7f0702d6;
        public static final int component_slave = 0x7f0702db;
        public static final int component_story = 0x7f0702da;
        public static final int confirm = 0x7f070024;
        public static final int confirm_del_card = 0x7f070184;
        public static final int contract_blocked = 0x7f0701e3;
        public static final int contract_blocked_tips = 0x7f0701ef;
        public static final int country_code_title = 0x7f07007f;
        public static final int date_picker_label_day = 0x7f0700fa;
        public static final int date_picker_label_month = 0x7f0700f9;
        public static final int date_picker_label_year = 0x7f0700f8;
        public static final int default_location = 0x7f07002e;
        public static final int del_chat_bg_failed = 0x7f070224;
        public static final int del_chat_bg_group_tip = 0x7f070226;
        public static final int del_chat_bg_single_tip = 0x7f070225;
        public static final int del_chat_bg_succ = 0x7f070223;
        public static final int del_chat_set_tip = 0x7f070227;
        public static final int del_diy_emo = 0x7f07006a;
        public static final int del_gif = 0x7f07006c;
        public static final int del_his_gif = 0x7f07006d;
        public static final int del_theme = 0x7f07006b;
        public static final int del_ugc_failed = 0x7f070272;
        public static final int del_ugc_succ = 0x7f070273;
        public static final int delete = 0x7f07004b;
        public static final int delete_ban_alert = 0x7f0701c9;
        public static final int delete_black_alert = 0x7f0701c7;
        public static final int delete_black_list_sucess = 0x7f07016a;
        public static final int delete_buddy_alert = 0x7f0701ca;
        public static final int delete_failed = 0x7f0702e2;
        public static final int delete_it = 0x7f070151;
        public static final int deleted_group = 0x7f07022d;
        public static final int des_photo_my_count_like = 0x7f070007;
        public static final int des_photo_my_count_rank = 0x7f070008;
        public static final int des_photo_week_rank_tips = 0x7f070009;
        public static final int destiny_contract_tip = 0x7f07012a;
        public static final int detele_black_show_out = 0x7f0702b2;
        public static final int diy_emo = 0x7f07005e;
        public static final int diy_emo_tip = 0x7f070070;
        public static final int diy_emoji_out_of_count_tip = 0x7f07003a;
        public static final int doing = 0x7f070152;
        public static final int doodle_offline_unable = 0x7f0702de;
        public static final int draft = 0x7f070052;
        public static final int drift_default_city_name = 0x7f07001e;
        public static final int drift_flag_bottle_success = 0x7f07001c;
        public static final int drift_flag_msg_success = 0x7f07001d;
        public static final int drift_he = 0x7f07002a;
        public static final int drift_home_error_card_hint = 0x7f070012;
        public static final int drift_home_like_limit_text = 0x7f07001b;
        public static final int drift_home_network_error = 0x7f070020;
        public static final int drift_home_network_error_retry_later = 0x7f070021;
        public static final int drift_home_no_like_text = 0x7f07001a;
        public static final int drift_home_none_card_hint = 0x7f07000e;
    }

    public static final class styleable {
        public static final int WheelVerticalView_selectionDividerHeight = 0;
        public static final int[] WheelVerticalView = {
                0x7f01002a
        };
        public static final int[] WheelHorizontalView = {
                0x7f01002b
        };
        public static final int WheelHorizontalView_selectionDividerWidth = 0;
        public static final int[] HorizontalListView = { 0x010100e0,
                0x01010129, 0x010103a5, 0x7f01002d };
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int[] AbstractWheelView = { 0x7f010021,
                0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
                0x7f010027, 0x7f010028, 0x7f010029
        };
        public static final int AbstractWheelView_visibleItems = 0;
        public static final int AbstractWheelView_isAllVisible = 1;
        public static final int AbstractWheelView_itemOffsetPercent = 2;
        public static final int AbstractWheelView_itemsPadding = 3;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
        public static final int AbstractWheelView_selectionDivider = 6;
        public static final int AbstractWheelView_itemsDimmedAlpha = 7;
        public static final int AbstractWheelView_isCyclic = 8;
        public static final int[] VoteView = { 0x7f010030, 0x7f010031,
                0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
                0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a
        };
        public static final int VoteView_bottomBackground = 0;
        public static final int VoteView_bottomHeight = 1;
        public static final int VoteView_txtMargin = 2;
        public static final int VoteView_voteColor = 3;
        public static final int VoteView_normalTxtColor = 4;
        public static final int VoteView_voteTxtColor = 5;
        public static final int VoteView_defaultVoteWidth = 6;
        public static final int VoteView_diverWidth = 7;
        public static final int VoteView_txtSize = 8;
        public static final int VoteView_displayVote = 9;
        public static final int VoteView_voteRate = 10;
        public static final int[] CircleButton = { 0x7f01002e,
                0x7f01002f
        };
        public static final int CircleButton_cb_pressedRingWidth = 1;
        public static final int CircleButton_cb_color = 0;
        public static final int[] Diver = { 0x7f01003b, 0x7f01003c,
                0x7f01003d, 0x7f01003e
        };
        public static final int Diver_bottomDiverColor = 3;
        public static final int Diver_topDiverWidth = 0;
        public static final int Diver_bottomDiverWidth = 1;
        public static final int Diver_topDiverColor = 2;
        public static final int[] CircleDrawableImageView = { 0x7f010000,
                0x7f010001, 0x7f010002
        };
        public static final int CircleDrawableImageView_border_width = 0;
        public static final int CircleDrawableImageView_border_color = 1;
        public static final int CircleDrawableImageView_border_overlay = 2;
        public static final int[] CircleProgressBar = { 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int CircleProgressBar_bar_width = 0;
        public static final int CircleProgressBar_bar_color = 1;
        public static final int CircleProgressBar_bar_radius = 2;
        public static final int CircleProgressBar_bar_progress_color = 3;
        public static final int CircleProgressBar_bar_progress = 4;
        public static final int[] RoundProgressBar = { 0x7f010017,
                0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
                0x7f01001d, 0x7f01001e
        };
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_style = 7;
        public static final int[] RoundAngleImageView = { 0x7f01001f,
                0x7f010020
        };
        public static final int RoundAngleImageView_roundHeight2 = 1;
        public static final int RoundAngleImageView_roundWidth2 = 0;
        public static final int[] PagerSlidingTabStrip = { 0x7f010051,
                0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
                0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b
        };
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int[] MyGridLayout = { 0x7f01004e,
                0x7f01004f, 0x7f010050
        };
        public static final int MyGridLayout_numColumns = 0;
        public static final int MyGridLayout_itemMargin = 1;
        public static final int MyGridLayout_itemMarginBg = 2;
        public static final int[] superrecyclerview = {
                0x7f01003f, 0x7f010040,
                0x7f010041, 0x7f010042,
                0x7f010043, 0x7f010044,
                0x7f010045, 0x7f010046,
                0x7f010047, 0x7f010048,
                0x7f010049
        };
        public static final int superrecyclerview_mainLayoutId = 10;
        public static final int superrecyclerview_layout_empty = 0;
        public static final int superrecyclerview_layout_moreProgress = 1;
        public static final int superrecyclerview_layout_progress = 2;
        public static final int superrecyclerview_recyclerClipToPadding = 3;
        public static final int superrecyclerview_recyclerPadding = 4;
        public static final int superrecyclerview_recyclerPaddingTop = 5;
        public static final int superrecyclerview_recyclerPaddingBottom = 6;
        public static final int superrecyclerview_recyclerPaddingRight = 8;
        public static final int superrecyclerview_recyclerPaddingLeft = 7;
        public static final int superrecyclerview_scrollbarStyle = 9;
        public static final int[] CustomSlidingTabIndicator = {
                0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
                0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
                0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067,
                0x7f010068, 0x7f010069
        };
        public static final int CustomSlidingTabIndicator_STIshouldExpand = 11;
        public static final int CustomSlidingTabIndicator_STIindicatorColor = 0;
        public static final int CustomSlidingTabIndicator_STIunderlineColor = 1;
        public static final int CustomSlidingTabIndicator_STIdividerColor = 2;
        public static final int CustomSlidingTabIndicator_STIdividersPadding = 6;
        public static final int CustomSlidingTabIndicator_STItabLeftRightPadding = 7;
        public static final int CustomSlidingTabIndicator_STItabTextSize = 9;
        public static final int CustomSlidingTabIndicator_STIscrollOffSet = 8;
        public static final int CustomSlidingTabIndicator_STItextCaps = 12;
        public static final int CustomSlidingTabIndicator_STItextColor = 3;
        public static final int CustomSlidingTabIndicator_STItabTopBtmPadding = 13;
        public static final int CustomSlidingTabIndicator_STIindicatorHeight = 4;
        public static final int CustomSlidingTabIndicator_STIunderlineHeight = 5;
        public static final int CustomSlidingTabIndicator_STItabBackground = 10;
        public static final int[] SwipeLayout = {
                0x7f01004a, 0x7f01004b,
                0x7f01004c, 0x7f01004d
        };
        public static final int SwipeLayout_drag_edge = 0;
        public static final int SwipeLayout_horizontalSwipeOffset = 1;
        public static final int SwipeLayout_verticalSwipeOffset = 2;
        public static final int SwipeLayout_show_mode = 3;
        public static final int[] audio_play_anim_view = {
                0x7f010015
        };
        public static final int audio_play_anim_view_audio_color = 0;
        public static final int[] BaseViewPager = {
                0x7f010016
        };
        public static final int BaseViewPager_orientation = 0;
        public static final int[] ShaderImageView = {
                0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d, 0x7f01000e,
                0x7f01000f, 0x7f010010, 0x7f010011,
                0x7f010012, 0x7f010013,
                0x7f010014
        };
        public static final int ShaderImageView_siArrowPosition = 0;
        public static final int ShaderImageView_siBorderType = 1;
        public static final int ShaderImageView_siStrokeCap = 2;
        public static final int ShaderImageView_siStrokeJoin = 3;
        public static final int ShaderImageView_siSquare = 4;
        public static final int ShaderImageView_siBorderColor = 5;
        public static final int ShaderImageView_siBorderWidth = 6;
        public static final int ShaderImageView_siBorderAlpha = 7;
        public static final int ShaderImageView_siForeground = 8;
        public static final int ShaderImageView_siRadius = 9;
        public static final int ShaderImageView_siTriangleHeight = 10;
        public static final int ShaderImageView_siShape = 11;
        public static final int ShaderImageView_siStrokeMiter = 12;
        public static final int[] ForegroundImageView = {  
        	0x01010109
    	};
        public static final int ForegroundImageView_android_foreground = 0;
        public static final int[] SlidingTabLayout = {
        0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d };
        public static final int SlidingTabLayout_indicatorColor = 0;
        public static final int SlidingTabLayout_shouldExpand = 1;
        public static final int SlidingTabLayout_slidingTabView = 2;
        public static final int SlidingTabLayout_slidingTabTextViewId = 3;
        
        public static final int[] GifMoviewView = {
        0x7f010070, 0x7f010071 };
        public static final int GifMoviewView_gif = 0;
        public static final int GifMoviewView_paused = 1;
        
        public static final int[] CustomTheme = {
      	  0x7f010072
        };
      public static final int CustomTheme_gifMoviewViewStyle = 0; 
    }
}
