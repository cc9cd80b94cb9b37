/*
 * Connects MyWalletActivity to its layout. It finds three views and stores them in the activity's
 * fields, and it attaches debounced click listeners to five views that call the activity's
 * handlers. Each clicked view is kept in a field, so unbind can remove its listener and drop the
 * references. unbind may run only once.
 */
package com.telsanex.tiantianbiting.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.widget.MyGridView;

public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MyWalletActivity target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can clear it.
   */
  private View view2131230990;

  private View view2131230845;

  private View view2131230811;

  private View view2131231022;

  private View view2131230812;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // The one-argument form searches the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout; the quoted text names the
    // field or method for that error.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // tv_bonus is both a bound field and a click target, so it is found once, cast for the field,
    // and also given the onViewClicked listener.
    view = Utils.findRequiredView(source, R.id.tv_bonus, "field 'tvBonus' and method 'onViewClicked'");
    target.tvBonus = Utils.castView(view, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on; fl_record_coin below calls the same handler.
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.img_finish, "method 'onFinishClicked'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_record, "method 'onRecordClicked'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onRechargeClicked'");
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRechargeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_record_coin, "method 'onViewClicked'");
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind throws instead of clearing references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.tvBonus = null;
    target.gridView = null;

    // Each listener refers to the activity through target, so removing the listeners and nulling
    // the view fields drops those references.
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
  }
}
