/*
 * Fixed layout ids for each screen and dialog. The values run without gaps from 2130903040 to
 * 2130903052 in alphabetical order of the constant names. Declaration groups them by screen
 * instead, so the value, not the position, selects the layout.
 */
package alretor.andexplorerpro;

// Specify resource layout
public final class Layout
{
   public static final int about                         = 2130903040;
   // Main browser activity
   public static final int browser                       = 2130903042;
   /**
    * The list and grid content layouts take 2130903043 and 2130903044, right after browser at
    * 2130903042.
    */
   public static final int browser_content               = 2130903043;
   public static final int browser_content_grid          = 2130903044;
   // Common dialogs
   public static final int singletext_dialog             = 2130903049;
   // File details
   public static final int details 						 = 2130903046;
   public static final int unixpermissions 				 = 2130903052;
   // Archiver
   public static final int archiver 						 = 2130903041;
   public static final int compressform						 = 2130903045;
   // Options
   public static final int options                       = 2130903047;
   // Splash screen
   public static final int splash                        = 2130903050;
   // Search
   public static final int searchform                    = 2130903048;
   // Tip
   public static final int tip                    = 2130903051;

}
