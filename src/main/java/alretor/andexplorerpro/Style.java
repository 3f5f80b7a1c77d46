/*
 * Fixed style ids for the app theme, its plain-text, translucent and transparent variants, and a
 * plain-text text appearance, numbered consecutively from 0x7f070000 to 0x7f070004.
 */
package alretor.andexplorerpro;

// Specify styles
public final class Style
{
   public static final int Theme                              = 0x7f070000;
   public static final int Theme_PlainText                    = 0x7f070001;
   public static final int Theme_Translucent                  = 0x7f070002;
   public static final int Theme_Transparent                  = 0x7f070003;
   public static final int TextAppearance_Theme_PlainText     = 0x7f070004;
}
