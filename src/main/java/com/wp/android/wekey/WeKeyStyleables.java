/*
 * Holds three public static int arrays of constant values, with nine, twelve and one entries. The
 * final modifier fixes each array reference but not its contents.
 */
package com.wp.android.wekey;

public final class WeKeyStyleables {
    public static final int[] styleableA = new int[]{2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
    public static final int[] ProgressWheel = new int[]{2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
    public static final int[] styleableC = new int[]{2130771968};
}
