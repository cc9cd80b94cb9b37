/*
 * Connects MineFragment's layout to its fields and click handlers: the constructor looks up each
 * required view, assigns the three typed fields, and gives six views a click listener that
 * forwards to the matching fragment method. Each of those views is kept in its own field so unbind
 * can detach the listeners later. unbind works once per binding; a second call throws
 * IllegalStateException because target is already null.
 */
package com.telsanex.tiantianbiting.mine.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.tiantianbiting.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View view2131230843;

  private View view2131231058;

  private View view2131230810;

  private View view2131230814;

  private View view2131230808;

  private View view2131230809;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in the error it reports.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onLoginClicked'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", RoundedImageView.class);
    view2131230843 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Avatar and username both call onLoginClicked, passing the view that was tapped.
        target.onLoginClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onLoginClicked'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view2131231058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_logout, "field 'flLogout' and method 'onLogoutClicked'");
    target.flLogout = Utils.castView(view, R.id.fl_logout, "field 'flLogout'", FrameLayout.class);
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
    // The wallet, download and help rows have no field in the fragment, so only a listener is set
    // and the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.fl_wallet, "method 'onWalletClicked'");
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalletClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_download, "method 'onDownloadClicked'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_help, "method 'onHelpClicked'");
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A binding already cleared cannot be cleared again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the cleanup makes any later unbind call fail at the check above.
    this.target = null;

    target.imgAvatar = null;
    target.tvUsername = null;
    target.flLogout = null;

    // Removing each listener drops the anonymous classes' hold on the fragment along with the
    // stored view.
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131231058.setOnClickListener(null);
    view2131231058 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
