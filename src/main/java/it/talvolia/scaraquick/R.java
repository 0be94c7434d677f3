package it.talvolia.scaraquick;

public final class R {
    public static final class array {
        public static final int language_array=0x7f0b0000;
        public static final int language_game_array=0x7f0b0003;
        public static final int play_with_array=0x7f0b0004;
        public static final int players_array=0x7f0b0001;
        public static final int rounds_array=0x7f0b0002;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010012;
        public static final int confirm_logout=0x7f01000c;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int is_cropped=0x7f010011;
        public static final int keywords=0x7f010015;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int multi_select=0x7f010007;
        public static final int preset_size=0x7f010010;
        public static final int primaryTextColor=0x7f010013;
        public static final int refreshInterval=0x7f010016;
        public static final int secondaryTextColor=0x7f010014;
        public static final int show_pictures=0x7f010000;
        public static final int show_title_bar=0x7f010002;
        public static final int title_text=0x7f010003;
        public static final int title_bar_background=0x7f010005;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_search_box=0x7f01000b;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f080000;
        public static final int com_facebook_loginview_text_color=0x7f080004;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080002;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080001;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080003;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_height=0x7f090007;
        public static final int com_facebook_loginview_padding_bottom=0x7f090005;
        public static final int com_facebook_loginview_padding_left=0x7f090002;
        public static final int com_facebook_loginview_padding_right=0x7f090003;
        public static final int com_facebook_loginview_padding_top=0x7f090004;
        public static final int com_facebook_loginview_text_size=0x7f090008;
        public static final int com_facebook_loginview_width=0x7f090006;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f090009;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090000;
        public static final int sd_b_play=0x7f09000d;
        public static final int sd_tV_register=0x7f09000c;
    }
    public static final class drawable {
        public static final int alert=0x7f020000;
        public static final int background=0x7f020001;
        public static final int background_repeat=0x7f020002;
        public static final int background_selector=0x7f020003;
        public static final int bk_legox4=0x7f020004;
        public static final int bk_legox4_repeat=0x7f020005;
        public static final int btn_red=0x7f020006;
        public static final int bubble_green=0x7f020007;
        public static final int bubble_red=0x7f020008;
        public static final int bubble_yellow=0x7f020009;
        public static final int button_a=0x7f02000a;
        public static final int buttonletter=0x7f02000b;
        public static final int buttonletter_bis=0x7f02000c;
        public static final int buttonletter_bis_old=0x7f02000d;
        public static final int buttonletterselected=0x7f02000e;
        public static final int buttonletterselected_bis=0x7f02000f;
        public static final int buttonletterselected_bis_old=0x7f020010;
        public static final int cell_a=0x7f020011;
        public static final int cell_a_green=0x7f020012;
        public static final int cell_a_red=0x7f020013;
        public static final int cell_a_sel=0x7f020014;
        public static final int cell_a_yell=0x7f020015;
        public static final int cell_b=0x7f020016;
        public static final int cell_b_green=0x7f020017;
        public static final int cell_b_red=0x7f020018;
        public static final int cell_b_sel=0x7f020019;
        public static final int cell_b_yell=0x7f02001a;
        public static final int cerca=0x7f02001b;
        public static final int chat=0x7f02001c;
        public static final int chat_blue=0x7f02001d;
        public static final int chat_blue_dark=0x7f02001e;
        public static final int chat_new_blue=0x7f02001f;
        public static final int chat_new_blue_dark=0x7f020020;
        public static final int chat_new_selector=0x7f020021;
        public static final int chat_selector=0x7f020022;
        public static final int checked=0x7f020023;
        public static final int clock_yellow=0x7f020024;
        public static final int closed=0x7f020025;
        public static final int com_facebook_button_check=0x7f020026;
        public static final int com_facebook_button_check_off=0x7f020027;
        public static final int com_facebook_button_check_on=0x7f020028;
        public static final int com_facebook_button_grey_focused=0x7f020029;
        public static final int com_facebook_button_grey_normal=0x7f02002a;
        public static final int com_facebook_button_grey_pressed=0x7f02002b;
        public static final int com_facebook_close=0x7f02002c;
        public static final int com_facebook_icon=0x7f02002d;
        public static final int com_facebook_list_divider=0x7f02002e;
        public static final int com_facebook_list_section_header_background=0x7f02002f;
        public static final int com_facebook_loginbutton_blue=0x7f020030;
        public static final int com_facebook_loginbutton_blue_focused=0x7f020031;
        public static final int com_facebook_loginbutton_blue_normal=0x7f020032;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f020033;
        public static final int com_facebook_loginbutton_silver=0x7f020034;
        public static final int com_facebook_logo=0x7f020035;
        public static final int com_facebook_picker_item_background=0x7f020036;
        public static final int com_facebook_picker_list_focused=0x7f020037;
        public static final int com_facebook_picker_list_longpressed=0x7f020038;
        public static final int com_facebook_picker_list_pressed=0x7f020039;
        public static final int com_facebook_picker_list_selector=0x7f02003a;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02003b;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02003c;
        public static final int com_facebook_picker_top_button=0x7f02003d;
        public static final int com_facebook_place_default_icon=0x7f02003e;
        public static final int com_facebook_profile_default_icon=0x7f02003f;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020040;
        public static final int com_facebook_profile_picture_blank_square=0x7f020041;
        public static final int com_facebook_top_background=0x7f020042;
        public static final int com_facebook_top_button=0x7f020043;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020044;
        public static final int corner_ne=0x7f020045;
        public static final int corner_no=0x7f020046;
        public static final int corner_se=0x7f020047;
        public static final int corner_so=0x7f020048;
        public static final int delete=0x7f020049;
        public static final int en=0x7f02004a;
        public static final int facebook=0x7f02004b;
        public static final int friends=0x7f02004c;
        public static final int fumetto_simple=0x7f02004d;
        public static final int game_closed=0x7f02004e;
        public static final int game_open=0x7f02004f;
        public static final int game_wait=0x7f020050;
        public static final int goahead=0x7f020051;
        public static final int greenprogress=0x7f020052;
        public static final int greyprogress=0x7f020053;
        public static final int header_bg=0x7f020054;
        public static final int header_bg_repeatx=0x7f020055;
        public static final int ic_launcher=0x7f020056;
        public static final int ic_launcherold=0x7f020057;
        public static final int img_istruzione_1_logo=0x7f020058;
        public static final int img_istruzione_2=0x7f020059;
        public static final int img_istruzione_3=0x7f02005a;
        public static final int img_istruzione_4=0x7f02005b;
        public static final int it=0x7f02005c;
        public static final int ko=0x7f02005d;
        public static final int layoutbackground=0x7f02005e;
        public static final int layoutbackground2=0x7f02005f;
        public static final int layoutbacklist=0x7f020060;
        public static final int layoutgreen=0x7f020061;
        public static final int layoutparentrow=0x7f020062;
        public static final int layoutred=0x7f020063;
        public static final int layoutrow=0x7f020064;
        public static final int layoutyellow=0x7f020065;
        public static final int level=0x7f020066;
        public static final int life=0x7f020067;
        public static final int login=0x7f020068;
        public static final int logo_tassell2=0x7f020069;
        public static final int logo_tasselli=0x7f02006a;
        public static final int man=0x7f02006b;
        public static final int math=0x7f02006c;
        public static final int mysterybox=0x7f02006d;
        public static final int new_msg=0x7f02006e;
        public static final int newmessage=0x7f02006f;
        public static final int ok=0x7f020070;
        public static final int open=0x7f020071;
        public static final int orange_bk=0x7f020072;
        public static final int orange_bk2=0x7f020073;
        public static final int orange_bk3=0x7f020074;
        public static final int orange_bk4=0x7f020075;
        public static final int orange_repeat=0x7f020076;
        public static final int play32=0x7f020077;
        public static final int plus_orange=0x7f020078;
        public static final int points24=0x7f020079;
        public static final int puzzle=0x7f02007a;
        public static final int puzzle_blue=0x7f02007b;
        public static final int puzzle_normal=0x7f02007c;
        public static final int puzzle_selected=0x7f02007d;
        public static final int question_bullet=0x7f02007e;
        public static final int redgreen=0x7f02007f;
        public static final int scara_row_left=0x7f020080;
        public static final int scara_row_left_bot=0x7f020081;
        public static final int scara_row_left_gray=0x7f020082;
        public static final int scara_row_right=0x7f020083;
        public static final int scarabot=0x7f020084;
        public static final int scarabot2=0x7f020085;
        public static final int scaraquick_logo=0x7f020086;
        public static final int scaraquick_logo2=0x7f020087;
        public static final int scaraquick_logo_blue=0x7f020088;
        public static final int scrabble=0x7f020089;
        public static final int scrabble_mod2=0x7f02008a;
        public static final int share_blu=0x7f02008b;
        public static final int share_blu_dark=0x7f02008c;
        public static final int share_button=0x7f02008d;
        public static final int swipe_dx=0x7f02008e;
        public static final int swipe_sx=0x7f02008f;
        public static final int underwater=0x7f020090;
        public static final int user_anon=0x7f020091;
        public static final int vs=0x7f020092;
        public static final int wait=0x7f020093;
        public static final int waiting_time=0x7f020094;
        public static final int woman=0x7f020095;
        public static final int x2=0x7f020096;
        public static final int x3=0x7f020097;
        public static final int x4=0x7f020098;
        public static final int redporpora=0x7f020099;
        public static final int green=0x7f02009a;
        public static final int yellow=0x7f02009b;
        public static final int red=0x7f02009c;
        public static final int orange=0x7f02009d;
        public static final int light_gray=0x7f02009e;
        public static final int orange2=0x7f02009f;
        public static final int white=0x7f0200a0;
        public static final int blue=0x7f0200a1;
        public static final int green2=0x7f0200a2;
        public static final int diamond=0x7f0200a3;
        public static final int gray=0x7f0200a4;
    }
    public static final class id {
        public static final int BotMsg=0x7f06008b;
        public static final int Box=0x7f06008a;
        public static final int FriendsSpinner=0x7f060040;
        public static final int GameLayout=0x7f060011;
        public static final int GameLayoutWrapper=0x7f060087;
        public static final int GameMessageText=0x7f0600a8;
        public static final int GoAheadImg=0x7f0600b4;
        public static final int ImageContainerLayout=0x7f0600bb;
        public static final int ImageView01=0x7f060021;
        public static final int ImageView02=0x7f06002b;
        public static final int ImageView03=0x7f06000c;
        public static final int ImageView04=0x7f060048;
        public static final int LanguageSpinner=0x7f060044;
        public static final int LanguageSpinner2=0x7f06004d;
        public static final int LayoutClosedGames=0x7f06007c;
        public static final int LayoutFirends=0x7f06003d;
        public static final int LayoutGiocaConUnAmicoTitle=0x7f06003e;
        public static final int LayoutInIscrizioneGames=0x7f06006d;
        public static final int LayoutInIscrizioneGamesTitle=0x7f06006e;
        public static final int LayoutLevelGamesTitle=0x7f060020;
        public static final int LayoutLrvrlGames=0x7f060065;
        public static final int LayoutOpenGames=0x7f060073;
        public static final int LayoutOpenGamesTitle=0x7f060074;
        public static final int LayoutRequestGames=0x7f060068;
        public static final int LayoutRequestGamesTitle=0x7f060069;
        public static final int LayoutWaitingGames=0x7f060078;
        public static final int LevelPoint=0x7f0600c0;
        public static final int LevelText=0x7f060061;
        public static final int LinearLayout01=0x7f06002a;
        public static final int LinearLayout02=0x7f06008c;
        public static final int LinearLayout04=0x7f060047;
        public static final int LinearLayout08=0x7f060049;
        public static final int LinguaText=0x7f060042;
        public static final int LinguaTextMath=0x7f060043;
        public static final int LoadingBox=0x7f06002e;
        public static final int LoadingRoundLayout=0x7f060084;
        public static final int LoginFbButton=0x7f06002d;
        public static final int NetworkErrorLayout=0x7f06000a;
        public static final int NetworkMessageMsg=0x7f06000b;
        public static final int PartiteInAttesaText=0x7f060072;
        public static final int PauseLayout=0x7f060081;
        public static final int PauseText=0x7f060082;
        public static final int PlayWithSpinner=0x7f06003c;
        public static final int PlayersLayout=0x7f060036;
        public static final int PlayersSpinner=0x7f060038;
        public static final int PlayersText=0x7f060037;
        public static final int ProgressBar01=0x7f060025;
        public static final int ProgressBarMystery=0x7f0600be;
        public static final int PuzzleImg=0x7f060057;
        public static final int PwdRecovery=0x7f060026;
        public static final int PwdRecoveryText=0x7f060027;
        public static final int RandomGameLayout=0x7f060035;
        public static final int RetryBox=0x7f060031;
        public static final int RetryButton=0x7f060033;
        public static final int RobotGameLayout=0x7f060046;
        public static final int RoundText=0x7f060039;
        public static final int RoundsSpinner=0x7f06003a;
        public static final int ScaraMessage=0x7f06005f;
        public static final int ScaraTutorial=0x7f060086;
        public static final int ShareImg=0x7f060062;
        public static final int SpaceLayout=0x7f0600c1;
        public static final int SpaceLayout2=0x7f0600c2;
        public static final int TextRoomLayout=0x7f060058;
        public static final int TextRoomLayoutRoot=0x7f0600b6;
        public static final int TextView01=0x7f06002c;
        public static final int TextView02=0x7f06003b;
        public static final int TextView03=0x7f060032;
        public static final int TextView07=0x7f06004c;
        public static final int TextView09=0x7f06004a;
        public static final int TextView10=0x7f06004b;
        public static final int TotalLayout=0x7f0600a7;
        public static final int TurnoPlayers=0x7f0600ba;
        public static final int bRequest=0x7f060034;
        public static final int b_cercaamico=0x7f06004f;
        public static final int b_fb_publish=0x7f0600aa;
        public static final int b_goroomdetail=0x7f060056;
        public static final int b_login=0x7f060029;
        public static final int b_newgame=0x7f060064;
        public static final int b_play=0x7f060083;
        public static final int b_r_register=0x7f060054;
        public static final int b_register=0x7f060028;
        public static final int b_rifiuta=0x7f0600af;
        public static final int b_rivincita=0x7f0600a9;
        public static final int bubble_tutorial=0x7f060088;
        public static final int button2=0x7f0600c3;
        public static final int buttonClose=0x7f06001b;
        public static final int cB_istruzioni=0x7f06001e;
        public static final int chat_img=0x7f06005c;
        public static final int com_facebook_login_activity_progress_bar=0x7f060091;
        public static final int com_facebook_picker_activity_circle=0x7f060090;
        public static final int com_facebook_picker_checkbox=0x7f060093;
        public static final int com_facebook_picker_checkbox_stub=0x7f060097;
        public static final int com_facebook_picker_divider=0x7f06009b;
        public static final int com_facebook_picker_done_button=0x7f06009a;
        public static final int com_facebook_picker_image=0x7f060094;
        public static final int com_facebook_picker_list_section_header=0x7f060098;
        public static final int com_facebook_picker_list_view=0x7f06008f;
        public static final int com_facebook_picker_profile_pic_stub=0x7f060095;
        public static final int com_facebook_picker_row_activity_circle=0x7f060092;
        public static final int com_facebook_picker_title=0x7f060096;
        public static final int com_facebook_picker_title_bar=0x7f06009d;
        public static final int com_facebook_picker_title_bar_stub=0x7f06009c;
        public static final int com_facebook_picker_top_bar=0x7f060099;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f06009e;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f0600a3;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f0600a1;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f0600a2;
        public static final int comment=0x7f0600ac;
        public static final int copyright=0x7f060016;
        public static final int display_message=0x7f06002f;
        public static final int eT_password=0x7f060024;
        public static final int eT_r_email=0x7f060053;
        public static final int eT_r_password=0x7f060052;
        public static final int eT_r_username=0x7f060051;
        public static final int eT_username=0x7f060023;
        public static final int editText1=0x7f060005;
        public static final int fumetto=0x7f06005e;
        public static final int icona=0x7f06008e;
        public static final int imageButton1=0x7f0600c4;
        public static final int imageView1=0x7f06000f;
        public static final int imageView2=0x7f060009;
        public static final int imageView222=0x7f060066;
        public static final int imageView223=0x7f06006a;
        public static final int imageView224=0x7f06006f;
        public static final int imageView225=0x7f060075;
        public static final int imageView227=0x7f060079;
        public static final int imageView228=0x7f06007d;
        public static final int imageView3=0x7f060089;
        public static final int imageView4=0x7f060014;
        public static final int imageView5=0x7f060015;
        public static final int instruction=0x7f0600c6;
        public static final int lV_amici=0x7f060041;
        public static final int lV_roomdetail=0x7f06005b;
        public static final int lV_roominclose=0x7f06007f;
        public static final int lV_roomingame=0x7f060077;
        public static final int lV_roominiscrizione=0x7f060071;
        public static final int lV_roominwaiting=0x7f06007b;
        public static final int lV_roomrequest=0x7f06006c;
        public static final int lang_img=0x7f060055;
        public static final int large=0x7f060002;
        public static final int linearLayout1=0x7f0600a6;
        public static final int linearLayout2=0x7f06001f;
        public static final int linearLayoutHeader=0x7f060008;
        public static final int linearLayoutList=0x7f0600a5;
        public static final int listchat_layout=0x7f060007;
        public static final int llvincitore=0x7f0600b7;
        public static final int loadingbar=0x7f060060;
        public static final int loading_bar=0x7f060030;
        public static final int logo_main=0x7f06008d;
        public static final int logout=0x7f0600c5;
        public static final int new_game_bot_button=0x7f06004e;
        public static final int new_game_random_button=0x7f060045;
        public static final int normal=0x7f060001;
        public static final int okImg=0x7f0600b9;
        public static final int picker_subtitle=0x7f0600a0;
        public static final int player1=0x7f06005d;
        public static final int progressBar1=0x7f06003f;
        public static final int progressBarTurno=0x7f0600bd;
        public static final int relativeLayout1=0x7f0600a4;
        public static final int roundTableLayout=0x7f060080;
        public static final int scara_preferences=0x7f0600c7;
        public static final int scara_row_left=0x7f0600b2;
        public static final int scara_row_left_bot=0x7f0600b3;
        public static final int scarabot_img=0x7f060013;
        public static final int scrollSummary=0x7f060063;
        public static final int scrollView1=0x7f060006;
        public static final int search_box=0x7f06009f;
        public static final int sendMessageLayout=0x7f060003;
        public static final int skip=0x7f060085;
        public static final int skipButton=0x7f060004;
        public static final int small=0x7f060000;
        public static final int swipe_img=0x7f0600b0;
        public static final int tPlayer1=0x7f060059;
        public static final int tPlayer2=0x7f06005a;
        public static final int tV_box1=0x7f0600bc;
        public static final int tV_level=0x7f060067;
        public static final int tV_nameWinner=0x7f0600b8;
        public static final int tV_parola=0x7f060010;
        public static final int tV_player=0x7f0600bf;
        public static final int tV_point=0x7f06000d;
        public static final int tV_rowchatfrom=0x7f0600ad;
        public static final int tV_rowchatmsg=0x7f0600ae;
        public static final int tV_rowroomlayout=0x7f0600b1;
        public static final int tV_rowuser=0x7f0600b5;
        public static final int tV_swipe=0x7f060017;
        public static final int tV_timer=0x7f06000e;
        public static final int tV_turno=0x7f060050;
        public static final int tV_winner=0x7f060022;
        public static final int tV_winner2=0x7f06006b;
        public static final int tV_winner3=0x7f060070;
        public static final int tV_winner6=0x7f060076;
        public static final int tV_winner7=0x7f06007a;
        public static final int tV_winner8=0x7f06007e;
        public static final int textView2=0x7f060018;
        public static final int textView3=0x7f060019;
        public static final int textView4=0x7f06001a;
        public static final int textView5=0x7f06001c;
        public static final int textView6=0x7f06001d;
        public static final int tutorial_bar=0x7f060012;
        public static final int wrapper=0x7f0600ab;
    }
    public static final class layout {
        public static final int activity_chat=0x7f030000;
        public static final int activity_game=0x7f030001;
        public static final int activity_istruzioni=0x7f030002;
        public static final int activity_istruzioni2=0x7f030003;
        public static final int activity_istruzioni3=0x7f030004;
        public static final int activity_istruzioni4=0x7f030005;
        public static final int activity_login=0x7f030006;
        public static final int activity_login_fb=0x7f030007;
        public static final int activity_main=0x7f030008;
        public static final int activity_newgame=0x7f030009;
        public static final int activity_register=0x7f03000a;
        public static final int activity_roomdetail=0x7f03000b;
        public static final int activity_roomdetail_n=0x7f03000c;
        public static final int activity_roomingame=0x7f03000d;
        public static final int activity_round=0x7f03000e;
        public static final int activity_tutorial=0x7f03000f;
        public static final int booting_activity=0x7f030010;
        public static final int com_facebook_friendpickerfragment=0x7f030011;
        public static final int com_facebook_login_activity_layout=0x7f030012;
        public static final int com_facebook_picker_activity_circle_row=0x7f030013;
        public static final int com_facebook_picker_checkbox=0x7f030014;
        public static final int com_facebook_picker_image=0x7f030015;
        public static final int com_facebook_picker_list_row=0x7f030016;
        public static final int com_facebook_picker_list_section_header=0x7f030017;
        public static final int com_facebook_picker_search_box=0x7f030018;
        public static final int com_facebook_picker_title_bar=0x7f030019;
        public static final int com_facebook_picker_title_bar_stub=0x7f03001a;
        public static final int com_facebook_placepickerfragment=0x7f03001b;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03001c;
        public static final int com_facebook_usersettingsfragment=0x7f03001d;
        public static final int custom_toast_ko=0x7f03001e;
        public static final int custom_toast_ok=0x7f03001f;
        public static final int custom_toast_ok_x2=0x7f030020;
        public static final int custom_toast_ok_x3=0x7f030021;
        public static final int custom_toast_ok_x4=0x7f030022;
        public static final int footer_turnodetail=0x7f030023;
        public static final int listitem_discuss=0x7f030024;
        public static final int listitem_discuss_tutorial=0x7f030025;
        public static final int loading_layout=0x7f030026;
        public static final int paused_layout=0x7f030027;
        public static final int row_chatlayout=0x7f030028;
        public static final int row_requestlayout=0x7f030029;
        public static final int row_roomlayout=0x7f03002a;
        public static final int row_solutionlayout=0x7f03002b;
        public static final int row_turnodetail=0x7f03002c;
        public static final int row_turnodetail_player=0x7f03002d;
        public static final int row_userlayout=0x7f03002e;
        public static final int test=0x7f03002f;
    }
    public static final class menu {
        public static final int game_menu=0x7f0d0000;
    }
    public static final class plurals {
        public static final int game_number=0x7f0c0000;
    }
    public static final class raw {
        public static final int already_found=0x7f050000;
        public static final int clock1=0x7f050001;
        public static final int error=0x7f050002;
        public static final int magic_ok=0x7f050003;
        public static final int ok=0x7f050004;
    }
    public static final class string {
        public static final int BootingMessage=0x7f070055;
        public static final int FB_description=0x7f07007b;
        public static final int FB_name_play=0x7f07007a;
        public static final int FB_name_win=0x7f070079;
        public static final int FB_publish=0x7f07007c;
        public static final int ForgotPwd=0x7f070089;
        public static final int GameToPlayScaraMsg=0x7f070086;
        public static final int LoadingGameScaraMsg=0x7f07007f;
        public static final int LoadingSummaryScaraMsg=0x7f070083;
        public static final int LoginWithFacebook=0x7f070077;
        public static final int MaxFriendReached=0x7f070090;
        public static final int NEwGameRobotDescription=0x7f070094;
        public static final int NetworkError=0x7f070080;
        public static final int NetworkErrorScaraMsg=0x7f070081;
        public static final int NewGameDescription=0x7f070092;
        public static final int NewGameRobot=0x7f070093;
        public static final int NewRequestSummaryScaraMsg=0x7f070085;
        public static final int NoGameScaraMsg=0x7f070084;
        public static final int NothingToSayScaraMsg=0x7f07008b;
        public static final int OnlyToHaveEnglishVersionOfApp=0x7f0700b6;
        public static final int PREF_AUDIO_ACTIVE=0x7f07009c;
        public static final int PREF_AUDIO_TITLE=0x7f07009b;
        public static final int PREF_NOTIFICATION_ACTIVE=0x7f070098;
        public static final int PREF_NOTIFICATION_AUDIO_ACTIVE=0x7f07009a;
        public static final int PREF_NOTIFICATION_TITLE=0x7f070097;
        public static final int PREF_NOTIFICATION_VIB_ACTIVE=0x7f070099;
        public static final int PREF_TUTORIAL_ACTIVE=0x7f07009e;
        public static final int PREF_TUTORIAL_TITLE=0x7f07009d;
        public static final int PlayWith=0x7f07008f;
        public static final int PushFaceScaraMsg=0x7f070082;
        public static final int Rounds=0x7f07008e;
        public static final int SelectAtLeastOneFriends=0x7f070091;
        public static final int SelectFriends=0x7f070096;
        public static final int TUTORIAL1_MATRIX=0x7f0700a1;
        public static final int TUTORIAL1_MSG=0x7f0700a0;
        public static final int TUTORIAL1_SOLUZIONI=0x7f0700a2;
        public static final int TUTORIAL2_MATRIX=0x7f0700a4;
        public static final int TUTORIAL2_MSG=0x7f0700a3;
        public static final int TUTORIAL2_SOLUZIONI=0x7f0700a5;
        public static final int TUTORIAL3_MATRIX=0x7f0700a7;
        public static final int TUTORIAL3_MSG=0x7f0700a6;
        public static final int TUTORIAL3_SOLUZIONI=0x7f0700a8;
        public static final int TUTORIAL4_MATRIX=0x7f0700aa;
        public static final int TUTORIAL4_MSG=0x7f0700a9;
        public static final int TUTORIAL4_SOLUZIONI=0x7f0700ab;
        public static final int TUTORIAL5_MATRIX=0x7f0700ad;
        public static final int TUTORIAL5_MSG=0x7f0700ac;
        public static final int TUTORIAL5_SOLUZIONI=0x7f0700ae;
        public static final int TUTORIAL6_MATRIX=0x7f0700b0;
        public static final int TUTORIAL6_MSG=0x7f0700af;
        public static final int TUTORIAL6_SOLUZIONI=0x7f0700b1;
        public static final int TUTORIAL7_MATRIX=0x7f0700b3;
        public static final int TUTORIAL7_MSG=0x7f0700b2;
        public static final int TUTORIAL7_SOLUZIONI=0x7f0700b4;
        public static final int TryMath=0x7f070095;
        public static final int UnableLoginWithFacebook=0x7f070078;
        public static final int WaitingFor=0x7f07008a;
        public static final int aggiungi=0x7f07006a;
        public static final int app_id=0x7f070019;
        public static final int app_name=0x7f07004e;
        public static final int bRequest=0x7f070051;
        public static final int cancel=0x7f070069;
        public static final int com_facebook_choose_friends=0x7f07000f;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070000;
        public static final int com_facebook_internet_permission_error_message=0x7f070013;
        public static final int com_facebook_internet_permission_error_title=0x7f070012;
        public static final int com_facebook_loading=0x7f070011;
        public static final int com_facebook_loginview_cancel_action=0x7f070006;
        public static final int com_facebook_loginview_log_in_button=0x7f070002;
        public static final int com_facebook_loginview_log_out_action=0x7f070005;
        public static final int com_facebook_loginview_log_out_button=0x7f070001;
        public static final int com_facebook_loginview_logged_in_as=0x7f070003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070004;
        public static final int com_facebook_logo_content_description=0x7f070007;
        public static final int com_facebook_nearby=0x7f070010;
        public static final int com_facebook_picker_done_button_text=0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f07000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f07000b;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f07000d;
        public static final int com_facebook_requesterror_password_changed=0x7f070016;
        public static final int com_facebook_requesterror_permissions=0x7f070018;
        public static final int com_facebook_requesterror_reconnect=0x7f070017;
        public static final int com_facebook_requesterror_relogin=0x7f070015;
        public static final int com_facebook_requesterror_web_login=0x7f070014;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f070008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f070009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07000a;
        public static final int connectionProblem=0x7f07006c;
        public static final int connectionProblem_retry=0x7f07006b;
        public static final int copyright=0x7f070058;
        public static final int default_level=0x7f07008c;
        public static final int facebook=0x7f070076;
        public static final int found=0x7f07007e;
        public static final int hello_world=0x7f07004f;
        public static final int inattesaturno=0x7f070065;
        public static final int key_id_room=0x7f070059;
        public static final int levelpoints=0x7f07006d;
        public static final int local_service_label=0x7f070070;
        public static final int local_service_newGame=0x7f07006e;
        public static final int local_service_newRequest=0x7f07006f;
        public static final int maxGameReached=0x7f070068;
        public static final int menu_settings=0x7f070050;
        public static final int msg_game_ended=0x7f070062;
        public static final int msg_ingame=0x7f070060;
        public static final int msg_refused_game=0x7f070063;
        public static final int msg_waiting_opponents=0x7f07005f;
        public static final int msg_your_game_ended=0x7f070061;
        public static final int no_solutions=0x7f07007d;
        public static final int pareggio=0x7f070067;
        public static final int pareggio_scara_msg=0x7f070066;
        public static final int paused=0x7f07005e;
        public static final int players=0x7f07008d;
        public static final int refused_game_scara_msg=0x7f070064;
        public static final int register=0x7f070072;
        public static final int registration=0x7f070073;
        public static final int registration_incorrect_value=0x7f070075;
        public static final int retry=0x7f070074;
        public static final int s_b_accept=0x7f070027;
        public static final int s_b_cerca_amico=0x7f07002b;
        public static final int s_b_close=0x7f070049;
        public static final int s_b_continue=0x7f070029;
        public static final int s_b_login=0x7f07001a;
        public static final int s_b_logout=0x7f07001b;
        public static final int s_b_new_game=0x7f07001f;
        public static final int s_b_next=0x7f07004a;
        public static final int s_b_play=0x7f070056;
        public static final int s_b_random_game=0x7f07002a;
        public static final int s_b_register=0x7f07001e;
        public static final int s_b_reject=0x7f070028;
        public static final int s_b_rivincita=0x7f070057;
        public static final int s_b_settings=0x7f07001d;
        public static final int s_b_show_solution=0x7f070071;
        public static final int s_b_tutorial=0x7f07001c;
        public static final int s_cerca_amici=0x7f070035;
        public static final int s_email_esistente=0x7f07003b;
        public static final int s_errore_generico=0x7f07003c;
        public static final int s_esito_ricerca_negativo=0x7f070038;
        public static final int s_esito_ricerca_positivo=0x7f070037;
        public static final int s_game_with=0x7f07005d;
        public static final int s_iV_login=0x7f070054;
        public static final int s_inserisci_username=0x7f070036;
        public static final int s_istruzione_1_f=0x7f070040;
        public static final int s_istruzione_1_p=0x7f07003f;
        public static final int s_istruzione_1b_f=0x7f070042;
        public static final int s_istruzione_1b_p=0x7f070041;
        public static final int s_istruzione_2_f=0x7f070044;
        public static final int s_istruzione_2_p=0x7f070043;
        public static final int s_istruzione_3_f=0x7f070046;
        public static final int s_istruzione_3_p=0x7f070045;
        public static final int s_istruzione_4_f=0x7f070048;
        public static final int s_istruzione_4_p=0x7f070047;
        public static final int s_password_corta=0x7f07003e;
        public static final int s_password_errara=0x7f07003d;
        public static final int s_punteggio=0x7f07002d;
        public static final int s_registrazione_successo=0x7f070039;
        public static final int s_richiesta=0x7f070034;
        public static final int s_solution_message=0x7f070030;
        public static final int s_swipe_dx=0x7f07004b;
        public static final int s_swipe_non_mostrare=0x7f07004d;
        public static final int s_swipe_sx=0x7f07004c;
        public static final int s_tV_email=0x7f07005b;
        public static final int s_tV_gameclosed=0x7f070024;
        public static final int s_tV_gameconamico=0x7f07002c;
        public static final int s_tV_gameiniscrizione=0x7f070021;
        public static final int s_tV_gameopen=0x7f070022;
        public static final int s_tV_gamerequest=0x7f070020;
        public static final int s_tV_gamewaiting=0x7f070023;
        public static final int s_tV_language=0x7f07005c;
        public static final int s_tV_level=0x7f070025;
        public static final int s_tV_password=0x7f070053;
        public static final int s_tV_register=0x7f07005a;
        public static final int s_tV_username=0x7f070052;
        public static final int s_tV_vincitore=0x7f070031;
        public static final int s_totale=0x7f070033;
        public static final int s_totale_1=0x7f07002e;
        public static final int s_totale_2=0x7f07002f;
        public static final int s_turno=0x7f070032;
        public static final int s_utente_esistente=0x7f07003a;
        public static final int s_wait=0x7f070026;
        public static final int scaraquick_tutorial=0x7f0700b5;
        public static final int share=0x7f070087;
        public static final int share_text=0x7f070088;
        public static final int skip=0x7f07009f;
        
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0003;
        public static final int AppTheme=0x7f0a0004;
        public static final int ButtonText=0x7f0a0002;
        public static final int CellStyle=0x7f0a0005;
        public static final int com_facebook_loginview_default_style=0x7f0a0000;
        public static final int com_facebook_loginview_silver_style=0x7f0a0001;
    }
    public static final class styleable {
        public static final int[] ViewGroup_MarginLayout={
            0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9,
            0x010100fa
        };
        public static final int ViewGroup_MarginLayout_android_layout_margin=0x00000000;
        public static final int ViewGroup_MarginLayout_android_layout_marginBottom=0x00000004;
        public static final int ViewGroup_MarginLayout_android_layout_marginLeft=0x00000001;
        public static final int ViewGroup_MarginLayout_android_layout_marginRight=0x00000003;
        public static final int ViewGroup_MarginLayout_android_layout_marginTop=0x00000002;
        /**  Attributes that can be used with a com_admob_android_ads_AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
        public static final int[] com_admob_android_ads_AdView={
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name it.talvolia.scaraquick:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name it.talvolia.scaraquick:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords=3;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name it.talvolia.scaraquick:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name it.talvolia.scaraquick:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name it.talvolia.scaraquick:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
        /**  Attrs that can be used with a com_facebook_friend_picker_fragment. 
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.

          @attr name it.talvolia.scaraquick:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        /**  Attrs that can be used with a com_facebook_login_view. 
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name it.talvolia.scaraquick:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout=0;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name it.talvolia.scaraquick:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info=1;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name it.talvolia.scaraquick:login_text
        */
        public static final int com_facebook_login_view_login_text=2;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name it.talvolia.scaraquick:logout_text
        */
        public static final int com_facebook_login_view_logout_text=3;
        /**  Attrs that can be used with a com_facebook_picker_fragment. 
           @see #com_facebook_picker_fragment_done_button_background
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_title_text
         */
        public static final int[] com_facebook_picker_fragment={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name it.talvolia.scaraquick:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background=6;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name it.talvolia.scaraquick:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text=4;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name it.talvolia.scaraquick:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields=1;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name it.talvolia.scaraquick:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures=0;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name it.talvolia.scaraquick:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name it.talvolia.scaraquick:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name it.talvolia.scaraquick:title_text
        */
        public static final int com_facebook_picker_fragment_title_text=3;
        /**  Attrs that can be used with a com_facebook_place_picker_fragment. 
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name it.talvolia.scaraquick:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name it.talvolia.scaraquick:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name it.talvolia.scaraquick:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text=2;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name it.talvolia.scaraquick:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        /**  Attrs that can be used with a com_facebook_profile_picture_view. 
           @see #com_facebook_profile_picture_view_is_cropped
           @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view={
            0x7f010010, 0x7f010011
        };
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          @attr name it.talvolia.scaraquick:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        /**
          <p>This symbol is the offset where the {@link it.talvolia.scaraquick.R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          @attr name it.talvolia.scaraquick:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size=0;
    };
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
