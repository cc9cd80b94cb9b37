/*
 * Wires ProgramCustomBuyActivity to its views: the constructor finds each view by id under a root
 * view, stores seven of them in activity fields and gives six views click listeners that call the
 * activity's handlers. unbind reverses both steps. Each listener is a DebouncingOnClickListener,
 * so rapid repeat clicks on a bound view collapse into one call. The activity fields are set only
 * between construction and unbind.
 */
package com.telsanex.tiantianbiting.home.programCustomBuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.widget.MyGridView;

public class ProgramCustomBuyActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null here means the bindings were already
   * released, and unbind then throws.
   */
  private ProgramCustomBuyActivity target;

  /**
   * These view fields keep each of the six views that got a click listener, so unbind can detach
   * it again. Views bound only as activity fields need no such reference.
   */
  private View view2131230999;

  private View view2131230823;

  private View view2131231027;

  private View view2131230845;

  private View view2131230995;

  private View view2131230994;

  /**
   * Searches from the activity window's decor view, so the activity's layout must already be set
   * when this runs, or the first required lookup fails.
   */
  @UiThread
  public ProgramCustomBuyActivity_ViewBinding(ProgramCustomBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgramCustomBuyActivity_ViewBinding(final ProgramCustomBuyActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and handler, and appears in the error raised when the
    // id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_choose, "field 'tvChoose' and method 'onViewClicked'");
    target.tvChoose = Utils.castView(view, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    view2131230999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tvChoose and iconArrow route here with the clicked view; onViewClicked toggles the
        // grid whichever was clicked.
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.icon_arrow, "field 'iconArrow' and method 'onViewClicked'");
    target.iconArrow = Utils.castView(view, R.id.icon_arrow, "field 'iconArrow'", ImageView.class);
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalSeason = Utils.findRequiredViewAsType(source, R.id.tv_total_season, "field 'tvTotalSeason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onAllClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // img_finish, tv_buy_chosen and tv_buy_all get listeners only; the activity has no field for
    // them, so the view field set next is their only reference.
    view = Utils.findRequiredView(source, R.id.img_finish, "method 'onVFinishClicked'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_chosen, "method 'onBuyChosenClicked'");
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyChosenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_all, "method 'onBuyAllClicked'");
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyAllClicked();
      }
    });
  }

  /**
   * Clears target before anything else so a second call throws instead of running twice. It then
   * nulls the activity's view fields and detaches each listener; the listeners captured the
   * activity, so detaching them stops the views from keeping it reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProgramCustomBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChoose = null;
    target.gridView = null;
    target.recyclerView = null;
    target.iconArrow = null;
    target.tvTotalSeason = null;
    target.tvSelectAll = null;
    target.scrollView = null;

    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
  }
}
