/*
 * Fixed string resource ids, grouped by screen. The groups cover browser titles and size units,
 * menu actions with their prompts, waits and errors, toolbar labels, compression, options, search,
 * splash, tip and about texts. Taken by their last byte, the values cover 0x00 through 0xc3 after
 * the shared 0x7f06 prefix, and each value is used exactly once. Declaration order often differs
 * from value order, so a new entry needs a value not already taken.
 */
package alretor.andexplorerpro;

// Specify string resources
public final class StringRes
{
   // Common properties
   public static final int app_name                      = 0x7f06007e;
   // Main browser activity
   public static final int browser_title_label             = 0x7f060002;
   /**
    * The device and remote initial titles take the two lowest values, 0x7f060000 and 0x7f060001.
    * The general title label is 0x7f060002.
    */
   public static final int browser_title_device_init_label = 0x7f060000;
   public static final int browser_title_remote_init_label = 0x7f060001;
   /**
    * The size unit labels rise with the unit: bytes 0x7f060003, kilobytes 0x7f060004, megabytes
    * 0x7f060005, gigabytes 0x7f060006. The bytes label is declared last. The size format follows
    * at 0x7f060007.
    */
   public static final int browser_size_kb_label           = 0x7f060004;
   public static final int browser_size_mb_label           = 0x7f060005;
   public static final int browser_size_gb_label           = 0x7f060006;
   public static final int browser_size_b_label            = 0x7f060003;
   public static final int browser_size_format             = 0x7f060007;
   public static final int browser_icon_desc               = 0x7f060009;
   /**
    * The media labels pair external before internal for each type: images 0x7f06000a/0b, audios
    * 0x7f06000c/0d, videos 0x7f06000e/0f. Videos are declared before audios despite their higher
    * values.
    */
   public static final int browser_images_external_label   = 0x7f06000a;
   public static final int browser_images_internal_label   = 0x7f06000b;
   public static final int browser_videos_external_label   = 0x7f06000e;
   public static final int browser_videos_internal_label   = 0x7f06000f;
   public static final int browser_audios_external_label   = 0x7f06000c;
   public static final int browser_audios_internal_label   = 0x7f06000d;
   /**
    * The root label at 0x7f060008 lies between the size format and the icon description.
    */
   public static final int browser_root_label              = 0x7f060008;
   public static final int browser_up_label                = 0x7f060010;
   public static final int browser_back_exit_label         = 0x7f060011;
   public static final int browser_done_button             = 0x7f060012;
   // Options menu
   public static final int browser_menu_search             = 0x7f060013;
   /**
    * The search menu strings are four consecutive values: label, wait, error and result title.
    * SearchThread formats a resource named browser_menu_search_error with the exception message.
    * ResultCountUpdater formats one named browser_menu_search_result with the match count.
    */
   public static final int browser_menu_search_wait        = 0x7f060014;
   public static final int browser_menu_search_error       = 0x7f060015;
   public static final int browser_menu_search_result      = 0x7f060016;
   public static final int browser_menu_compress           = 0x7f060017;
   public static final int browser_menu_sort               = 0x7f060018;
   /**
    * The sort choices follow the sort menu label at 0x7f060018: name 0x19, size 0x1a, date 0x1b.
    */
   public static final int browser_menu_sort_by_name       = 0x7f060019;
   public static final int browser_menu_sort_by_size       = 0x7f06001a;
   public static final int browser_menu_sort_by_date       = 0x7f06001b;
   public static final int browser_menu_clear              = 0x7f06001c;
   public static final int browser_menu_exit               = 0x7f06001d;
   public static final int browser_menu_select             = 0x7f06001e;
   public static final int browser_menu_unselect           = 0x7f06001f;
   public static final int browser_menu_rename             = 0x7f060020;
   public static final int browser_menu_rename_name        = 0x7f060021;
   /**
    * Rename, delete, mkdir and copy each give the error string the lower value and the wait string
    * the next one, though the wait is declared first. For example, rename error is 0x7f060022 and
    * rename wait is 0x7f060023.
    */
   public static final int browser_menu_rename_wait        = 0x7f060023;
   public static final int browser_menu_rename_error       = 0x7f060022;
   public static final int browser_menu_delete             = 0x7f060024;
   /**
    * Each delete confirmation sits between the delete label at 0x7f060024 and its error at
    * 0x7f060026.
    */
   public static final int browser_menu_delete_confirm     = 0x7f060025;
   public static final int browser_menu_delete_wait        = 0x7f060027;
   public static final int browser_menu_delete_error       = 0x7f060026;
   public static final int browser_menu_count_wait         = 0x7f060028;
   public static final int browser_menu_details            = 0x7f060029;
   /**
    * The details strings run consecutively in declaration order from 0x7f060029 to 0x7f060037. The
    * folder and file titles come first, then the field labels, with size_value after size and
    * usage_value last.
    */
   public static final int browser_menu_details_title_folder = 0x7f06002a;
   public static final int browser_menu_details_title_file   = 0x7f06002b;
   public static final int browser_menu_details_name       = 0x7f06002c;
   public static final int browser_menu_details_path       = 0x7f06002d;
   public static final int browser_menu_details_size       = 0x7f06002e;
   public static final int browser_menu_details_size_value = 0x7f06002f;
   public static final int browser_menu_details_lastmodified = 0x7f060030;
   public static final int browser_menu_details_permissions  = 0x7f060031;
   public static final int browser_menu_details_owner        = 0x7f060032;
   public static final int browser_menu_details_group        = 0x7f060033;
   public static final int browser_menu_details_hidden       = 0x7f060034;
   public static final int browser_menu_details_mimetype     = 0x7f060035;
   public static final int browser_menu_details_usage        = 0x7f060036;
   public static final int browser_menu_details_usage_value  = 0x7f060037;
   /**
    * The uncompress strings span 0x7f060038 to 0x7f060040. Both errors, plain and duplicate,
    * precede the wait at 0x7f06003c. The unlock-password title, label and error follow the loading
    * wait.
    */
   public static final int browser_menu_uncompress           = 0x7f060038;
   public static final int browser_menu_uncompress_confirm   = 0x7f060039;
   public static final int browser_menu_uncompress_wait      = 0x7f06003c;
   public static final int browser_menu_uncompress_error     = 0x7f06003a;
   public static final int browser_menu_uncompress_duplicate_error = 0x7f06003b;
   public static final int browser_menu_uncompress_loading_wait    = 0x7f06003d;
   public static final int browser_menu_uncompress_unlockpwd_title = 0x7f06003e;
   public static final int browser_menu_uncompress_unlockpwd_label = 0x7f06003f;
   public static final int browser_menu_uncompress_unlockpwd_error = 0x7f060040;
   public static final int browser_menu_mkdir                      = 0x7f060041;
   public static final int browser_menu_mkdir_name                 = 0x7f060042;
   public static final int browser_menu_mkdir_wait                 = 0x7f060044;
   public static final int browser_menu_mkdir_error       = 0x7f060043;
   public static final int browser_menu_edit               = 0x7f060045;
   /**
    * Edit, cut and paste take 0x7f060045 to 0x7f060047. The clipboard confirm, error, wait,
    * copy-confirm and content strings take 0x48 to 0x4c, before copy itself at 0x4d.
    */
   public static final int browser_menu_cut                = 0x7f060046;
   public static final int browser_menu_paste              = 0x7f060047;
   public static final int browser_menu_paste_clipboard_confirm = 0x7f060048;
   public static final int browser_menu_paste_clipboard_error   = 0x7f060049;
   public static final int browser_menu_paste_clipboard_wait    = 0x7f06004a;
   public static final int browser_menu_copy_clipboard_confirm  = 0x7f06004b;
   public static final int browser_menu_clipboard_content       = 0x7f06004c;
   public static final int browser_menu_copy                    = 0x7f06004d;
   public static final int browser_menu_copy_name               = 0x7f06004e;
   public static final int browser_menu_copy_wait               = 0x7f060050;
   public static final int browser_menu_copy_error              = 0x7f06004f;
   /* Permissions */
   public static final int browser_menu_permission = 0x7f060051;
   /**
    * The permission strings run in declaration order from 0x7f060051 to 0x7f06005a: menu label,
    * name, wait, error, then owner, group and other, then read, write and execute.
    */
   public static final int browser_menu_permission_name = 0x7f060052;
   public static final int browser_menu_permission_wait = 0x7f060053;
   public static final int browser_menu_permission_error = 0x7f060054;
   public static final int browser_menu_permission_owner = 0x7f060055;
   public static final int browser_menu_permission_group = 0x7f060056;
   public static final int browser_menu_permission_other = 0x7f060057;
   public static final int browser_menu_permission_read = 0x7f060058;
   public static final int browser_menu_permission_write = 0x7f060059;
   public static final int browser_menu_permission_execute = 0x7f06005a;
   /**
    * Open, its error, refresh, send, its error, loading, upload, download and authenticate run
    * consecutively from 0x7f06005b to 0x7f060063.
    */
   public static final int browser_menu_open               = 0x7f06005b;
   public static final int browser_menu_open_error         = 0x7f06005c;
   public static final int browser_menu_refresh            = 0x7f06005d;
   public static final int browser_menu_send               = 0x7f06005e;
   public static final int browser_menu_send_error         = 0x7f06005f;
   public static final int browser_menu_loading            = 0x7f060060;
   public static final int browser_menu_upload             = 0x7f060061;
   public static final int browser_menu_download           = 0x7f060062;
   public static final int browser_menu_authenticate       = 0x7f060063;
   /**
    * The dialog answers ok, cancel, yes and no take 0x7f060064 to 0x7f060067. The error title
    * follows at 0x68.
    */
   public static final int browser_menu_ok                 = 0x7f060064;
   public static final int browser_menu_cancel             = 0x7f060065;
   public static final int browser_menu_yes                = 0x7f060066;
   public static final int browser_menu_no                 = 0x7f060067;
   public static final int browser_menu_error_title        = 0x7f060068;
   /**
    * The selection and entry errors are out of declaration order. selection_empty is 0x7f060069
    * and selection_onlyone is 0x6a, so entry_empty, declared first, is 0x6b.
    */
   public static final int browser_menu_entry_empty_error  = 0x7f06006b;
   public static final int browser_menu_selection_empty_error = 0x7f060069;
   public static final int browser_menu_selection_onlyone_error = 0x7f06006a;
   /**
    * line_filename takes 0x7f06006f, the highest menu value, though it is declared before the
    * custom action strings at 0x6c to 0x6e.
    */
   public static final int browser_menu_line_filename      = 0x7f06006f;
   public static final int browser_menu_custom             = 0x7f06006c;
   public static final int browser_menu_custom_name        = 0x7f06006d;
   public static final int browser_menu_custom_wait        = 0x7f06006e;
   // Common elements
   public static final int toolbar_connect_label                   = 0x7f06007c;
   /**
    * The toolbar strings fill 0x7f060070 to 0x7f06007d. The connect, disconnect and exit labels
    * declared first hold the highest values. app_name and splash_label follow at 0x7e and 0x7f.
    */
   public static final int toolbar_disconnect_label                = 0x7f06007d;
   public static final int toolbar_device_exit_label               = 0x7f06007a;
   public static final int toolbar_remote_exit_label               = 0x7f06007b;
   public static final int toolbar_device_label                    = 0x7f060070;
   public static final int toolbar_remote_label                    = 0x7f060071;
   public static final int toolbar_switchtolocal_label             = 0x7f060072;
   public static final int toolbar_switchtoremote_label            = 0x7f060073;
   public static final int toolbar_upload_label                    = 0x7f060074;
   /**
    * For upload and download, the target error has the lower value and the confirm the higher. For
    * example, the upload label is 0x7f060074, its target error 0x75 and its confirm 0x76.
    */
   public static final int toolbar_upload_confirm                  = 0x7f060076;
   public static final int toolbar_upload_target_error             = 0x7f060075;
   public static final int toolbar_download_label                  = 0x7f060077;
   public static final int toolbar_download_confirm                = 0x7f060079;
   public static final int toolbar_download_target_error           = 0x7f060078;
   // Compress
   public static final int compress_item_label							= 0x7f0600ad;
   /**
    * The compress strings run in declaration order from 0x7f0600ad to 0x7f0600bb. Each form field
    * gets its label plus a prompt, hint or button, then come the error, wait and duplicate error.
    */
   public static final int compress_name_label							= 0x7f0600ae;
   public static final int compress_name_hint							= 0x7f0600af;
   public static final int compress_name_browse_button					= 0x7f0600b0;
   public static final int compress_name_browse_title				    = 0x7f0600b1;
   public static final int compress_format_label						= 0x7f0600b2;
   public static final int compress_format_prompt						= 0x7f0600b3;
   public static final int compress_method_label						= 0x7f0600b4;
   public static final int compress_method_prompt						= 0x7f0600b5;
   public static final int compress_encryption_label					= 0x7f0600b6;
   public static final int compress_encryption_prompt					= 0x7f0600b7;
   public static final int compress_password_hint						= 0x7f0600b8;
   public static final int compress_error								= 0x7f0600b9;
   public static final int compress_wait								= 0x7f0600ba;
   public static final int compress_duplicate_error				     = 0x7f0600bb;
   // Options menu
   public static final int options_homedir_label                   = 0x7f060080;
   /**
    * The options strings span 0x7f060080 to 0x7f0600a4 in a mixed order. Home directory and tip
    * take 0x80 to 0x85; zip encoding, layout and thumbnails fill 0x86 to 0x8b; font scale is 0x8c
    * to 0x8d; hidden files, extension and crash report take 0x8e to 0x93.
    */
   public static final int options_homedir_path_hint               = 0x7f060081;
   public static final int options_homedir_browse_button           = 0x7f060082;
   public static final int options_homedir_title                   = 0x7f060083;
   public static final int options_tip_label                       = 0x7f060084;
   public static final int options_tip_checkbox                    = 0x7f060085;
   public static final int options_hiddenfile_label                = 0x7f06008e;
   public static final int options_hiddenfile_checkbox             = 0x7f06008f;
   public static final int options_cpextension_label               = 0x7f060090;
   public static final int options_cpextension_checkbox            = 0x7f060091;
   public static final int options_crashreport_label               = 0x7f060092;
   public static final int options_crashreport_checkbox            = 0x7f060093;
   public static final int options_fontscale_label                 = 0x7f06008c;
   public static final int options_fontscale_prompt                = 0x7f06008d;
   public static final int options_layout_prompt						  = 0x7f06008b;
   public static final int options_layout_label						  = 0x7f060088;
   public static final int options_thumbnails_label                = 0x7f060089;
   public static final int options_thumbnails_checkbox             = 0x7f06008a;
   public static final int options_zip_encoding_prompt             = 0x7f060087;
   public static final int options_zip_encoding_label              = 0x7f060086;
   /**
    * The apply and back buttons take 0x9a and 0x9b. This places them between the support email
    * strings at 0x98 to 0x99 and the mode strings at 0x9c to 0xa2.
    */
   public static final int options_apply_button                    = 0x7f06009a;
   public static final int options_back_button                     = 0x7f06009b;
   public static final int options_support_email_subject           = 0x7f060098;
   public static final int options_support_email_content           = 0x7f060099;
   /**
    * The menu labels are help 0x94, support 0x95 and changes 0x97. The support error, declared
    * last in this group, fills 0x96.
    */
   public static final int options_changes_menu                    = 0x7f060097;
   public static final int options_support_menu                    = 0x7f060095;
   public static final int options_help_menu                       = 0x7f060094;
   public static final int options_mode_button                     = 0x7f06009c;
   public static final int options_mode_popup_label                = 0x7f06009d;
   public static final int options_mode_popup_market_button        = 0x7f06009e;
   public static final int options_mode_popup_other_button         = 0x7f06009f;
   public static final int options_mode_popup_email_subject        = 0x7f0600a0;
   public static final int options_mode_popup_email_content        = 0x7f0600a1;
   public static final int options_mode_error_label                = 0x7f0600a2;
   /**
    * The purchase title and label take 0xa3 and 0xa4, the top of the options range.
    */
   public static final int options_purchase_title                  = 0x7f0600a3;
   public static final int options_purchase_label                  = 0x7f0600a4;
   public static final int options_support_error_label             = 0x7f060096;
   // Search menu
   public static final int search_location_label                   = 0x7f0600a5;
   /**
    * The search form strings run in declaration order from 0x7f0600a5 to 0x7f0600ac, as pairs for
    * location, recursion, type and keywords.
    */
   public static final int search_location_prompt                  = 0x7f0600a6;
   public static final int search_recursive_label                  = 0x7f0600a7;
   public static final int search_recursive_checkbox               = 0x7f0600a8;
   public static final int search_mimetype_label                   = 0x7f0600a9;
   public static final int search_mimetype_prompt                  = 0x7f0600aa;
   public static final int search_keywords_label                   = 0x7f0600ab;
   public static final int search_keywords_help                    = 0x7f0600ac;

   // Splash screen
   public static final int splash_label              				   = 0x7f06007f;
   // Tip dialog
   public static final int tip_title_label                      = 0x7f0600bc;
   /**
    * The tip dialog strings take 0x7f0600bc to 0x7f0600be: title, disable option, exit.
    */
   public static final int tip_disable_label                    = 0x7f0600bd;
   public static final int tip_exit_label                    	= 0x7f0600be;
   // About dialog
   public static final int changelogs_title_label              	= 0x7f0600bf;
   /**
    * Changelog title and exit take 0xbf and 0xc0, and the about back button takes 0xc1. The help
    * HTML at 0xc3 is the highest value here.
    */
   public static final int changelogs_exit_label                = 0x7f0600c0;
   public static final int about_help_html                    	= 0x7f0600c3;
   public static final int about_back_button                    = 0x7f0600c1;
   /**
    * DebugModeToggleListener passes a resource named about_debug_mode to MessageFormat with the
    * new Boolean debug state.
    */
   public static final int about_debug_mode                    	= 0x7f0600c2;

}
