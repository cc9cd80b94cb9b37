/*
 * Connects HomeIndexFragment to its inflated layout. The constructor looks up each required view
 * under the source root, stores it in the fragment's field, and attaches debounced click listeners
 * that forward to the fragment's handlers. The clickable views are also kept in this object's own
 * fields, so unbind can later clear the fragment's fields and detach every listener. The
 * constructor must run on the main thread after the layout exists, and unbind may be called only
 * once.
 */
package com.telsanex.tiantianbiting.home.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.tiantianbiting.R;
import com.xuezj.cardbanner.CardBanner;
import com.youth.banner.Banner;

public class HomeIndexFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views. Unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private HomeIndexFragment target;

  /**
   * Each clickable view is kept here as well as in its fragment field, where it has one, so unbind
   * can still remove the listener after the fragment's fields are cleared. tvMoreHotView has no
   * fragment field at all.
   */
  private View llTab1View;

  private View llTab2View;

  private View llTab3View;

  private View llTab4View;

  private View llTab5View;

  private View etSearchView;

  private View ivPlayView;

  private View tvMoreHotView;

  @UiThread
  public HomeIndexFragment_ViewBinding(final HomeIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id under source and casts it. A missing id or a wrong
    // view type throws, with the quoted field named in the message, so the layout must contain
    // every id bound here.
    target.topBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'topBanner'", CardBanner.class);
    target.midBanner = Utils.findRequiredViewAsType(source, R.id.mid_banner, "field 'midBanner'", Banner.class);
    target.rvProgram = Utils.findRequiredViewAsType(source, R.id.rv_program, "field 'rvProgram'", RecyclerView.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    target.iconTab1 = Utils.findRequiredViewAsType(source, R.id.icon_tab1, "field 'iconTab1'", ImageView.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
    // A view that both fills a field and takes a click is found once and then cast, so the field
    // and the listener share the same View object.
    view = Utils.findRequiredView(source, R.id.ll_tab1, "field 'llTab1' and method 'onTabClicked'");
    target.llTab1 = Utils.castView(view, R.id.ll_tab1, "field 'llTab1'", LinearLayout.class);
    llTab1View = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables on the next main-thread pass, so a quick double tap reaches onTabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five tabs share onTabClicked and pass the clicked view, so the fragment must tell
        // the tabs apart by that view.
        target.onTabClicked(p0);
      }
    });
    target.iconTab2 = Utils.findRequiredViewAsType(source, R.id.icon_tab2, "field 'iconTab2'", ImageView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab2, "field 'llTab2' and method 'onTabClicked'");
    target.llTab2 = Utils.castView(view, R.id.ll_tab2, "field 'llTab2'", LinearLayout.class);
    llTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    target.iconTab3 = Utils.findRequiredViewAsType(source, R.id.icon_tab3, "field 'iconTab3'", ImageView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tvTab3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab3, "field 'llTab3' and method 'onTabClicked'");
    target.llTab3 = Utils.castView(view, R.id.ll_tab3, "field 'llTab3'", LinearLayout.class);
    llTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    target.iconTab4 = Utils.findRequiredViewAsType(source, R.id.icon_tab4, "field 'iconTab4'", ImageView.class);
    target.tvTab4 = Utils.findRequiredViewAsType(source, R.id.tv_tab4, "field 'tvTab4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab4, "field 'llTab4' and method 'onTabClicked'");
    target.llTab4 = Utils.castView(view, R.id.ll_tab4, "field 'llTab4'", LinearLayout.class);
    llTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    target.iconTab5 = Utils.findRequiredViewAsType(source, R.id.icon_tab5, "field 'iconTab5'", ImageView.class);
    target.tvTab5 = Utils.findRequiredViewAsType(source, R.id.tv_tab5, "field 'tvTab5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab5, "field 'llTab5' and method 'onTabClicked'");
    target.llTab5 = Utils.castView(view, R.id.ll_tab5, "field 'llTab5'", LinearLayout.class);
    llTab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The search box is bound for clicks, and its handler receives no view argument, unlike the
    // tab handler.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onSearchClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    // Only a listener is bound for the more-hot text; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_more_hot, "method 'onMoreHotClicked'");
    tvMoreHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreHotClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the fragment before clearing anything, so the null check
    // above catches every repeated call.
    this.target = null;

    // Clearing all 21 view fields stops the fragment from holding on to the destroyed view tree.
    target.topBanner = null;
    target.midBanner = null;
    target.rvProgram = null;
    target.rvHot = null;
    target.iconTab1 = null;
    target.tvTab1 = null;
    target.llTab1 = null;
    target.iconTab2 = null;
    target.tvTab2 = null;
    target.llTab2 = null;
    target.iconTab3 = null;
    target.tvTab3 = null;
    target.llTab3 = null;
    target.iconTab4 = null;
    target.tvTab4 = null;
    target.llTab4 = null;
    target.iconTab5 = null;
    target.tvTab5 = null;
    target.llTab5 = null;
    target.etSearch = null;
    target.ivPlay = null;

    // Removing the eight listeners detaches the anonymous callbacks from the views; each of those
    // callbacks captures the fragment.
    llTab1View.setOnClickListener(null);
    llTab1View = null;
    llTab2View.setOnClickListener(null);
    llTab2View = null;
    llTab3View.setOnClickListener(null);
    llTab3View = null;
    llTab4View.setOnClickListener(null);
    llTab4View = null;
    llTab5View.setOnClickListener(null);
    llTab5View = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvMoreHotView.setOnClickListener(null);
    tvMoreHotView = null;
  }
}
