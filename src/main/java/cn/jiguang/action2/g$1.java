package cn.jiguang.action2;

import android.os.Bundle;
import android.os.Message;

import apkmanager.stringen.v1.H54dd08ac;

class g$1 extends cn.jiguang.bj.a_2 {

    final g a;

    g$1(g owner) {
        super();
        this.a = owner;
    }

    @Override
    public void a(Message msg) {
        if (msg != null) {
            Bundle data;
            switch (msg.what) {
                case 1004:
                    data = new Bundle();
                    data.putBoolean(H54dd08ac._se_v1("").intern(), true);
                    this.a.a(this.a.p, H54dd08ac._se_v1("").intern(), data);
                    return;
                case 1005:
                    data = new Bundle();
                    data.putBoolean(H54dd08ac._se_v1("").intern(), false);
                    this.a.a(this.a.p, H54dd08ac._se_v1("").intern(), data);
                    return;
                case 1006:
                case 1007:
                    this.a.a(this.a.p, H54dd08ac._se_v1("").intern(), null);
                    return;
                case 1011:
                    this.a.a(this.a.p, H54dd08ac._se_v1("").intern(), null);
                    return;
                case 1022:
                    this.a.a(this.a.p, H54dd08ac._se_v1("").intern(), null);
                    return;
                case 2000:
                    j.a().a(this.a.p);
                    return;
                case 2001:
                    boolean connected = this.a.o();
                    String tag = H54dd08ac._se_v1("").intern();
                    cn.jiguang.ay.f.c(tag, H54dd08ac._se_v1("").intern() + (!connected));
                    if (connected) {
                        cn.jiguang.ay.f.c(tag, H54dd08ac._se_v1("").intern());
                        this.a.a(this.a.p, H54dd08ac._se_v1("").intern(), null);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
