/*
 * Stand-in for cn.jpush.android.util.x, a JPush internal, which no registry serves. It has only the
 * member that src/main/java/cn/jpush/android/a/f.java calls, so that f.java compiles. It does nothing.
 */
package cn.jpush.android.util;

public final class x {

	public static void d() {
	}
}
