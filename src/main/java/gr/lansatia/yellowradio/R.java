package gr.lansatia.yellowradio;

/**
 * Resource identifiers for the resources declared in the res/ directory.
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int tabDark=0x7f040000;
        public static final int tabMedium=0x7f040001;
        public static final int tabTransparent=0x7f040002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
         /** the radius of the corners */
        public static final int corner_radius=0x7f050002;
        public static final int tab_space=0x7f050003;
        public static final int tab_space_bottom_line=0x7f050004;
        public static final int tab_space_plus1=0x7f050005;
        public static final int tab_space_top=0x7f050006;
        public static final int tab_space_unselected_top=0x7f050007;
    }
    public static final class drawable {
        public static final int bg_player_footer=0x7f020000;
        public static final int bg_player_header=0x7f020001;
        public static final int chat=0x7f020002;
        public static final int cloth=0x7f020003;
        public static final int contact=0x7f020004;
        public static final int contact_bg=0x7f020005;
        public static final int contact_selected=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int info=0x7f020008;
        public static final int info_background=0x7f020009;
        public static final int loading=0x7f02000a;
        public static final int message_cell_background=0x7f02000b;
        public static final int messages=0x7f02000c;
        public static final int multi_stamp=0x7f02000d;
        public static final int no_artwork=0x7f02000e;
        public static final int on_air_bg=0x7f02000f;
        public static final int on_air_bg_copy=0x7f020010;
        public static final int on_air_bg_old=0x7f020011;
        public static final int on_air_bg_opy=0x7f020012;
        public static final int pause_button=0x7f020013;
        public static final int play_button=0x7f020014;
        public static final int playing_button=0x7f020015;
        public static final int radio=0x7f020016;
        public static final int radio_selected=0x7f020017;
        public static final int schedule=0x7f020018;
        public static final int schedule_selected=0x7f020019;
        public static final int share=0x7f02001a;
        public static final int social_share=0x7f02001b;
        public static final int splash=0x7f02001c;
        public static final int tab_chat=0x7f02001d;
        public static final int tab_contact=0x7f02001e;
        public static final int tab_focus=0x7f02001f;
        public static final int tab_indicator=0x7f020020;
        public static final int tab_messages=0x7f020021;
        public static final int tab_press=0x7f020022;
        public static final int tab_radio=0x7f020023;
        public static final int tab_schedule=0x7f020024;
        public static final int tab_selected=0x7f020025;
        public static final int tab_unselected=0x7f020026;
        public static final int wide_logo=0x7f020027;
    }
    public static final class id {
        public static final int action_information=0x7f090015;
        public static final int action_select_day=0x7f090017;
        public static final int action_share=0x7f090016;
        public static final int btnFacebook=0x7f090000;
        public static final int btnMail=0x7f090001;
        public static final int btnPlayStop=0x7f090008;
        public static final int btnStop=0x7f09000a;
        public static final int btnWeb=0x7f090002;
        public static final int centerPoint=0x7f090009;
        public static final int icon=0x7f090013;
        public static final int imgAlbumThumbnail=0x7f09000b;
        public static final int imgMultiLabs=0x7f090003;
        public static final int listViewMessage=0x7f09000c;
        public static final int programmeDate=0x7f090010;
        public static final int programmeDescription=0x7f090011;
        public static final int programmeThumbnail=0x7f09000e;
        public static final int programmeTitle=0x7f09000f;
        public static final int songTitle=0x7f090007;
        public static final int title=0x7f090014;
        public static final int txtCopyright=0x7f090004;
        public static final int txtPowered=0x7f090005;
        public static final int txtVersion=0x7f090006;
        public static final int txtWeekday=0x7f090012;
        public static final int webView=0x7f09000d;
    }
    public static final class layout {
        public static final int activity_contact=0x7f030000;
        public static final int activity_info=0x7f030001;
        public static final int activity_main_tab=0x7f030002;
        public static final int activity_on_air=0x7f030003;
        public static final int activity_schedule=0x7f030004;
        public static final int activity_select_day=0x7f030005;
        public static final int activity_shoutbox=0x7f030006;
        public static final int activity_splash_screen=0x7f030007;
        public static final int programme_cell=0x7f030008;
        public static final int schedule_cell=0x7f030009;
        public static final int tab_indicator=0x7f03000a;
    }
    public static final class menu {
        public static final int on_air_menu=0x7f080000;
        public static final int schedule_menu=0x7f080001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int contact_facebook_button=0x7f060001;
        public static final int contact_mail_button=0x7f060002;
        public static final int contact_web_button=0x7f060003;
        public static final int info_screen_copyright=0x7f060004;
        public static final int info_screen_image_description=0x7f060005;
        public static final int info_screen_powered=0x7f060006;
        public static final int info_screen_version=0x7f060007;
        public static final int info_screen_visitUs=0x7f060008;
        public static final int listview_message_no_internet_connection=0x7f060009;
        public static final int listview_message_no_schedule=0x7f06000a;
        public static final int listview_message_please_wait=0x7f06000b;
        public static final int programme_cell_programmeThumbnail=0x7f06000c;
        public static final int radio_activity_menu_item_information=0x7f06000d;
        public static final int radio_activity_menu_item_share=0x7f06000e;
        public static final int schedule_activity_menu_item_select_day=0x7f06000f;
        public static final int splash_screen_image_description=0x7f060010;
        public static final int tab_contact=0x7f060011;
        public static final int tab_messages=0x7f060012;
        public static final int tab_radio=0x7f060013;
        public static final int tab_schedule=0x7f060014;
    }
    public static final class style {

        public static final int AppBaseTheme=0x7f070000;

        public static final int AppTheme=0x7f070001;
    }
}
