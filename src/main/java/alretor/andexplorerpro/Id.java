/*
 * Fixed integer view ids, grouped by screen: browser, archiver, file details, permission editor,
 * compression, options, search, text dialog, splash, tip and about. The values cover every integer
 * from 2131230720 through 2131230810, and each value is used exactly once. Declaration order often
 * differs from value order, so a new id needs a value not yet taken, not the next one in the list.
 */
package alretor.andexplorerpro;

// Specify resource ids
public final class Id
{
   // Main screen browser ids
   public static final int browser_layout_id                          = 2131230727;
   /**
    * The 25 browser ids run consecutively from 2131230727 to 2131230751 in declaration order. For
    * example, browser_layout_id is 2131230727, and this toolbar id is one higher.
    */
   public static final int browser_toolbar                             = 2131230728;
   public static final int toolbar_switch_label_id                    = 2131230729;
   public static final int toolbar_transfer_label_id                  = 2131230730;
   public static final int toolbar_exit_label_id                      = 2131230731;
   public static final int browser_title                              = 2131230732;
   public static final int browser_viewflipper_id                     = 2131230733;
   public static final int browser_list                               = 2131230734;
   public static final int browser_grid                               = 2131230735;
   public static final int browser_bottomlinebar                       = 2131230736;
   public static final int bottomlinebar_label_id                     = 2131230737;
   public static final int bottomlinebar_textfield_id                 = 2131230738;
   public static final int browser_bottombar                          = 2131230739;
   public static final int bottombar_open_button_id                   = 2131230740;
   public static final int bottombar_cancel_button_id                 = 2131230741;
   public static final int scroll_status                              = 2131230742;
   public static final int status                                     = 2131230743;
   public static final int browser_item                               = 2131230744;
   public static final int browser_item_icon                          = 2131230745;
   public static final int browser_item_name                          = 2131230746;
   public static final int browser_item_size                          = 2131230747;
   public static final int browser_item_date                          = 2131230748;
   /**
    * The grid item and its icon and name ids take 2131230749 to 2131230751. They come directly
    * after the list item's icon, name, size and date ids, 2131230745 to 2131230748.
    */
   public static final int browser_item_grid                          = 2131230749;
   public static final int browser_item_grid_icon                     = 2131230750;
   public static final int browser_item_grid_name                     = 2131230751;
   // Archiver
   public static final int archiver_button_cancel                     = 2131230726;
   /**
    * The archiver ids descend as declared: cancel 2131230726, ok 2131230725, edit 2131230724, text
    * 2131230723. This places them just below the browser block.
    */
   public static final int archiver_button_ok                         = 2131230725;
   public static final int archiver_dialog_edit                       = 2131230724;
   public static final int archiver_dialog_text                       = 2131230723;
   // File details
   public static final int browser_menu_details_group_label_id        = 2131230772;
   /**
    * The details ids span 2131230761 to 2131230774, out of declaration order. Each title label
    * sits one below its value label: usage 2131230764/765, owner 769/770, group 771/772, mimetype
    * 773/774.
    */
   public static final int browser_menu_details_group_title_label_id  = 2131230771;
   public static final int browser_menu_details_hidden_label_id       = 2131230767;
   public static final int browser_menu_details_lastmodified_label_id = 2131230766;
   public static final int browser_menu_details_mimetype_label_id     = 2131230774;
   public static final int browser_menu_details_mimetype_title_label_id = 2131230773;
   public static final int browser_menu_details_name_label_id         = 2131230761;
   public static final int browser_menu_details_owner_label_id        = 2131230770;
   public static final int browser_menu_details_owner_title_label_id  = 2131230769;
   public static final int browser_menu_details_path_label_id         = 2131230762;
   public static final int browser_menu_details_permissions_label_id  = 2131230768;
   public static final int browser_menu_details_size_label_id         = 2131230763;
   public static final int browser_menu_details_usage_label_id        = 2131230765;
   public static final int browser_menu_details_usage_title_label_id  = 2131230764;
   /* Unix permissions */
   public static final int browser_menu_permission_group_execute_id  = 2131230808;
   /**
    * The nine checkbox ids are numbered by permission, then by class. Reads are 2131230801, 802
    * and 803 for owner, group and other. Writes are 804 to 806, and executes are 807 to 809.
    * name_id follows at 2131230810.
    */
   public static final int browser_menu_permission_group_read_id     = 2131230802;
   public static final int browser_menu_permission_group_write_id    = 2131230805;
   public static final int browser_menu_permission_name_id			 = 2131230810;
   public static final int browser_menu_permission_other_execute_id  = 2131230809;
   public static final int browser_menu_permission_other_read_id     = 2131230803;
   public static final int browser_menu_permission_other_write_id    = 2131230806;
   public static final int browser_menu_permission_owner_execute_id  = 2131230807;
   public static final int browser_menu_permission_owner_read_id     = 2131230801;
   public static final int browser_menu_permission_owner_write_id    = 2131230804;
   /* Compress */
   public static final int compress_settings 						 = 2131230752;
   /**
    * The compress ids run consecutively in declaration order, from the settings container at
    * 2131230752 to cancel at 2131230760.
    */
   public static final int compress_name_id							 = 2131230753;
   public static final int compress_name_browse_button_id			 = 2131230754;
   public static final int compress_format_id						 = 2131230755;
   public static final int compress_method_id						 = 2131230756;
   public static final int compress_encryption_id					 = 2131230757;
   public static final int compress_password_edit					 = 2131230758;
   public static final int compress_button_ok						 = 2131230759;
   public static final int compress_button_cancel					 = 2131230760;
   // Options
   public static final int ftp_settings							     = 2131230787;
   /**
    * The options ids span 2131230775 to 2131230787, with ftp_settings the highest. Value order
    * differs from declaration order: options_tip_checkbox_id is 2131230784, while
    * options_thumbnails_checkbox_id, declared later, is 2131230780.
    */
   public static final int options_layout							 = 2131230781;
   public static final int options_homedir_id                        = 2131230775;
   public static final int options_homedir_path_id                   = 2131230776;
   public static final int options_homedir_browse_id                 = 2131230777;
   public static final int options_hiddenfile_checkbox_id            = 2131230778;
   public static final int options_cpextension_checkbox_id           = 2131230779;
   public static final int options_tip_checkbox_id                   = 2131230784;
   public static final int options_fontscale                         = 2131230782;
   public static final int options_zip_encoding                      = 2131230783;
   public static final int options_thumbnails_checkbox_id            = 2131230780;
   public static final int options_button_apply                      = 2131230785;
   public static final int options_button_back                       = 2131230786;
   //  Search form
   public static final int search_location_id		                = 2131230788;
   /**
    * The search form ids run consecutively in declaration order, from location at 2131230788 to
    * cancel at 2131230794.
    */
   public static final int search_mimetype_id				        = 2131230789;
   public static final int search_recursive_id     	   	            = 2131230790;
   public static final int search_keywords_id						= 2131230791;
   public static final int search_keywords_edit						= 2131230792;
   public static final int search_button_ok							= 2131230793;
   public static final int search_button_cancel						= 2131230794;

   //  Single text dialog
   public static final int dialog_text	              	            = 2131230795;
   /**
    * The single-text dialog pair is 2131230795 for the label and 2131230796 for the edit field.
    */
   public static final int dialog_edit					            = 2131230796;

   /* Splash screen */
   public static final int splash      						     	= 2131230797;
   /**
    * The splash container and its text take 2131230797 and 2131230798.
    */
   public static final int splash_text                               = 2131230798;

   /**
    * The tip text and its checkbox take 2131230799 and 2131230800.
    */
   public static final int tip_text_id                      		    = 2131230799;
   public static final int tip_checkbox_id                      		= 2131230800;

   /**
    * The about ids are the lowest in this class, 2131230720 to 2131230722, declared last.
    */
   public static final int about_id                      		    	= 2131230720;
   public static final int about_help_id                      		    = 2131230721;
   public static final int about_button_back_id                      	= 2131230722;
}
