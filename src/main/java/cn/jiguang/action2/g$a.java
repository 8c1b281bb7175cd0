package cn.jiguang.action2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.bd.c$a;

class g$a extends cn.jiguang.bu.b_2 {

	final g a_4;
	private Context b;
	private String c_3;
	private Bundle d;


	public g$a(g owner, Context context, String action, Bundle extras) {
		super();
		this.a_4 = owner;
		this.b = context;
		this.c_3 = action;
		this.d = extras;
		h_2 = H54dd08ac._se_v1("").intern();
	}


	@Override
	public void a() {

		final String action_stop = H54dd08ac._se_v1("").intern();
		final String action_resend_event = H54dd08ac._se_v1("").intern();
		final String action_start = H54dd08ac._se_v1("").intern();
		final String TAG = H54dd08ac._se_v1("").intern();

		final String label_len = H54dd08ac._se_v1("").intern();
		final String label_ver = H54dd08ac._se_v1("").intern();
		final String label_rid = H54dd08ac._se_v1("").intern();

		final String key_tokenized = H54dd08ac._se_v1("").intern();
		final String key_rid = H54dd08ac._se_v1("").intern();
		final String key_sessionid = H54dd08ac._se_v1("").intern();
		final String alr_restart_action = H54dd08ac._se_v1("").intern();
		final String key_msg_data = H54dd08ac._se_v1("").intern();
		final String key_ver = H54dd08ac._se_v1("").intern();

		final String key_code = H54dd08ac._se_v1("").intern();

		try {
			if (c_3.equals(action_start)) {
				cn.jiguang.s.a_2.a(b, action_start, null);

				if (a_4.o()) {
					a_4.n();
				}
			} else if (c_3.equals(action_resend_event) || c_3.equals(H54dd08ac._se_v1("").intern())
					|| c_3.equals(alr_restart_action)) {
				if (a_4.o()) {
					cn.jiguang.ay.f.c(TAG,
							H54dd08ac._se_v1("").intern());
					a_4.n();
					return;
				}

				final byte[] elements = d.getByteArray(key_msg_data);
				final int sid = d.getInt(key_sessionid, -1);
				final int rid = d.getInt(key_rid, -1);
				final long version = d.getLong(key_ver, -1L);
				final String target = d.getString(key_tokenized);

				cn.jiguang.ay.f
						.c(TAG,
								H54dd08ac._se_v1("").intern() + sid + label_rid
										+ rid + label_ver + version + label_len
										+ elements.length);

				if (sid < 0 || rid < 0 || version < 0)
					return;

				if (c_3.equals(action_resend_event)) {
					i.a().a(b, version, sid, rid, elements,
							target);
				} else {
					long FBNSRequestId = 0;
					if (c_3.equals(alr_restart_action)) {
						FBNSRequestId = this.d.getLong(
								H54dd08ac._se_v1("").intern(), 0L);
						if (FBNSRequestId == 0) {
							cn.jiguang.ay.f.i(TAG,
									H54dd08ac._se_v1("").intern());
							return;
						}
					}

					final byte[] packet = cn.jiguang.bh.b_2.a(b, sid, rid,
							version, elements, FBNSRequestId);
					final int errCode = g.a().c().e()
							.a(packet);
					if (errCode != 0) {
						c$a
								.a(
										b,
										1500,
										H54dd08ac._se_v1("").intern()
												+ errCode);
					}
				}
			}
			else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				if (d != null) {
					final byte[] elements = this.d.getByteArray(key_msg_data);
					final int sid = this.d.getInt(key_sessionid, -1);
					final int rid = this.d.getInt(key_rid, -1);
					final long version = this.d.getLong(key_ver, -1L);
					final String target = this.d.getString(key_tokenized);
					final long FBNSRequestId = this.d
							.getLong(H54dd08ac._se_v1("").intern());
					cn.jiguang.ay.f
							.c(TAG,
									H54dd08ac._se_v1("").intern() + sid + label_rid
											+ rid + label_ver + version + label_len
											+ elements.length);

					if (sid < 0 || rid < 0 || version < 0 || TextUtils.isEmpty(target))
						return;
					i.a().a(b, version, sid, rid, elements,
							target, FBNSRequestId);
				}
			}
			else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				int second = 0;
				if (d != null) {
					a_4.j_2 = this.d
							.getBoolean(H54dd08ac._se_v1("").intern(),
									false);
					second = this.d.getInt(H54dd08ac._se_v1("").intern(),
							0);
				}
				g.access$2000(a_4, second);
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				cn.jiguang.ay.f
						.d(TAG,
								H54dd08ac._se_v1("").intern()
										+ cn.jiguang.d.a_2
												.b(b));
				cn.jiguang.bv.a_2.f(b);
				b_2.a().a(b,
						0, 0,
						cn.jiguang.d.a_2.b(b));

				cn.jiguang.s.a_2.a(b,
						H54dd08ac._se_v1("").intern(),
						null);
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.j();
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.d(b);
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				g.access$2500(a_4, b);
			} else if (c_3.equals(action_stop)) {
				a_4.l();
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				f.a().a(b, false);
				a_4.a(d);
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				cn.jiguang.ay.f
						.d(TAG,
								H54dd08ac._se_v1("").intern());
				if (d != null) {
					final int err = d.getInt(
							key_code, 0);
					a_4.i_2 = err;
					cn.jiguang.bd.c_2.a(b, err);
				}
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				cn.jiguang.ay.f
						.d(TAG,
								H54dd08ac._se_v1("").intern());
				if (d != null) {
					final int err = d.getInt(
							key_code, 0);
					g.access$2800(a_4, err);
				}
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.n();
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.b(this.d);
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				g.access$2200(a_4, this.d);
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.q();
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				cn.jiguang.ay.f
						.c(TAG,
								H54dd08ac._se_v1("").intern());
				a_4.q();
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.s();
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				if (d == null)
					return;
				final long version = d.getLong(key_ver, -1L);
				if (version > 0) {
					i.a().b(b, version);
				}
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				if (d == null)
					return;
				final long version = d.getLong(key_ver, -1L);
				if (version > 0) {
					i.a().a(b, version);
				}
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.k();
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())) {
				a_4.b();
			} else if (c_3.equals(action_stop)) {
				g.access$2900(a_4, b);
			} else if (c_3.equals(H54dd08ac._se_v1("").intern())
					|| c_3
							.equals(H54dd08ac._se_v1("").intern())) {
				a_4.l();
				a_4.i_2 = 0;
				a_4.h = 0;
				a_4.n();
			}
		} catch (Throwable t) {
			cn.jiguang.ay.f
					.j(
							TAG,
							H54dd08ac._se_v1("").intern() + t.getMessage());
		}
	}
}
