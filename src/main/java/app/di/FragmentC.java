package app.di;

import com.belsanix.ivory.view.fragments.ChatFragment;
import com.belsanix.ivory.view.fragments.GiftFragment;
import com.belsanix.ivory.view.fragments.ReplayChatFragment;
import com.belsanix.ivory.view.fragments.StickerFragment;
import app.home2.a1_2;
import app.home2.be_2;
import app.home2.c7_2;
import app.home2.db_2;
import app.home2.e8_2;
import app.home2.ed_2;
import app.home2.f9_2;
import app.home2.g4_2;
import app.home2.gc_2;
import app.home2.ha_2;
import app.home2.hd_2;
import app.home2.ib_2;
import app.home2.j2_2;
import app.home2.j3_2;
import app.home2.k6_2;
import app.home2.kc_2;
import app.home2.m1_2;
import app.home2.md;
import app.home2.p9_2;
import app.home2.q6_2;
import app.home2.q7_2;
import app.home2.s2_2;
import app.home2.t6_2;
import app.home2.tb_2;
import app.home2.td_2;
import app.home2.v9_2;
import app.home2.vc_2;
import app.home2.w2_2;
import app.home2.w6_2;
import app.home2.w8_2;
import app.home2.x1_2;
import app.home2.x3_2;
import app.home2.xa_2;
import app.home2.y6_2;
import app.home2.y7_2;
import app.home2.y8_2;
import app.home2.z3_2;
import app.home2.zb_2;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/** A fragment's component: the injector of each fragment and the view-model factory. */
public abstract class FragmentC implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint {

    public abstract void inject(x3_2 fragment);

    public abstract void inject(hd_2 fragment);

    public abstract void inject(p9_2 fragment);

    public abstract void inject(q6_2 fragment);

    public abstract void inject(mk.g_2 fragment);

    public abstract void inject(mk.o_2 fragment);

    public abstract void inject(w6_2 fragment);

    public abstract void inject(s2_2 fragment);

    public abstract void inject(a1_2 fragment);

    public abstract void inject(gc_2 fragment);

    public abstract void inject(td_2 fragment);

    public abstract void inject(StickerFragment fragment);

    public abstract void inject(tb_2 fragment);

    public abstract void inject(c7_2 fragment);

    public abstract void inject(kc_2 fragment);

    public abstract void inject(w2_2 fragment);

    public abstract void inject(ha_2 fragment);

    public abstract void inject(ReplayChatFragment fragment);

    public abstract void inject(GiftFragment fragment);

    public abstract void inject(ed_2 fragment);

    public abstract void inject(q7_2 fragment);

    public abstract void inject(x1_2 fragment);

    public abstract void inject(v9_2 fragment);

    public abstract void inject(w8_2 fragment);

    public abstract void inject(ib_2 fragment);

    public abstract void inject(m1_2 fragment);

    public abstract void inject(g4_2 fragment);

    public abstract void inject(e8_2 fragment);

    public abstract void inject(xa_2 fragment);

    public abstract void inject(db_2 fragment);

    public abstract void inject(z3_2 fragment);

    public abstract void inject(md fragment);

    public abstract void inject(y6_2 fragment);

    public abstract void inject(be_2 fragment);

    public abstract void inject(j2_2 fragment);

    public abstract void inject(vc_2 fragment);

    public abstract void inject(k6_2 fragment);

    public abstract void inject(mk.b_2 fragment);

    public abstract void inject(zb_2 fragment);

    public abstract void inject(j3_2 fragment);

    public abstract void inject(y8_2 fragment);

    public abstract void inject(y7_2 fragment);

    public abstract void inject(t6_2 fragment);

    public abstract void inject(f9_2 fragment);

    public abstract void inject(ChatFragment fragment);

    public abstract void inject(zj.q_2 fragment);

    public abstract void inject(mk.j_2 fragment);
}
