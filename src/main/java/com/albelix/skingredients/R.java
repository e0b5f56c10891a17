package com.albelix.skingredients;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int dark=0x7f050000;
        public static final int white=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int border=0x7f020000;
        public static final int bottom_button_background=0x7f020001;
        public static final int bottom_button_selector=0x7f020002;
        public static final int button_default=0x7f020003;
        public static final int button_pressed=0x7f020004;
        public static final int button_selector=0x7f020005;
        public static final int camera=0x7f020006;
        public static final int camera_help_overlay=0x7f020007;
        public static final int delete=0x7f020008;
        public static final int edit_text_style=0x7f020009;
        public static final int gallery=0x7f02000a;
        public static final int help_overlay=0x7f02000b;
        public static final int history=0x7f02000c;
        public static final int history_list_selector=0x7f02000d;
        public static final int home_background=0x7f02000e;
        public static final int home_button_selector=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int ic_logo=0x7f020011;
        public static final int menu=0x7f020012;
        public static final int search=0x7f020013;
        public static final int search_button=0x7f020014;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0044;
        public static final int button_detailed_help=0x7f0a0009;
        public static final int button_dismiss_help=0x7f0a000a;
        public static final int camera=0x7f0a000e;
        public static final int camera_help=0x7f0a0001;
        public static final int camera_help_header=0x7f0a0000;
        public static final int details=0x7f0a0024;
        public static final int details_divider=0x7f0a0029;
        public static final int details_header=0x7f0a0028;
        public static final int details_layout=0x7f0a0027;
        public static final int disclaimer=0x7f0a0006;
        public static final int edit_button=0x7f0a002b;
        public static final int edit_product_name=0x7f0a0035;
        public static final int edit_product_price=0x7f0a0036;
        public static final int first_row=0x7f0a000d;
        public static final int footer=0x7f0a0008;
        public static final int gallery=0x7f0a0013;
        public static final int gallery_help=0x7f0a0003;
        public static final int gallery_help_header=0x7f0a0002;
        public static final int help_text=0x7f0a0007;
        public static final int history=0x7f0a0015;
        public static final int history_hint=0x7f0a000c;
        public static final int imageScanned=0x7f0a001a;
        public static final int ing_divider=0x7f0a0025;
        public static final int ingredients=0x7f0a0026;
        public static final int ingredients_details=0x7f0a0022;
        public static final int ingredients_header=0x7f0a0023;
        public static final int item_name=0x7f0a0033;
        public static final int logo=0x7f0a0041;
        public static final int menu=0x7f0a0043;
        public static final int menu_list=0x7f0a0017;
        public static final int name_camera=0x7f0a000f;
        public static final int name_gallery=0x7f0a0014;
        public static final int name_history=0x7f0a0016;
        public static final int name_search=0x7f0a0011;
        public static final int pd_divider=0x7f0a003d;
        public static final int pd_message=0x7f0a003f;
        public static final int pd_timer=0x7f0a003e;
        public static final int pd_title=0x7f0a003c;
        public static final int product_comedogenicity=0x7f0a003a;
        public static final int product_delete=0x7f0a003b;
        public static final int product_details=0x7f0a001e;
        public static final int product_image=0x7f0a001b;
        public static final int product_info=0x7f0a0019;
        public static final int product_listing=0x7f0a0032;
        public static final int product_name=0x7f0a0018;
        public static final int product_row_header=0x7f0a0034;
        public static final int product_save_button=0x7f0a0037;
        public static final int product_texts=0x7f0a0039;
        public static final int product_thumb=0x7f0a0038;
        public static final int products_list=0x7f0a000b;
        public static final int result=0x7f0a001c;
        public static final int result_details=0x7f0a0021;
        public static final int result_divider=0x7f0a0020;
        public static final int result_header=0x7f0a001f;
        public static final int result_hint=0x7f0a001d;
        public static final int save_button=0x7f0a002a;
        public static final int search=0x7f0a0010;
        public static final int searchButton=0x7f0a002e;
        public static final int search_details=0x7f0a0030;
        public static final int search_hint=0x7f0a002f;
        public static final int search_ingredients=0x7f0a002d;
        public static final int search_input=0x7f0a002c;
        public static final int search_result=0x7f0a0031;
        public static final int second_row=0x7f0a0012;
        public static final int share_help=0x7f0a0005;
        public static final int share_help_header=0x7f0a0004;
        public static final int title=0x7f0a0042;
        public static final int titleBar=0x7f0a0040;
    }
    public static final class layout {
        public static final int activity_detailed_help=0x7f030000;
        public static final int activity_disclaimer=0x7f030001;
        public static final int activity_help_overlay=0x7f030002;
        public static final int activity_history=0x7f030003;
        public static final int activity_home=0x7f030004;
        public static final int activity_image_scan_result=0x7f030005;
        public static final int activity_search=0x7f030006;
        public static final int list_view_hints_dropdown=0x7f030007;
        public static final int menu_list_row=0x7f030008;
        public static final int product_list_header=0x7f030009;
        public static final int product_save_dialog=0x7f03000a;
        public static final int products_list_row=0x7f03000b;
        public static final int timed_progress_dialog=0x7f03000c;
        public static final int titlebar=0x7f03000d;
    }
    public static final class menu {
        public static final int home=0x7f090000;
        public static final int image_scan_result=0x7f090001;
    }
    public static final class raw {
        public static final int engtraineddata=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int bad_photo=0x7f070013;
        public static final int bad_selection=0x7f070014;
        public static final int can_not_say=0x7f070012;
        public static final int comedogenic=0x7f07000a;
        public static final int comedogenic_hint=0x7f07000b;
        public static final int detailed_help_camera=0x7f070025;
        public static final int detailed_help_camera_header=0x7f070024;
        public static final int detailed_help_gallery=0x7f070027;
        public static final int detailed_help_gallery_header=0x7f070026;
        public static final int detailed_help_share=0x7f070029;
        public static final int detailed_help_share_header=0x7f070028;
        public static final int disclaimer=0x7f07002a;
        public static final int email_address=0x7f070007;
        public static final int email_chooser=0x7f070009;
        public static final int email_subject=0x7f070008;
        public static final int highly_comedogenic=0x7f070010;
        public static final int highly_comedogenic_hint=0x7f070011;
        public static final int history_hint=0x7f070023;
        public static final int mildly_comedogenic=0x7f07000e;
        public static final int mildly_comedogenic_hint=0x7f07000f;
        public static final int name_camera=0x7f07001c;
        public static final int name_gallery=0x7f07001e;
        public static final int name_history=0x7f07001f;
        public static final int name_search=0x7f07001d;
        public static final int no_storage=0x7f07002b;
        public static final int non_comedogenic=0x7f07000c;
        public static final int non_comedogenic_hint=0x7f07000d;
        public static final int not_in_dictionary=0x7f070021;
        public static final int nothing_to_parse=0x7f070015;
        public static final int oom_toast=0x7f070020;
        public static final int pick_ingredients=0x7f070003;
        public static final int product_image=0x7f070002;
        public static final int scan_progress_body=0x7f070006;
        public static final int scan_progress_title=0x7f070005;
        public static final int scanned=0x7f070004;
        public static final int search_hint=0x7f070022;
        public static final int title_activity_image_scan_result=0x7f070016;
        public static final int title_detailed_help=0x7f07001a;
        public static final int title_disclaimer=0x7f07001b;
        public static final int title_help=0x7f070019;
        public static final int title_saved_products=0x7f070018;
        public static final int title_search=0x7f070017;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int BottomBar=0x7f080005;
        public static final int TitleBarTheme=0x7f080002;
        public static final int TranslucentTheme=0x7f080004;
        public static final int titleBarBackgroundStyle=0x7f080003;
    }
}
