/*
 * Stand-in for cn.jpush.android.a.d, a JPush internal, which no registry serves. It has only the
 * members that src/main/java/cn/jpush/android/a/f.java uses, so that f.java compiles. Each member
 * just keeps, returns or drops a value and reaches nothing outside.
 */
package cn.jpush.android.a;

import android.os.Handler;

import org.json.JSONArray;

final class d {

	// delay f waits before it polls again
	static long b;

	int g;
	First h = new First();
	int[] k;
	Handler l;
	boolean m;
	int p;
	Second s = new Second();

	static void access$2900(d owner, int value) {
		owner.p = value;
	}

	static void access$3900(d owner, String text) {
	}

	void a(JSONArray array) {
	}

	void b(JSONArray array) {
	}

	void e() {
	}

	// the values f reads through d.h
	static final class First {
		int count;
		JSONArray list;
		int[] ids;
		boolean ready;

		int a() {
			return count;
		}

		JSONArray c() {
			return list;
		}

		int[] d() {
			return ids;
		}

		boolean f() {
			return ready;
		}

		void g() {
		}
	}

	// the values f reads through d.s
	static final class Second {
		boolean ready;
		JSONArray list;

		boolean a() {
			return ready;
		}

		JSONArray c() {
			return list;
		}
	}
}
