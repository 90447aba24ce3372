package com.lorvelix.components.photo;

public final class R {
	
	/**----------------------------------------------------------- values ------------------------------------------------**/
	public static final class style {
		public static final int AppBaseTheme = 2131230720;
		public static final int AppTheme = 2131230722;
	}

	/**----------------------------------------------------------- string ------------------------------------------------**/
	public static final class string{
        public static final int app_name = 2131165185;
        public static final int des_photo_my_count_like = 2131165191;
        public static final int des_photo_my_count_rank = 2131165192;
        public static final int des_photo_week_rank_tips = 2131165193;
    }
	
	/**----------------------------------------------------------- drawable ------------------------------------------------**/
	public static final class drawable {
		public static final int bg_avatar_l = 2130837596;
        public static final int bg_avatar_s = 2130837597;
        public static final int bg_btn_prise = 2130837606;
        public static final int bg_btn_prise_pressed = 2130837607;
        public static final int bg_btn_prise_selector = 2130837608;
        public static final int bg_btn_pw_notify = 2130837609;
        public static final int bg_goto_profile = 2130837616;
        public static final int bg_goto_rank = 2130837617;
        public static final int bg_notify_main = 2130837632;
        public static final int bg_pw_photo_notify = 2130837640;
        public static final int bg_rank_indicator_left = 2130837641;
        public static final int bg_rank_indicator_right = 2130837642;
        public static final int btn_chat = 2130837661;
        public static final int btn_chat_press = 2130837662;
        public static final int btn_chat_selector = 2130837663;
        public static final int btn_close_pw_notify = 2130837666;
        public static final int btn_photo_add = 2130837677;
        public static final int btn_photo_add_press = 2130837678;
        public static final int btn_photo_add_selector = 2130837679;
        public static final int btn_photo_tips_selector = 2130837680;
        public static final int btn_return_g = 2130837686;
        public static final int btn_right_arrow = 2130837687;
        public static final int btn_right_arrow_s = 2130837688;
        public static final int btn_send_prise = 2130837689;
        public static final int btn_send_prise_pressed = 2130837690;
        public static final int btn_send_prise_selector = 2130837691;
        public static final int btn_switch_templete = 2130837692;
        public static final int btn_switch_templete_pressed = 2130837693;
        public static final int btn_switch_templete_selector = 2130837694;
        public static final int btn_take_pic_photo = 2130837695;
        public static final int btn_take_pic_photo_selector = 2130837696;
        public static final int btn_take_pic_pressed_photo = 2130837697;
        public static final int btn_take_txt_photo = 2130837698;
        public static final int btn_take_txt_photo_selector = 2130837699;
        public static final int btn_take_txt_pressed_photo = 2130837700;
        public static final int chat_pw_notify = 2130837993;
        public static final int icon_common_friends = 2130839471;
        public static final int icon_common_org = 2130839472;
        public static final int icon_photo_notify_add_prise = 2130839507;
        public static final int icon_photo_notify_prise = 2130839508;
        public static final int icon_photo_page_rank = 2130839509;
        public static final int icon_photo_page_white_heart = 2130839510;
        public static final int icon_photo_report = 2130839511;
        public static final int icon_prise_list = 2130839514;
        public static final int icon_pw_photo_add_prise = 2130839515;
        public static final int icon_pw_photo_prise = 2130839516;
        public static final int icon_rank_list = 2130839517;
        public static final int icon_rank_tips = 2130839518;
        public static final int icon_rank_tips_press = 2130839519;
        public static final int icon_recomend = 2130839520;
        public static final int icon_red_heart = 2130839521;
        public static final int navi_new_home = 2130840062;
        public static final int navi_new_home_pressed = 2130840063;
        public static final int navi_new_homebtn_selector = 2130840064;
        public static final int pw_arrow = 2130840231;
        public static final int tag_bg_dark = 2130840632;
        public static final int tag_bg_light = 2130840633;
        public static final int tag_bg_red = 2130840634;
        public static final int tag_bg_selector = 2130840635;
        public static final int tag_bg_white = 2130840636;
        public static final int tag_count_bg_red = 2130840637;
        public static final int tag_count_bg_white = 2130840638;
        public static final int tv_prise_count_drawable_selector = 2130840695;
    }
	
}
