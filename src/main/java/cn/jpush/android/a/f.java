package cn.jpush.android.a;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.x;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class f extends Handler
{
	private static final String[] z;
	d a;
	private float b;
	private JSONArray c;
	
	@Override
  public final void handleMessage(final Message message) {
		if (this == this.a.l) {
			JSONArray array;
			switch(message.what) {
			case 10:
				if (this.a.p == 1 && this.a.m == false) {
					if (this.a.h.f()) {
						if (this.a.k == null || this.a.k.length == 0) {
							return;
						}
						
						int[] currentIds;
						if ((currentIds = this.a.h.d()) != null && currentIds.length != 0) {
							if (this.a.k[0] == currentIds[0]) {
								int matchedCount = 0;
								final List<Integer> previousList = new ArrayList<Integer>(this.a.k.length / 2);
								final List<Integer> currentList = new ArrayList<Integer>(currentIds.length / 2);
								int index;
								for(index = 0; index < this.a.k.length; index += 2) {
									previousList.add(Integer.valueOf(this.a.k[index]));
								}
								
								for(index = 0; index < currentIds.length; index += 2) {
									currentList.add(Integer.valueOf(currentIds[index]));
								}
								
								for(final Integer id: previousList) {
									if (currentList.contains(id)) {
										++matchedCount;
									}
								}
								
								int removedCount = previousList.size() - matchedCount;
								int addedCount = currentList.size() - matchedCount;
								if (removedCount + addedCount > matchedCount) {
									d.access$3900(this.a, new StringBuilder(removedCount).append(z[4]).append(addedCount).append(z[5]).append(matchedCount).toString());
								}
								return;
							}
							d.access$3900(this.a, z[3]);
						}
					}
					else if (this.a.g != this.a.h.a()) {
						sendEmptyMessageDelayed(10, d.b);
						return;
					}
					this.a.e();
				}
				return;
			case 5:
				if (this.a.p == 2) {
					this.removeMessages(2);
					this.removeMessages(10);
					d.access$2900(this.a, 3);
					if (this.a.h.f()) {
						this.a.h.d();
					}
					
					this.a.h.a();
					final JSONArray[] array3 = { this.c, null };
					if (this.a.s.a()) {
						array3[1] = this.a.s.c();
					}
					
					if (array3[0] != null) {
						new StringBuilder(z[2]).append(array3[0].toString()).toString();
						x.d();
						this.a.a(array3[0]);
					}
					
					if (array3[1] != null) {
						new StringBuilder(z[0]).append(array3[1].toString()).toString();
						x.d();
						this.a.b(array3[1]);
					}
					
					String s = z[1];
					d.access$3900(this.a, s);
				}
				
				return;
			case 1:
				this.c = null;
				this.b = Float.MIN_VALUE;
				// falls through to the polling step
			case 2:
				if (this.a.p == 2) {
					array = this.a.h.c();
					this.a.h.g();
					if (array != null && 1.0653532E09F > this.b) {
						this.c = array;
						this.b = 1.0653532E09F;
					}
					
					sendEmptyMessageDelayed(2, 600L);
				}
				
				return;
			default:
				return;
			}
		}
	}
	
	static {
		final String[] strings = new String[6];
		// each entry is XOR-encoded with a five-character repeating key
		final String[] encoded = { "", "", "", "", "", "" };
		for (int entry = 0; entry < encoded.length; entry++) {
			final char[] charArray = encoded[entry].toCharArray();
			int position = 0;
			do {
				char key;
				switch (position % 5) {
				case 0:
					key = 'h';
					break;
				case 1:
					key = 'c';
					break;
				case 2:
					key = 'N';
					break;
				case 3:
					key = '9';
					break;
				default:
					key = '\u000b';
					break;
				}
				
				charArray[position] = (char) (charArray[position] ^ key);
				++position;
			} while (position < charArray.length);
			
			strings[entry] = new String(charArray).intern();
		}
		
		z = strings;
	}
}
