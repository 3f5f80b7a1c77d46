/*
 * Integer constants for drawable images. Every value shares the prefix 0x7f02, and no two fields
 * hold the same value. Code refers to an image by field name, so the position of a field in the
 * list says nothing about its value.
 */
package alretor.andexplorerpro;

public final class DrawableIds {
	/**
	 * The fields are sorted by name, and 65 of them take the consecutive values 0x7f020000 to
	 * 0x7f020040 in that same order. Seven fields sit outside that run, so adding a name here does
	 * not fix its value.
	 */
	public static final int afolder24 = 0x7f020000;
	public static final int alert32 = 0x7f020001;
	/**
	 * The colour fields lie outside the alphabetical run: red, blue, green and yellow hold
	 * 0x7f020041 to 0x7f020044 in that order.
	 */
	public static final int blue = 0x7f020042;
	public static final int check24 = 0x7f020002;
	public static final int compress24 = 0x7f020003;
	public static final int copy24 = 0x7f020004;
	public static final int delete24 = 0x7f020005;
	public static final int details24 = 0x7f020006;
	public static final int edit24 = 0x7f020007;
	public static final int exit24 = 0x7f020008;
	public static final int export24 = 0x7f020009;
	public static final int file24 = 0x7f02000a;
	public static final int fileapk24 = 0x7f02000b;
	public static final int filearchive24 = 0x7f02000c;
	public static final int fileaudio24 = 0x7f02000d;
	public static final int filedoc24 = 0x7f02000e;
	public static final int fileexcel24 = 0x7f02000f;
	public static final int fileimage24 = 0x7f020010;
	public static final int filepdf24 = 0x7f020011;
	public static final int fileppt24 = 0x7f020012;
	public static final int fileshared24 = 0x7f020013;
	/**
	 * fileunknow24 and fileunknown24 are two separate constants with the adjacent values
	 * 0x7f020014 and 0x7f020015, so using one name in place of the other selects a different
	 * image.
	 */
	public static final int fileunknow24 = 0x7f020014;
	public static final int fileunknown24 = 0x7f020015;
	public static final int filevideo24 = 0x7f020016;
	public static final int fileweb24 = 0x7f020017;
	public static final int fileword24 = 0x7f020018;
	public static final int filexml24 = 0x7f020019;
	public static final int folder24 = 0x7f02001a;
	public static final int gears32 = 0x7f02001b;
	public static final int gradient = 0x7f02001c;
	public static final int green = 0x7f020043;
	public static final int home32 = 0x7f02001d;
	public static final int icon16 = 0x7f02001e;
	public static final int icon24 = 0x7f02001f;
	public static final int icon32 = 0x7f020020;
	public static final int icon64 = 0x7f020021;
	public static final int ifolder24 = 0x7f020022;
	public static final int info32 = 0x7f020023;
	public static final int loadingfileimage72 = 0x7f020024;
	public static final int loadingfilepdf72 = 0x7f020025;
	public static final int loadingfilevideo72 = 0x7f020026;
	public static final int mcard32 = 0x7f020027;
	public static final int mkdir24 = 0x7f020028;
	public static final int open24 = 0x7f020029;
	public static final int options24 = 0x7f02002a;
	public static final int options32 = 0x7f02002b;
	public static final int permission24 = 0x7f02002c;
	public static final int phone32 = 0x7f02002d;
	public static final int question32 = 0x7f02002e;
	public static final int red = 0x7f020041;
	public static final int refresh24 = 0x7f02002f;
	public static final int rename24 = 0x7f020030;
	public static final int root24 = 0x7f020031;
	/**
	 * The three background fields take the last values: screen_background_black,
	 * translucent_background and transparent_background hold 0x7f020045 to 0x7f020047.
	 */
	public static final int screen_background_black = 0x7f020045;
	public static final int search24 = 0x7f020032;
	public static final int selectall24 = 0x7f020033;
	public static final int send24 = 0x7f020034;
	public static final int settings32 = 0x7f020035;
	public static final int sfolder24 = 0x7f020036;
	public static final int sortasc24 = 0x7f020037;
	public static final int splashbackground = 0x7f020038;
	public static final int storage32 = 0x7f020039;
	public static final int syncexclude16 = 0x7f02003a;
	public static final int syncsource16 = 0x7f02003b;
	public static final int synctarget16 = 0x7f02003c;
	public static final int tool32 = 0x7f02003d;
	public static final int translucent_background = 0x7f020046;
	public static final int transparent_background = 0x7f020047;
	public static final int up24 = 0x7f02003e;
	public static final int vfolder24 = 0x7f02003f;
	public static final int warn32 = 0x7f020040;
	public static final int yellow = 0x7f020044;
}
