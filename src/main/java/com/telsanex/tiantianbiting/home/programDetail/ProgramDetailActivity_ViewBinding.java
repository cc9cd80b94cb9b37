/*
 * Wires ProgramDetailActivity to its views: the constructor finds each view by id under a root
 * view, fills 23 activity fields and gives eleven views debouncing click listeners. unbind clears
 * both again. Eight of the clickable views are also activity fields, while img_finish, icon_scroll
 * and icon_clock are wired for clicks only. Each of the eleven listeners calls its own no-argument
 * handler, so no handler needs to know which view was clicked. The fields are set only between
 * construction and unbind.
 */
package com.telsanex.tiantianbiting.home.programDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.tiantianbiting.R;

public class ProgramDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to refuse a second release.
   */
  private ProgramDetailActivity target;

  /**
   * These eleven view fields each hold one view that got a click listener, so unbind can detach
   * it. They are separate from the same-named fields of the custom-buy binding, since each binding
   * object has its own.
   */
  private View view2131230994;

  private View view2131230770;

  private View view2131230769;

  private View view2131231056;

  private View view2131230827;

  private View view2131230828;

  private View view2131230829;

  private View view2131230867;

  private View view2131230845;

  private View view2131230830;

  private View view2131230825;

  /**
   * Searches from the activity window's decor view, so the activity's layout must be set before
   * this binding is created.
   */
  @UiThread
  public ProgramDetailActivity_ViewBinding(ProgramDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom and each required one throws when its id is absent, so a failure
   * part-way leaves the earlier fields already assigned on the activity.
   */
  @UiThread
  public ProgramDetailActivity_ViewBinding(final ProgramDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBook = Utils.findRequiredViewAsType(source, R.id.img_book, "field 'imgBook'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvCurrTime = Utils.findRequiredViewAsType(source, R.id.tv_curr_time, "field 'tvCurrTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.avatarBook = Utils.findRequiredViewAsType(source, R.id.avatar_book, "field 'avatarBook'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvListenNum = Utils.findRequiredViewAsType(source, R.id.tv_listen_num, "field 'tvListenNum'", TextView.class);
    // The two indicators are bound as plain View with no cast, so any view type in the layout is
    // accepted for them.
    target.indicatorIntro = Utils.findRequiredView(source, R.id.indicator_intro, "field 'indicatorIntro'");
    target.indicatorChoose = Utils.findRequiredView(source, R.id.indicator_choose, "field 'indicatorChoose'");
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.rvChoose = Utils.findRequiredViewAsType(source, R.id.rv_choose, "field 'rvChoose'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Views that are both fields and click targets are cast from the same lookup result that gets
    // the listener, so each id is searched only once.
    view = Utils.findRequiredView(source, R.id.tv_buy_all, "field 'tvBuyAll' and method 'onBuyAllClicked'");
    target.tvBuyAll = Utils.castView(view, R.id.tv_buy_all, "field 'tvBuyAll'", TextView.class);
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyAllClicked();
      }
    });
    // llBottom, like playerProgress below, is a field only and gets no listener.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_intro, "field 'btnIntro' and method 'onIntroClicked'");
    target.btnIntro = Utils.castView(view, R.id.btn_intro, "field 'btnIntro'", TextView.class);
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntroClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_choose, "field 'btnChoose' and method 'onChooseClicked'");
    target.btnChoose = Utils.castView(view, R.id.btn_choose, "field 'btnChoose'", TextView.class);
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_try_listen, "field 'tvTryListen' and method 'onTryListenClicked'");
    target.tvTryListen = Utils.castView(view, R.id.tv_try_listen, "field 'tvTryListen'", TextView.class);
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryListenClicked();
      }
    });
    // iconLast, iconNext and iconPlay each call a separate handler rather than one shared method
    // taking the clicked view.
    view = Utils.findRequiredView(source, R.id.icon_last, "field 'iconLast' and method 'onLastClicked'");
    target.iconLast = Utils.castView(view, R.id.icon_last, "field 'iconLast'", ImageView.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_next, "field 'iconNext' and method 'onNextClicked'");
    target.iconNext = Utils.castView(view, R.id.icon_next, "field 'iconNext'", ImageView.class);
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_play, "field 'iconPlay' and method 'onPlayClicked'");
    target.iconPlay = Utils.castView(view, R.id.icon_play, "field 'iconPlay'", ImageView.class);
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'playerProgress'", RelativeLayout.class);
    // ivStar is the last view that is both a field and a click target; the three after it exist
    // only as listener views.
    view = Utils.findRequiredView(source, R.id.iv_star, "field 'ivStar' and method 'onStarClicked'");
    target.ivStar = Utils.castView(view, R.id.iv_star, "field 'ivStar'", ImageView.class);
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClicked();
      }
    });
    // No activity field refers to img_finish, so the view field set next is the only reference
    // unbind can use to remove its listener.
    view = Utils.findRequiredView(source, R.id.img_finish, "method 'onFinishClicked'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_scroll, "method 'onScrollClicked'");
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_clock, "method 'onClockClicked'");
    view2131230825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClockClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBook = null;
    target.seekBar = null;
    target.tvCurrTime = null;
    target.tvTotalTime = null;
    target.avatarBook = null;
    target.tvBookName = null;
    target.tvListenNum = null;
    target.indicatorIntro = null;
    target.indicatorChoose = null;
    target.tvIntro = null;
    target.rvChoose = null;
    target.scrollView = null;
    target.tvBuyAll = null;
    target.llBottom = null;
    target.btnIntro = null;
    target.btnChoose = null;
    target.tvTryListen = null;
    target.iconLast = null;
    target.iconNext = null;
    target.iconPlay = null;
    target.playerProgress = null;
    target.ivStar = null;

    // Listeners are removed in the order they were attached; each one captured the activity, so
    // removing them lets the views stop holding it.
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
    view2131230825.setOnClickListener(null);
    view2131230825 = null;
  }
}
