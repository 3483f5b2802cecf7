/*
 * Maps drawable names to fixed int identifiers that other code can pass around in place of names.
 * Every member is a public static final int. Most get a literal in their declaration, while nine
 * are declared blank and get their value in the static block at the end. There are no methods and
 * no mutable state; the only rule is that each name keeps one stable value, distinct from every
 * other value listed here. Declaration order follows ascending value, and this includes the nine
 * blank fields, whose later values fill gaps left in the sequence.
 */
package app.resources.drawable;

/**
 * Declared final so it cannot be subclassed, and it declares no constructor or method, so it only
 * holds values. The fields initialized with a literal are compile-time constants. The compiler
 * copies their values into each class that reads them, so changing a number here has no effect on
 * callers that were already compiled until those callers are recompiled too.
 */
public final class DrawableRes {
    /**
     * Starts a run of consecutive values: each field down to abc_vector_test is exactly one more
     * than the field above it. The run goes from 2131230813 to 2131230898, which is 86 names with
     * no gap.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230813;

    public static final int abc_action_bar_item_background_material = 2131230814;

    public static final int abc_btn_borderless_material = 2131230815;

    public static final int abc_btn_check_material = 2131230816;

    public static final int abc_btn_check_material_anim = 2131230817;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230818;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230819;

    public static final int abc_btn_colored_material = 2131230820;

    public static final int abc_btn_default_mtrl_shape = 2131230821;

    public static final int abc_btn_radio_material = 2131230822;

    public static final int abc_btn_radio_material_anim = 2131230823;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230824;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230825;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230826;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230827;

    public static final int abc_cab_background_internal_bg = 2131230828;

    public static final int abc_cab_background_top_material = 2131230829;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230830;

    public static final int abc_control_background_material = 2131230831;

    public static final int abc_dialog_material_background = 2131230832;

    public static final int abc_edit_text_material = 2131230833;

    public static final int abc_ic_ab_back_material = 2131230834;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230835;

    public static final int abc_ic_clear_material = 2131230836;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230837;

    public static final int abc_ic_go_search_api_material = 2131230838;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230839;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230840;

    public static final int abc_ic_menu_overflow_material = 2131230841;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230842;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230843;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230844;

    public static final int abc_ic_search_api_material = 2131230845;

    public static final int abc_ic_star_black_16dp = 2131230846;

    public static final int abc_ic_star_black_36dp = 2131230847;

    public static final int abc_ic_star_black_48dp = 2131230848;

    public static final int abc_ic_star_half_black_16dp = 2131230849;

    public static final int abc_ic_star_half_black_36dp = 2131230850;

    public static final int abc_ic_star_half_black_48dp = 2131230851;

    public static final int abc_ic_voice_search_api_material = 2131230852;

    public static final int abc_item_background_holo_dark = 2131230853;

    public static final int abc_item_background_holo_light = 2131230854;

    public static final int abc_list_divider_material = 2131230855;

    public static final int abc_list_divider_mtrl_alpha = 2131230856;

    public static final int abc_list_focused_holo = 2131230857;

    public static final int abc_list_longpressed_holo = 2131230858;

    public static final int abc_list_pressed_holo_dark = 2131230859;

    public static final int abc_list_pressed_holo_light = 2131230860;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230861;

    public static final int abc_list_selector_background_transition_holo_light = 2131230862;

    public static final int abc_list_selector_disabled_holo_dark = 2131230863;

    public static final int abc_list_selector_disabled_holo_light = 2131230864;

    public static final int abc_list_selector_holo_dark = 2131230865;

    public static final int abc_list_selector_holo_light = 2131230866;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230867;

    public static final int abc_popup_background_mtrl_mult = 2131230868;

    public static final int abc_ratingbar_indicator_material = 2131230869;

    public static final int abc_ratingbar_material = 2131230870;

    public static final int abc_ratingbar_small_material = 2131230871;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230872;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230873;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230874;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230875;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230876;

    public static final int abc_seekbar_thumb_material = 2131230877;

    public static final int abc_seekbar_tick_mark_material = 2131230878;

    public static final int abc_seekbar_track_material = 2131230879;

    public static final int abc_spinner_mtrl_am_alpha = 2131230880;

    public static final int abc_spinner_textfield_background_material = 2131230881;

    public static final int abc_switch_thumb_material = 2131230882;

    public static final int abc_switch_track_mtrl_alpha = 2131230883;

    public static final int abc_tab_indicator_material = 2131230884;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230885;

    public static final int abc_text_cursor_material = 2131230886;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230887;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230888;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230889;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230890;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230891;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230892;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230893;

    public static final int abc_textfield_default_mtrl_alpha = 2131230894;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230895;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230896;

    public static final int abc_textfield_search_material = 2131230897;

    public static final int abc_vector_test = 2131230898;

    /**
     * Jumps from 2131230898 to 2131230909, so no name in this class uses the values 2131230899
     * through 2131230908. A new field may take one of those values, but it must not reuse a value
     * listed anywhere else here. Callers that compare ids would otherwise treat two drawables as
     * the same one.
     */
    public static final int avd_hide_password = 2131230909;

    public static final int avd_show_password = 2131230910;

    /**
     * Another gap: 2131230911 through 2131230915 are unused, and the next entries then step by one
     * again up to bg_call_text_distance.
     */
    public static final int badge_red_circle = 2131230916;

    public static final int bg_button_big_ripple = 2131230922;

    public static final int bg_button_big_ripple_orange = 2131230923;

    public static final int bg_button_big_ripple_success = 2131230924;

    public static final int bg_button_big_ripple_white = 2131230925;

    public static final int bg_button_mid_ripple = 2131230926;

    public static final int bg_button_small_ripple = 2131230927;

    public static final int bg_call = 2131230928;

    public static final int bg_call_text_distance = 2131230929;

    /**
     * Skips 2131230930, so bg_call_text_distance and bg_list_item are not adjacent even though
     * they sit next to each other in the file.
     */
    public static final int bg_list_item = 2131230931;

    public static final int bg_notice_gradient = 2131230932;

    public static final int btn_checkbox_checked_mtrl = 2131230946;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230947;

    public static final int btn_checkbox_unchecked_mtrl = 2131230948;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230949;

    public static final int btn_radio_off_mtrl = 2131230952;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230953;

    public static final int btn_radio_on_mtrl = 2131230954;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230955;

    public static final int chip_greeting = 2131230956;

    public static final int chip_online = 2131230957;

    /**
     * Begins a run of 19 consecutive values, from 2131230958 to 2131230976, that ends at
     * common_google_signin_btn_text_light_normal_background.
     */
    public static final int common_full_open_on_phone = 2131230958;

    public static final int common_google_signin_btn_icon_dark = 2131230959;

    public static final int common_google_signin_btn_icon_dark_focused = 2131230960;

    public static final int common_google_signin_btn_icon_dark_normal = 2131230961;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230962;

    public static final int common_google_signin_btn_icon_disabled = 2131230963;

    public static final int common_google_signin_btn_icon_light = 2131230964;

    public static final int common_google_signin_btn_icon_light_focused = 2131230965;

    public static final int common_google_signin_btn_icon_light_normal = 2131230966;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131230967;

    public static final int common_google_signin_btn_text_dark = 2131230968;

    public static final int common_google_signin_btn_text_dark_focused = 2131230969;

    public static final int common_google_signin_btn_text_dark_normal = 2131230970;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131230971;

    public static final int common_google_signin_btn_text_disabled = 2131230972;

    public static final int common_google_signin_btn_text_light = 2131230973;

    public static final int common_google_signin_btn_text_light_focused = 2131230974;

    public static final int common_google_signin_btn_text_light_normal = 2131230975;

    public static final int common_google_signin_btn_text_light_normal_background = 2131230976;

    /**
     * Resumes at 2131230981 after four unused values.
     */
    public static final int design_bottom_navigation_item_background = 2131230981;

    public static final int design_fab_background = 2131230982;

    public static final int design_ic_visibility = 2131230983;

    public static final int design_ic_visibility_off = 2131230984;

    public static final int design_password_eye = 2131230985;

    public static final int design_snackbar_background = 2131230986;

    public static final int googleg_disabled_color_18 = 2131230989;

    public static final int googleg_standard_color_18 = 2131230990;

    public static final int ic_arrow_back_black_24dp = 2131230992;

    /**
     * The largest gap before the voice group: the value goes from 2131230992 to 2131231043, so 50
     * values in between belong to no name in this class.
     */
    public static final int ic_call_answer = 2131231043;

    public static final int ic_call_answer_disable = 2131231044;

    public static final int ic_call_answer_enable = 2131231045;

    public static final int ic_call_handsfree = 2131231046;

    public static final int ic_call_handsfree_active = 2131231047;

    public static final int ic_call_handsfree_normal = 2131231048;

    public static final int ic_call_location = 2131231049;

    public static final int ic_call_mute = 2131231050;

    public static final int ic_call_mute_active = 2131231051;

    public static final int ic_call_mute_normal = 2131231052;

    public static final int ic_close_black_24dp = 2131231054;

    public static final int ic_done_white_48dp = 2131231057;

    public static final int ic_emoji_delete = 2131231059;

    public static final int ic_hang_up = 2131231063;

    public static final int ic_menu_add_friend_selector = 2131231070;

    public static final int ic_mtrl_checked_circle = 2131231072;

    public static final int ic_mtrl_chip_checked_black = 2131231073;

    public static final int ic_mtrl_chip_checked_circle = 2131231074;

    public static final int ic_mtrl_chip_close_circle = 2131231075;

    public static final int ic_open_panel = 2131231077;

    /**
     * Blank final: it has no value here and gets 2131231083 in the static block. Because of that
     * it is not a compile-time constant. It cannot be used as a switch case label or as an
     * annotation value, and other classes read it at run time. The first such read from another
     * class triggers initialization of this class.
     */
    public static final int ic_recommend_more;

    /**
     * Its literal 2131231085 is two above the value the static block gives ic_recommend_more, so
     * ascending order holds across the blank field.
     */
    public static final int ic_search_gray_60dp = 2131231085;

    public static final int ic_send_call = 2131231086;

    public static final int ic_send_emoji = 2131231087;

    public static final int ic_send_gift = 2131231088;

    public static final int ic_send_location = 2131231089;

    public static final int ic_send_message = 2131231090;

    public static final int ic_send_photo = 2131231091;

    public static final int ic_send_question = 2131231092;

    public static final int ic_send_video_call = 2131231093;

    public static final int ic_send_voice = 2131231094;

    /**
     * Blank final that the static block sets to 2131231099, which is between ic_send_voice at
     * 2131231094 and ic_video_call_tiny at 2131231100. Code that needs it as a constant expression
     * cannot use it.
     */
    public static final int ic_ui_laoding;

    public static final int ic_video_call_tiny = 2131231100;

    public static final int ic_vip_tag = 2131231108;

    public static final int ic_voice_1_left = 2131231109;

    public static final int ic_voice_1_right = 2131231110;

    public static final int ic_voice_2_left = 2131231111;

    public static final int ic_voice_2_right = 2131231112;

    public static final int ic_voice_3_left = 2131231113;

    public static final int ic_voice_3_right = 2131231114;

    public static final int ic_voice_black_left_16dp = 2131231115;

    public static final int ic_voice_call_circle = 2131231116;

    /**
     * Starts a group of seven blank finals. Together with ic_voice_path, which has a literal, they
     * take every value from 2131231117 to 2131231124. That leaves no free id between
     * ic_voice_call_circle at 2131231116 and ic_voice_white_right_16dp at 2131231125.
     */
    public static final int ic_voice_cancel_active;

    public static final int ic_voice_cancel_idle;

    public static final int ic_voice_left;

    /**
     * Keeps a literal, so unlike its neighbours it is a compile-time constant and is inlined into
     * callers. Its value, 2131231120, sits inside the range that the static block fills, between
     * ic_voice_left at 2131231119 and ic_voice_right at 2131231121.
     */
    public static final int ic_voice_path = 2131231120;

    public static final int ic_voice_right;

    /**
     * The three ic_voice_start fields take 2131231122, 2131231123 and 2131231124 in the order they
     * are declared, all assigned in the static block.
     */
    public static final int ic_voice_start_active;

    public static final int ic_voice_start_cancel;

    public static final int ic_voice_start_idle;

    public static final int ic_voice_white_right_16dp = 2131231125;

    /**
     * Resumes at 2131231143 after the voice group, leaving 2131231126 through 2131231142 unused
     * here.
     */
    public static final int mtrl_dialog_background = 2131231143;

    public static final int mtrl_dropdown_arrow = 2131231144;

    public static final int mtrl_ic_arrow_drop_down = 2131231145;

    public static final int mtrl_ic_arrow_drop_up = 2131231146;

    public static final int mtrl_ic_cancel = 2131231147;

    public static final int mtrl_ic_error = 2131231148;

    public static final int mtrl_popupmenu_background = 2131231149;

    public static final int mtrl_popupmenu_background_dark = 2131231150;

    public static final int mtrl_tabs_default_indicator = 2131231151;

    public static final int navigation_empty_icon = 2131231155;

    /**
     * Begins a run of 12 consecutive values, from 2131231157 to 2131231168, ending at
     * notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231157;

    public static final int notification_bg = 2131231158;

    public static final int notification_bg_low = 2131231159;

    public static final int notification_bg_low_normal = 2131231160;

    public static final int notification_bg_low_pressed = 2131231161;

    public static final int notification_bg_normal = 2131231162;

    public static final int notification_bg_normal_pressed = 2131231163;

    public static final int notification_icon_background = 2131231164;

    public static final int notification_template_icon_bg = 2131231165;

    public static final int notification_template_icon_low_bg = 2131231166;

    public static final int notification_tile_bg = 2131231167;

    public static final int notify_panel_notification_icon_bg = 2131231168;

    /**
     * Jumps from 2131231168 to 2131231179, so the values in between are unused here.
     */
    public static final int online_green_dot = 2131231179;

    public static final int ripple_ask_gift_agree = 2131231184;

    public static final int ripple_button_big_white_redborder = 2131231185;

    public static final int shape_ask_gift_bg_bottom = 2131231188;

    public static final int shape_ask_gift_bg_top = 2131231189;

    public static final int shape_ask_gift_bg_top_right = 2131231190;

    public static final int shape_button_big_orange = 2131231192;

    public static final int shape_button_big_pink = 2131231193;

    public static final int shape_button_big_ripple = 2131231194;

    public static final int shape_button_mid = 2131231195;

    public static final int shape_button_mid_ripple = 2131231196;

    public static final int shape_button_small = 2131231197;

    public static final int shape_button_small_alpha = 2131231198;

    public static final int shape_button_small_ripple = 2131231199;

    /**
     * Skips 2131231200 through 2131231202 after shape_button_small_ripple.
     */
    public static final int shape_default = 2131231203;

    public static final int shape_edit_bg = 2131231204;

    public static final int shape_message_text_from = 2131231205;

    public static final int shape_message_text_to = 2131231206;

    /**
     * Jumps from 2131231206 to 2131231228, which leaves 21 unused values before the last three
     * entries.
     */
    public static final int test_custom_background = 2131231228;

    public static final int tooltip_frame_dark = 2131231229;

    /**
     * Highest value in the class, 2131231230. A new field appended at the end keeps the ascending
     * order only if its value is greater than this one.
     */
    public static final int tooltip_frame_light = 2131231230;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // The Java compiler requires each blank static final to be assigned exactly once in this
        // block. Deleting one of these lines or assigning a field a second time makes compilation
        // fail.
        ic_recommend_more = 2131231083;
        ic_ui_laoding = 2131231099;
        // Each value here is a plain literal, so the order of these assignments does not change
        // any result. Each value must still match the slot its field's position implies for the
        // ascending order to hold.
        ic_voice_cancel_active = 2131231117;
        ic_voice_cancel_idle = 2131231118;
        ic_voice_left = 2131231119;
        // Gives ic_voice_right 2131231121, one above ic_voice_path's literal, which keeps the
        // voice group consecutive.
        ic_voice_right = 2131231121;
        ic_voice_start_active = 2131231122;
        ic_voice_start_cancel = 2131231123;
        // Last assignment of the block. Once class initialization finishes, all nine blank fields
        // keep these values for the life of the class, because final fields cannot be reassigned.
        ic_voice_start_idle = 2131231124;
    }

}
