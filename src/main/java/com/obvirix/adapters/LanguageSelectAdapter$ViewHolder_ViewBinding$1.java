/*
 * Click listener that forwards a debounced click on a language row to that row's holder.
 */
package com.obvirix.adapters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LanguageSelectAdapter$ViewHolder_ViewBinding$1 extends DebouncingOnClickListener {
   private LanguageSelectAdapter.ViewHolder holder;

   LanguageSelectAdapter$ViewHolder_ViewBinding$1(LanguageSelectAdapter$ViewHolder_ViewBinding binding, LanguageSelectAdapter.ViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public void doClick(View view) {
      // Delegates to the holder's click handler.
      this.holder.onClick(view);
   }
}
