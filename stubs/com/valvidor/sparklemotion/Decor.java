// Stand-in for the Decor class that the in-tree copy of the page-animation library lacks: a view shown over
// a range of pages (startPage -1: on every page), optionally on a hardware layer while the pager scrolls.
package com.valvidor.sparklemotion;

import android.view.View;

final class Decor {
    final View view;
    final int startPage;
    final int endPage;
    final boolean withLayer;

    Decor(View view, int startPage, int endPage, boolean withLayer) {
        this.view = view;
        this.startPage = startPage;
        this.endPage = endPage;
        this.withLayer = withLayer;
    }
}
