package music.bassbooster.equalizer;

public final class R {
	
	/**
	 * 
	 * @see music.bassbooster.equalizer.R.styleable
	 * @see music.bassbooster.equalizer.R.style
	 */
	public static final class xml {
		
		public static final int eq_swtich_appwidget_info = 0x7f0d0000;
	}
	
	/**
	 * PS：相当于布局文件中的属性，所以非常有用！
	 * 
	 * 另外，自定义控件时，在对应的重构方法中，可以通过 TypedArray a = context.obtainStyledAttributes(attrs , R.styleable.StyleName) 来获取属性
	 * @see music.bassbooster.equalizer.R.xml
	 * @see music.bassbooster.equalizer.R.style
	 */
	public static final class styleable {
		
		public static final int[] RotateView = { R.attr.buttonClosed, R.attr.buttonDefault, R.attr.buttonSelected };
		public static final int RotateView_buttonClosed = 0;
		public static final int RotateView_buttonDefault = 1;
		public static final int RotateView_buttonSelected = 2;
		
		public static final int[] ZLoadingTextView = { R.attr.z_text };
		public static final int ZLoadingTextView_z_text = 0;
		
		public static final int[] ZLoadingView = { R.attr.z_color, R.attr.z_type };
		public static final int ZLoadingView_z_color = 0;
		public static final int ZLoadingView_z_type = 1;
		
	}
	
	/**
	 * 
	 * @see music.bassbooster.equalizer.R.xml
	 * @see music.bassbooster.equalizer.R.styleable
	 */
	public static final class style {
		
		public static final int AppTheme_NoActionBar = 2131427328;
		public static final int AppTheme_Translucent = 2131427329;
		public static final int Gift_Theme = 2131427330;
		public static final int alert_dialog = 2131427331;
		public static final int loading_dialog = 2131427332;
		
		public static final int popwin_anim_style = 2131427333;
		public static final int sdw_79351b = 2131427334;
		public static final int sdw_white = 2131427335;
		public static final int system_dialog = 2131427336;
		public static final int text_15_666666_sdw = 2131427337;
		
		public static final int text_15_ffffff_sdw = 2131427338;
		public static final int text_18_ffffff = 2131427339;
	}
	
	/**
	 * 
	 * @see music.bassbooster.equalizer.R.id
	 */
	public static final class string {
		
		public static final int action_settings = 2131361792;
		public static final int app_name = 2131361793;
		public static final int appturbo_promotion = 2131361794;
		public static final int can_not_open_musicplayer = 2131361795;
		public static final int cancel = 2131361796;
		
		public static final int colorful_visualizer = 2131361797;
		public static final int colorful_visualizer_summary = 2131361798;
		public static final int content_tips = 2131361799;
		public static final int delete = 2131361800;
		public static final int dlg_cancel = 2131361801;
		
		public static final int dlg_noshowagian = 2131361802;
		public static final int dlg_ok = 2131361803;
		public static final int edit = 2131361804;
		public static final int enable_notification = 2131361805;
		public static final int enable_notification_summary = 2131361806;
		
		public static final int enable_reverb = 2131361807;
		public static final int enable_reverb_summary = 2131361808;
		public static final int enable_shake = 2131361809;
		public static final int enable_shake_summary = 2131361810;
		public static final int enter_preset_name_hint = 2131361811;
		
		public static final int equalizer = 2131361812;
		public static final int general_title = 2131361813;
		public static final int get_coins = 2131361814;
		public static final int get_coins_success = 2131361815;
		public static final int gift_name = 2131361816;
		
		public static final int gift_title = 2131361817;
		public static final int maylike = 2131361818;
		public static final int menu_remove_ads = 2131361819;
		public static final int my_coins = 2131361820;
		public static final int no_ads = 2131361821;
		
		public static final int notification_tips = 2131361822;
		public static final int other = 2131361823;
		public static final int permission_sum = 2131361824;
		public static final int pro_version = 2131361825;
		public static final int pro_version_summary = 2131361826;
		
		public static final int quit = 2131361827;
		public static final int rate_for_us = 2131361828;
		public static final int rate_tips = 2131361829;
		public static final int remoce_ads_text = 2131361830;
		public static final int remove_ads = 2131361831;
		
		public static final int remove_ads_success = 2131361832;
		public static final int remove_ads_summary = 2131361833;
		public static final int remove_ads_tip1 = 2131361834;
		public static final int remove_ads_tip2 = 2131361835;
		public static final int remove_ads_tip3 = 2131361836;
		
		public static final int replace = 2131361837;
		public static final int requestPermission = 2131361838;
		public static final int ringtone_sets = 2131361839;
		public static final int save = 2131361840;
		public static final int save_user = 2131361841;
		
		public static final int settings = 2131361842;
		public static final int start_equalizer_first = 2131361843;
		public static final int start_equalizer_first_summary = 2131361844;
		public static final int start_equalizer_from_notification = 2131361845;
		public static final int start_equalizer_from_notification_summary = 2131361846;
		
		public static final int tips = 2131361847;
		public static final int tips_summary = 2131361848;
		public static final int toast_eq_occupied = 2131361849;
		public static final int toast_eq_stop = 2131361850;
		public static final int toast_isHavePreset = 2131361851;
		
		public static final int top_free = 2131361852;
		public static final int unfullscreen = 2131361853;
		public static final int user = 2131361854;
		public static final int video_is_loading = 2131361855;
		public static final int view_detail = 2131361856;
		
		public static final int visualizer = 2131361857;
		public static final int yes = 2131361858;
	}
	
	/**
	 * 
	 * @see music.bassbooster.equalizer.R.id
	 */
	public static final class mipmap {
		
		public static final int icon = 0x7f090000;
	}
	
	public static final class layout {
		
		public static final int activity_gift = 2131230720;
		public static final int edit_preset = 2131230721;
		public static final int eq_switch_appwidget = 2131230722;
		public static final int equalizer_layout = 2131230723;
		public static final int exit_rate_layout = 2131230724;
		
		public static final int grid_view_gift_item = 2131230725;
		public static final int loading_dialog = 2131230726;
		public static final int notification = 2131230727;
		public static final int preset_item = 2131230728;
		public static final int preset_list_layout = 2131230729;
		
		public static final int promotion_icon_layout = 2131230730;
		public static final int replace_preset = 2131230731;
		public static final int save_preset = 2131230732;
		public static final int start_dialog_layout = 2131230733;
	}
	
	public static final class id {
		
		public static final int CircleBuilder = 2131165184;
		public static final int ClockBuilder = 2131165185;
		public static final int DoubleCircleBuilder = 2131165186;
		public static final int ElasticBallBuilder = 2131165187;
		public static final int InfectionBallBuilder = 2131165188;
		public static final int IntertwineBuilder = 2131165189;
		public static final int LeafBuilder = 2131165190;
		public static final int PacManBuilder = 2131165191;
		public static final int RotateCircleBuilder = 2131165192;
		public static final int SearchPathBuilder = 2131165193;
		public static final int SingleCircleBuilder = 2131165194;
		public static final int StarBuilder = 2131165195;
		
		public static final int TextBuilder = 2131165196;

		public static final int back = 2131165197;

		public static final int back_btn = 2131165198;

		public static final int backgroud = 2131165199;
		public static final int bar1_bg = 2131165200;
		
		public static final int bar1_bottom_tv = 2131165201;
		public static final int bar1_layout = 2131165202;
		public static final int bar1_top_tv = 2131165203;
		public static final int bar2_bg = 2131165204;
		public static final int bar2_bottom_tv = 2131165205;
		
		public static final int bar2_layout = 2131165206;
		public static final int bar2_top_tv = 2131165207;
		public static final int bar3_bg = 2131165208;
		public static final int bar3_bottom_tv = 2131165209;
		public static final int bar3_layout = 2131165210;
		
		public static final int bar3_top_tv = 2131165211;
		public static final int bar4_bg = 2131165212;
		public static final int bar4_bottom_tv = 2131165213;
		public static final int bar4_layout = 2131165214;
		public static final int bar4_top_tv = 2131165215;
		
		public static final int bar5_bg = 2131165216;
		public static final int bar5_bottom_tv = 2131165217;
		public static final int bar5_layout = 2131165218;
		public static final int bar5_top_tv = 2131165219;
		
		public static final int bassRotatView = 2131165220;
		public static final int bass_layout = 2131165221;
		public static final int bassboot_level = 2131165222; // bass 低音的调节
		public static final int bassboot_level_bg = 2131165223;
		
		public static final int cancel = 2131165224;
		public static final int cancel_rate = 2131165225;
		public static final int close = 2131165226;
		public static final int delete = 2131165227;
		public static final int dialog_view = 2131165228;
		
		public static final int eq_bar1 = 2131165229;
		public static final int eq_bar2 = 2131165230;
		public static final int eq_bar3 = 2131165231;
		public static final int eq_bar4 = 2131165232;
		public static final int eq_bar5 = 2131165233;
		
		public static final int eq_off_on_btn = 2131165234;
		public static final int eq_switch = 2131165235;
		public static final int eq_switch_layout = 2131165236;
		public static final int equalizer_layout = 2131165237;
		public static final int equalizer_top_layout = 2131165238;
		
		public static final int gift = 2131165239;
		public static final int giftTitle = 2131165240;
		public static final int icon = 2131165241;
		
		public static final int img = 2131165242;
		public static final int iv_gift_icon = 2131165243;
		public static final int iv_gift_loading = 2131165244;

		public static final int lvGift = 2131165245;

		public static final int m_context = 2131165246;
		public static final int new_icon = 2131165247;

		public static final int newcount_tv = 2131165248;
		public static final int noshowagain = 2131165249;
		public static final int noshowagain_layout = 2131165250;
		public static final int noshowagain_tv = 2131165251;
		public static final int notification_context = 2131165252;
		public static final int play = 2131165253;
		public static final int preset_bg = 2131165254;
		public static final int preset_list = 2131165255;
		public static final int preset_name = 2131165256;
		public static final int preset_tv = 2131165257;
		public static final int preset_tv_layout = 2131165258;
		public static final int promotion_icon = 2131165259;
		public static final int promotion_start_dialog_title = 2131165260;
		public static final int rate_star_img1 = 2131165261;
		public static final int rate_star_img2 = 2131165262;
		public static final int rate_star_img3 = 2131165263;
		public static final int rate_star_img4 = 2131165264;
		public static final int rate_star_img5 = 2131165265;
		public static final int rename_etv = 2131165266;
		public static final int replace = 2131165267;
		public static final int save = 2131165268;
		public static final int save_user = 2131165269;
		public static final int tipTextView = 2131165270;
		public static final int tips = 2131165271;
		public static final int title = 2131165272;
		public static final int title_layout = 2131165273;
		public static final int tv_gift_title = 2131165274;
		public static final int virtualizerRotatView = 2131165275;
		public static final int virtualizer_level = 2131165276; // bass 虚拟环绕的调节
		public static final int virtualizer_level_bg = 2131165277;
	}
	
	/**
	 * 
	 * @see music.bassbooster.equalizer.R.color
	 */
	public static final class drawable {
		
		public static final int ad_action_bg_shape = 0x7f060000;
		public static final int ad_button = 2131099649;
		public static final int ad_button_on = 2131099650;
		public static final int back_button_selector = 2131099651;
		public static final int background = 2131099652;
		public static final int bass = 2131099653;
		public static final int bass_off = 2131099654;
		public static final int bass_on = 2131099655;
		public static final int big_ad_shape = 2131099656;
		public static final int bullet_box_text_line = 2131099657;
		public static final int button_ad = 2131099658;
		public static final int button_return = 2131099659;
		public static final int button_return_on = 2131099660;
		public static final int close_btn = 2131099661;
		public static final int close_button = 2131099662;
		public static final int close_button_on = 2131099663;
		public static final int desktop_1and1_bg = 2131099664;
		public static final int dialog_background = 2131099665;
		public static final int eq_bar_layout_bg = 2131099666;
		public static final int eq_bg = 2131099667;
		public static final int eq_button05 = 2131099668;
		public static final int eq_button05_on = 2131099669;
		public static final int eq_button15 = 2131099670;
		public static final int eq_button15_on = 2131099671;
		public static final int eq_off = 2131099672;
		public static final int eq_on = 2131099673;
		public static final int eq_text01 = 2131099674;
		public static final int eq_text02 = 2131099675;
		public static final int exit = 2131099676;
		public static final int exit_text_selecter = 2131099677;
		public static final int gift_default_icon = 2131099678;
		public static final int icon_gift = 2131099679;
		public static final int loading = 2131099680;
		public static final int loading_bg = 2131099681;
		public static final int new_icon = 2131099682;
		public static final int newcount_bg = 2131099683;
		public static final int notification_close = 2131099684;
		public static final int notification_close_on = 2131099685;
		public static final int play_btn = 2131099686;
		public static final int play_button = 2131099687;
		public static final int play_button_on = 2131099688;
		public static final int preset_btn = 2131099689;
		public static final int preset_name = 2131099690;
		public static final int preset_name_on = 2131099691;
		
		public static final int preset_selcet_btn = 2131099692;
		public static final int press_bg = 2131099693;
		public static final int progress_bar_bg = 2131099694;
		public static final int progress_bar_bg_off = 2131099695;
		public static final int progress_bar_bg_on = 2131099696;
		
		public static final int rate_bg = 2131099697;
		public static final int recommend_ad_icon = 2131099698;
		public static final int save_preset_btn = 2131099699;
		public static final int score_button_radio = 2131099700;
		public static final int score_button_radio_on = 2131099701;
		public static final int score_button_star = 2131099702;
		public static final int score_button_star_on = 2131099703;
		public static final int seekbar_bg_off = 2131099704;
		public static final int seekbar_bg_on = 2131099705;
		public static final int seekbar_progressdrawable = 2131099706;
		public static final int seekbar_thumb = 2131099707;
		public static final int state_notify = 2131099708;
		public static final int text_selecter = 2131099709;
		public static final int thumb = 2131099710;
		public static final int thumb_off = 2131099711;
		public static final int thumb_on = 2131099712;
		public static final int tips_bg = 2131099713;
		public static final int top_recomand_bg = 2131099714;

		public static final int widget_icon1 = 2131099715;
	}
	
	public static final class dimen {
		
		public static final int alert_width = 2131034112;
	}
	
	public static final class color {
		
		public static final int big_ad_bg_color = 2130968576;
		public static final int colorAccent = 2130968577;
		public static final int exit_text_defaust = 2130968578;
		public static final int exit_text_select = 2130968579;
		public static final int linght_blue = 2130968580;
		public static final int loading_bg = 2130968581;
		public static final int rate_bg = 2130968582;
		public static final int rate_text_color = 2130968583;
		public static final int yellow = 2130968584;
		public static final int z_dialog_bg_color = 2130968585;
		public static final int z_transparent = 2130968586;
	}
	
	public static final class attr {
        
		public static final int buttonClosed = 0x7f030000;
		public static final int buttonDefault = 0x7f030001;
		public static final int buttonSelected = 0x7f030002;
		public static final int z_color = 0x7f030003;
		public static final int z_text = 0x7f030004;
		public static final int z_type = 0x7f030005;
	}
	
	public static final class array {
		
		public static final int preset_valune = 0x7f020000;
		public static final int reverb_valune = 0x7f020001;
	}

	public static final class anim {
		
		public static final int flashanimation = 0x7f010000;
		public static final int load_animation = 0x7f010001;
		public static final int loading = 0x7f010002;
		public static final int newcount_in = 0x7f010003;
		public static final int push_top_in2 = 0x7f010004;
		
		public static final int push_top_out2 = 0x7f010005;
	}
}
