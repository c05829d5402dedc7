/*
 * Defines named int constants, one per drawable name, so code can refer to each one by name
 * instead of by a raw number. The class is final and its only constructor is private, so it holds
 * no instance state and only its static fields are of use. Every value shares the upper half
 * 0x7f08, and the values rise in the same order as the names, which sort in ascending character
 * order from abc_ab_share_pack_mtrl_alpha to tooltip_frame_light. Because the values strictly
 * increase, no two names share a number.
 */
package com.zalvomex.lame;

/**
 * Each field is a static final int with a constant initializer, so it is a compile-time constant
 * that javac copies into any class using it. Changing a value here has no effect on classes
 * already compiled against the old value until they are compiled again.
 */
public final class R$drawable {
    /**
     * This is the first and smallest value in the class. From here through abc_vector_test the
     * values are contiguous, each one greater than the one before it: 0x7f080045, then 0x7f080046,
     * and so on up to 0x7f080093.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080045;
    public static final int abc_action_bar_item_background_material = 0x7f080046;
    public static final int abc_btn_borderless_material = 0x7f080047;
    public static final int abc_btn_check_material = 0x7f080048;
    public static final int abc_btn_check_material_anim = 0x7f080049;
    /**
     * The numeric suffixes in these names are not the values' offsets. For example,
     * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 take the adjacent values
     * 0x7f08004a and 0x7f08004b.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004b;
    public static final int abc_btn_colored_material = 0x7f08004c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08004d;
    public static final int abc_btn_radio_material = 0x7f08004e;
    public static final int abc_btn_radio_material_anim = 0x7f08004f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080050;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080051;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080052;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080053;
    public static final int abc_cab_background_internal_bg = 0x7f080054;
    public static final int abc_cab_background_top_material = 0x7f080055;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080056;
    public static final int abc_control_background_material = 0x7f080057;
    public static final int abc_dialog_material_background = 0x7f080058;
    public static final int abc_edit_text_material = 0x7f080059;
    public static final int abc_ic_ab_back_material = 0x7f08005a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08005b;
    public static final int abc_ic_clear_material = 0x7f08005c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08005d;
    public static final int abc_ic_go_search_api_material = 0x7f08005e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08005f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080060;
    public static final int abc_ic_menu_overflow_material = 0x7f080061;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080062;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080063;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080064;
    public static final int abc_ic_search_api_material = 0x7f080065;
    public static final int abc_ic_voice_search_api_material = 0x7f080066;
    public static final int abc_item_background_holo_dark = 0x7f080067;
    public static final int abc_item_background_holo_light = 0x7f080068;
    public static final int abc_list_divider_material = 0x7f080069;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08006a;
    public static final int abc_list_focused_holo = 0x7f08006b;
    public static final int abc_list_longpressed_holo = 0x7f08006c;
    public static final int abc_list_pressed_holo_dark = 0x7f08006d;
    public static final int abc_list_pressed_holo_light = 0x7f08006e;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006f;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080070;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080071;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080072;
    public static final int abc_list_selector_holo_dark = 0x7f080073;
    public static final int abc_list_selector_holo_light = 0x7f080074;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080075;
    public static final int abc_popup_background_mtrl_mult = 0x7f080076;
    public static final int abc_ratingbar_indicator_material = 0x7f080077;
    public static final int abc_ratingbar_material = 0x7f080078;
    public static final int abc_ratingbar_small_material = 0x7f080079;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007a;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007b;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08007c;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08007d;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08007e;
    public static final int abc_seekbar_thumb_material = 0x7f08007f;
    public static final int abc_seekbar_tick_mark_material = 0x7f080080;
    public static final int abc_seekbar_track_material = 0x7f080081;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080082;
    public static final int abc_spinner_textfield_background_material = 0x7f080083;
    public static final int abc_star_black_48dp = 0x7f080084;
    public static final int abc_star_half_black_48dp = 0x7f080085;
    public static final int abc_switch_thumb_material = 0x7f080086;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080087;
    public static final int abc_tab_indicator_material = 0x7f080088;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080089;
    public static final int abc_text_cursor_material = 0x7f08008a;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08008b;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08008c;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08008d;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08008e;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08008f;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080090;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080091;
    public static final int abc_textfield_search_material = 0x7f080092;
    public static final int abc_vector_test = 0x7f080093;
    /**
     * The values have gaps here. abc_vector_test is 0x7f080093 and this is 0x7f08009a, which skips
     * 7. So an id cannot be found by adding an offset to another id once a gap lies between them.
     * Each name must be read by its own field.
     */
    public static final int avd_hide_password = 0x7f08009a;
    public static final int avd_show_password = 0x7f08009b;
    /**
     * This is a larger jump, from 0x7f08009b to 0x7f08015b, a difference of 0xc0, or 192. The four
     * btn_checkbox fields and the four btn_radio fields after it are again contiguous.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08015b;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08015c;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08015d;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08015e;
    public static final int btn_radio_off_mtrl = 0x7f08015f;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080160;
    public static final int btn_radio_on_mtrl = 0x7f080161;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080162;
    /**
     * The run resumes at 0x7f080187 after btn_radio_on_to_off_mtrl_animation at 0x7f080162. The
     * five design_ fields take 0x7f080187 through 0x7f08018b with no gaps.
     */
    public static final int design_fab_background = 0x7f080187;
    public static final int design_ic_visibility = 0x7f080188;
    public static final int design_ic_visibility_off = 0x7f080189;
    public static final int design_password_eye = 0x7f08018a;
    public static final int design_snackbar_background = 0x7f08018b;
    /**
     * The ic_ names are spread far apart: 0x7f0802db, then 0x7f080324, then a contiguous group of
     * four from 0x7f08035e to 0x7f080361. Nearness in the source file says nothing about nearness
     * in value.
     */
    public static final int ic_clock_black_24dp = 0x7f0802db;
    public static final int ic_keyboard_black_24dp = 0x7f080324;
    public static final int ic_mtrl_checked_circle = 0x7f08035e;
    public static final int ic_mtrl_chip_checked_black = 0x7f08035f;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080360;
    public static final int ic_mtrl_chip_close_circle = 0x7f080361;
    /**
     * The ten material_ fields from 0x7f0803ff to 0x7f080408 are contiguous. This is the only
     * place where the third hex digit changes inside a run, going from 0x3ff to 0x400.
     */
    public static final int material_cursor_drawable = 0x7f0803ff;
    public static final int material_ic_calendar_black_24dp = 0x7f080400;
    public static final int material_ic_clear_black_24dp = 0x7f080401;
    public static final int material_ic_edit_black_24dp = 0x7f080402;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080403;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080404;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080405;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080406;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080407;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080408;
    /**
     * In the mtrl_ group, the first five values 0x7f080414 to 0x7f080418 are contiguous. After
     * that come 0x7f08041c, 0x7f08041e, 0x7f08041f and 0x7f08042d, so the group has gaps of 4, 2
     * and 14.
     */
    public static final int mtrl_dialog_background = 0x7f080414;
    public static final int mtrl_dropdown_arrow = 0x7f080415;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080416;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080417;
    public static final int mtrl_ic_cancel = 0x7f080418;
    public static final int mtrl_ic_error = 0x7f08041c;
    public static final int mtrl_navigation_bar_item_background = 0x7f08041e;
    public static final int mtrl_popupmenu_background = 0x7f08041f;
    public static final int mtrl_tabs_default_indicator = 0x7f08042d;
    public static final int navigation_empty_icon = 0x7f08042e;
    /**
     * The twelve notification_ and notify_ fields take every value from 0x7f080430 to 0x7f08043b.
     * That makes them the longest run with no gaps after the leading abc_ block.
     */
    public static final int notification_action_background = 0x7f080430;
    public static final int notification_bg = 0x7f080431;
    public static final int notification_bg_low = 0x7f080432;
    public static final int notification_bg_low_normal = 0x7f080433;
    public static final int notification_bg_low_pressed = 0x7f080434;
    public static final int notification_bg_normal = 0x7f080435;
    public static final int notification_bg_normal_pressed = 0x7f080436;
    public static final int notification_icon_background = 0x7f080437;
    public static final int notification_template_icon_bg = 0x7f080438;
    public static final int notification_template_icon_low_bg = 0x7f080439;
    public static final int notification_tile_bg = 0x7f08043a;
    public static final int notify_panel_notification_icon_bg = 0x7f08043b;
    /**
     * This is the last jump, from 0x7f08043b to 0x7f0804ff, a difference of 196. Together with
     * tooltip_frame_light at 0x7f080500, these two fields close the class. In all, the class spans
     * 1212 values with 134 named constants.
     */
    public static final int tooltip_frame_dark = 0x7f0804ff;
    public static final int tooltip_frame_light = 0x7f080500;

    /**
     * Because the constructor is private and the class is final, no instance or subclass can be
     * made from outside. The fields are reached only through the class name.
     */
    private R$drawable() {
    }
}
