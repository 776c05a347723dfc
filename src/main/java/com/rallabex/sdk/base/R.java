package com.rallabex.sdk.base;

public final class R {
  private R() {}

public static final class xml {
public static final int wan_file_paths=0x7f0e0000;

private xml() {}
};
public static final class styleable {
/**
  Attributes that can be used with a RecyclerView.
  <p>Includes the following attributes:</p>
  <table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #RecyclerView_android_orientation com.rallabex.sdk.base:android_orientation}</code></td><td></td></tr>
  <tr><td><code>{@link #RecyclerView_android_descendantFocusability com.rallabex.sdk.base:android_descendantFocusability}</code></td><td></td></tr>
  <tr><td><code>{@link #RecyclerView_layoutManager com.rallabex.sdk.base:layoutManager}</code></td><td></td></tr>
  <tr><td><code>{@link #RecyclerView_reverseLayout com.rallabex.sdk.base:reverseLayout}</code></td><td></td></tr>
  <tr><td><code>{@link #RecyclerView_spanCount com.rallabex.sdk.base:spanCount}</code></td><td></td></tr>
  <tr><td><code>{@link #RecyclerView_stackFromEnd com.rallabex.sdk.base:stackFromEnd}</code></td><td></td></tr>
  </table>
  @see #RecyclerView_android_orientation
  @see #RecyclerView_android_descendantFocusability
  @see #RecyclerView_layoutManager
  @see #RecyclerView_reverseLayout
  @see #RecyclerView_spanCount
  @see #RecyclerView_stackFromEnd
 */
public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f020000, 0x7f020001, 0x7f020002, 0x7f020003
    };
/**
  <p>This symbol is the offset where the {@link android.R.attr#orientation}
  attribute's value can be found in the {@link #RecyclerView} array.


  @attr name android:orientation
*/
public static final int RecyclerView_android_orientation = 0;
/**
  <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
  attribute's value can be found in the {@link #RecyclerView} array.


  @attr name android:descendantFocusability
*/
public static final int RecyclerView_android_descendantFocusability = 1;
/**
  @attr name layoutManager
*/
public static final int RecyclerView_layoutManager = 2;
/**
  @attr name reverseLayout
*/
public static final int RecyclerView_reverseLayout = 3;
/**
  @attr name spanCount
*/
public static final int RecyclerView_spanCount = 4;
/**
  @attr name stackFromEnd
*/
public static final int RecyclerView_stackFromEnd = 5;

private styleable() {}
};
public static final class style {
public static final int Wan_dialog_animation=0x7f0a0002;
public static final int wand_style_dialog=0x7f0a0003;

private style() {}
};
public static final class string {
public static final int app_name=0x7f090000;
public static final int wan_str_accept=0x7f090003;
public static final int wan_str_account_login=0x7f090004;
public static final int wan_str_account_switch=0x7f090005;
public static final int wan_str_allow_change_password_and_account=0x7f090006;
public static final int wan_str_binding_immediately=0x7f090007;
public static final int wan_str_binding_later=0x7f090008;
public static final int wan_str_binding_phone=0x7f090009;
public static final int wan_str_cancel=0x7f09000a;
public static final int wan_str_change_account=0x7f09000b;
public static final int wan_str_confirm=0x7f09000c;
public static final int wan_str_exit=0x7f09000d;
public static final int wan_str_forget_password=0x7f09000e;
public static final int wan_str_forget_password_or_account=0x7f09000f;
public static final int wan_str_game_exit=0x7f090010;
public static final int wan_str_game_keep=0x7f090011;
public static final int wan_str_game_update=0x7f090012;
public static final int wan_str_get_verification_code=0x7f090013;
public static final int wan_str_hint_input_account=0x7f090014;
public static final int wan_str_hint_input_password=0x7f090015;
public static final int wan_str_hint_input_password_new=0x7f090016;
public static final int wan_str_hint_input_phone_number=0x7f090017;
public static final int wan_str_hint_input_phone_of_account=0x7f090018;
public static final int wan_str_hint_input_verification_code=0x7f090019;
public static final int wan_str_inter_game=0x7f09001a;
public static final int wan_str_login_by_account=0x7f09001b;
public static final int wan_str_login_by_phone=0x7f09001c;
public static final int wan_str_login_by_phone_password=0x7f09001d;
public static final int wan_str_login_by_verification_code=0x7f09001e;
public static final int wan_str_moment_register=0x7f09001f;
public static final int wan_str_ok=0x7f090020;
public static final int wan_str_password_get_back=0x7f090021;
public static final int wan_str_password_reset=0x7f090022;
public static final int wan_str_real_name_registration=0x7f090023;
public static final int wan_str_refused=0x7f090024;
public static final int wan_str_register_quickly=0x7f090025;
public static final int wan_str_return=0x7f090026;
public static final int wan_str_return_login=0x7f090027;
public static final int wan_str_update=0x7f090028;
public static final int wan_str_user_protocol=0x7f090029;
public static final int wan_str_user_protocol_agree=0x7f09002a;
public static final int wan_str_visitor_login=0x7f09002b;
public static final int wan_str_visitor_tips=0x7f09002c;

private string() {}
};
public static final class mipmap {
public static final int wan_float_icon_center=0x7f080000;
public static final int wan_float_icon_game=0x7f080001;
public static final int wan_float_icon_gift=0x7f080002;
public static final int wan_float_icon_message=0x7f080003;
public static final int wan_float_icon_realname=0x7f080004;
public static final int wan_float_icon_service=0x7f080005;
public static final int wan_icon_account=0x7f080006;
public static final int wan_icon_account_login=0x7f080007;
public static final int wan_icon_arrows_bottom=0x7f080008;
public static final int wan_icon_arrows_left=0x7f080009;
public static final int wan_icon_arrows_top=0x7f08000a;
public static final int wan_icon_close_float_left=0x7f08000b;
public static final int wan_icon_close_float_right=0x7f08000c;
public static final int wan_icon_delete=0x7f08000d;
public static final int wan_icon_exit_gift=0x7f08000e;
public static final int wan_icon_key=0x7f08000f;
public static final int wan_icon_loading=0x7f080010;
public static final int wan_icon_lock=0x7f080011;
public static final int wan_icon_login_qq=0x7f080012;
public static final int wan_icon_login_wx=0x7f080013;
public static final int wan_icon_password_invisible=0x7f080014;
public static final int wan_icon_password_visible=0x7f080015;
public static final int wan_icon_phone=0x7f080016;
public static final int wan_icon_pick=0x7f080017;
public static final int wan_icon_unpick=0x7f080018;
public static final int wan_icon_user_avatar=0x7f080019;
public static final int wan_icon_user_avatar_container=0x7f08001a;
public static final int wan_icon_visitor_login=0x7f08001b;
public static final int wan_img_exit_logo=0x7f08001c;
public static final int wan_img_info_logo=0x7f08001d;
public static final int wan_img_info_logo_default=0x7f08001e;
public static final int wan_logo_big=0x7f08001f;
public static final int wan_logo_left=0x7f080020;
public static final int wan_logo_left_msg=0x7f080021;
public static final int wan_logo_left_sorb=0x7f080022;
public static final int wan_logo_left_sorb_msg=0x7f080023;
public static final int wan_logo_normal=0x7f080024;
public static final int wan_logo_normal_big=0x7f080025;
public static final int wan_logo_normal_left=0x7f080026;
public static final int wan_logo_normal_left_msg=0x7f080027;
public static final int wan_logo_normal_right=0x7f080028;
public static final int wan_logo_normal_right_msg=0x7f080029;
public static final int wan_logo_right=0x7f08002a;
public static final int wan_logo_right_msg=0x7f08002b;
public static final int wan_logo_right_sorb=0x7f08002c;
public static final int wan_logo_right_sorb_msg=0x7f08002d;
public static final int wan_logo_small=0x7f08002e;
public static final int wan_pay_icon_alipay=0x7f08002f;
public static final int wan_pay_icon_wxpay=0x7f080030;
public static final int wan_pay_icon_yhpay=0x7f080031;
public static final int wan_pay_icon_ylpay=0x7f080032;
public static final int wan_red_point=0x7f080033;

private mipmap() {}
};
public static final class layout {
public static final int wan_activity_commom=0x7f070002;
public static final int wan_dialog_loading=0x7f070003;
public static final int wan_dialog_real_name_registration=0x7f070004;
public static final int wan_dialog_tips=0x7f070005;
public static final int wan_dialog_update=0x7f070006;
public static final int wan_dialog_web=0x7f070007;
public static final int wan_dialog_yyb_login=0x7f070008;
public static final int wan_diglog_agreement=0x7f070009;
public static final int wan_diglog_exit=0x7f07000a;
public static final int wan_fragment_account_login=0x7f07000b;
public static final int wan_fragment_auto_login=0x7f07000c;
public static final int wan_fragment_pay=0x7f07000d;
public static final int wan_fragment_phone_binding=0x7f07000e;
public static final int wan_fragment_visitor_login=0x7f07000f;
public static final int wan_item_account=0x7f070010;
public static final int wan_item_float_menu=0x7f070011;
public static final int wan_item_pay_way=0x7f070012;
public static final int wan_view_agreement=0x7f070013;
public static final int wan_view_common_bottom=0x7f070014;
public static final int wan_view_edit_hint=0x7f070015;
public static final int wan_view_float=0x7f070016;
public static final int wan_view_float_menu=0x7f070017;
public static final int wan_view_get_verification_code=0x7f070018;
public static final int wan_view_pop_account=0x7f070019;
public static final int wan_view_red_btn=0x7f07001a;
public static final int wan_view_title=0x7f07001b;

private layout() {}
};
public static final class id {
public static final int img_item_pay_way_icon=0x7f060000;
public static final int item_touch_helper_previous_elevation=0x7f060001;
public static final int pb_update_dialog_url=0x7f060002;
public static final int rl_receive_gift=0x7f060003;
public static final int rl_recommend_game=0x7f060004;
public static final int tv_item_pay_way_name=0x7f060010;
public static final int tv_update_dialog_cancel=0x7f060011;
public static final int tv_update_dialog_content=0x7f060012;
public static final int tv_update_dialog_ok=0x7f060013;
public static final int tv_update_dialog_title=0x7f060014;
public static final int tv_update_dialog_url=0x7f060015;
public static final int tv_wan_loading_msg=0x7f060016;
public static final int wan_dialog_agreement_webview=0x7f060017;
public static final int wan_edit_common=0x7f060018;
public static final int wan_frame_content=0x7f060019;
public static final int wan_gv_pay_way=0x7f06001a;
public static final int wan_img_close=0x7f06001b;
public static final int wan_img_edit_left=0x7f06001c;
public static final int wan_img_edit_right=0x7f06001d;
public static final int wan_img_float_left=0x7f06001e;
public static final int wan_img_float_logo_bg_left=0x7f06001f;
public static final int wan_img_float_logo_bg_right=0x7f060020;
public static final int wan_img_float_menu=0x7f060021;
public static final int wan_img_float_menu_msg=0x7f060022;
public static final int wan_img_float_menu_txt=0x7f060023;
public static final int wan_img_float_right=0x7f060024;
public static final int wan_img_logo=0x7f060025;
public static final int wan_img_user_avatar=0x7f060026;
public static final int wan_img_web_title_back=0x7f060027;
public static final int wan_layout_visitor=0x7f060028;
public static final int wan_ll_bg=0x7f060029;
public static final int wan_ll_view_float=0x7f06002a;
public static final int wan_login_qq=0x7f06002b;
public static final int wan_login_wx=0x7f06002c;
public static final int wan_lv_account_pop=0x7f06002d;
public static final int wan_ly_agreement_common=0x7f06002e;
public static final int wan_ly_yyb_login_content=0x7f06002f;
public static final int wan_progress_web_bar=0x7f060030;
public static final int wan_recycler_float_menu=0x7f060031;
public static final int wan_rl_float_logo_bg_left=0x7f060032;
public static final int wan_rl_float_logo_bg_right=0x7f060033;
public static final int wan_rl_layout_visitor=0x7f060034;
public static final int wan_rl_web_title=0x7f060035;
public static final int wan_tv_account_forget_password=0x7f060036;
public static final int wan_tv_account_left_tips=0x7f060037;
public static final int wan_tv_agreement_accept=0x7f060038;
public static final int wan_tv_agreement_user=0x7f060039;
public static final int wan_tv_common_btn_left=0x7f06003a;
public static final int wan_tv_common_btn_right=0x7f06003b;
public static final int wan_tv_get_verification_code=0x7f06003c;
public static final int wan_tv_item_account=0x7f06003d;
public static final int wan_tv_pay_amount=0x7f06003e;
public static final int wan_tv_pay_decs=0x7f06003f;
public static final int wan_tv_real_name_register_cancel=0x7f060040;
public static final int wan_tv_real_name_register_confirm=0x7f060041;
public static final int wan_tv_right=0x7f060042;
public static final int wan_tv_theme_big_btn=0x7f060043;
public static final int wan_tv_tips_cancel=0x7f060044;
public static final int wan_tv_tips_content=0x7f060045;
public static final int wan_tv_tips_ok=0x7f060046;
public static final int wan_tv_title=0x7f060047;
public static final int wan_tv_title_line=0x7f060048;
public static final int wan_tv_visitor_tip=0x7f060049;
public static final int wan_tv_web_title=0x7f06004a;
public static final int wan_view_account_input=0x7f06004b;
public static final int wan_view_id_input=0x7f06004c;
public static final int wan_view_name_input=0x7f06004d;
public static final int wan_view_password_input=0x7f06004e;
public static final int wan_view_verification_code_input=0x7f06004f;
public static final int wan_web_content=0x7f060050;

private id() {}
};
public static final class drawable {
public static final int wan_animated_loading=0x7f050005;
public static final int wan_icon_loading=0x7f050006;
public static final int wan_icon_small_account=0x7f050007;
public static final int wan_icon_small_back=0x7f050008;
public static final int wan_icon_small_lock=0x7f050009;
public static final int wan_icon_small_phone=0x7f05000a;
public static final int wan_icon_small_qq=0x7f05000b;
public static final int wan_icon_small_switch=0x7f05000c;
public static final int wan_progressbar_bg=0x7f05000d;
public static final int wan_shape_corners_gray=0x7f05000e;
public static final int wan_shape_corners_gray_20=0x7f05000f;
public static final int wan_shape_corners_gray_hint_bg=0x7f050010;
public static final int wan_shape_corners_origin=0x7f050011;
public static final int wan_shape_corners_origin_big=0x7f050012;
public static final int wan_shape_corners_theme=0x7f050013;
public static final int wan_shape_corners_transparent=0x7f050014;
public static final int wan_shape_corners_white_20=0x7f050015;
public static final int wan_shape_float_corners_white_left=0x7f050016;
public static final int wan_shape_float_corners_white_right=0x7f050017;
public static final int wan_shape_gradient=0x7f050018;
public static final int wan_shape_gradient_90_with_corners=0x7f050019;
public static final int wan_shape_gradient_no_corners=0x7f05001a;
public static final int wan_shape_haft_circle_left=0x7f05001b;
public static final int wan_shape_haft_circle_right=0x7f05001c;

private drawable() {}
};
public static final class dimen {
public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f040000;
public static final int item_touch_helper_swipe_escape_max_velocity=0x7f040001;
public static final int item_touch_helper_swipe_escape_velocity=0x7f040002;
public static final int wan_dp_1=0x7f040003;
public static final int wan_dp_10=0x7f040004;
public static final int wan_dp_12=0x7f040005;
public static final int wan_dp_15=0x7f040006;
public static final int wan_dp_150=0x7f040007;
public static final int wan_dp_18=0x7f040008;
public static final int wan_dp_2=0x7f040009;
public static final int wan_dp_20=0x7f04000a;
public static final int wan_dp_21=0x7f04000b;
public static final int wan_dp_23=0x7f04000c;
public static final int wan_dp_25=0x7f04000d;
public static final int wan_dp_3=0x7f04000e;
public static final int wan_dp_30=0x7f04000f;
public static final int wan_dp_35=0x7f040010;
public static final int wan_dp_40=0x7f040011;
public static final int wan_dp_42=0x7f040012;
public static final int wan_dp_46=0x7f040013;
public static final int wan_dp_5=0x7f040014;
public static final int wan_dp_50=0x7f040015;
public static final int wan_dp_6=0x7f040016;
public static final int wan_dp_7=0x7f040017;
public static final int wan_dp_8=0x7f040018;
public static final int wan_sp_10=0x7f040019;
public static final int wan_sp_12=0x7f04001a;
public static final int wan_sp_14=0x7f04001b;
public static final int wan_sp_16=0x7f04001c;
public static final int wan_sp_18=0x7f04001d;
public static final int wan_sp_20=0x7f04001e;
public static final int wan_sp_24=0x7f04001f;

private dimen() {}
};
public static final class color {
public static final int wan_color_blue=0x7f030004;
public static final int wan_color_hint_bg=0x7f030005;
public static final int wan_color_origin=0x7f030006;
public static final int wan_color_text_hint=0x7f030007;
public static final int wan_color_text_normal=0x7f030008;
public static final int wan_color_text_title=0x7f030009;
public static final int wan_color_theme=0x7f03000a;
public static final int wan_color_transparent=0x7f03000b;
public static final int wan_color_white=0x7f03000c;
public static final int wan_color_yellow_light=0x7f03000d;
public static final int wan_color_yellow_white=0x7f03000e;

private color() {}
};
public static final class attr {
public static final int layoutManager=0x7f020000;
public static final int reverseLayout=0x7f020001;
public static final int spanCount=0x7f020002;
public static final int stackFromEnd=0x7f020003;

private attr() {}
};
public static final class anim {
public static final int wan_anim_right_in=0x7f010000;
public static final int wan_anim_right_out=0x7f010001;

private anim() {}
};
}
